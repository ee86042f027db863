/*
 * Queries entrusts of function 421 over the start_date to end_date range and reads the reply by
 * key. getEntrustAmount and getBusinessAmount read separate fields, entrust_amount and
 * business_amount.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical entrust query, function 421.
 */
public class HistoryEntrustPacket extends TradePacket {

	public static final int FUNCTION_ID = 421;

	public HistoryEntrustPacket() {
		super(FUNCTION_ID);
	}

	public HistoryEntrustPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * The date is stored as given with setParam; no format check and no check of its order against
	 * end_date is made here.
	 */
	public void setStartDate(String value) {
		setParam("start_date", value);
	}

	public void setEndDate(String value) {
		setParam("end_date", value);
	}

	public String getEntrustBs() {
		return getString("entrust_bs");
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getEntrustPrice() {
		return getString("entrust_price");
	}

	public String getEntrustAmount() {
		return getString("entrust_amount");
	}

	public String getBusinessAmount() {
		return getString("business_amount");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}

	public String getEntrustStatus() {
		return getString("entrust_status");
	}
}
