package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Client query picked by its business code, function 13016; read back as MarketQueryPacket.
 */
public class ClientRequest extends TradePacket {

	public static final int FUNCTION_ID = 13016;

	public ClientRequest() {
		super(FUNCTION_ID);
	}

	public void setBusinessCode(String value) {
		setParam("business_code", value);
	}

}
