/*
 * Parses a news-list reply into NewsItem objects and builds the request from a fixed action plus
 * optional parameters. One constructor prepares an outgoing request, and the other takes an
 * HttpResponse2. parseData walks data[0], takes that object's first key and reads its array. If
 * the first element of that array starts with an item field, the array is used as is. Otherwise
 * the first key of that element names a nested array. Each entry becomes a NewsItem, with only
 * title, content and update_time copied when present.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;

public class JysNewsPacket extends ListBasePacket {

	/**
	 * Stays null until parseData reaches a non-empty inner array, so a reply with an empty or
	 * absent data array leaves getItems returning null.
	 */
	private ArrayList<NewsItem> items;

	public JysNewsPacket() {
		super("jys_zixun_chaxun?fuc_id=20109201");
	}

	public JysNewsPacket(HttpResponse2 response) {
		super(response);
	}

	public void setEnProdCode(String enProdCode) {
		addParam("en_prod_code", enProdCode);
	}

	public void setPageNo(String pageNo) {
		addParam("page_no", pageNo);
	}

	public void setPageCount(String pageCount) {
		addParam("page_count", pageCount);
	}

	public void setStartId(String startId) {
		addParam("start_id", startId);
	}
	
	
	@Override
	protected void parseData(JSONObject json) {

		// JSON errors are caught and printed here rather than thrown. A malformed reply can
		// therefore leave items null, or partly filled if the failure happens inside the entry
		// loop.
		try {
			JSONArray levelList = json.getJSONArray("data");

			if (levelList != null && levelList.length() > 0) {
				JSONObject dataObj = levelList.getJSONObject(0);
				if (dataObj.length() > 0) {
					// Only the first key that names() reports for data[0] is used; any other keys
					// in that object are ignored.
					String dataIndex0 = dataObj.names().getString(0);
					JSONArray jArray = dataObj.getJSONArray(dataIndex0);

					if (jArray != null && jArray.length() > 0) {
						dataObj = jArray.getJSONObject(0);
						// a plain item field as first key means the array itself holds the items
						String dataName = dataObj.names().getString(0);
						JSONArray datas = null;
						if (dataName.equals("update_time")
								|| dataName.equals("content")
								|| dataName.equals("title")) {
							datas = jArray;
						} else {
							// Example: for data:[{k:[{list:[{title:...},...]}]}] the first key is
							// "list", so its array supplies the items. Only jArray[0] is
							// inspected, so later wrapper elements are skipped.
							datas = dataObj.getJSONArray(dataName);
						}
						items = new ArrayList<JysNewsPacket.NewsItem>();
						for (int j = 0; j < datas.length(); ++j) {
							NewsItem item = new NewsItem();
							JSONObject jNoc = datas.getJSONObject(j);
							if (jNoc.has("title")) {
								item.setTitle(jNoc.getString("title"));
							}
							if (jNoc.has("content")) {
								item.setContent(jNoc.getString("content"));
							}
							if (jNoc.has("update_time")) {
								item.setUpdateTime(jNoc.getString("update_time"));
							}
							items.add(item);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Non-static inner class, so each NewsItem is bound to an enclosing packet instance; fields
	 * absent from the reply stay null.
	 */
	public class NewsItem {
		private String title;
		private String updateTime;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

	}

	public ArrayList<NewsItem> getItems() {
		return items;
	}
}
