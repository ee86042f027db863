/*
 * Requests function 1508 quote data on subsystem 111, and reads each row's contract code and
 * prices by field name. The request sets no fields, and FuturesFundQuery wraps replies with the
 * same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures quote query, function 1508.
 */
public class FuturesQuoteQuery extends TradePacket {

	public static final int FUNCTION_ID = 1508;

	public FuturesQuoteQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesQuoteQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getContractCode() {
		return getString("contract_code");
	}

	public String getBuyPrice() {
		return getString("buy_price");
	}

	public String getSellPrice() {
		return getString("sell_price");
	}

	public String getMarginSellPrice() {
		// margin_sell_price is a separate field from sell_price; all prices come back as text.
		return getString("margin_sell_price");
	}

	public String getHighPrice() {
		return getString("high_price");
	}

	public String getLowPrice() {
		return getString("low_price");
	}

	public String getPreClosePrice() {
		return getString("pre_close_price");
	}

	public String getLimitPrice() {
		return getString("limit_price");
	}
}
