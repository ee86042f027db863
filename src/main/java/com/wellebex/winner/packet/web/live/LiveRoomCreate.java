/*
 * Builds the create-room request, function 812003, from a room id, owner nickname, guest id,
 * status, visibility, homepage, theme and introduction. Every value, free text included, is added
 * as given without URL encoding. parseData is empty, so nothing is read back.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;

/**
 * 创建直播间.
 *
 */
public class LiveRoomCreate extends LiveRequest {
	
	public LiveRoomCreate() {
		super("812003");
		this.setRequestTag("live812003");
	}
	
	public LiveRoomCreate(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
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
	 * 设置创建者名
	 * 
	 * @param ownerNickname
	 */
	public void setOwnerNickname(String ownerNickname) {
		addParam("owner_nickname", ownerNickname);
	}
	
	/**
	 * 设置参与者id
	 * 
	 * @param guestId
	 */
	public void setGuestId(String guestId){
		// Takes a single guest id per call, although LiveRoomList reads guest_ids back as an
		// array.
		addParam("guest_id", guestId);
	}
	
	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(String status){
		// LiveRoomList drops rooms whose status is "3" or whose visible value is "0", so such
		// values keep a room out of that list.
		addParam("status", status);
	}
	
	/**
	 * 设置是否可见
	 * 
	 * @param visible
	 */
	public void setVisible(String visible){
		addParam("visible", visible);
	}
	
	
	
	/**
	 * 设置直播间主页地址
	 * @param homepage
	 */
	public void setHomepage(String homepage) {
		addParam("homepage", homepage);
	}
	
	/**
	 * 设置主题
	 * 
	 * @param theme
	 */
	public void setTheme(String theme){
		addParam("theme", theme);
	}
	
	/**
	 * 设置简介
	 * 
	 * @param introduction
	 */
	public void setIntroduction(String introduction){
		addParam("introduction", introduction);
	}
}
