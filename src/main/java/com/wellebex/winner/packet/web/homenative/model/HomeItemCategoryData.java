/*
 * Base model for a home category item: setContent copies the category id, icon, name, target URL
 * and indexShowType from JSON when each key is present. Every ShowType subclass calls it first,
 * before reading its own keys.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010711L;
	
	private int categoryId;
	private String categoryIcon;
	private String categoryName;
	private String categroyHsUrl;
	private int indexShowType;
	
	
	public void setContent(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("categoryId"))
			categoryId = jsonObj.getInt("categoryId");
		if (jsonObj.has("categoryIcon"))
			categoryIcon = jsonObj.getString("categoryIcon");
		if (jsonObj.has("categoryName"))
			categoryName = jsonObj.getString("categoryName");
		// The JSON key "categoryHsUrl" is stored in the field categroyHsUrl and read back through
		// getCategroyHsUrl.
		if (jsonObj.has("categoryHsUrl"))
			categroyHsUrl = jsonObj.getString("categoryHsUrl");
		if (jsonObj.has("indexShowType"))
			indexShowType = jsonObj.getInt("indexShowType");
	}
	
	public int getCategoryId() {
		return categoryId;
	}
	public String getCategoryIcon() {
		return categoryIcon;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getCategroyHsUrl() {
		return categroyHsUrl;
	}
	public int getIndexShowType() {
		return indexShowType;
	}	
}
