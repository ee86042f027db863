package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Client information query, function 415, read back as query.PurchaseQuotaQuery.
 */
public class DealQuery extends TradePacket {

	public static final int FUNCTION_ID = 415;

	public DealQuery() {
		super(FUNCTION_ID);
	}
}
