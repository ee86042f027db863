package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Fetchable balance query, function 405; the screens pass the money type as the account id.
 */
public class AccountQueryResponse extends TradePacket {

	public static final int FUNCTION_ID = 405;

	public AccountQueryResponse() {
		super(FUNCTION_ID);
	}

	public void setAccountId(String value) {
		setParam("money_type", value);
	}
}
