/*
 * Fetches the current user's quiz entry for the day. When the response's "data" is not null, its
 * six values are copied into fields that the getters return.
 */
package com.wellebex.winner.packet.web.quiz;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * "获取当日当前用户猜片信息"请求包
 */
public class GetCurrClientQuizInfo extends QuizRequest {
	/**
	 * This holds the hs_openid echoed back by the server. It is separate from the parameter added
	 * through setHsOpenid.
	 */
	private String hsOpenid;
	private String riseOdds;
	private String date;
	private String guessType;
	private String fellOdds;
	private String integral;
	
	public GetCurrClientQuizInfo() {

		super("getCurrClientQuizInfo.do");
	}

	public GetCurrClientQuizInfo(HttpResponse2 response) {

		super(response);
	}

	public void setHsOpenid(String hsOpenid) {

		addParam("hs_openid", hsOpenid);
	}
		
	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// When isNull reports true, nothing is assigned and the fields keep their earlier values,
		// which are null on a fresh instance. A null getDate() after parsing therefore means the
		// response carried no entry.
		if (!json.isNull("data")) {
			JSONObject dataObj = json.getJSONObject("data");
			hsOpenid = dataObj.getString("hs_openid");
			riseOdds = dataObj.getString("rise_odds");
			date = dataObj.getString("date");
			guessType = dataObj.getString("guess_type");
			fellOdds = dataObj.getString("fell_odds");
			integral = dataObj.getString("integral");
		}
	}

	/**
	 * @return hs_openid
	 */
	public String getHsOpenid() {
		
		return hsOpenid;
	}

	/**
	 * @return 上涨赔率
	 */
	public String getRiseOdds() {
	
		return riseOdds;
	}

	/**
	 * @return 日期
	 */
	public String getDate() {
		
		return date;
	}

	/**
	 * @return 竞猜类型
	 */
	public String getGuessType() {
		
		return guessType;
	}

	/**
	 * @return 下跌赔率
	 */
	public String getFellOdds() {
		
		return fellOdds;
	}

	/**
	 * @return 积分
	 */
	public String getIntegral() {
		
		return integral;
	}

}
