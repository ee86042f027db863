/*
 * Queries the watch-list and flattens it into one comma-separated string of market-stock entries.
 * A codeType suffix is added when that field is present and not empty. The result is returned by
 * getShares.
 */
package com.wellebex.winner.packet.web.usercenter;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 查看已选股票接口
 */
public class QueryFavourSharesPacket extends UcPacket {
	private String shares;

	public QueryFavourSharesPacket() {
		super("tucfs");
		addParam("favourShareType", "queryFavourShares");
	}

	public QueryFavourSharesPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Only the first group in favourSharesGroups is read; any later groups are ignored.
		JSONArray fsList = json.getJSONArray("favourSharesGroups").getJSONObject(0).getJSONArray("fsList");
		int l = fsList.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l; i++) {
			JSONObject fs = fsList.getJSONObject(i);
			// The separator goes before every item after the first, so there is no trailing comma.
			// For example, entries (1, 600000, no codeType) and (2, 000001, codeType A) give
			// "1-600000,2-000001-A".
			sb.append(sb.length() > 0 ? "," : "");
			sb.append(fs.getString("marketType")).append("-").append(fs.getString("stockCode"));
			if (fs.has("codeType") && !TextUtils.isEmpty(fs.getString("codeType"))) {
				sb.append("-").append(fs.getString("codeType"));
			}
		}
		shares = sb.toString();
	}

	public void setHsOpenid(String hs_openid) {
		addParam("hs_openid", hs_openid);
	}

	public void setFblockId(String fblockId) {
		addParam("fblock_id", fblockId);
	}

	public void setPageNum(String pageNum) {
		addParam("page_num", pageNum);
	}

	public void setPageCount(String pageCount) {
		addParam("page_count", pageCount);
	}

	public String getShares() {
		return shares;
	}
}
