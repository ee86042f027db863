package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank account list of the futures counter (function 452), read back as FuturesBankQueryPacket.
 */
public class AccountQuery extends TradePacket {

	public static final int FUNCTION_ID = 452;

	public AccountQuery() {
		super(111, FUNCTION_ID);
	}

	public AccountQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}
}
