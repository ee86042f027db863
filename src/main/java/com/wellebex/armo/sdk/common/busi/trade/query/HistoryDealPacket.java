/*
 * Queries deals of function 411 over a range given by start_date and end_date, then reads each
 * reply field by key, including entrust_status, which DealPacket does not read.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical deal query, function 411.
 */
public class HistoryDealPacket extends TradePacket {

	public static final int FUNCTION_ID = 411;

	public HistoryDealPacket() {
		super(FUNCTION_ID);
	}

	public HistoryDealPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * Dates are passed through as the strings given; no format is checked here, so callers must
	 * supply the form the counter expects.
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

	public String getBusinessPrice() {
		return getString("business_price");
	}

	public String getBusinessAmount() {
		return getString("business_amount");
	}

	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}
}
