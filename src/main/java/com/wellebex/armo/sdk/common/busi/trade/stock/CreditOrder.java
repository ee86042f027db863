/*
 * Builds a function 403 request on BusinessPacket rather than TradePacket, passing 112 ahead of
 * the id, with stock_code and stock_account parameters.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;

/**
 * Position query of the margin counter (subsystem 112, function 403).
 */
public class CreditOrder extends BusinessPacket {

	public static final int FUNCTION_ID = 403;

	public CreditOrder() {
		super(112, FUNCTION_ID);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}
}
