/*
 * Builds a function 405 request with a money_type filter and reads balance fields by key from the
 * reply. setQueryMoneyType and getMoneyType share the money_type key, and getProfit reads
 * income_balance.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fund query of the exchange-side counter, function 405.
 */
public class FundQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public FundQueryPacket() {
		super(FUNCTION_ID);
	}

	/**
	 * Reply path: setFunctionId runs after super(data), so the object holds 405 once built.
	 */
	public FundQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setQueryMoneyType(String value) {
		setParam("money_type", value);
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

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getErrorStock() {
		return getString("error_stock");
	}

	public String getProfit() {
		return getString("income_balance");
	}

}
