/*
 * Category model for a timed text item: setContent fills the parent's fields, then id, issueTime,
 * content and a target URL, each only when its key is present.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ShowType6Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010713L;

	private int id;
	private long issueTime; 
	private String content; 
	private String itemHsUrl; //跳转地址
	
	
	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		// issueTime is stored as read, so its unit is whatever the JSON carries.
		if (jsonObj.has("issueTime"))
			issueTime = jsonObj.getLong("issueTime");
		if (jsonObj.has("content"))
			content = jsonObj.getString("content");
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");		
	}
	
	
	public int getId() {
		return id;
	}
	public long getIssueTime() {
		return issueTime;
	}

	public String getContent() {
		return content;
	}

	public String getItemHsUrl() {
		return itemHsUrl;
	}
	

}
