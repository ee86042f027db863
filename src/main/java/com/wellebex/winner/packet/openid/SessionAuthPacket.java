/*
 * Asks for the account linked to an open id under function 818261, with a type field. The getters
 * read the account type, account, password, company id and broker id from a reply wrapped by the
 * byte constructor.
 */
package com.wellebex.winner.packet.openid;

import com.wellebex.winner.packet.mdb.EntrustBasePacket;

/**
 * Simulation account of an open id (MACS function 818261): account type, account, password and company.
 */
public class SessionAuthPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818261;

	public SessionAuthPacket() {
		super(FUNCTION_ID);
	}

	public SessionAuthPacket(byte[] data) {
		super(data);
		// The id is set after the base constructor takes the bytes, so the wrapped reply reports
		// 818261.
		setFunctionId(FUNCTION_ID);
	}

	public void setHsOpenid(String value) {
		setParam("hs_openid", value);
	}

	public void setType(String value) {
		setParam("type", value);
	}

	public String getAppAccountType() {
		return getString("app_account_type");
	}

	public String getAppAccount() {
		return getString("app_account");
	}

	/**
	 * The password is returned exactly as the reply field holds it.
	 */
	public String getAccountPwd() {
		return getString("account_pwd");
	}

	public String getCompId() {
		return getString("comp_id");
	}

	public String getBrokerId() {
		return getString("broker_id");
	}
}
