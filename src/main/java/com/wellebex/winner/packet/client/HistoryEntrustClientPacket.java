/*
 * Request and reply for function 13012: start_date and end_date bound the query, and each getter
 * reads one named field of an entrust row as a string, unconverted.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical entrusts of the client counter, function 13012.
 */
public class HistoryEntrustClientPacket extends TradePacket {

	public static final int FUNCTION_ID = 13012;

	public HistoryEntrustClientPacket() {
		super(FUNCTION_ID);
	}

	public HistoryEntrustClientPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * The date string is passed through as given; no format is checked here.
	 */
	public void setStartDate(String value) {
		setParam("start_date", value);
	}

	public void setEndDate(String value) {
		setParam("end_date", value);
	}

	public String getStockName() {
		return getString("stock_name");
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getEntrustBs() {
		return getString("entrust_bs");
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

	/**
	 * The status comes back as the raw entrust_status text.
	 */
	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}
}
