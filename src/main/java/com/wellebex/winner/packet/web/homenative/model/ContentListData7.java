/*
 * Holds one entry of the contentList array in a ShowType7Data; setContent fills it from a JSON
 * object and the getters read it back.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ContentListData7 implements Serializable {

	private static final long serialVersionUID = 3691326095290010719L;
	
	private int planId;
	private String stockCode;
	private String stockName;
	private double currProfit;
	private int direction;
	private long time;	
	
	
	/**
	 * A key is copied only when present, so an absent key leaves its field at the current value
	 * (0, 0.0 or null when fresh). A JSONException from a typed getter propagates, and fields
	 * copied before the failing key keep their new values.
	 */
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("planId"))
			planId = jsonObj.getInt("planId");
		if (jsonObj.has("stockCode"))
			stockCode = jsonObj.getString("stockCode");
		if (jsonObj.has("stockName"))
			stockName = jsonObj.getString("stockName");
		if (jsonObj.has("currProfit"))
			currProfit = jsonObj.getDouble("currProfit");
		if (jsonObj.has("direction"))
			direction = jsonObj.getInt("direction");
		if (jsonObj.has("time"))
			time = jsonObj.getLong("time");		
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
	public double getCurrProfit() {
		return currProfit;
	}
	public int getDirection() {
		return direction;
	}
	public long getTime() {
		return time;
	}
	

}
