package com.wellebex.message.interfaces;

import com.wellebex.message.net.SessionEvents;

/**
 * Session events of an IHsH5Session; SessionEventListener's role for the older stack.
 */
public interface IOnSessionEvent {
	void onEvent(SessionEvents event, String info, IHsH5Session session);
}
