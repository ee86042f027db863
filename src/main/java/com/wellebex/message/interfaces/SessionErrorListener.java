package com.wellebex.message.interfaces;

/**
 * Receives a SessionErrors code and the session that raised it.
 */
public interface SessionErrorListener {
	/**
	 * 错误回调
	 * @param ev 错误码
	 * @param handler 会话
	 */
	void onError(IH5Session.SessionErrors ev, IH5Session handler);
}
