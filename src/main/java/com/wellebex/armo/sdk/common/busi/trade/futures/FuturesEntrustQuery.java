/*
 * Requests function 1504 futures entrusts on subsystem 111 and reads each entrust row by field
 * name; this type has no setters, so it sets no request fields.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's futures entrusts, function 1504.
 */
public class FuturesEntrustQuery extends TradePacket {

	public static final int FUNCTION_ID = 1504;

	public FuturesEntrustQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesEntrustQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getContractCode() {
		return getString("contract_code");
	}

	public String getContractName() {
		return getString("contract_name");
	}

	public String getStockName() {
		return getString("stock_name");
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

	public String getEntrustNo() {
		return getString("entrust_no");
	}

	public String getBusinessAmount() {
		// business_amount is read beside entrust_amount, and both are text, so comparing them
		// needs parsing first.
		return getString("business_amount");
	}

	public String getEntrustStatus() {
		return getString("entrust_status");
	}

	public String getEntrustTime() {
		return getString("entrust_time");
	}

}
