/*
 * Builds the function 405 fetchable balance request filtered by money type; with no byte
 * constructor, this type cannot wrap a reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fetchable balance query, function 405.
 */
public class FetchBalanceQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public FetchBalanceQueryPacket() {
		super(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}
}
