package com.wellebex.message.interfaces;

import com.wellebex.message.HsCommMessage;

import java.util.HashMap;

/**
 * Session contract of the older HsH5Session stack, which sends HsCommMessage instead of Packet.
 * IH5Session's status and error enums are shared.
 */
public interface IHsH5Session {

	MessageInfo getSessionSettings();

	void initiate(IOnSessionEvent listener);

	IH5Session.SessionErrors pause();

	IH5Session.SessionErrors resume();

	IH5Session.SessionErrors destroy();

	void sendMessage(HsCommMessage msg, INetworkResponse resp);

	void sendMessage(HsCommMessage msg, INetworkResponse resp, Object userinfo);

	/** timeout in seconds; resendTimes caps the writes before MSG_TIMEOUT. */
	void sendMessage(HsCommMessage msg, INetworkResponse resp, Object userinfo, int timeout, int resendTimes);

	IH5Session.SessionStatus getStatus();

	boolean setPushCallback(INetworkResponse handler);

	void loginByUser(String userName, String password, IUserOperationCallback callback);

	void updateUserInfo(HashMap<String, String> param, IUserOperationCallback callback);

	void registerUser(String userName, String password, HashMap<String, String> param, IUserOperationCallback callback);
}
