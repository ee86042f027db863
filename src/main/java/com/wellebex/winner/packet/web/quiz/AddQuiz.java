/*
 * Sends a new quiz entry (hs_openid, integral, date, guess type) and keeps the msg, integral and
 * date that the response returns inside its "data" object.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "添加用户猜片信息"请求包
 */
public class AddQuiz extends QuizRequest {
	/**
	 * Each stays null until parseData runs; afterwards the getters return the server's values, not
	 * the ones passed to the setters.
	 */
	private String msg;
	private String integral;
	private String date;

	public AddQuiz() {
		
		super("addQuiz.do");
	}
	
	public AddQuiz(HttpResponse2 response) {
		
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
	
	public void setGuessType(String guessType) {
		
		addParam("guess_type", guessType);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Reads "data" without a presence check, so getJSONObject decides what happens when the
		// key is absent; JSONException is declared and passed on to the caller.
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
