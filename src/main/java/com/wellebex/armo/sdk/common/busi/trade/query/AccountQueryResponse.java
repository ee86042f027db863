/*
 * Wraps the reply bytes of function 405 and exposes enable_balance as getEnableMoney; the id is
 * set after super(data) runs.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fund query reply, function 405.
 */
public class AccountQueryResponse extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public AccountQueryResponse(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getEnableMoney() {
		return getString("enable_balance");
	}
}
