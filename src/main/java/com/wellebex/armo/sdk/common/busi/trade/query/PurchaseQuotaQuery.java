package com.wellebex.armo.sdk.common.busi.trade.query;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Client information reply, function 415.
 */
public class PurchaseQuotaQuery extends TradePacket {

	public static final int FUNCTION_ID = 415;

	public PurchaseQuotaQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}
