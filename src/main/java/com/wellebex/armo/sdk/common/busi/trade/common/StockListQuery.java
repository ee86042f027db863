package com.wellebex.armo.sdk.common.busi.trade.common;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures contract list, function 1510; the reply is read as FuturesContractQuery.
 */
public class StockListQuery extends TradePacket {

	public static final int FUNCTION_ID = 1510;

	public StockListQuery() {
		super(111, FUNCTION_ID);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setStockFilter(String value) {
		setParam("stock_filter", value);
	}
}
