/*
 * Builds the enter-room request, function 812025, from a room id, a user id and a nickname.
 * parseData is empty, so nothing is read back.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;

/**
 * 用户进入直播间.
 *
 */
public class LiveEnterRoom extends LiveRequest {
	
	public LiveEnterRoom() {
		super("812025");
		this.setRequestTag("live812025");
	}
	
	public LiveEnterRoom(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
	}
	
	/**
	 * 设置直播间id
	 * 
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}
	
	/**
	 * 设置用户id
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

	public void setNickname(String nickname) {
		// The nickname is added as given, whereas LiveContentPublish and LiveGiftSend URL-encode
		// the nickname they send.
		addParam("nickname", nickname);
	}

}
