/*
 * Logs in with a mobile number and an SMS check code through the same mLogin endpoint as
 * LoginPacket, but with its own raw body. It also takes the open id and device identifiers.
 * parseData keeps nothing from the response.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 手机短信验证码登录
 */
public class MobileLoginPacket extends UcPacket {
	public MobileLoginPacket() {
		super("mLogin");
		setRawBody("tuc213");
	}

	public MobileLoginPacket(HttpResponse2 response) {
		super(response);
	}

	/** 手机号 */
	public void setMobile(String mobile) {
		addParam("mobile", mobile);
	}

	/** 手机动态验证码 */
	public void setAuthCheckCode(String authCheckCode) {
		addParam("auth_check_code", authCheckCode);

	}
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	/** imei值*/
	public void setImei(String imei) {
		addParam("imei", imei);
	}
	/**UUID值*/
	public void setUuid(String uuid) {
		addParam("uuid", uuid);
	}
	@Override
	protected void parseData(JSONObject json) throws JSONException {

	}
}
