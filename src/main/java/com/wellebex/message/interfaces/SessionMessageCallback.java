/*
 * Like MessageCallback, but also passes the session that reported the failure.
 */
package com.wellebex.message.interfaces;

import com.wellebex.message.Packet;

/**
 * 会话消息回调接口
 *
 */
public interface SessionMessageCallback {
	void onError(IH5Session.MessageErrors errCode, Packet pkt, IH5Session sheader);
}
