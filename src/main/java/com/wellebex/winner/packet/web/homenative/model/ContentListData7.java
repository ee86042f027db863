package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

/**
 * One row of a ShowType7Data content list, built by setContent from a single array element.
 */
public class ContentListData7 implements Serializable {

	private static final long serialVersionUID = 3691326095290010719L;
	
	private int planId;
	private String stockCode;
	private String stockName;
	private double currProfit;
	private int direction;
	private long time;	
	
	
	/**
	 * Each field is written only when its key guard passes. Absent keys leave the previous value,
	 * which is 0 or null on a fresh object.
	 */
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.d("planId"))
			planId = jsonObj.k("planId");
		if (jsonObj.d("stockCode"))
			stockCode = jsonObj.o("stockCode");
		if (jsonObj.d("stockName"))
			stockName = jsonObj.o("stockName");
		if (jsonObj.d("currProfit"))
			currProfit = jsonObj.i("currProfit");
		if (jsonObj.d("direction"))
			direction = jsonObj.k("direction");
		if (jsonObj.d("time"))
			time = jsonObj.m("time");		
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
