/*
 * Builds the follow request, function 812020, from a user id, a room id and a flag. parseData is
 * empty, so nothing is read from the reply.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;

/**
 * 关注直播间.
 *
 */
public class LiveFollow extends LiveRequest {
	
	public LiveFollow() {
		super("812020");
		this.setRequestTag("live812020");
	}
	
	public LiveFollow(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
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
	 * 设置直播间ID
	 * 
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}
	
	
	
	/**
	 * 设置标识.
	 * 
	 * @param flag
	 */
	public void setFlag(String flag) {
		// This setFlag takes a String and adds a request parameter. It is a separate overload from
		// the setFlag(true) call in LiveRequest's constructor, which takes a boolean.
		addParam("flag", flag);
	}
}
