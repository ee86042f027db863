/*
 * Changes the user's quiz entry for a date by sending hs_openid, integral, date and guess type. It
 * stores the msg, integral and date from the response's "data" object.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "修改用户猜片信息"请求包
 */
public class UpdateQuiz extends QuizRequest {
	/**
	 * Null until parseData runs. After that, getIntegral returns the server's value, not the one
	 * passed to setIntegral.
	 */
	private String msg;
	private String integral;
	private String date;
	
	public UpdateQuiz() {
		
		super("updateQuiz.do");
	}
	
	public UpdateQuiz(HttpResponse2 response) {

		super(response);
	}

	public void setHsOpenid(String hsOpenid) {

		addParam("hs_openid", hsOpenid);
	}
	
	public void setIntegral(String integral) {
		addParam("integral", integral);
	}
	
	public void setDate(String date) {
		addParam("date", date);
	}
	
	/**
	 * @param guessType 竞猜类型
	 */
	public void setGuessType(String guessType) {
		addParam("guess_type", guessType);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Parsed the same way as AddQuiz. Unlike DelQuiz, it reads "data" without calling has()
		// first, and JSONException is passed on to the caller.
		JSONObject jsonObj = json.getJSONObject("data");
		msg = jsonObj.getString("msg");
		integral = jsonObj.getString("integral");
		date = jsonObj.getString("date");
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
