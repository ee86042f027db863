/*
 * Request and reply for function 13008, the same id CreditQueryPacket and WjsHoldQueryPacket use;
 * a reply built from bytes reads fund_account and the available amount from enable_balance.
 */
package com.wellebex.winner.packet.client;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Client balance query, function 13008: one row per money type.
 */
public class ClientBalanceQuery extends SimplePacket {

	public static final int FUNCTION_ID = 13008;

	public ClientBalanceQuery() {
		super(FUNCTION_ID);
	}

	public ClientBalanceQuery(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getFundAccount() {
		return getString("fund_account");
	}

	public String getAvailableAmount() {
		return getString("enable_balance");
	}



}
