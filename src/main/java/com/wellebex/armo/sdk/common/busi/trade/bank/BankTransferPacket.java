/*
 * Builds the function 500 transfer between bank and fund account and reads the entrust number it
 * returns. It carries fund_account and a single bank password, where BankEntrustMessage carries
 * both a bank and a fund password.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank transfer of the exchange-side counter, function 500.
 */
public class BankTransferPacket extends TradePacket {

	public static final int FUNCTION_ID = 500;

	public BankTransferPacket() {
		super(FUNCTION_ID);
	}

	public BankTransferPacket(byte[] data) {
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
		setParam("bank_password", value);
	}

	public void setAmount(String value) {
		// Stored under occur_balance; the text goes to setParam as given, with no check on sign or
		// format here.
		setParam("occur_balance", value);
	}

	public void setTransferDirection(String value) {
		setParam("transfer_direction", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
