/*
 * Lists the room ids that a user subscribes to, function 812019. setHsOpenid supplies the user,
 * and parseData collects the "live_id" of each element of the reply's "data" array into liveIds,
 * in reply order.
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
 * 查询直播间订阅列表.
 *
 */
public class LiveSubscriptionList extends LiveRequest {
	
	private List<String> liveIds;
	
	public LiveSubscriptionList() {
		super("812019");
		this.setRequestTag("live812019");
	}
	
	public LiveSubscriptionList(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		//获取返回数据
		JSONArray dataArray = responseJson.getJSONArray("data");
		if(dataArray==null||dataArray.length()<=0){
			// On an empty array this returns before creating the list. getLiveIds then gives null
			// rather than an empty list, or the list from an earlier parse on this same instance.
			return;
		}
		liveIds = new ArrayList<String>(dataArray.length());
		for(int i=0; i<dataArray.length(); i++) {
			//获取一条订阅信息
			JSONObject subscription = dataArray.getJSONObject(i);
			
			liveIds.add(subscription.getString("live_id"));
		}
	}
	
	/**
	 * 设置用户ID
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	public List<String> getLiveIds() {
		return liveIds;
	}
}
