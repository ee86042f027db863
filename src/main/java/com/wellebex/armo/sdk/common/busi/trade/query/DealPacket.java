/*
 * Sends a function 402 request with no parameters of its own and reads each reply field by key
 * with getString, such as entrust_bs, business_price and business_amount.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's deal query, function 402.
 */
public class DealPacket extends TradePacket {

	public static final int FUNCTION_ID = 402;

	public DealPacket() {
		super(FUNCTION_ID);
	}

	/**
	 * Reply constructor: the bytes go to the superclass before setFunctionId, so 402 is the id
	 * held once construction ends.
	 */
	public DealPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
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

	public String getBusinessBalance() {
		return getString("business_balance");
	}

	public String getBusinessTime() {
		return getString("business_time");
	}

	public String getBusinessProperty() {
		return getString("business_property");
	}

	public String getEntrustAmount() {
		return getString("entrust_amount");
	}
}
