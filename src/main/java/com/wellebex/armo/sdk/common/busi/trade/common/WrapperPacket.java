/*
 * Adds nothing to TradePacket: its three constructors pass straight through, so it differs from
 * other trade packets only by its type.
 */
package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/** Trade request sent on its own through TradeRequests.sendMRequest. */
public class WrapperPacket extends TradePacket {

	public WrapperPacket(int functionId) {
		super(functionId);
	}

	public WrapperPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public WrapperPacket(byte[] data) {
		super(data);
	}
}
