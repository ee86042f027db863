package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures holder query sent before a futures order, function 1500.
 */
public class StatusQuery extends TradePacket {

	public static final int FUNCTION_ID = 1500;

	public StatusQuery() {
		super(111, FUNCTION_ID);
	}

	public void setBusinessCode(String value) {
		setParam("business_code", value);
	}
}
