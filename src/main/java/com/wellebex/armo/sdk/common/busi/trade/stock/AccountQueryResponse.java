/*
 * Builds a function 405 request with optional version and money_type parameters, and reads balance
 * fields back by key from the reply bytes. The request and reply sides share the money_type key
 * through setMoneyType and getMoneyType.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fund (capital) query, function 405: one row per money type.
 */
public class AccountQueryResponse extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public AccountQueryResponse() {
		super(FUNCTION_ID);
	}

	public AccountQueryResponse(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setVersion(String value) {
		setParam("version", value);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getAssetBalance() {
		return getString("asset_balance");
	}

	public String getMarketValue() {
		return getString("market_value");
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}

	public String getFetchBalance() {
		return getString("fetch_balance");
	}

	/**
	 * getProfit reads income_balance, so the method name and the key differ.
	 */
	public String getProfit() {
		return getString("income_balance");
	}

	public String getErrorStock() {
		return getString("error_stock");
	}

	public String getTotalDebit() {
		return getString("total_debit");
	}
}
