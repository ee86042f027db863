/*
 * Requests the statistics of a room by function 812009. Each element of the reply's "data" array
 * becomes a LiveStats, in reply order, with none skipped. getStats returns the list from the
 * latest parse, or null before any parse.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看直播间数据.
 * 
 */
public class LiveStatsList extends LiveRequest {
	private List<LiveStats> stats;

	/**
	 * 设置直播间ID
	 * 
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}

	public LiveStatsList() {
		super("812009");
		this.setRequestTag("live812009");
	}

	public LiveStatsList(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {

		// 获取返回数据
		JSONArray statList = responseJson.getJSONArray("data");
		// Capacity matches the array length, since every element is kept.
		stats = new ArrayList<LiveStats>(statList.length());
		// 遍历直播间
		for (int i = 0; i < statList.length(); i++) {
			// 获取一条直播间数据
			JSONObject stat = statList.getJSONObject(i);
			LiveStats info = new LiveStats();
			info.setActorsFalse(stat.getString("actors_false"));
			info.setActorsTrue(stat.getString("actors_true"));
			info.setFansNum(stat.getString("fans_num"));
			info.setGiftGold(stat.getString("gift_gold"));
			info.setGiftNum(stat.getString("gift_num"));
			info.setGoldIncome(stat.getString("gold_income"));
			info.setIntegralIncome(stat.getString("integral_income"));
			info.setLiveId(stat.getString("live_id"));
			info.setLiveName(stat.getString("live_name"));
			info.setPraiseNum(stat.getString("praise_num"));
			// total_themes is the only key read through JsonUtils2.getString. Every other key is
			// read with getString on the object directly.
			info.setTotalThemes(JsonUtils2.getString(stat, "total_themes"));

			stats.add(info);
		}

	}

	public List<LiveStats> getStats() {
		return stats;
	}
}
