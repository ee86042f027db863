package com.wellebex.message.interfaces;

import java.util.HashMap;

/**
 * Result of a login, register or user info update of an IHsH5Session; ResultListener's role for
 * the older stack.
 */
public interface IUserOperationCallback {
	void onResponse(HashMap<String, String> userInfo, IHsH5Session session);
}
