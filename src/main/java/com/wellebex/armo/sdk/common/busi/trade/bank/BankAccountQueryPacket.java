/*
 * Sends the function 452 bank account query with no fields set, or wraps its reply and reads each
 * row's bank and account fields by name. Unlike BankAccountListMessage, it also reads fund_account
 * and password_flag.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank account list of the exchange-side counter, function 452.
 */
public class BankAccountQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 452;

	public BankAccountQueryPacket() {
		super(FUNCTION_ID);
	}

	public BankAccountQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getBankNo() {
		return getString("bank_no");
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getBankAccount() {
		return getString("bank_account");
	}

	public String getFundAccount() {
		return getString("fund_account");
	}

	public String getPasswordFlag() {
		return getString("password_flag");
	}
}
