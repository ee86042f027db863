/*
 * Reply reader for function 13008 holdings; each getter returns one named field as a string, with
 * profit from income_balance.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Holdings of the client counter, function 13008.
 */
public class WjsHoldQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 13008;

	public WjsHoldQueryPacket() {
		super(FUNCTION_ID);
	}

	public WjsHoldQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	/**
	 * Profit is read from income_balance.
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

	public String getEnableAmount() {
		return getString("enable_amount");
	}

	public String getLastPrice() {
		return getString("last_price");
	}

	public String getMarketValue() {
		return getString("market_value");
	}

	public String getErrorStock() {
		return getString("error_stock");
	}
}
