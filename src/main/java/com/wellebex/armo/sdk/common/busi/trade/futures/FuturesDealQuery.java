/*
 * Requests function 1506 futures deals on subsystem 111 with no filter fields, then reads each
 * deal's name, time, price, amount and id by field name.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's futures deals, function 1506.
 */
public class FuturesDealQuery extends TradePacket {

	public static final int FUNCTION_ID = 1506;

	public FuturesDealQuery() {
		super(111, FUNCTION_ID);
	}

	public FuturesDealQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getContractName() {
		return getString("contract_name");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}

	public String getBusinessPrice() {
		return getString("business_price");
	}

	public String getBusinessAmount() {
		return getString("business_amount");
	}

	public String getBusinessId() {
		// business_id is read as text; nothing here checks it for uniqueness.
		return getString("business_id");
	}

}
