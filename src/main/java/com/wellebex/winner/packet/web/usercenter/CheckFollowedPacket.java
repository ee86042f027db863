/*
 * Sends the user's open id and a fans id to the social service of type checkFollowed. It stores
 * the returned follow_status string so that getFollowStatus can return it.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 验证是否已关注此用户
 */
public class CheckFollowedPacket extends UcPacket {

	private String followStatus;

	public CheckFollowedPacket() {
		super("social");
		addParam("serviceType", "checkFollowed");
		setRawBody("tuc328");
	}

	public CheckFollowedPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {
		// The status is read from the top level of the response and stays null until a response
		// has been parsed.
		followStatus = json.getString("follow_status");

	}

	/** 用户open_id*/
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	public void setFansId(String fansId) {
		addParam("fans_id", fansId);
	}
	
	public String getFollowStatus() {
		return followStatus;
	}

}
