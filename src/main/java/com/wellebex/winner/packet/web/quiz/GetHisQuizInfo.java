/*
 * Fetches quiz history for past days from the response's "data" array. It builds one
 * DapanHistoryItem per element, with the numeric strings passed through NumberFormatter first.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.play.DapanHistoryItem;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * "获取历史猜片信息"请求包
 */
public class GetHisQuizInfo extends QuizRequest {
	/**
	 * Null until parseData has run; an empty array gives an empty list.
	 */
	private List<DapanHistoryItem> records;
	
	public GetHisQuizInfo() {
		
		super("getHisQuizInfo.do");
		// As in GetCurrQuizInfo, this call follows the base constructor's setBody("POST"), so
		// "GET" is the value given last.
		setBody("GET");
	}
	
	public GetHisQuizInfo(HttpResponse2 response) {

		super(response);
	}

	public void setHsOpenid(String hsOpenid) {

		addParam("hs_openid", hsOpenid);
	}

	public void setStart(String start) {
		
		addParam("start", start);
	}

	public void setLimit(String limit) {
		
		addParam("limit", limit);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Here "data" is itself the array, whereas GetHisClientQuizInfo reads an array nested
		// under data.history.
		JSONArray jsonArr = json.getJSONArray("data");
		int len = jsonArr.length();
		records = new ArrayList<DapanHistoryItem>(len);

		for (int i = 0; i < len; i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			DapanHistoryItem record = new DapanHistoryItem();
			record.setDate(jsonObj.getString("date"));
			record.setIntegral(NumberFormatter.formatInteger(jsonObj.getString("integral")));
			record.setCount(NumberFormatter.formatInteger(jsonObj.getString("count")));
			record.setDirection(jsonObj.getString("dapan_result"));
			// Odds go through formatPrecision with precision 2, while integral and count go
			// through formatInteger.
			record.setRiseOdds(NumberFormatter.formatPrecision(jsonObj.getString("rise_odds"), 2));
			// The rate strings get "%" appended after formatInteger. If formatInteger returns
			// "45", the stored value is "45%".
			record.setRiseRate(NumberFormatter.formatInteger(jsonObj.getString("rise_rate")) + "%");
			record.setFellOdds(NumberFormatter.formatPrecision(jsonObj.getString("fell_odds"), 2));
			record.setFellRate(NumberFormatter.formatInteger(jsonObj.getString("fell_rate")) + "%");
			
			records.add(record);
		}
	}
	
	public List<DapanHistoryItem> getRecords() {
		
		return records;
	}
}
