/*
 * Builds a function 302 order from amount, direction, price, entrust_prop, account and code
 * parameters passed as strings. It has only a request constructor and no getters, so it cannot
 * wrap reply bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock order entrust, function 302.
 */
public class StockEntrustPacket extends TradePacket {

	public static final int FUNCTION_ID = 302;

	public StockEntrustPacket() {
		super(FUNCTION_ID);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}
}
