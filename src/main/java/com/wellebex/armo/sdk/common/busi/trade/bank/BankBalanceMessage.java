/*
 * Builds the function 453 bank balance request from bank number, money type and both passwords,
 * then reads fund_balance from the reply. BankBalanceQueryPacket shares the id but sends
 * fund_account and no fund password.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank balance query, function 453.
 */
public class BankBalanceMessage extends TradePacket {

	public static final int FUNCTION_ID = 453;

	public BankBalanceMessage() {
		super(FUNCTION_ID);
	}

	public BankBalanceMessage(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setBankNo(String value) {
		setParam("bank_no", value);
	}

	public void setBankPassword(String value) {
		setParam("bank_password", value);
	}

	public void setFundPassword(String value) {
		setParam("fund_password", value);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public String getBalance() {
		// The balance comes from the fund_balance key, not from a field named balance.
		return getString("fund_balance");
	}
}
