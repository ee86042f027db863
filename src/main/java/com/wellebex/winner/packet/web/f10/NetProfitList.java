/*
 * Requests the queryNetProfitList action and maps each parsed item to a NetProfitItem with end
 * date, net profit and net profit rate as strings. parseData relies on the parent parse to fill
 * items, then binds the entire array through fromJson in response order. getItems11 returns that
 * array, or null before parsing.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 净利润列表
 */
public class NetProfitList extends StockPagePacket {

	public static class NetProfitItem {
		@JsonProperty(value = "endDate")
		private String endDate;

		@JsonProperty(value = "netProfit")
		private String netProfit;

		@JsonProperty(value = "netProfitRate")
		private String netProfitRate;

		public String getNetProfitRate() {
			return netProfitRate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getNetProfit() {
			return netProfit;
		}

	}

	public NetProfitList(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public NetProfitList() {
		super("queryNetProfitList");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items12 = StockPagePacket.fromJson(items.toString(), NetProfitItem[].class);
	}

	private NetProfitItem[] items12;

	public NetProfitItem[] getItems11() {
		return items12;
	}
}
