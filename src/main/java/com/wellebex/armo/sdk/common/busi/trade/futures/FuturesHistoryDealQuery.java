/*
 * Requests function 1507 futures deals on subsystem 111 for a date range and a contract code, and
 * reads each deal row by field name.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Historical futures deals, function 1507.
 */
public class FuturesHistoryDealQuery extends TradePacket {

	public static final int FUNCTION_ID = 1507;

	public FuturesHistoryDealQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesHistoryDealQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setStartDate(String value) {
		// Dates are passed as text exactly as given; no format or order check happens here.
		setParam("start_date", value);
	}

	public void setEndDate(String value) {
		setParam("end_date", value);
	}

	public void setContractCode(String value) {
		setParam("contract_code", value);
	}

	public String getContractName() {
		return getString("contract_name");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}

	public String getBusinessAmount() {
		// Unlike FuturesDealQuery, no business_price is read.
		return getString("business_amount");
	}

	public String getBusinessId() {
		return getString("business_id");
	}


}
