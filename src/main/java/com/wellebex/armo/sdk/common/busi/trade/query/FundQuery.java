/*
 * Sends function 405 with an optional money_type and reads money_type and enable_balance back.
 * setMoneyType and getMoneyType share the money_type key, and getBalance reads enable_balance.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fund query, function 405: one row per money type.
 */
public class FundQuery extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public FundQuery() {
		super(FUNCTION_ID);
	}

	public FundQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getBalance() {
		return getString("enable_balance");
	}

}
