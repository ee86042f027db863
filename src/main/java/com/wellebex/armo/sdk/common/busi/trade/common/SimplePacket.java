package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;

/**
 * Plain trade request whose fields are all set by name; the base of the trade packets that
 * TradeRequests.sendPacket sends.
 */
public class SimplePacket extends BusinessPacket {

	public SimplePacket(int functionId) {
		super(functionId);
	}

	public SimplePacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public SimplePacket(byte[] data) {
		super(data);
	}
}
