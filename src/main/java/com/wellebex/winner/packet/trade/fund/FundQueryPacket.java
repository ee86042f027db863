package com.wellebex.winner.packet.trade.fund;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fetchable balance query of the pbox counter, function 28380; the screens pass the money type as the account id.
 */
public class FundQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 28380;

	public FundQueryPacket() {
		super(FUNCTION_ID);
	}

	public void setAccountId(String value) {
		setParam("money_type", value);
	}
}
