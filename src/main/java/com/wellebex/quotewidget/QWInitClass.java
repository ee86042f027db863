package com.wellebex.quotewidget;

import android.content.Context;

import com.wellebex.quotewidget.item.Market;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the market information kept by QWQuoteBase.saveMarketInfos, so prices can be scaled
 * before the quote server has answered. A null JSON argument means "read the saved copy".
 */
public class QWInitClass {
	public static void LoadMarketType(Context context, String typesJson) {
		String json = typesJson != null ? typesJson : readSaved(context, "types");
		if (json == null) {
			return;
		}
		try {
			JSONArray types = new JSONArray(json);
			for (int i = 0; i < types.length(); i++) {
				JSONObject o = types.getJSONObject(i);
				Market.TypeItem t = new Market.TypeItem();
				t.setMarketTypeCode(o.getString("code"));
				t.setMarketTypeName(o.optString("name"));
				t.setPriceUnit(o.optInt("unit"));
				t.setPricePrecision(o.optInt("precision"));
				t.setTradeDate(o.optInt("tradeDate"));
				QWQuoteBase.sMarketTypeMap.put(t.getMarketTypeCode(), t);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void LoadMarketInfos(Context context, String marketsJson, String typesJson) {
		String json = marketsJson != null ? marketsJson : readSaved(context, "markets");
		if (json != null) {
			try {
				JSONArray markets = new JSONArray(json);
				for (int i = 0; i < markets.length(); i++) {
					JSONObject o = markets.getJSONObject(i);
					Market m = new Market();
					m.setMarketCode(o.getString("code"));
					m.setMarketName(o.optString("name"));
					m.setTradeDate(o.optInt("tradeDate"));
					m.setSummerTimeFlag(o.optInt("summer"));
					m.setTimezone(o.optInt("timezone"));
					m.setPricePrecision(o.optInt("precision"));
					m.setTimeZoneCode(o.optString("tz", null));
					QWQuoteBase.sMarketItem.put(m.getMarketCode(), m);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		LoadMarketType(context, typesJson);
	}

	private static String readSaved(Context context, String key) {
		return context == null ? null
				: context.getSharedPreferences("qw_market_infos", Context.MODE_PRIVATE).getString(key, null);
	}
}
