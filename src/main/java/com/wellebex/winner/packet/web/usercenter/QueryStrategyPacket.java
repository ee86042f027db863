/*
 * Lists the user's strategies and reduces them to a comma-joined string of strategy_id values. The
 * StrategyPacket constructor supplies the strategy type and the open id.
 */
package com.wellebex.winner.packet.web.usercenter;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;

/**
 * 查询策略列表
 */
public class QueryStrategyPacket extends StrategyPacket {
	private String strategyIds;

	public QueryStrategyPacket() {
		super("strategy/queryStrategy");
		setRawBody("tuc1100");
	}

	public QueryStrategyPacket(HttpResponse2 response) {
		super(response);
	}

	public String getStrategyIds() {
		return strategyIds;
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {
		JSONArray data = JsonUtils2.getJSONArray(json, "data");
		// When data is absent, strategyIds stays null. An empty array yields an empty string.
		if (data != null) {
			JSONObject strategy = null;
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < data.length(); i++) {
				strategy = data.getJSONObject(i);
				sb.append(JsonUtils2.getString(strategy, "strategy_id"));
				sb.append(",");
			}
			// 去掉末尾多余的逗号
			if (!TextUtils.isEmpty(sb.toString())) {
				// Every id is followed by a comma, so a trailing comma is always left when
				// anything was appended. For example, ids 7 and 9 build "7,9,", and deleting the
				// last character gives "7,9".
				sb.delete(sb.length() - 1, sb.length());
			}
			strategyIds = sb.toString();
		}

	}
}
