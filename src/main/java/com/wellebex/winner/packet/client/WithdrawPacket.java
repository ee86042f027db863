/*
 * Request for function 13004 that carries only the entrust_no of the order to withdraw, built on
 * WrapperPacket.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.common.WrapperPacket;

/**
 * Order withdrawal of the client counter, function 13004.
 */
public class WithdrawPacket extends WrapperPacket {

	public static final int FUNCTION_ID = 13004;

	public WithdrawPacket() {
		super(FUNCTION_ID);
	}

	public void setEntrustNo(String value) {
		setParam("entrust_no", value);
	}
}
