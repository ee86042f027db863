/*
 * Request and reply for function 13013: start_date and end_date bound the query, and each getter
 * reads one named field of a deal row as a string.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical deals of the client counter, function 13013.
 */
public class HistoryDealClientPacket extends TradePacket {

	public static final int FUNCTION_ID = 13013;

	public HistoryDealClientPacket() {
		super(FUNCTION_ID);
	}

	public HistoryDealClientPacket(byte[] data) {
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

	public String getBusinessPrice() {
		return getString("business_price");
	}

	public String getBusinessAmount() {
		return getString("business_amount");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}
}
