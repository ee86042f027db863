/*
 * Reuses StockAccountPacket's getters for function 415 replies; setFunctionId here runs after the
 * parent has set 407.
 */
package com.wellebex.armo.sdk.common.busi.trade.query;


/**
 * Client information reply, function 415.
 */
public class PurchaseQuotaQuery extends StockAccountPacket {

	public static final int FUNCTION_ID = 415;

	public PurchaseQuotaQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}
}
