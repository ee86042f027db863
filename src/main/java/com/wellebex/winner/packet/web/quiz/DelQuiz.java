/*
 * Removes the user's quiz entry for a date and reads back msg, integral and date. A response
 * without "data" yields empty strings instead.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "删除用户猜片信息"请求包
 */
public class DelQuiz extends QuizRequest {
	/**
	 * Null until parseData runs; after that, neither branch leaves them null.
	 */
	private String msg;
	private String integral;
	private String date;
	
	public DelQuiz() {
		
		super("delQuiz.do");
	}
	
	public DelQuiz(HttpResponse2 response) {
		
		super(response);
	}
	
	public void setHsOpenid(String hsOpenid) {
		
		addParam("hs_openid", hsOpenid);
	}
	
	public void setDate(String date) {
		
		addParam("date", date);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// has() decides the branch, so after parsing a response that lacks "data", the getters
		// return "" rather than null.
		if (json.has("data")) {
			JSONObject jsonObj = json.getJSONObject("data");
			msg = jsonObj.getString("msg");
			integral = jsonObj.getString("integral");
			date = jsonObj.getString("date");
		} else {
			msg = "";
			integral = "";
			date = "";
		}
	}
	
	public String getMsg() {
		
		return msg;
	}
	
	public String getIntegral() {
		
		return integral;
	}
	
	public String getDate() {
		
		return date;
	}
}
