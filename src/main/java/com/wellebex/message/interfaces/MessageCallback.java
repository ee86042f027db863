/*
 * Callback that receives a message failure code and the packet it concerns.
 */
package com.wellebex.message.interfaces;

import com.wellebex.message.Packet;

/**
 * 消息回调接口
 *
 */
public interface MessageCallback {
	void onError(IH5Session.MessageErrors errCode, Packet pkt);
}
