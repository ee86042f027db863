/*
 * Parses the response's "data" array into titled groups and keeps the server order at both levels.
 * Each group holds child entries read from that group's own "items" array. getItems returns the
 * groups from the latest parseData call, or null before any parse, and setVersion adds a "version"
 * parameter through the base class.
 */
package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemChildData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemData;

import java.util.ArrayList;

public class OtherListRequest extends StockStatusBaseRequest {

	private ArrayList<QuoteHomeOtherItemData> items;

	public ArrayList<QuoteHomeOtherItemData> getItems() {
		return items;
	}

	public OtherListRequest() {
		super("stock_status/getOtherList");
	}

	public OtherListRequest(HttpResponse2 response) {
		super(response);
	}

	public void setVersion(String version) {
		addParam("version", version);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		items = new ArrayList<QuoteHomeOtherItemData>();
		JSONArray dataArray = jsonObject.getJSONArray("data");
		for (int i = 0; i < dataArray.length(); i++) {
			QuoteHomeOtherItemData itemData = new QuoteHomeOtherItemData();
			JSONObject object = dataArray.getJSONObject(i);
			itemData.setTitle(object.getString("title"));
			// A new child list for each group keeps one title's children apart from those of the
			// next.
			ArrayList<QuoteHomeOtherItemChildData> childValues = new ArrayList<QuoteHomeOtherItemChildData>();
			JSONArray jArray = object.getJSONArray("items");
			for (int j = 0; j < jArray.length(); j++) {
				QuoteHomeOtherItemChildData childData = new QuoteHomeOtherItemChildData();
				JSONObject jData = jArray.getJSONObject(j);
				childData.setType(jData.getString("itemType"));
				childData.setSize(jData.getString("count"));
				// markettype is a comma-separated string split into an array, so "a,b" gives two
				// elements. String.split drops trailing empty segments.
				childData.setMarkettype(jData.getString("markettype").split(","));
				childData.setCode(jData.getString("code"));
				childData.setName(jData.getString("name"));
				childValues.add(childData);
			}
			itemData.setChildDatas(childValues);
			items.add(itemData);
		}
	}

}
