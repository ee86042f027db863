/*
 * Requests the queryIndustryAssementDisList action and maps each element of the response's data
 * array to an IndustryAssessmentItem. Each item carries industry and stock codes, end date, roe,
 * epsTtm and pe as strings. parsePage points items at the data array. parseData passes all of
 * items through fromJson as IndustryAssessmentItem[] with no sorting or filtering.
 * getIndustryAssessmentItems returns null before parsing.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 行业评估分布列表
 */
public class IndustryAssessmentDisList extends StockPagePacket {

	public static class IndustryAssessmentItem {
		@JsonProperty(value = "industryCode")
		private String industryCode;

		@JsonProperty(value = "industryName")
		private String industryName;

		@JsonProperty(value = "endDate")
		private String endDate;

		@JsonProperty(value = "roe")
		private String roe;

		@JsonProperty(value = "epsTtm")
		private String epsTtm;

		@JsonProperty(value = "pe")
		private String pe;

		@JsonProperty(value = "stockCode")
		private String stockCode;

		public String getIndustryCode() {
			return industryCode;
		}

		public String getIndustryName() {
			return industryName;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getRoe() {
			return roe;
		}

		public String getEpsTtm() {
			return epsTtm;
		}

		public String getPe() {
			return pe;
		}

		public String getStockCode() {
			return stockCode;
		}

	}

	public IndustryAssessmentDisList(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public IndustryAssessmentDisList() {
		super("queryIndustryAssementDisList");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items16 = StockPagePacket.fromJson(items.toString(),
				IndustryAssessmentItem[].class);
	}

	@Override
	protected void parsePage(JSONObject resultJson) throws JSONException,
			IOException {
		// Uses the data array itself rather than wrapping it as the single-object pages do, so
		// each array element becomes one item.
		items = resultJson.getJSONArray("data");
	}

	private IndustryAssessmentItem[] items16;

	public IndustryAssessmentItem[] getIndustryAssessmentItems() {
		return items16;
	}
}
