/*
 * Fetches a page of the invitation ranking for a user, paged by start and limit params. Each
 * element of the reply's "data" array is turned into a RankEntry, in array order.
 */
package com.wellebex.winner.packet.web.invitation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InvitationRankPacket extends InvitationBasePacket {
	
	private List<RankEntry> rankList;

	/**
	 * Calls setBody("GET") after the base constructor has already called setBody("POST").
	 */
	public InvitationRankPacket() {
		super("invitation/rank.do");
		setBody("GET");
		setRawBody("yaoqing002");
	}

	public InvitationRankPacket(HttpResponse2 response) {
		super(response);
	}

	/**
	 * Replaces the list on each parse and sizes it to the array length. Entries keep the server's
	 * order, and every entry reads all three keys.
	 */
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONArray jarray = data.getJSONArray("data");
		rankList = new ArrayList<RankEntry>(jarray.length());
		for (int i = 0; i < jarray.length(); i++){
			JSONObject jobj = jarray.getJSONObject(i);
			RankEntry rankEntry = new RankEntry();
			rankEntry.setNickname(jobj.getString("nickname"));
			rankEntry.setPortraitUrl(jobj.getString("portrait_url"));
			rankEntry.setReward(jobj.getString("reward"));
			rankList.add(rankEntry);
		}
	}
	
	public void setHsOpenid(String hsOpenid){
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * Start and limit are passed through as strings, with no range check.
	 */
	public void setStart(String start){
		addParam("start", start);
	}
	
	public void setLimit(String limit){
		addParam("limit", limit);
	}

	public List<RankEntry> getRankList() {
		return rankList;
	}

}
