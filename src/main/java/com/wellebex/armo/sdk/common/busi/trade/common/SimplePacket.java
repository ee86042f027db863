package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** Plain trade request whose fields are all set by name; the base of the exchange-side packets. */
public class SimplePacket extends TradePacket {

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
