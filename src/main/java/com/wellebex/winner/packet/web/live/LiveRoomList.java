/*
 * Requests rooms by function 812001, filtered by the room id, user, start, limit, visibility and
 * status set through the setters. parseData turns the reply's "data" array into LiveRoomInfo
 * objects. Rooms whose status is "3" or whose visible value is "0" are left out, so getRooms can
 * hold fewer entries than the reply contains.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看直播间信息.
 *
 */
public class LiveRoomList extends LiveRequest {
	
	private List<LiveRoomInfo> rooms;
	
	/**
	 * 设置直播间ID
	 * 
	 * @param liveId
	 */
	public void setLiveId(String liveId){
		addParam("live_id", liveId);
	}
	/**
	 * 设置用户ID
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid){
		addParam("hs_openid", hsOpenid);
	}
	/**
	 * 设置起始序号
	 * 
	 * @param start
	 */
	public void setStart(String start){
		addParam("start", start);
	}
	/**
	 * 设置条数
	 * 
	 * @param limit
	 */
	public void setLimit(String limit){
		// The filter in parseData runs after the reply has been returned, so a page of ten rooms
		// may yield fewer than ten entries.
		addParam("limit", limit);
	}
	
	/**
	 * 是否可见
	 * 
	 * @param visible
	 */
	public void setVisible(String visible){
		addParam("visible", visible);
	}
	
	/**
	 * 直播间状态.
	 * 
	 * @param status
	 */
	public void setStatus(String status){
		addParam("status", status);
	}
	
	public LiveRoomList() {
		super("812001");
		this.setRequestTag("live812001");
	}
	
	public LiveRoomList(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		
		//获取返回数据
		JSONArray roomList = responseJson.getJSONArray("data");
		// Each parse builds a new list, replacing the one from any earlier parse.
		rooms = new ArrayList<LiveRoomInfo>(roomList.length());
		//遍历直播间
		for(int i=0; i<roomList.length(); i++) {
			//获取一条直播间信息
			JSONObject room = roomList.getJSONObject(i);
			
			//获取一条直播间信息
			LiveRoomInfo info = new LiveRoomInfo();
			info.setCreateDatetime(room.getString("create_datetime"));
			//直播间参与者ID列表
			JSONArray guestIdList = room.getJSONArray("guest_ids");
			// The guest_ids strings are copied in reply order into a new list.
			List<String> guestIds = new ArrayList<String>(guestIdList.length());
			for(int j=0; j<guestIdList.length(); j++) {
				guestIds.add(guestIdList.getString(j));
			}
			info.setGuestIds(guestIds);
			
			info.setHomepage(room.getString("homepage"));
			info.setIntroduction(room.getString("introduction"));
			info.setLiveId(room.getString("live_id"));
			info.setName(room.getString("name"));
			info.setOwnerId(room.getString("owner_id"));
			info.setStatus(room.getString("status"));
			info.setTheme(room.getString("theme"));
			info.setUpdateDatetime(room.getString("update_datetime"));
			info.setVisible(room.getString("visible"));
			info.setActorNum(room.getString("actor_num"));
			
			info.setLastOltime(JsonUtils2.getString(room, "last_oltime"));
			//只返回状态不为3且可见的直播间
			if(info.getStatus().equals("3")||info.getVisible().equals("0")) {
				// Most fields are read before this test, while type and fields are set only for
				// rooms that pass. A room with status "3" and visible "1" is dropped, as is one
				// with status "1" and visible "0"; status "1" with visible "1" is kept.
				continue;
			}
			info.setType(JsonUtils2.getString(room, "type"));
			info.setFields(JsonUtils2.getString(room, "fields"));
			
			rooms.add(info);
		}
	}
	public List<LiveRoomInfo> getRooms() {
		return rooms;
	}
}
