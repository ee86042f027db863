/*
 * Builds a function 201 password change from new_password, confirm_password, old_password and
 * password_type. No check that the new and confirm values match is made here, and no reply getters
 * exist.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Trade password change, function 201.
 */
public class StockChangePasswordPacket extends TradePacket {

	public static final int FUNCTION_ID = 201;

	public StockChangePasswordPacket() {
		super(FUNCTION_ID);
	}

	public StockChangePasswordPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public void setNewPassword(String value) {
		setParam("new_password", value);
	}

	public void setConfirmPassword(String value) {
		setParam("confirm_password", value);
	}

	public void setOldPassword(String value) {
		setParam("old_password", value);
	}

	public void setPasswordType(String value) {
		setParam("password_type", value);
	}
}
