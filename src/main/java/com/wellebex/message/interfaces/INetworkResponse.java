package com.wellebex.message.interfaces;

import com.wellebex.message.HsCommMessage;

/**
 * Reply callback of the older HsH5Session stack; MessageCallback's role for HsCommMessage.
 */
public interface INetworkResponse {
	void handleMessage(IH5Session.MessageErrors errors, HsCommMessage msg);
}
