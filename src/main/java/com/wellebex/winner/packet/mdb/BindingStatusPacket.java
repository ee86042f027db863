/*
 * Asks for the binding status of an open id under function 818055; the getters read the first-time
 * flag and the bound account from the reply.
 */
package com.wellebex.winner.packet.mdb;

/**
 * Auto-subscribe account binding status, function 818055.
 */
public class BindingStatusPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818055;

	public BindingStatusPacket() {
		super(FUNCTION_ID);
	}

	public BindingStatusPacket(byte[] data) {
		super(data);
		// The base constructor runs first, so the id is set afterwards and stays 818055 whatever
		// the bytes carried.
		setFunctionId(FUNCTION_ID);
	}

	public void setHsOpenid(String value) {
		setParam("hs_openid", value);
	}

	public String getFirstTimeFlag() {
		return getString("first_time_flag");
	}

	public String getBindingAccount() {
		return getString("binding_account");
	}
}
