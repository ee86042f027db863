/*
 * Builds a function 301 request from account, code, price, amount and direction parameters, and
 * reads enable_amount from the reply bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Enable amount query used for new-share subscription, function 301.
 */
public class EnableAmountPacket extends TradePacket {

	public static final int FUNCTION_ID = 301;

	public EnableAmountPacket() {
		super(FUNCTION_ID);
	}

	public EnableAmountPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockAccount(String value) {
		setParam("stock_account", value);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setEntrustPrice(String value) {
		setParam("entrust_price", value);
	}

	public void setEntrustAmount(String value) {
		setParam("entrust_amount", value);
	}

	/**
	 * The direction is stored under entrust_bs, the same key that other packets here set through
	 * setEntrustBs.
	 */
	public void setEntrustDirection(String value) {
		setParam("entrust_bs", value);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
