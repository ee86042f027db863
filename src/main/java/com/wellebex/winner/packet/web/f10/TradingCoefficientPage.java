/*
 * Requests the queryTradingCoe action and maps parsed items to CoefficientItem rows of trade day,
 * coefficient and share price. parseData binds items through fromJson and sorts the resulting
 * array in place. The sort uses an anonymous comparator that reads each tradDay as a millisecond
 * timestamp. getCoefficientItems returns the array in that order.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 交易系数分页
 */
public class TradingCoefficientPage extends StockPagePacket {

	public static class CoefficientItem {
		@JsonProperty(value = "tradDay")
		private String tradDay;

		@JsonProperty(value = "coefficient")
		private String coefficient;

		@JsonProperty(value = "sharePrice")
		private String sharePrice;

		public String getSharePrice() {
			return sharePrice;
		}

		public String getCoefficient() {
			return coefficient;
		}

		public String getTradDay() {
			return tradDay;
		}

	}

	public TradingCoefficientPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public TradingCoefficientPage() {
		super("queryTradingCoe");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items11 = StockPagePacket.fromJson(items.toString(), CoefficientItem[].class);
		// Sorts items11 in place, so getCoefficientItems returns the newest tradDay first.
		Arrays.sort(items11, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				CoefficientItem item1 = (CoefficientItem) object1;
				CoefficientItem item2 = (CoefficientItem) object2;
				return compareByDate(item1, item2);
			}

			/**
			 * 根据tradDay将元素降序排列
			 */
			public int compareByDate(CoefficientItem item1, CoefficientItem item2) {
				// Both Dates start at the current time, but setTime overwrites it, so only the
				// parsed tradDay counts; 0L is passed as the default, which setTime treats as the
				// epoch.
				Date date1 = new Date();
				Date date2 = new Date();
				date1.setTime(WinnerUtils.parseLongOrDefault(item1.getTradDay(), 0L));
				date2.setTime(WinnerUtils.parseLongOrDefault(item2.getTradDay(), 0L));
				// Returns 1 when item1 is earlier, so later days sort ahead: tradDay "2000"
				// against "1000" gives -1, placing 2000 first; equal times give 0 and keep their
				// order.
				return date1.before(date2) ? 1 : date1.after(date2) ? -1 : 0;
			}
		});
	}

	private CoefficientItem[] items11;

	public CoefficientItem[] getCoefficientItems() {
		return items11;
	}
}
