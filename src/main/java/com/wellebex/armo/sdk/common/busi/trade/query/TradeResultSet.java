/*
 * Sends a function 401 request and reads the reply fields by key. The byte-array constructor sets
 * 401 after super(data), so both paths carry the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's entrust query, function 401.
 */
public class TradeResultSet extends TradePacket {

	public static final int FUNCTION_ID = 401;

	public TradeResultSet() {
		super(FUNCTION_ID);
	}

	public TradeResultSet(byte[] data) {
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

	/**
	 * Price and amount fields come back as strings, and converting them to numbers is left to the
	 * caller.
	 */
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

	public String getEntrustTime() {
		return getString("entrust_time");
	}
}
