/*
 * Builds a function 403 request filtered by stock_account and stock_code and carrying position_str
 * and request_num values. It reads stock_code and market_value from the reply bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock position query, function 403.
 */
public class StockPositionQuery extends TradePacket {

	public static final int FUNCTION_ID = 403;

	public StockPositionQuery() {
		super(FUNCTION_ID);
	}

	public StockPositionQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	/**
	 * Both values are stored as the strings given with setParam; this class keeps no state between
	 * requests.
	 */
	public void setPositionStr(String value) {
		setParam("position_str", value);
	}

	public void setRequestNum(String value) {
		setParam("request_num", value);
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getMarketValue() {
		return getString("market_value");
	}
}
