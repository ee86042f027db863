/*
 * Builds the function 1011 transfer between bank and futures account on subsystem 111. It has
 * setters only, so a reply can be wrapped from bytes but no reply field can be read through this
 * type.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank-futures transfer, function 1011.
 */
public class FuturesBankTransferPacket extends TradePacket {

	public static final int FUNCTION_ID = 1011;

	public FuturesBankTransferPacket() {
		super(111, FUNCTION_ID);
	}

	public FuturesBankTransferPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setBankPassword(String value) {
		setParam("bank_password", value);
	}

	public void setFundPassword(String value) {
		setParam("fund_password", value);
	}

	public void setFundAccount(String value) {
		setParam("fund_account", value);
	}

	public void setMoneyType(String value) {
		setParam("money_type", value);
	}

	public void setBankNo(String value) {
		setParam("bank_no", value);
	}

	public void setTransferAmount(String value) {
		// The amount goes under occur_balance, the key the bank-side transfer packets also use.
		setParam("occur_balance", value);
	}

	public void setTransferDirection(String value) {
		setParam("transfer_direction", value);
	}
}
