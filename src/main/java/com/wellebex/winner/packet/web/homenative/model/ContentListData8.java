/*
 * Holds one list item parsed from a JSON object: a user's identity and avatar, a stock plan with
 * its expected and total profit, period and run days, and a link. setContent fills the fields and
 * the getters only read them, so it must be called before the values mean anything.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ContentListData8 implements Serializable {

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
	
	
	/**
	 * Copies only keys that are present, so a missing key leaves its earlier value: null or zero
	 * on a fresh object, or the previous item's value if the object is reused.
	 */
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("hsOpenid"))
			hsOpenid = jsonObj.getString("hsOpenid");
		if (jsonObj.has("portraitUrl"))
			portraitUrl = jsonObj.getString("portraitUrl") + "?w=40&h=40";
		if (jsonObj.has("userAlias"))
			userAlias = jsonObj.getString("userAlias");
		
		if (jsonObj.has("planId"))
			planId = jsonObj.getInt("planId");
		if (jsonObj.has("stockCode"))
			stockCode = jsonObj.getString("stockCode");
		if (jsonObj.has("stockName"))
			stockName = jsonObj.getString("stockName");
		if (jsonObj.has("expectProfit"))
			expectProfit = jsonObj.getDouble("expectProfit");
		if (jsonObj.has("totalProfit"))
			totalProfit = jsonObj.getDouble("totalProfit");
		if (jsonObj.has("period"))
			period = jsonObj.getInt("period");
		if (jsonObj.has("runDay"))
			runDay = jsonObj.getInt("runDay");	
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");			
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
