/*
 * Holds a policy id and name, a stock code and name, a change rate and a target URL. setContent
 * copies these from a JSON object, and the getters read them back; no size query is added to any
 * URL here.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ContentListData9 implements Serializable {

	private static final long serialVersionUID = 3691326095290010721L;
	
	private String policyId;
	private String policyName; //策略名称
	private String stockCode;
	private String stockName;
	private double changeRate; //涨跌幅
	private String itemHsUrl; //跳转地址
	
	
	/**
	 * A key is copied only when present, so absent keys keep the current value (null or 0.0 when
	 * fresh). A JSONException from a typed getter propagates, and fields set before it stay set.
	 */
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("policyId"))
			policyId = jsonObj.getString("policyId");
		if (jsonObj.has("policyName"))
			policyName = jsonObj.getString("policyName");
		if (jsonObj.has("stockCode"))
			stockCode = jsonObj.getString("stockCode");
		if (jsonObj.has("stockName"))
			stockName = jsonObj.getString("stockName");
		if (jsonObj.has("changeRate"))
			changeRate = jsonObj.getDouble("changeRate");
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");
	}
	
	public String getPolicyId() {
		return policyId;
	}

	public String getPolicyName() {
		return policyName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public double getChangeRate() {
		return changeRate;
	}

	public String getItemHsUrl() {
		return itemHsUrl;
	}

	
	
	
	
}
