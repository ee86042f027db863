/*
 * Requests the queryIndustryRankingList action and maps each element of the response's data array
 * to a RankingItem. setTopN adds a topN parameter through addParam. parsePage sets items to the
 * data array, and parseData binds all of it to RankingItem[] in response order. getItems8 returns
 * that array, or null before parsing.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 行业排名列表
 */
public class IndustryRankingList extends StockPagePacket {

	/**
	 * One ranked stock: code, name, industry, industrySum, gradeSyn and industryRanking, each kept
	 * as the String the JSON supplied.
	 */
	public static class RankingItem {
		@JsonProperty(value = "industryCode")
		private String industryCode;

		@JsonProperty(value = "stockCode")
		private String stockCode;

		@JsonProperty(value = "stockName")
		private String stockName;

		@JsonProperty(value = "industryName")
		private String industryName;

		@JsonProperty(value = "industrySum")
		private String industrySum;

		@JsonProperty(value = "gradeSyn")
		private String gradeSyn;

		@JsonProperty(value = "industryRanking")
		private String industryRanking;

		public String getIndustryName() {
			return industryName;
		}

		public String getGradeSyn() {
			return gradeSyn;
		}

		public String getIndustryRanking() {
			return industryRanking;
		}

		public String getStockCode() {
			return stockCode;
		}

		public String getStockName() {
			return stockName;
		}

		public String getIndustrySum() {
			return industrySum;
		}

	}

	public IndustryRankingList(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public IndustryRankingList() {
		super("queryIndustryRankingList");
	}

	/**
	 * The value is passed on as a string unchanged; this method does no number or range check, so
	 * "10" and "abc" are handled alike.
	 */
	public void setTopN(String topN) {
		addParam("topN", topN);
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items9 = StockPagePacket.fromJson(items.toString(), RankingItem[].class);
	}

	@Override
	protected void parsePage(JSONObject resultJson) throws JSONException,
			IOException {
		items = resultJson.getJSONArray("data");
	}


	private RankingItem[] items9;

	public RankingItem[] getItems8() {
		return items9;
	}

}
