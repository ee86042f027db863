/*
 * Requests function 1505 futures entrusts on subsystem 111, filtered by date range, futures
 * direction and contract code, and reads each entrust row by field name.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical futures entrusts, function 1505.
 */
public class FuturesHistoryEntrustQuery extends TradePacket {

	public static final int FUNCTION_ID = 1505;

	public FuturesHistoryEntrustQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesHistoryEntrustQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStartDate(String value) {
		// start_date and end_date take the given text, with no format or order check here.
		setParam("start_date", value);
	}

	public void setEndDate(String value) {
		setParam("end_date", value);
	}

	public void setFuturesDirection(String value) {
		// Writes futures_direction, the same key that FuturesEntrustPacket.setOpenFlag sets on an
		// order.
		setParam("futures_direction", value);
	}

	public void setContractCode(String value) {
		setParam("contract_code", value);
	}

	public String getContractName() {
		return getString("contract_name");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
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

	public String getEntrustStatus() {
		return getString("entrust_status");
	}

}
