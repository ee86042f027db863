/*
 * Wraps the reply bytes of function 300 and reads enable_amount. It has no request constructor, so
 * it only reads replies.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Enable sell amount reply, function 300.
 */
public class EnableSellAmountPacket extends TradePacket {

	public static final int FUNCTION_ID = 300;

	public EnableSellAmountPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getEnableAmount() {
		return getString("enable_amount");
	}
}
