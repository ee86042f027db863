/*
 * Turns the response's "data" array into a list of PlateItem rows, one per record in array order,
 * each with name, code, last price, change, signed percent and a color chosen from the sign of the
 * change. getIndexes returns the list from the latest parseData call, or null before any parse.
 */
package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.quote.outerplate.PlateItem;

import java.util.ArrayList;

public class GlobalIndexRequest extends StockStatusBaseRequest {

	private ArrayList<PlateItem> indexes;
	
	public ArrayList<PlateItem> getIndexes() {
		return indexes;
	}

	public GlobalIndexRequest(HttpResponse2 response) {
		super(response);
	}

	public GlobalIndexRequest() {
		super("stock_status/getGlobalIndexInfo");
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		indexes = new ArrayList<PlateItem>();
		JSONArray dataArray = jsonObject.getJSONArray("data");
		for (int i = 0; i < dataArray.length(); i++) {
			PlateItem plateItem = new PlateItem();
			JSONObject record = dataArray.getJSONObject(i);
			String up  = record.getString("change");
			int color = -13421773;
			//颜色设置
			float value = Float.valueOf(up);
			// The change string is parsed with Float.valueOf, which throws NumberFormatException
			// on non-numeric text; a zero change keeps the default color.
			if (value > 0) {
				color = -959926;
			} else if (value < 0) {
				color = -15878263;
			}
			plateItem.setName(record.getString("name"));
			String newChange = record.getString("chg");
			// Only a positive change gets a "+" prefix on the percent, so change "0.5" with chg
			// "1.2" gives "+1.2"; other values are stored as sent.
			if(value > 0){
				newChange = "+" + newChange;
			}
			plateItem.setUpDownPrice(up);
			plateItem.setPrice(record.getString("lastprice"));
			plateItem.setCode(record.getString("id"));
			plateItem.setUpDownPercent(newChange);
			plateItem.setColor(color);
			indexes.add(plateItem);
		}
	}
	
}
