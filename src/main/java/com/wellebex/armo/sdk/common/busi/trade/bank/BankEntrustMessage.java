/*
 * Builds the function 500 bank transfer order and reads the entrust number from the reply. Every
 * value, the amount included, is passed as text, so the caller formats numbers before setting
 * them.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank transfer, function 500; direction "1" bank to securities, "2" securities to bank.
 */
public class BankEntrustMessage extends TradePacket {

	public static final int FUNCTION_ID = 500;

	public BankEntrustMessage() {
		super(FUNCTION_ID);
	}

	public BankEntrustMessage(byte[] data) {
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

	public void setOccurBalance(String value) {
		// The amount goes under occur_balance, the same key that BankTransferPacket.setAmount
		// writes.
		setParam("occur_balance", value);
	}

	public void setTransferDirection(String value) {
		setParam("transfer_direction", value);
	}

	public String getEntrustNo() {
		return getString("entrust_no");
	}
}
