/*
 * Requests the queryDividendPage action and maps each element of the parsed items array to a
 * DividendItem of profit, dividend, bonus-share and date values. parseData runs the parent parse
 * first, then turns items into JSON text and binds it to DividendItem[] through fromJson. It then
 * sorts that array in place by dividendYear. No parsePage override appears here, so items are
 * whatever the parent's parsing leaves.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 分红分页
 */
public class DividendPage extends StockPagePacket {

	public static class DividendItem {
		@JsonProperty(value = "netProfit")
		private String netProfit;

		@JsonProperty(value = "retEarGrowth")
		private String retEarGrowth;

		@JsonProperty(value = "dividend")
		private String dividend;

		@JsonProperty(value = "totalDividends")
		private String totalDividends;

		@JsonProperty(value = "bonusShares")
		private String bonusShares;

		@JsonProperty(value = "conversed")
		private String conversed;

		@JsonProperty(value = "dividendYear")
		private String dividendYear;

		@JsonProperty(value = "exDividendDate")
		private String exDividendDate;

		public String getNetProfit() {
			return netProfit;
		}

		public String getRetEarGrowth() {
			return retEarGrowth;
		}

		public String getDividend() {
			return dividend;
		}

		public String getBonusShares() {
			return bonusShares;
		}

		public String getConversed() {
			return conversed;
		}

		public String getDividendYear() {
			return dividendYear;
		}

		public String getExDividendDate() {
			return exDividendDate;
		}

		public String getTotalDividends() {
			return totalDividends;
		}

	}

	public DividendPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public DividendPage() {
		super("queryDividendPage");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		// items.toString() turns the array back into JSON text because fromJson is given a string
		// plus the target array class.
		items13 = StockPagePacket.fromJson(items.toString(), DividendItem[].class);
		// Sorts only when mapping produced an array; getDividendItems then returns rows in ascending
		// dividendYear order.
		if (items13 != null) {
			Arrays.sort(items13, new Comparator() {
				@Override
				public int compare(Object object1, Object object2) {
					DividendItem item1 = (DividendItem) object1;
					DividendItem item2 = (DividendItem) object2;
					return compareByDividendYear(item1, item2);
				}

				/**
				 * 根据dividendYear将元素升序排列
				 */
				public int compareByDividendYear(DividendItem item1,
						DividendItem item2) {
					// Plain String comparison, so years order lexically: "2019" sorts before
					// "2020", and year strings of equal length come out in chronological order.
					return (item1.getDividendYear())
							.compareTo(item2.getDividendYear());
				}
			});
		}
	}

	private DividendItem[] items13;

	public DividendItem[] getDividendItems() {
		return items13;
	}
}
