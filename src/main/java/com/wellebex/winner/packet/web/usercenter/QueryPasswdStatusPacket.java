/*
 * Sends a mobile number to mLogin with tuc_login set to queryPasswdStatus and stores two status
 * strings. Both passwd_status and reg_status are read from the top level of the response. No raw
 * body is set in the constructor.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 查询用户密码状态接口
 */
public class QueryPasswdStatusPacket extends UcPacket {
	private String passwdStatus;
	private String regStatus;

	public QueryPasswdStatusPacket() {
		super("mLogin");
		addParam("tuc_login", "queryPasswdStatus");
	}

	public QueryPasswdStatusPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		passwdStatus = json.getString("passwd_status");
		regStatus = json.getString("reg_status");
	}

	/** 手机号 */
	public void setMobile(String mobile) {
		addParam("mobile", mobile);
	}

	public String getPasswdStatus() {
		return passwdStatus;
	}

	public String getRegStatus() {
		return regStatus;
	}
}
