/*
 * Wraps the reply bytes of function 28363 and reads the mobile and id_kind fields by key; the
 * function id is set after super(data) has run.
 */
package com.wellebex.armo.sdk.common.busi.trade.login;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * User mobile query reply, function 28363.
 */
public class UserMobileQueryPacket extends TradePacket {

	public static final int FUNCTION_ID = 28363;

	public UserMobileQueryPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	public String getMobile() {
		return getString("mobile");
	}

	public String getIdKind() {
		return getString("id_kind");
	}
}
