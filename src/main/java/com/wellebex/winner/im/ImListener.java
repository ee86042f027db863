package com.wellebex.winner.im;

import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * An IM screen listening to ImManager's events: 100 session ready, 101 login failed, 103 logged
 * in elsewhere, 110 new messages (in list), 120 the conversation list changed.
 */
public interface ImListener {

	void onImEvent(int what, List<Message> list);

	/** The conversation shown on the screen, null when none. */
	String getActiveConversationId();
}
