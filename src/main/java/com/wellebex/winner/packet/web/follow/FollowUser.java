/*
 * Builds the follow-user request. The setters add the type, target user and hs_openid parameters
 * on top of the path and raw body fixed in the constructor.
 */
package com.wellebex.winner.packet.web.follow;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 关注用户接口
 */
public class FollowUser extends FollowRequest {

	public FollowUser() {

		super("index/followUser.htm");
		setRawBody("shequ104");
	}

	public FollowUser(HttpResponse2 response) {
		
		super(response);
	}
	
	public void setType(String type) {
		
		addParam("type", type);
	}
	
	public void setFollowUser(String followUser) {
		
		addParam("follow_user", followUser);
	}
	
	public void setHsOpenid(String hsOpenid) {
		
		addParam("hs_openid", hsOpenid);
	}

	/**
	 * Left empty, so this class reads nothing from the response body and has no getters for
	 * response values.
	 */
	@Override
	protected void parseData(JSONObject json) throws JSONException,
			IOException {
	}
}
