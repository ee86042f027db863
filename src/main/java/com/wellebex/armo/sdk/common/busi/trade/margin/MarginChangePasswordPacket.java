/*
 * Builds a password change request for function 28018 from new, confirm, old and type parameters,
 * and reads the reply's error_no through getResultCode.
 */
package com.wellebex.armo.sdk.common.busi.trade.margin;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Trade password change of the futures counter, function 28018.
 */
public class MarginChangePasswordPacket extends TradePacket {

	public static final int FUNCTION_ID = 28018;

	/**
	 * Passes 111 ahead of the function id to a two-argument superclass constructor; the byte-array
	 * constructor below sets only the function id.
	 */
	public MarginChangePasswordPacket() {
		super(111, FUNCTION_ID);
	}

	public MarginChangePasswordPacket(byte[] data) {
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

	public String getResultCode() {
		return getString("error_no");
	}
}
