/*
 * Builds a function 300 request on SimplePacket with the same parameter keys as the function 301
 * buy lookup, and reads stock_name from the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Sell availability lookup of the exchange-side counter, function 300.
 */
public class SellEntrustPacket extends SimplePacket {

	public static final int FUNCTION_ID = 300;

	public SellEntrustPacket() {
		super(FUNCTION_ID);
	}

	public SellEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * setTradeAccount writes stock_account, and setPrice writes entrust_price. code and stock_code
	 * are separate keys set by separate methods.
	 */
	public void setTradeAccount(String value) {
		setParam("stock_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setCode(String value) {
		setParam("code", value);
	}

	public void setPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setBatchNo(String value) {
		setParam("batch_no", value);
	}

	public void setEntrustType(String value) {
		setParam("entrust_type", value);
	}

	public String getStockName() {
		return getString("stock_name");
	}
}
