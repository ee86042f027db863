/*
 * Wraps the reply bytes of function 403 and reads cost_price, enable_amount, stock_name,
 * market_value and last_price by key. setFunctionId runs after super(data), and there is no
 * request constructor.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock position reply, function 403.
 */
public class StockPositionPacket extends TradePacket {

	public static final int FUNCTION_ID = 403;

	public StockPositionPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getCostPrice() {
		return getString("cost_price");
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getMarketValue() {
		return getString("market_value");
	}

	public String getLastPrice() {
		return getString("last_price");
	}
}
