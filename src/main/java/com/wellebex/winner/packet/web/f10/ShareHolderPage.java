/*
 * Requests the queryShareHolderPage action and maps parsed items to CapitalItem[]. When fromJson
 * yields an array, parseData sorts it in place with an anonymous comparator, so getItems13 returns
 * rows in ascending rank order.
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
 * 股东分页
 */
public class ShareHolderPage extends StockPagePacket {

	public ShareHolderPage(HttpResponse2 httpResponse) {
		super(httpResponse);
	}

	public ShareHolderPage() {
		super("queryShareHolderPage");
	}

	@Override
	protected void parseData(JSONObject resultJson) throws JSONException,
			IOException {
		super.parseData(resultJson);
		items14 = StockPagePacket.fromJson(items.toString(),
				CapitalItem[].class);
		if (items14 != null) {
			Arrays.sort(items14, new Comparator() {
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
					// Ranks compare as the ints parseIntOrDefault returns, with 0 passed as the
					// default: for ranks "3" and "1", 3 - 1 = 2 is positive, so "1" is placed
					// first. Arrays.sort on objects is stable, so equal ranks keep their response
					// order.
					return WinnerUtils.parseIntOrDefault(item1.getRank(), 0)
							- WinnerUtils.parseIntOrDefault(item2.getRank(), 0);
				}
			});
		}
	}

	private CapitalItem[] items14;

	public CapitalItem[] getItems13() {
		return items14;
	}
}
