/*
 * Requests the queryDayProfitRateInfo action and turns its single data object into an industry
 * name plus per-day stock and industry profit-rate rows. parsePage wraps the response's data
 * object in a new one-element items array. parseData then reads element 0 of items for
 * industryName and maps its profitRateList through fromJson into DayProfitRateItem objects. Both
 * getters return null until parseData has run with a non-empty items array.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 日收益率列表
 */
public class DayProfitRatePage extends StockPagePacket {

	public static class DayProfitRateItem {
		@JsonProperty(value = "tradeDay")
		private String tradeDay;

		@JsonProperty(value = "stockProfitRate")
		private String stockProfitRate;

		@JsonProperty(value = "industryProfitRate")
		private String industryProfitRate;

		public String getTradeDay() {
			return tradeDay;
		}

		public String getStockProfitRate() {
			return stockProfitRate;
		}

		public String getIndustryProfitRate() {
			return industryProfitRate;
		}

	}

	public DayProfitRatePage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public DayProfitRatePage() {
		super("queryDayProfitRateInfo");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		if (items != null && items.length() > 0) {
			JSONObject item = (JSONObject) items.get(0);
			industryName = item.getString("industryName");

			JSONArray list = item.getJSONArray("profitRateList");
			items8 = StockPagePacket.fromJson(list.toString(),
					DayProfitRateItem[].class);
		}
	}

	@Override
	protected void parsePage(JSONObject resultJson) throws JSONException,
			IOException {
		items = new JSONArray();
		// A fresh array is built on each call, so parsing again replaces the previous item rather
		// than appending to it.
		items.put(resultJson.getJSONObject("data"));
	}

	private DayProfitRateItem[] items8;

	public DayProfitRateItem[] getDayProfitRateItems() {
		return items8;
	}

	private String industryName;

	public String getIndustryName() {
		return industryName;
	}

}
