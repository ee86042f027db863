/*
 * Requests the gift records of a room by function 812029, using the room id and record id set
 * through the setters. Each element of the reply's "data" array becomes a LiveRewardRecord, in
 * reply order. No element is skipped, so the list length equals the array length.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取礼物记录表.
 *
 */
public class LiveRewardRecordList extends LiveRequest {
	
	/**
	 * Null before the first parse; each parse replaces it with a new list.
	 */
	private List<LiveRewardRecord> records;
	
	/**
	 * 设置直播间ID
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}
	
	/**
	 * 设置记录ID.
	 * 
	 * @param recordId
	 */
	public void setRecordId(String recordId) {
		addParam("record_id", recordId);
	}
	
	public LiveRewardRecordList() {
		super("812029");
		this.setRequestTag("live812029");
	}
	
	public LiveRewardRecordList(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		
		//获取返回数据
		JSONArray recordList = responseJson.getJSONArray("data");
		records = new ArrayList<LiveRewardRecord>(recordList.length());
		
		//遍历礼物记录
		for(int i=0; i<recordList.length(); i++) {
			//获取一条礼物记录
			JSONObject reward_record = recordList.getJSONObject(i);
			LiveRewardRecord record = new LiveRewardRecord();
			record.setCreateDatetime(reward_record.getString("create_datetime"));
			record.setFromId(reward_record.getString("from_id"));
			
			record.setRecordId(reward_record.getString("record_id"));

			// A record with both keys uses integral: {"integral":"5","coins":"20"} gives amount
			// "5". A record with only coins "20" gives "20", and with neither key, amount stays
			// null.
			if(reward_record.has("integral")){
				record.setAmount(reward_record.getString("integral"));
			}
			else if(reward_record.has("coins")){
				record.setAmount(reward_record.getString("coins"));
			}
			record.setToLiveId(reward_record.getString("to_live_id"));
			record.setToUserId(reward_record.getString("to_user_id"));
			record.setType(reward_record.getString("type"));
			//获取昵称
			record.setNickname(reward_record.getString("nickname"));

			records.add(record);
		}
		
	}
	
	public List<LiveRewardRecord> getRecords(){
		return records;
	}

	
}
