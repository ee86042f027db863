/*
 * Wraps a function 28009 reply and reads its serial number and check code by field name; with no
 * request constructor or setters, it only reads replies.
 */
package com.wellebex.armo.sdk.common.busi.trade.login;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * Special user verification reply, function 28009.
 */
public class SpecialUserVerifyPacket extends TradePacket {

	public static final int FUNCTION_ID = 28009;

	public SpecialUserVerifyPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getSerialNo() {
		return getString("serial_no");
	}

	public String getCheckCode() {
		return getString("check_code");
	}
}
