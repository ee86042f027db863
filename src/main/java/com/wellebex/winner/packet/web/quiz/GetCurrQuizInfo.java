/*
 * Reads the day's overall quiz figures (participant count, rise and fall shares and odds,
 * integral, date) from the response's "data" object. No request parameters are added.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "获取当日猜片信息"请求包
 */
public class GetCurrQuizInfo extends QuizRequest {
	/**
	 * Each stays null until parseData has run.
	 */
	private String count;
	private String fellRate;
	private String riseRate;
	private String fellOdds;
	private String riseOdds;
	private String integral;
	private String date;
	
	public GetCurrQuizInfo() {
		
		super("getCurrQuizInfo.do");
		// Runs after the QuizRequest constructor has already passed "POST" to setBody, so "GET" is
		// the last value given to it.
		setBody("GET");
	}
	
	public GetCurrQuizInfo(HttpResponse2 response) {
		
		super(response);
	}
	
	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// All seven values are kept exactly as getString returns them. Unlike GetHisQuizInfo, no
		// number formatting is applied.
		JSONObject jsonObj = json.getJSONObject("data");
		count = jsonObj.getString("count");
		fellRate = jsonObj.getString("fell_rate");
		riseRate = jsonObj.getString("rise_rate");
		fellOdds = jsonObj.getString("fell_odds");
		riseOdds = jsonObj.getString("rise_odds");
		integral = jsonObj.getString("integral");
		date = jsonObj.getString("date");
	}

	/**
	 * @return 参与人数
	 */
	public String getCount() {
	
		return count;
	}

	/**
	 * @return 下跌占比
	 */
	public String getFellRate() {
	
		return fellRate;
	}

	/**
	 * @return 上涨占比
	 */
	public String getRiseRate() {
	
		return riseRate;
	}

	/**
	 * @return 下跌赔率
	 */
	public String getFellOdds() {
	
		return fellOdds;
	}

	/**
	 * @return 上涨赔率
	 */
	public String getRiseOdds() {
	
		return riseOdds;
	}

	/**
	 * @return 积分
	 */
	public String getIntegral() {
	
		return integral;
	}

	/**
	 * @return 日期
	 */
	public String getDate() {
	
		return date;
	}
}
