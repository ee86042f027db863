/*
 * Builds a function 301 request with account, code, price, entrust_prop and entrust_bs parameters,
 * and reads enable_amount from the reply. The byte-array constructor sets 301 after super(data).
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Enable buy amount query, function 301.
 */
public class EnableBuyAmountPacket extends TradePacket {

	public static final int FUNCTION_ID = 301;

	public EnableBuyAmountPacket() {
		super(FUNCTION_ID);
	}

	public EnableBuyAmountPacket(byte[] data) {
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

	public void setEntrustProp(String value) {
		setParam("entrust_prop", value);
	}

	/**
	 * The direction is whatever string the caller passes; this class does not fix it to buy.
	 */
	public void setEntrustBs(String value) {
		setParam("entrust_bs", value);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
