package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.json.JSONArray2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemChildData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeOtherItemData;

import java.util.ArrayList;

/**
 * Parses titled groups. Each group holds its own list of child entries.
 */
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
		// A new list is built on each parse, replacing any earlier result rather than appending to
		// it.
		items = new ArrayList<QuoteHomeOtherItemData>();
		JSONArray2 jsonArray2 = jsonObject.q("data");
		for (int i = 0; i < jsonArray2.a(); i++) {
			QuoteHomeOtherItemData itemData = new QuoteHomeOtherItemData();
			JSONObject object = jsonArray2.r(i);
			itemData.setTitle(object.o("title"));
			// Each group gets its own child list, so groups never share a list instance.
			ArrayList<QuoteHomeOtherItemChildData> childValues = new ArrayList<QuoteHomeOtherItemChildData>();
			JSONArray2 jArray = object.q("items");
			for (int j = 0; j < jArray.a(); j++) {
				QuoteHomeOtherItemChildData childData = new QuoteHomeOtherItemChildData();
				JSONObject jData = jArray.r(j);
				childData.setType(jData.o("itemType"));
				// count is kept as a string and is not converted to a number here.
				childData.setSize(jData.o("count"));
				// markettype is comma-separated, e.g. "1,2" gives two entries. String.split drops
				// trailing empty strings, so "1,2," also gives two.
				childData.setMarkettype(jData.o("markettype").split(","));
				childData.setCode(jData.o("code"));
				childData.setName(jData.o("name"));
				childValues.add(childData);
			}
			itemData.setChildDatas(childValues);
			items.add(itemData);
		}
	}

}
