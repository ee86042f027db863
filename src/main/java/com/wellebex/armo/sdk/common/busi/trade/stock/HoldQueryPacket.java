/*
 * Sends a function 403 request with no parameters of its own and reads position fields by key from
 * the reply. It also reads balance fields such as asset_balance, enable_balance and fetch_balance,
 * which the fund query packets read too.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Position query of the exchange-side counter, function 403.
 */
public class HoldQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 403;

	public HoldQueryPacket() {
		super(FUNCTION_ID);
	}

	public HoldQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * getProfit reads income_balance, the same key the fund query packets map to their getProfit.
	 */
	public String getProfit() {
		return getString("income_balance");
	}

	public String getCostPrice() {
		return getString("cost_price");
	}

	public String getCurrentAmount() {
		return getString("current_amount");
	}

	/**
	 * enable_amount and enable_balance are different keys, so getEnableAmount and getEnableBalance
	 * must not be swapped.
	 */
	public String getEnableAmount() {
		return getString("enable_amount");
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getMarketValue() {
		return getString("market_value");
	}

	public String getLastPrice() {
		return getString("last_price");
	}

	public String getAssetBalance() {
		return getString("asset_balance");
	}

	public String getEnableBalance() {
		return getString("enable_balance");
	}

	public String getFetchBalance() {
		return getString("fetch_balance");
	}

	public String getErrorStock() {
		return getString("error_stock");
	}


}
