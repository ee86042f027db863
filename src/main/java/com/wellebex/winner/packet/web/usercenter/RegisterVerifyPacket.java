/*
 * Verifies a mobile registration by sending mRegister with tuc_regt set to mobile_verify and its
 * own raw body. It takes the same signup fields as RegisterPacket except the password. It reads
 * back the user id, registration status, sid and token.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 注册验证接口
 */
public class RegisterVerifyPacket extends UcPacket {
	// 用户id
	private String userId;
	// 注册状态
	private String regStatus;
	// sid
	private String sid;
	// token
	private String token;

	public RegisterVerifyPacket() {
		super("mRegister");
		addParam("tuc_regt", "mobile_verify");
		setRawBody("tuc003");
	}

	public RegisterVerifyPacket(HttpResponse2 response) {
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

	/** 以逗号拼接成登录日志 */
	public void setLoginLog(String version, String platform, String lon, String lat) {
		// The values are joined in the same version,platform,lon,lat order as the other login-log
		// setters. For example, "2.0", "ios", "0", "0" becomes "2.0,ios,0,0".
		addParam("login_log", new StringBuffer().append(version).append(",").append(platform).append(",").append(lon).append(",").append(lat)
				.toString());
	}

	/** 邀请码 */
	public void setInviteCode(String inviteCode) {
		addParam("invite_code", inviteCode);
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
		// Each field is read only when it is present, so any of the four may be null after a
		// response. Callers should check each getter separately.
		userId = json.has("user_id") ? json.getString("user_id") : null;
		regStatus = json.has("reg_status") ? json.getString("reg_status") : null;
		sid = json.has("sid") ? json.getString("sid") : null;
		token = json.has("token") ? json.getString("token") : null;
	}

	public String getUserId() {
		return userId;
	}

	public String getRegStatus() {
		return regStatus;
	}

	public String getSid() {
		return sid;
	}

	public String getToken() {
		return token;
	}
}
