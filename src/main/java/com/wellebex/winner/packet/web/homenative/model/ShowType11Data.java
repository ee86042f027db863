/*
 * Category model for an image item with a target URL: the parent's fields are filled first, then
 * id, image URL and target URL when present.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class ShowType11Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010718L;
	
	private int id;
	private String imgUrl;
	private String itemHsUrl; //跳转地址
	
	
	@Override
	public void setContent(JSONObject jsonObj) throws JSONException {
		super.setContent(jsonObj);
		
		if (jsonObj.has("id"))
			id = jsonObj.getInt("id");
		// The size query "?w=690&h=160" is appended, e.g. "b.png" becomes "b.png?w=690&h=160".
		if (jsonObj.has("imgUrl"))
			imgUrl = jsonObj.getString("imgUrl") + "?w=690&h=160";
		if (jsonObj.has("itemHsUrl"))
			itemHsUrl = jsonObj.getString("itemHsUrl");
	}
	
	public int getId() {
		return id;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getItemHsUrl() {
		return itemHsUrl;
	}
	
	
}
