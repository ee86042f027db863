/*
 * Requests function 1503 futures positions on subsystem 111 with no fields set, and reads each
 * position row by field name.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Futures position query, function 1503.
 */
public class FuturesHoldQuery extends TradePacket {

	public static final int FUNCTION_ID = 1503;

	public FuturesHoldQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesHoldQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getContractCode() {
		return getString("contract_code");
	}

	public String getProfitLoss() {
		// Backed by hold_profit_float, not by a field named profit_loss.
		return getString("hold_profit_float");
	}

	public String getEntrustBs() {
		return getString("entrust_bs");
	}

	public String getHoldAmount() {
		return getString("hold_amount");
	}

	public String getEnableAmount() {
		// enable_amount is read beside hold_amount; both come back as text.
		return getString("enable_amount");
	}

	public String getOpenAvgPrice() {
		return getString("open_avg_price");
	}
}
