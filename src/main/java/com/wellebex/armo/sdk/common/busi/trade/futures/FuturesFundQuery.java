package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures fund reply, function 1508.
 */
public class FuturesFundQuery extends TradePacket {

	public static final int FUNCTION_ID = 1508;

	public FuturesFundQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}

	public String getRiskDegree() {
		return getString("risk_degree");
	}
}
