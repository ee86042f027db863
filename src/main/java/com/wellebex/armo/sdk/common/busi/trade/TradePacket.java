package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Trade packet built from a function id alone (stock counter, subsystem 103) or with its
 * subsystem; fields are written by name with setParam.
 */
public class TradePacket extends SimplePacket {

	public TradePacket(int functionId) {
		super(functionId);
	}

	public TradePacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public TradePacket(byte[] data) {
		super(data);
	}
}
