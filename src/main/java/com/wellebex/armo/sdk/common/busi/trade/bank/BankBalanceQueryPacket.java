/*
 * Builds the function 453 bank balance request from bank number, fund account, money type and bank
 * password, and reads fund_balance back from the reply.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank balance query of the exchange-side counter, function 453.
 */
public class BankBalanceQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 453;

	public BankBalanceQueryPacket() {
		super(FUNCTION_ID);
	}

	public BankBalanceQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setBankNo(String value) {
		setParam("bank_no", value);
	}

	public void setFundAccount(String value) {
		setParam("fund_account", value);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public void setPassword(String value) {
		// Writes bank_password, not a fund password; this packet has no setter for fund_password.
		setParam("bank_password", value);
	}

	public String getBalance() {
		return getString("fund_balance");
	}
}
