/*
 * Builds the function 452 bank account request with no fields set, or wraps its reply and reads
 * each bank row by field name. BankAccountQueryPacket, FuturesBankQueryPacket and AccountQuery use
 * the same id.
 */
package com.wellebex.armo.sdk.common.busi.trade.bank;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank account list, function 452: one row per bank and money type.
 */
public class BankAccountListMessage extends TradePacket {

	public static final int FUNCTION_ID = 452;

	/**
	 * Uses the constructor that takes only a function id, unlike the futures-side packets, which
	 * also pass subsystem 111.
	 */
	public BankAccountListMessage() {
		super(FUNCTION_ID);
	}

	public BankAccountListMessage(byte[] data) {
		super(data);
		// Fixes the id at 452 once super(data) has run; Java requires the super call first, so
		// this order cannot change.
		setFunctionId(FUNCTION_ID);
	}

	public String getBankHint() {
		return getString("bank_hint");
	}

	public String getBankNote() {
		return getString("bank_note");
	}

	public String getBankLabel() {
		return getString("bank_label");
	}

	public String getBankTip() {
		return getString("bank_tip");
	}

	public String getBankExtra() {
		return getString("bank_extra");
	}

	public String getBankSettings() {
		return getString("bank_settings");
	}

	public String getBankName() {
		return getString("bank_name");
	}

	public String getMoneyType() {
		return getString("money_type");
	}

	public String getBankNo() {
		return getString("bank_no");
	}

	public String getBankAccount() {
		return getString("bank_account");
	}

	public String getBankPasswordRequire() {
		return getString("bank_password_require");
	}

}
