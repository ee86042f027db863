package com.wellebex.armo.sdk.common.busi.trade.query;

/**
 * Stock holder account reply, function 407.
 */
public class StockAccountQuery extends StockAccountPacket {

	public StockAccountQuery(byte[] data) {
		super(data);
	}
}
