package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures holder (trading code) query, function 1500; the reply is read as fund.FundQuery.
 */
public class BalanceQuery extends TradePacket {

	public static final int FUNCTION_ID = 1500;

	public BalanceQuery() {
		super(111, FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}
}
