/*
 * Category model for a content item with current and weekly profit, an author block and a list of
 * ContentListData7 entries. setContent fills the parent fields, then the scalar keys, builds the
 * list element by element and finally sets the author fields. pointNum = -1 flags an incomplete
 * author block.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowType7Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010714L;

	private int id;
	private String content; //内容
	private double currProfit;
	private double weekProfit;

	private String hsOpenid;    
	private String portraitUrl; 
	private String userAlias;  
	private int pointNum; 
	
	private String itemHsUrl; //跳转地址
	private List<ContentListData7> contentList;

	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		if (jsonObj.has("content"))
			content = jsonObj.getString("content");
		if (jsonObj.has("currProfit"))
			currProfit = jsonObj.getDouble("currProfit");
		if (jsonObj.has("weekProfit"))
			weekProfit = jsonObj.getDouble("weekProfit");

		if (jsonObj.has("contentList")) {
			JSONArray arr = jsonObj.getJSONArray("contentList");
			// An absent or empty contentList leaves the list null. Otherwise each element goes
			// through ContentListData7.setContent, and a JSONException there ends the whole call.
			if (arr.length() > 0) {
				contentList = new ArrayList<ContentListData7>();
				for (int j = 0;j < arr.length();j++) {
					ContentListData7 one = new ContentListData7();
					one.setContent(arr.getJSONObject(j));
					contentList.add(one);
				}
			}
		}
		
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");

		// pointNum becomes -1 when pointNum, portraitUrl or userAlias is missing or either string
		// is blank; e.g. a blank userAlias gives -1. The has checks come first, so getString is
		// reached only when all three keys exist.
		if (!jsonObj.has("pointNum")
				|| !jsonObj.has("portraitUrl")
				|| !jsonObj.has("userAlias")
				|| WinnerUtils.isBlankString(jsonObj.getString("portraitUrl"))
				|| WinnerUtils.isBlankString(jsonObj.getString("userAlias"))
				) {
			pointNum = -1; //缺少昵称、头像或点赞数时点赞数置为-1
		}
		if (jsonObj.has("hsOpenid"))
			hsOpenid = jsonObj.getString("hsOpenid");
		// On a fresh instance pointNum is 0 here unless it was just marked -1, so a complete
		// author block reads the real count.
		if (pointNum != -1) {
			pointNum = jsonObj.getInt("pointNum");
		}
		if (jsonObj.has("portraitUrl"))
			portraitUrl = jsonObj.getString("portraitUrl") + "?w=40&h=40";
		if (jsonObj.has("userAlias"))
			userAlias = jsonObj.getString("userAlias");
	}
	
	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public double getCurrProfit() {
		return currProfit;
	}

	public double getWeekProfit() {
		return weekProfit;
	}

	public List<ContentListData7> getContentList() {
		return contentList;
	}

	public String getItemHsUrl() {
		return itemHsUrl;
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

	public int getPointNum() {
		return pointNum;
	}
}
