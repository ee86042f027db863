package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Stock holder account query, function 407, read back as query.StockAccountQuery.
 */
public class AllPositionQuery extends TradePacket {

	public static final int FUNCTION_ID = 407;

	public AllPositionQuery() {
		super(FUNCTION_ID);
	}
}
