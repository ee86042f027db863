/*
 * Requests announcements from a fixed action under the path segment set in the constructor, and
 * parses the reply into InfoServiceData entries. Stock code, data number, paging and filter are
 * added as query parameters. Parsing looks only at the first element of the inner array to choose
 * between a flat item array and a nested one, then maps each entry. Title falls back only to type,
 * not to notice_type.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.info.model.InfoServiceData;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NoticePacket extends ListBasePacket {

	private List<InfoServiceData> items;

	public NoticePacket() {
		super("infonet/v1/info.json");
		setPathSegment("nocweb");
	}

	public NoticePacket(HttpResponse2 response) {
		super(response);
	}

	public void setDataNo(String dataNo) {
		addParam("data_no", dataNo);
	}

	public void setStockCode(String stockCode) {
		addParam("stock_code", stockCode);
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

	@Override
	protected void parseData(JSONObject json) throws JSONException {

		// Emptying the earlier list means a later reply with no entries leaves getItems empty
		// rather than returning the previous entries; a non-empty reply still gets a fresh list
		// below.
		if (items != null) {
			items.clear();
		}

		JSONArray levelList = json.getJSONArray("data");
		if (levelList != null && levelList.length() > 0) {
			JSONObject dataObj = levelList.getJSONObject(0);
			if (dataObj.length() > 0) {
				String dataIndex0 = dataObj.names().getString(0);
				JSONArray jArray = dataObj.getJSONArray(dataIndex0);

				if (jArray != null && jArray.length() > 0) {
					// There is no loop over wrapper elements here, unlike the news packets, so
					// when the array holds wrappers only the first one's nested array is read.
					dataObj = jArray.getJSONObject(0);
					// a plain item field as first key means the array itself holds the items
					String dataName = dataObj.names().getString(0);
					JSONArray datas = null;
					if (dataName.equals("id") || dataName.equals("date")
							|| dataName.equals("content")
							|| dataName.equals("title")) {
						datas = jArray;
					} else {
						datas = dataObj.getJSONArray(dataName);
					}
					items = new ArrayList<InfoServiceData>();
					for (int j = 0; j < datas.length(); ++j) {
						JSONObject jNoc = datas.getJSONObject(j);
						// Only title and then type are tried; an entry with neither gets an empty
						// title.
						String title = "";
						if (jNoc.has("title")) {
							title = jNoc.getString("title");
						} else if (jNoc.has("type")) {
							title = jNoc.getString("type");
						}
						InfoServiceData item = new InfoServiceData("", title);
						// date fills the date-time field and notice_date the date field; if
						// neither is present, the date is left unset.
						if (jNoc.has("date")) {
							item.setDateTime(jNoc.getString("date"));
						} else if (jNoc.has("notice_date")) {
							item.setDate(jNoc.getString("notice_date"));
						}

						// Content, id and source follow the same pattern: first matching key wins,
						// and the default is an empty string.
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

	public List<InfoServiceData> getItems() {
		return items;
	}
}
