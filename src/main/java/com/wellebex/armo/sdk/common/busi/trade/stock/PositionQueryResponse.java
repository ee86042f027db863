/*
 * Wraps the reply bytes of function 403 and reads seat_no and stock_code. getAmount reads
 * enable_amount, and the id is set after super(data).
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Position reply per seat, function 403.
 */
public class PositionQueryResponse extends TradePacket {

	public static final int FUNCTION_ID = 403;

	public PositionQueryResponse(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getSeatNo() {
		return getString("seat_no");
	}

	public String getStockCode() {
		return getString("stock_code");
	}

	public String getAmount() {
		return getString("enable_amount");
	}


}
