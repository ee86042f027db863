/*
 * Builds a news-search request and turns its JSON reply into a list of InfoServiceData items. It
 * reads the reply the same way as the news-list packet: the first key of the first data object
 * gives either a flat item array or an array of groups, each holding a nested item array. Setters
 * add request parameters, and setSearchFuncId sets the action path. getItems returns the parsed
 * list.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchPacket extends ListBasePacket {
	private List<InfoServiceData> items;

	public NewsSearchPacket() {
		super("");
	}

	public NewsSearchPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// If the data array is empty or its first object has no keys, the list is never created
		// and getItems returns null.
		JSONArray levelList = json.getJSONArray("data");
		if (levelList.length() > 0) {
			JSONObject dataObj = levelList.getJSONObject(0);
			if (dataObj.length() > 0) {
				String dataIndex0 = dataObj.names().getString(0);
				// The value under the first key must be an array, or getJSONArray throws
				// JSONException.
				JSONArray jArray = dataObj.getJSONArray(dataIndex0);

				for (int i = 0; i < jArray.length(); ++i) {
					dataObj = jArray.getJSONObject(i);
					JSONArray datas = null;
					// a plain item field as first key means the array itself holds the items
					String dataName = dataObj.names().getString(0);
					if (dataName.equals("id") || dataName.equals("date")
							|| dataName.equals("content")
							|| dataName.equals("title")) {
						datas = jArray;
						// Ending the outer loop here stops a flat array of n items from being read
						// n times.
						i = jArray.length();
					} else {
						datas = dataObj.getJSONArray(dataName);
					}
					// Created on the first pass; every nested group's items are added to it.
					if (items == null)
						items = new ArrayList<InfoServiceData>();
					for (int j = 0; j < datas.length(); ++j) {
						JSONObject jNoc = datas.getJSONObject(j);
						String title = "";
						// The title falls back from title to type to notice_type, and is empty if
						// none of these keys is present.
						if (jNoc.has("title")) {
							title = jNoc.getString("title");
						} else if (jNoc.has("type")) {
							title = jNoc.getString("type");
						} else if (jNoc.has("notice_type")) {
							title = jNoc.getString("notice_type");
						}
						InfoServiceData item = new InfoServiceData("", title);
						// A date key is passed to setDateTime and a notice_date key to setDate, so
						// the two formats are kept apart.
						if (jNoc.has("date")) {
							item.setDateTime(jNoc.getString("date"));
						} else if (jNoc.has("notice_date")) {
							item.setDate(jNoc.getString("notice_date"));
						}

						String content = "";
						if (jNoc.has("content")) {
							content = jNoc.getString("content");
						} else if (jNoc.has("conclusion")) {
							content = jNoc.getString("conclusion");
						}
						item.setContent(content);

						String id = "";
						if (jNoc.has("id")) {
							id = jNoc.getString("id");
						}
						item.setJsid(id);

						// The source is taken from media, then org_name, and is empty if neither
						// key is present.
						String src = "";
						if (jNoc.has("media")) {
							src = jNoc.getString("media");
						} else if (jNoc.has("org_name")) {
							src = jNoc.getString("org_name");
						}

						item.setFrom(src);

						items.add(item);
					}
				}
			}
		}
	}

	public void setSearchFuncId(String fuc_id) {
		// fuc_id becomes part of the action path, not a separate parameter.
		setAction("zixun_chaxun?fuc_id=" + fuc_id);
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

	public void setFilter(String filter) {
		addParam("filter", filter);
	}

	public void setStartId(String startId) {
		addParam("start_id", startId);
	}

	public void setId(String id) {
		addParam("id", id);
	}

	/**
	 * Returns null until a parse has reached the item loop.
	 */
	public List<InfoServiceData> getItems() {
		return items;
	}
}
