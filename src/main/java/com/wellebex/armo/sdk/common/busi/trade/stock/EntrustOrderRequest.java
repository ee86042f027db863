/*
 * Builds a request packet for function 301: the constructor passes that id to BusinessPacket, and
 * each setter stores its string through setParam under a fixed key such as stock_code or
 * entrust_prop.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;

/**
 * Enable (buyable) amount query for an order, function 301.
 */
public class EntrustOrderRequest extends BusinessPacket {

	public static final int FUNCTION_ID = 301;

	public EntrustOrderRequest() {
		super(FUNCTION_ID);
	}

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	public void setOrderType(String value) {
		setParam("order_type", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}
}
