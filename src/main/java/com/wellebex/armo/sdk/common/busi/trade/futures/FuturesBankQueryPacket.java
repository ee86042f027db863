/*
 * Reads bank rows of a function 452 reply by field name; it only wraps received bytes and has no
 * setters.
 */
package com.wellebex.armo.sdk.common.busi.trade.futures;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Bank list of the futures counter, function 452.
 */
public class FuturesBankQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 452;

	public FuturesBankQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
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

	public String getPasswordRequireFlags() {
		// Returns bank_password_require as one text value, not split into flags.
		return getString("bank_password_require");
	}
}
