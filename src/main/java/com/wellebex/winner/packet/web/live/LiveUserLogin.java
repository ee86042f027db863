/*
 * Builds the user request, function 812010, from a user id, nickname, portrait address, token
 * switch and user type, then reads the user id and token from the reply's "data" object. The token
 * is kept in this instance only. Nothing here passes it to LiveRequest.setToken, which the other
 * requests read.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;

/**
 * 创建用户.
 *
 */
public class LiveUserLogin extends LiveRequest {

	public LiveUserLogin() {
		super("812010");
		this.setRequestTag("live812010");
	}
	
	public LiveUserLogin(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		JSONObject data=responseJson.getJSONObject("data");
		hsOpenid=data.getString("hs_openid");
		token2=data.getString("token");
	}
	
	/**
	 * 设置用户ID.
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * 设置用户昵称
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		addParam("nickname", nickname);
	}
	
	/**
	 * 设置头像地址
	 * 
	 * @param potraitUrl
	 */
	public void setPortraitUrl(String potraitUrl) {
		addParam("portrait_url", potraitUrl);
	}
	
	/**
	 * token验证是否开启
	 * 
	 * @param tokenValid
	 */
	public void setTokenValid(String tokenValid) {
		// token_valid is sent as given, as a string.
		addParam("token_valid", tokenValid);
	}

	
	/**
	 * 用户类型
	 * @param userType
	 */
	public void setUserType(String userType) {
		addParam("user_type", userType);
	}
	
	/**
	 * These result fields are filled only by parseData. They are separate from the hs_openid
	 * parameter added by setHsOpenid.
	 */
	private String hsOpenid;
	
	/**
	 * Returned by getToken, and null until a reply has been parsed.
	 */
	private String token2;
	
	public String getHsOpenid(){
		return hsOpenid;
	}
	
	public String getToken(){
		return token2;
	}

	
}
