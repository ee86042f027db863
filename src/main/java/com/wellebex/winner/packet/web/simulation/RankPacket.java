/*
 * Sends a ranking request to the simulation module and reads the reply's data object into the
 * user's own rank and a list of raw rank rows. The public constructor uses the action rank.
 * Subclasses pass their own action through the protected constructor and share the paging setters
 * and the parsing.
 */
package com.wellebex.winner.packet.web.simulation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulation-trading ranking: a page (start, count) of rank rows and the user's own rank.
 */
public class RankPacket extends JacksonWebPacket {

	/**
	 * Rows stay as JSONObject, so callers must read each row's keys themselves.
	 */
	private List<JSONObject> rankList;

	private String selfRank;

	public RankPacket() {
		this("rank");
	}

	/**
	 * Lets a subclass, such as ProfitRankPacket, choose the action while keeping the simulation
	 * module.
	 */
	protected RankPacket(String action) {
		super("simulation", action);
	}

	public RankPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenId(String openId) {
		addParam("hs_openid", openId);
	}

	/**
	 * setStart and setCount send their strings as given, without checks.
	 */
	public void setStart(String start) {
		addParam("start", start);
	}

	public void setCount(String count) {
		addParam("count", count);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		selfRank = JsonUtils2.getString(data, "self_rank");
		// Rebuilt on each parse in array order. selfRank is read first, from the same data object.
		rankList = new ArrayList<JSONObject>();
		JSONArray rows = data.getJSONArray("rank_list");
		for (int i = 0; i < rows.length(); i++) {
			rankList.add(rows.getJSONObject(i));
		}
	}

	public List<JSONObject> getRankList() {
		return rankList;
	}

	public String getSelfRank() {
		return selfRank;
	}
}
