/*
 * Fetches a page of the user's quiz history, chosen by the start and limit parameters. Each
 * element of data.history becomes a DapanRecordItem, kept in array order.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.play.DapanRecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * "获取用户猜片记录"请求包
 */
public class GetHisClientQuizInfo extends QuizRequest {
	/**
	 * Null until parseData has run; an empty history array gives an empty list.
	 */
	private List<DapanRecordItem> records;

	public GetHisClientQuizInfo() {

		super("getHisClientQuizInfo.do");
	}

	public GetHisClientQuizInfo(HttpResponse2 response) {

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
		// The exception, if either lookup fails, comes before records is assigned. The earlier
		// list, or null, is then left in place.
		JSONArray jsonArr = json.getJSONObject("data").getJSONArray("history");
		records = new ArrayList<DapanRecordItem>(jsonArr.length());

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			DapanRecordItem record = new DapanRecordItem();
			
			// Several keys feed differently named setters: result goes to status, profit to
			// integral, dapan_result to type, date to period and guess_type to direction. Only
			// odds keeps its name.
			record.setStatus(jsonObj.getString("result"));
			record.setIntegral(jsonObj.getString("profit"));
			record.setType(jsonObj.getString("dapan_result"));
			record.setPeriod(jsonObj.getString("date"));
			record.setDirection(jsonObj.getString("guess_type"));
			record.setOdds(jsonObj.getString("odds"));
			
			records.add(record);
		}
	}

	public List<DapanRecordItem> getRecords() {

		return records;
	}
}
