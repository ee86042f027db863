/*
 * Builds the mRegister request that creates an account. It takes a mobile number, SMS code,
 * password and invite code, plus client, channel, device ids and a comma-joined login log. On
 * success only user_id is kept.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 注册接口
 */
public class RegisterPacket extends UcPacket {
	private String userId;

	public RegisterPacket() {
		super("mRegister");
		setRawBody("tuc004");
	}

	public RegisterPacket(HttpResponse2 response) {
		super(response);
	}

	/** 注册客户端 */
	public void setProd(String prod) {
		addParam("prod", prod);
	}

	/** 手机号 */
	public void setMobile(String mobile) {
		addParam("mobile", mobile);
	}

	/** 短信验证码 */
	public void setAuthCheckCode(String authCheckCode) {
		addParam("auth_check_code", authCheckCode);
	}

	/** 注册来源 */
	public void setChannel(String channel) {
		addParam("channel", channel);
	}

	/** 密码 */
	public void setPassword(String password) {
		addParam("password", password);
	}

	/** 邀请码 */
	public void setInviteCode(String inviteCode) {
		addParam("invite_code", inviteCode);
	}

	/** 以逗号拼接成登录日志 */
	public void setLoginLog(String version, String platform, String lon, String lat) {
		// The values are joined as version,platform,lon,lat with no escaping. A comma inside any
		// value therefore shifts the fields that follow it.
		addParam("login_log", new StringBuffer().append(version).append(",").append(platform).append(",").append(lon).append(",").append(lat)
				.toString());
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
		// The has check guards the read, so a response without user_id leaves getUserId returning
		// null.
		userId = json.has("user_id") ? json.getString("user_id") : null;
	}

	public String getUserId() {
		return userId;
	}
}
