/*
 * Parses one style-9 home entry from JSON. After the parent class reads the shared display fields,
 * it takes an optional integer id. It then turns each object in an optional contentList array into
 * a ContentListData9, keeping the array's order.
 */
package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页样式9数据对象
 * 
 */
public class ShowType9Data extends HomeItemCategoryData implements Serializable {

	private static final long serialVersionUID = 3691326095290010716L;
	private int id;
	private List<ContentListData9> contentList;

	/**
	 * 设置数据
	 * 
	 * @param content
	 * @throws JSONException
	 */
	@Override
	public void setContent(JSONObject content) throws JSONException {
		// 设置父类显示属性
		super.setContent(content);

		// 设置编号
		if (content.has("id")) {
			id = content.getInt("id");
		}

		// 设置列数据
		if (content.has("contentList")) {
			JSONArray heads = content.getJSONArray("contentList");
			// An absent or empty array leaves contentList null rather than an empty list, so
			// callers must check for null.
			if (heads.length() > 0) {
				this.contentList = new ArrayList<ContentListData9>();
				for (int i = 0; i < heads.length(); i++) {
					ContentListData9 item = new ContentListData9();
					item.setContent(heads.getJSONObject(i));
					contentList.add(item);
				}
			}
		}

	}

	public int getId() {
		return id;
	}

	public List<ContentListData9> getContentList() {
		return contentList;
	}

}
