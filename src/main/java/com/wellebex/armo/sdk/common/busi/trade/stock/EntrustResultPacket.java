/*
 * Wraps the reply bytes of a function 302 order and reads entrust_no; the id is set after
 * super(data) has run.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Reply of an order entrust, function 302.
 */
public class EntrustResultPacket extends TradePacket {

	public static final int FUNCTION_ID = 302;

	public EntrustResultPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
