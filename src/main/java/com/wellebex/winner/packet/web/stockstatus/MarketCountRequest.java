/*
 * Builds a map from market key to record count out of the response's "data" array. setVersion adds
 * a "version" parameter through the base class, and getCounts returns the map from the latest
 * parse, or null before any parse.
 */
package com.wellebex.winner.packet.web.stockstatus;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.quote.tdc.data.QuoteMaketInfoData;

import java.util.HashMap;

public class MarketCountRequest extends StockStatusBaseRequest {

	private HashMap<String, Integer> counts;

	public HashMap<String, Integer> getCounts() {
		return counts;
	}

	public MarketCountRequest() {
		super("stock_status/getListMaketCount");
	}

	public MarketCountRequest(HttpResponse2 response) {
		super(response);
	}

	public void setVersion(String version) {
		addParam("version", version);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		counts = new HashMap<String, Integer>();
		JSONArray dataArray = jsonObject.getJSONArray("data");
		for (int i = 0; i < dataArray.length(); i++) {
			QuoteMaketInfoData data = new QuoteMaketInfoData();
			JSONObject record = dataArray.getJSONObject(i);
			String specialMarker = record.getString("special_marker");
			// A record whose special_marker is empty is keyed by finance_mic, and any other record
			// is keyed by its marker. When a key repeats, HashMap.put keeps the count of the last
			// record.
			if (TextUtils.isEmpty(specialMarker)) {
				counts.put(record.getString("finance_mic"),
						record.getInt("count"));
			} else {
				counts.put(specialMarker, record.getInt("count"));
			}
		}
	}

}
