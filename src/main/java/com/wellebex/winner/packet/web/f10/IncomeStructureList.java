/*
 * Requests the queryIncomeStruList action and maps each element of the response's data array to an
 * IncomeItem. An IncomeItem holds the period end date, business name, income and same-period-last
 * income. parsePage points items directly at the data array, and parseData binds the whole of
 * items to IncomeItem[] through fromJson. getItems6 returns null until parseData has run.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 主营构成列表
 */
public class IncomeStructureList extends StockPagePacket {

	public static class IncomeItem {
		@JsonProperty(value = "endDate")
		private String endDate;

		@JsonProperty(value = "busName")
		private String busName;

		@JsonProperty(value = "busIncome")
		private String busIncome;

		@JsonProperty(value = "sameLastIncome")
		private String sameLastIncome;

		public String getEndDate() {
			return endDate;
		}

		public String getBusName() {
			return busName;
		}

		public String getBusIncome() {
			return busIncome;
		}

		public String getSameLastIncome() {
			return sameLastIncome;
		}

	}

	public IncomeStructureList(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public IncomeStructureList() {
		super("queryIncomeStruList");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		// The array is serialized back to text because fromJson is called with a string; rows keep
		// the order of the data array.
		items6 = StockPagePacket.fromJson(items.toString(), IncomeItem[].class);
	}

	@Override
	protected void parsePage(JSONObject resultJson) throws JSONException,
			IOException {
		items = resultJson.getJSONArray("data");
	}

	private IncomeItem[] items6;

	public IncomeItem[] getItems6() {
		return items6;
	}
}
