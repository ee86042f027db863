/*
 * Requests the queryIndexUpDownSimilar action and reads one IndexSimilarity object holding
 * shIndex, szIndex and hs300 as strings. parsePage wraps the response's data object in a
 * one-element items array, so parseData's non-empty check passes whenever data was read. parseData
 * then binds element 0 through fromJson. getIndicator returns null until then.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 指数涨跌相似度分页
 */
public class IndexUpDownSimilarPage extends StockPagePacket {

	public static class IndexSimilarity {
		@JsonProperty(value = "shIndex")
		private String shIndex;

		@JsonProperty(value = "szIndex")
		private String szIndex;

		@JsonProperty(value = "hs300")
		private String hs300;

		public String getHs300() {
			return hs300;
		}

		public String getShIndex() {
			return shIndex;
		}

		public String getSzIndex() {
			return szIndex;
		}

	}

	public IndexUpDownSimilarPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public IndexUpDownSimilarPage() {
		super("queryIndexUpDownSimilar");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		if (items != null && items.length() > 0) {
			JSONObject json = (JSONObject) items.get(0);
			indicator = StockPagePacket.fromJson(json.toString(),
					IndexSimilarity.class);
		}
	}
	
	@Override
	protected void parsePage(JSONObject resultJson) throws JSONException,
			IOException {
		// A new array on each call, so a second parse replaces the earlier object instead of
		// adding a second element.
		items = new JSONArray();
		items.put(resultJson.getJSONObject("data"));
	}

	private IndexSimilarity indicator;

	public IndexSimilarity getIndicator() {
		return indicator;
	}

}
