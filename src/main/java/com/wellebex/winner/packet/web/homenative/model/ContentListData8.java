package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

/**
 * One row of a ShowType8Data content list. Fields whose keys are absent keep their previous value,
 * 0 or null on a fresh object.
 */
public class ContentListData8 implements Serializable {

	/**
	 * Changing this value stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = 3691326095290010720L;

	private String hsOpenid;    
	private String portraitUrl; 
	private String userAlias;
	private int planId;
	private String stockCode;
	private String stockName;
	private double expectProfit;   
	private double totalProfit;   
	private int period; 
	private int runDay; 
	private String itemHsUrl; //跳转地址
	
	
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.d("hsOpenid"))
			hsOpenid = jsonObj.o("hsOpenid");
		// A size query is always appended, so "face.png" is stored as "face.png?w=40&h=40".
		// getPortraitUrl never returns the bare value.
		if (jsonObj.d("portraitUrl"))
			portraitUrl = jsonObj.o("portraitUrl") + "?w=40&h=40";
		if (jsonObj.d("userAlias"))
			userAlias = jsonObj.o("userAlias");
		
		if (jsonObj.d("planId"))
			planId = jsonObj.k("planId");
		if (jsonObj.d("stockCode"))
			stockCode = jsonObj.o("stockCode");
		if (jsonObj.d("stockName"))
			stockName = jsonObj.o("stockName");
		if (jsonObj.d("expectProfit"))
			expectProfit = jsonObj.i("expectProfit");
		if (jsonObj.d("totalProfit"))
			totalProfit = jsonObj.k("totalProfit");
		if (jsonObj.d("period"))
			period = jsonObj.k("period");
		if (jsonObj.d("runDay"))
			runDay = jsonObj.k("runDay");	
		if (jsonObj.d("itemHsUrl"))
			itemHsUrl = jsonObj.o("itemHsUrl");			
	}
	
	
	public String getHsOpenid() {
		return hsOpenid;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public String getUserAlias() {
		return userAlias;
	}
	public int getPlanId() {
		return planId;
	}
	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public double getExpectProfit() {
		return expectProfit;
	}
	public double getTotalProfit() {
		return totalProfit;
	}
	public int getPeriod() {
		return period;
	}
	public int getRunDay() {
		return runDay;
	}
	public String getItemHsUrl() {
		return itemHsUrl;
	}	
}
