/*
 * Builds the follow-plan request on the FollowRequest base. Setters collect the plan id, type and
 * hs_openid as parameters, and once the response arrives parseData stores its "msg" value for
 * getMsg.
 */
package com.wellebex.winner.packet.web.follow;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;

/**
 * 关注组合接口
 */
public class FollowPlan extends FollowRequest {
	private String msg;

	public FollowPlan() {

		super("index/followPlan.htm");
		// The constructor fixes only the path and the raw body. Every other value is added later
		// through the setters below.
		setRawBody("shequ103");
	}

	public FollowPlan(HttpResponse2 response) {
		
		super(response);
	}
	
	public void setType(String type) {
		
		addParam("type", type);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException,
			IOException {

		// msg stays null until parseData has run, so getMsg returns null before then.
		msg = JsonUtils2.getString(json, "msg");
	}

	public String getMsg() {
		
		return msg;
	}
	
	public void setHsOpenid(String hsOpenid) {
		
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * @param planId 策略id
	 */
	public void setPlanId(String planId) {
		
		addParam("plan_id", planId);
	}

}
