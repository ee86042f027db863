/*
 * Requests the queryTop10TraHolderPage action, maps parsed items to CapitalItem[] and sorts them
 * in place by ascending rank. Sorting runs only when fromJson returns an array; getItems14 returns
 * the sorted result.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 前十大交易股东
 */
public class Top10TraHolderPage extends StockPagePacket {

	public Top10TraHolderPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public Top10TraHolderPage() {
		super("queryTop10TraHolderPage");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items15 = StockPagePacket.fromJson(items.toString(),
				CapitalItem[].class);
		if (items15 != null) {
			Arrays.sort(items15, new Comparator() {
				@Override
				public int compare(Object object1, Object object2) {
					CapitalItem item1 = (CapitalItem) object1;
					CapitalItem item2 = (CapitalItem) object2;
					return compareByRank(item1, item2);
				}

				/**
				 * 按排名的整数值将元素升序排列
				 */
				public int compareByRank(CapitalItem item1, CapitalItem item2) {
					// Compares the ints from parseIntOrDefault with 0 as the default: for ranks
					// "2" and "5", 2 - 5 = -3, so "2" comes first. Arrays.sort is stable, so equal
					// ranks keep their response order.
					return WinnerUtils.parseIntOrDefault(item1.getRank(), 0)
							- WinnerUtils.parseIntOrDefault(item2.getRank(), 0);
				}
			});
		}
	}

	private CapitalItem[] items15;

	public CapitalItem[] getItems14() {
		return items15;
	}
}
