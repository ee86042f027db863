/*
 * Converts intraday trend points to and from a JSON layout used for database storage:
 * {"data":{"trend":[{...},...],"date":n}}. The writer stores each point's fields under the same
 * keys that StaticConstantAndMethodUtils.fillValueToStockTrendItem reads, so the round trip works
 * only while those names match. On failure, both methods return an empty object rather than
 * throwing.
 */
package com.wellebex.quotationbase.utils;

import com.wellebex.quotewidget.item.StockTrend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendUtils {

	// 根据分时图生成数据库存储格式
	public static JSONObject generateTrendJSONObjectForDB(List<StockTrend.Item> items, int date) {
		JSONObject jsonObject;
		try {
			// A null items list makes the for-each throw NullPointerException, which is not a
			// JSONException, so it escapes this method.
			JSONArray trend = new JSONArray();
			for (StockTrend.Item item : items) {
				JSONObject _item = new JSONObject();
				_item.put("hq_px", item.getPrice());
				_item.put("avg_px", item.getAvg());
				_item.put("wavg_px", item.getWavg());
				_item.put("business_amount", item.getVol());
				_item.put("business_balance", item.getMoney());
				trend.put(_item);
			}
			JSONObject data = new JSONObject();
			data.put("trend", trend);
			data.put("date", date);
			jsonObject = new JSONObject();
			jsonObject.put("data", data);
		} catch (JSONException e) {
			// The fallback has no "data" key, so reading it back with generateTrendFromDB yields
			// an empty StockTrend.Data.
			e.printStackTrace();
			jsonObject = new JSONObject();
		}
		return jsonObject;
	}

	// 获取数据库中存储的分时信息
	public static StockTrend.Data generateTrendFromDB(String data) {
		StockTrend.Data trendData;
		try {
			trendData = new StockTrend.Data();
			// A missing "data", "trend" or "date" entry, or malformed text, throws here and falls
			// through to the outer catch.
			JSONObject jsonObject = new JSONObject(data);
			jsonObject = jsonObject.getJSONObject("data");
			JSONArray trend = jsonObject.getJSONArray("trend");
			int date = jsonObject.getInt("date");
			ArrayList<StockTrend.Item> trends = new ArrayList<StockTrend.Item>();
			for (int i = 0; i < trend.length(); i++) {
				JSONObject _item = trend.getJSONObject(i);
				StockTrend.Item item = new StockTrend.Item();
				Iterator<String> _iterator = _item.keys();
				while (_iterator.hasNext()) {
					String _key = _iterator.next();
					// Each value is read as text and parsed by the fill method. The inner catch
					// skips only the failing field, so the point keeps the rest of its fields.
					String _value = _item.getString(_key);
					try {
						StaticConstantAndMethodUtils.fillValueToStockTrendItem(_key, _value, item);
					} catch (Exception e) {
					}
				}
				// The point is added even if every field failed, so the list length always equals
				// the stored array length.
				trends.add(item);
			}
			trendData.setItems(trends);
			trendData.setDate(date);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the partial result and returns a fresh, empty Data object
			// instead.
			trendData = new StockTrend.Data();
		}
		return trendData;
	}

}
