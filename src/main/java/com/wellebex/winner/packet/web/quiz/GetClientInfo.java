/*
 * Fetches a user's statistics and copies six string fields from the response's "data" object into
 * a new ClientStats.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "获取用户统计信息"请求包
 */
public class GetClientInfo extends QuizRequest {
	/**
	 * Null until parseData has run.
	 */
	private ClientStats clientInfo;

	public GetClientInfo() {

		super("getClientInfo.do");
	}

	public GetClientInfo(HttpResponse2 response) {

		super(response);
	}

	public void setHsOpenid(String hsOpenid) {

		addParam("hs_openid", hsOpenid);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// A fresh ClientStats is built on each parse, so an object taken earlier from
		// getClientInfo is not changed by later parses.
		clientInfo = new ClientStats();
		JSONObject dataObj = json.getJSONObject("data");
		// Keys arrive in snake_case and are mapped one to one; for example, success_rate feeds
		// setSuccessRate.
		clientInfo.setFailCount(dataObj.getString("fail_count"));
		clientInfo.setSuccessCount(dataObj.getString("success_count"));
		clientInfo.setIntegral(dataObj.getString("integral"));
		clientInfo.setProfit(dataObj.getString("profit"));
		clientInfo.setTimes(dataObj.getString("times"));
		clientInfo.setSuccessRate(dataObj.getString("success_rate"));
	}

	public ClientStats getClientInfo() {

		return clientInfo;
	}
}
