/*
 * Builds a function 1005 futures withdrawal by entrust number on subsystem 111; with no byte
 * constructor, it cannot wrap a reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures order withdrawal, function 1005.
 */
public class FuturesWithdrawRequest extends TradePacket {

	public static final int FUNCTION_ID = 1005;

	public FuturesWithdrawRequest() {
		super(111, FUNCTION_ID);
	}

	public void setEntrustNo(String value) {
		setParam("entrust_no", value);
	}
}
