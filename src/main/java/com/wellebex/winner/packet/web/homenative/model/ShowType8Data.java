/*
 * Category model holding an id and a list of ContentListData8 entries. Each entry is built by
 * passing one element of the JSON contentList array to its own setContent.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示类型8数据
 *
 */
public class ShowType8Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010715L;
	
	private int id;
	private List<ContentListData8> contentList;
	
	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		
		if (jsonObj.has("contentList")) {
			JSONArray arr = jsonObj.getJSONArray("contentList");
			// An absent or empty contentList leaves the list null, so getContentList returns null
			// in that case rather than an empty list.
			if (arr.length() > 0) {
				contentList = new ArrayList<ContentListData8>();
				for (int j = 0;j < arr.length();j++) {
					ContentListData8 one = new ContentListData8();
					one.setContent(arr.getJSONObject(j));
					contentList.add(one);
				}
			}
		}
	}

	public int getId() {
		return id;
	}

	public List<ContentListData8> getContentList() {
		return contentList;
	}
}
