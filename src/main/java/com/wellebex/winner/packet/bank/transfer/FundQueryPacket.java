/*
 * Request and reply for function 28380: the request carries the money type as money_type, and a
 * reply built from bytes reads the transferable balance from enable_balance.
 */
package com.wellebex.winner.packet.bank.transfer;

import com.wellebex.armo.sdk.common.busi.trade.common.SimplePacket;

/**
 * Transferable balance between the fund accounts of a client, function 28380.
 */
public class FundQueryPacket extends SimplePacket {

	public static final int FUNCTION_ID = 28380;

	public FundQueryPacket() {
		super(FUNCTION_ID);
	}

	public FundQueryPacket(byte[] data) {
		super(data);
		// Marks the parsed reply with function 28380.
		setFunctionId(FUNCTION_ID);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public String getTransferableBalance() {
		return getString("enable_balance");
	}
}
