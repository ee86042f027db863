/*
 * Builds a function 403 request on SimplePacket and reads holding and quote fields by key from the
 * reply. Several getters rename their keys: getPreClose reads pre_close_price, getTurnover reads
 * business_balance and getVolume reads business_amount.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Holdings of the exchange-side counter with their quote fields, function 403.
 */
public class HoldingsPacket extends SimplePacket {

	public static final int FUNCTION_ID = 403;

	public HoldingsPacket() {
		super(FUNCTION_ID);
	}

	public HoldingsPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getPreClose() {
		return getString("pre_close_price");
	}

	public String getLastPrice() {
		return getString("last_price");
	}

	public String getTurnover() {
		return getString("business_balance");
	}

	public String getVolume() {
		return getString("business_amount");
	}

	public String getHighPrice() {
		return getString("high_price");
	}

	public String getLowPrice() {
		return getString("low_price");
	}

	/**
	 * error_no is read like any other field, so callers check it themselves.
	 */
	public String getErrorCode() {
		return getString("error_no");
	}

}
