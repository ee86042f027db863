/*
 * Builds the mLogin request for a mobile-and-password login. Client, channel, device and login-log
 * parameters are collected through setters, and on success the returned user_id is kept.
 * SecondaryLoginPacket reuses all of this.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 一级用户登录
 */
public class LoginPacket extends UcPacket {
	private String userId;

	public LoginPacket() {
		super("mLogin");
		setRawBody("tuc051");
	}

	public LoginPacket(HttpResponse2 response) {
		super(response);
	}

	/** 登录客户端 */
	public void setProd(String prod) {
		addParam("prod", prod);
	}

	/** 注册来源 */
	public void setChannel(String channel) {
		addParam("channel", channel);
	}

	/** 手机号 */
	public void setMobile(String mobile) {
		addParam("mobile", mobile);
	}

	/** 登录密码 */
	public void setPassword(String password) {
		addParam("password", password);
	}

	public void setDebug(String debug) {
		addParam("debug", debug);
	}
	
	/** 以逗号拼接成登录日志 */
	public void setLoginLog(String version, String platform, String lon, String lat) {
		// Values are joined in the fixed order version, platform, longitude, latitude with no
		// escaping. For example, "3.1", "android", "120.1", "30.2" gives "3.1,android,120.1,30.2".
		// A null argument is appended as the text "null".
		addParam("login_log", new StringBuffer().append(version).append(",").append(platform)
				.append(",").append(lon).append(",").append(lat).toString());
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
		// user_id is read from the top level of the response.
		userId = json.getString("user_id");
	}

	public String getUserId() {
		return userId;
	}
}
