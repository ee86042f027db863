package com.wellebex.message.interfaces;

import com.wellebex.message.net.SessionEvents;

/**
 * Receives session events with a text payload and the session raising them.
 */
public interface SessionEventListener {
	/**
	 * 事件回调
	 * @param ev 事件
	 * @param content 内容
	 * @param handler 会话
	 */
	void onEvent(SessionEvents ev, String content, IH5Session handler);
}
