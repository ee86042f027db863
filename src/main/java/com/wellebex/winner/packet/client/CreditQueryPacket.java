/*
 * Request and reply for function 13008: a lookup is narrowed by stock_code, validity and
 * stock_account, and each reply field is read by name as a string.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Credit holdings lookup of the exchange-side counter with their quote fields, function 13008.
 */
public class CreditQueryPacket extends SimplePacket {

	public static final int FUNCTION_ID = 13008;

	public CreditQueryPacket() {
		super(FUNCTION_ID);
	}

	public CreditQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStockCode(String value) {
		setParam("stock_code", value);
	}

	public void setValidity(String value) {
		setParam("validity", value);
	}

	public void setTradeAccount(String value) {
		setParam("stock_account", value);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	/**
	 * Gives error_no as text, without parsing it into a number.
	 */
	public String getErrorCode() {
		return getString("error_no");
	}

	/**
	 * The previous close is read from pre_close_price.
	 */
	public String getPreClose() {
		return getString("pre_close_price");
	}

	public String getLastPrice() {
		return getString("last_price");
	}

	/**
	 * Turnover is read from business_balance.
	 */
	public String getTurnover() {
		return getString("business_balance");
	}

	/**
	 * Volume is read from business_amount.
	 */
	public String getVolume() {
		return getString("business_amount");
	}

	public String getHighPrice() {
		return getString("high_price");
	}

	public String getLowPrice() {
		return getString("low_price");
	}

}
