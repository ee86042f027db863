/*
 * Extends the category model with one entry of rise and fall counts, rates and odds, plus a date
 * and a target URL. setContent fills the category fields through the parent first, then its own
 * keys, each only when present.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ShowType10Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010717L;
	
	/**
	 * Separate from the parent's categoryId; it comes from the JSON key "id".
	 */
	private int id;
	private String date;//日期
	private int riseNum; //上涨数
	private int fellNum; //下跌数
	private double riseRate; //上涨率 
	private double fellRate; //下跌率
	private double riseOdds; //上涨赔率
	private double fellOdds; //下跌赔率
	private String itemHsUrl; //跳转地址
	
	
	/**
	 * Absent keys leave fields unchanged, so a fresh instance reports 0, 0.0 or null for them. A
	 * JSONException from the parent or from any typed getter propagates.
	 */
	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		if (jsonObj.has("date"))
			date = jsonObj.getString("date");
		if (jsonObj.has("riseNum"))
			riseNum = jsonObj.getInt("riseNum");
		if (jsonObj.has("fellNum"))
			fellNum = jsonObj.getInt("fellNum");
		if (jsonObj.has("riseRate"))
			riseRate = jsonObj.getDouble("riseRate");
		if (jsonObj.has("fellRate"))
			fellRate = jsonObj.getDouble("fellRate");
		if (jsonObj.has("riseOdds"))
			riseOdds = jsonObj.getDouble("riseOdds");
		if (jsonObj.has("fellOdds"))
			fellOdds = jsonObj.getDouble("fellOdds");		
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");
	}

	public int getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public int getRiseNum() {
		return riseNum;
	}

	public int getFellNum() {
		return fellNum;
	}

	public double getRiseRate() {
		return riseRate;
	}

	public double getFellRate() {
		return fellRate;
	}

	public double getRiseOdds() {
		return riseOdds;
	}

	public double getFellOdds() {
		return fellOdds;
	}

	public String getItemHsUrl() {
		return itemHsUrl;
	}
	
	
}
