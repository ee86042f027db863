/*
 * Builds a bare function 402 request: the id goes to TradePacket, and no parameters or getters are
 * added.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Today's deal query, function 402.
 */
public class TodayTradeResultSet extends TradePacket {

	public static final int FUNCTION_ID = 402;

	public TodayTradeResultSet() {
		super(FUNCTION_ID);
	}
}
