/*
 * Requests the queryStockInfoPage action and maps the first element of the parsed items array to
 * one Indicator object of financial ratios. parseData calls the parent parse. Only if items holds
 * at least one element does it convert element 0 to JSON text and bind it through fromJson; any
 * further elements are ignored. getIndicator returns null before parsing or when items is null or
 * empty.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 财务指标
 */
public class FinancialIndicatorPage extends StockPagePacket {

	public FinancialIndicatorPage() {
		super("queryStockInfoPage");
	}

	public FinancialIndicatorPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		if (items != null && items.length() > 0) {
			JSONObject json = (JSONObject) items.get(0);
			indicator = StockPagePacket.fromJson(json.toString(), Indicator.class);
		}
	}

	private Indicator indicator;

	public Indicator getIndicator() {
		return indicator;
	}

	/**
	 * Flat holder of one indicator snapshot: roe, roic, epsTtm and fcf each come with a Med, a
	 * Mean and a tr variant, all keyed by their JSON names, together with endDate, and every value
	 * is a String.
	 */
	public static class Indicator {
		@JsonProperty(value = "roe")
		private String roe;
		@JsonProperty(value = "roic")
		private String roic;
		@JsonProperty(value = "epsTtm")
		private String epsTtm;
		@JsonProperty(value = "fcf")
		private String fcf;
		@JsonProperty(value = "roeMed")
		private String roeMed;
		@JsonProperty(value = "roicMed")
		private String roicMed;
		@JsonProperty(value = "epsTtmMed")
		private String epsTtmMed;
		@JsonProperty(value = "fcfMed")
		private String fcfMed;
		@JsonProperty(value = "roeMean")
		private String roeMean;
		@JsonProperty(value = "roicMean")
		private String roicMean;
		@JsonProperty(value = "epsTtmMean")
		private String epsTtmMean;
		@JsonProperty(value = "fcfMean")
		private String fcfMean;
		@JsonProperty(value = "roetr")
		private String roetr;
		@JsonProperty(value = "roictr")
		private String roictr;
		@JsonProperty(value = "epsTtmtr")
		private String epsTtmtr;
		@JsonProperty(value = "endDate")
		private String endDate;

		/**
		 * fcftr is declared after endDate but is still bound by its JSON name, so field order in
		 * this class does not affect the mapping.
		 */
		@JsonProperty(value = "fcftr")
		private String fcftr;

		public String getEndDate() {
			return endDate;
		}


		public String getFcftr() {
			return fcftr;
		}

		public String getRoe() {
			return roe;
		}

		public String getRoic() {
			return roic;
		}

		public String getEpsTtm() {
			return epsTtm;
		}

		public String getFcf() {
			return fcf;
		}

		public String getRoeMed() {
			return roeMed;
		}

		public String getRoicMed() {
			return roicMed;
		}

		public String getEpsTtmMed() {
			return epsTtmMed;
		}

		public String getFcfMed() {
			return fcfMed;
		}

		public String getRoeMean() {
			return roeMean;
		}

		public String getRoicMean() {
			return roicMean;
		}

		public String getEpsTtmMean() {
			return epsTtmMean;
		}

		public String getFcfMean() {
			return fcfMean;
		}

		public String getRoetr() {
			return roetr;
		}

		public String getRoictr() {
			return roictr;
		}

		public String getEpsTtmtr() {
			return epsTtmtr;
		}

	}
}
