/*
 * Builds a news-list request and turns its JSON reply into a list of InfoServiceData items. The
 * setters set the action path or add named request parameters through the base class before the
 * request is sent. The response constructor passes the reply to the base class, and the parseData
 * override fills the list that getItems returns. Each item is read from several possible key
 * names, so more than one reply shape maps to the same fields.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsListPacket extends ListBasePacket {
	private List<InfoServiceData> items;

	public NewsListPacket() {
		super("");
	}

	public NewsListPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// A fresh list is made on every parse, so a reply with an empty data array gives an empty
		// list rather than null.
		items = new ArrayList<InfoServiceData>();
		JSONArray levelList = json.getJSONArray("data");
		if (levelList.length() > 0) {
			JSONObject dataObj = levelList.getJSONObject(0);
			if (dataObj.length() > 0) {
				// Only the first key of the first data object is used, and its value must be an
				// array, or getJSONArray throws JSONException.
				String dataIndex0 = dataObj.names().getString(0);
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
						// Setting i to the length ends the outer loop after this pass, so a flat
						// array is read once. For example, three flat items give three items, not
						// nine.
						i = jArray.length();
					} else {
						// Otherwise each element is a group, and its first key names the nested
						// array of items.
						datas = dataObj.getJSONArray(dataName);
					}
					for (int j = 0; j < datas.length(); ++j) {
						JSONObject jNoc = datas.getJSONObject(j);
						// Each field tries other key names in order and falls back to an empty
						// string; for the title the order is title, then type, then notice_type.
						String title = "";
						if (jNoc.has("title")) {
							title = jNoc.getString("title");
						} else if (jNoc.has("type")) {
							title = jNoc.getString("type");
						} else if (jNoc.has("notice_type")) {
							title = jNoc.getString("notice_type");
						}
						InfoServiceData item = new InfoServiceData("", title);
						// date goes through setDateTime and notice_date through setDate; if
						// neither key is present, no date is set.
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

	public void setNewsFuncId(String fuc_id) {
		// fuc_id is added to the action path as a query string instead of through addParam.
		setAction("zixun_xinwen?fuc_id=" + fuc_id);
	}

	public void setProdCode(String prodCode) {
		addParam("prod_code", prodCode);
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

	public List<InfoServiceData> getItems() {
		return items;
	}
}
