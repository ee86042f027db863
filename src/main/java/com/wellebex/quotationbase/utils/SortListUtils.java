/*
 * Turns a list of realtime quote objects into one JSON snapshot for storage, and turns such a
 * snapshot back into realtime objects. The writer puts the field names under "fields" and adds one
 * value row per stock key. It reads each value by reflection, through a map entry of the form
 * "methodName#classify", and the reader fills fields back by name through fillValueToRealtime. The
 * stored shape is {"data":{"snapshot":{...}},"stocks":[...]}, and the reader depends on it. Errors
 * are absorbed: a bad field becomes "" or is skipped, and a JSON failure yields an empty object or
 * list.
 */
package com.wellebex.quotationbase.utils;

import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.quotationbase.RealtimeFactory;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortListUtils {
    private static final String tag = "SortListUtils.java";

    /**
     * Each stock row holds exactly one value per entry of fieldsToBeShow, in the same order; a
     * stock with no matching realtime gets a row of "" for every field.
     */
    public static JSONObject generateRealtimeListJSONObjectForDB(ArrayList<String> fieldsToBeShow, JSONArray mStocks, ArrayList<Realtime> realtimeList) {
        try {
            Stock mStock = null;
            JSONObject resultObj = new JSONObject(); // 快照对象，包含字段列表和每只股票的值
            JSONArray fieldArray = new JSONArray();
            for (String field : fieldsToBeShow) {
                fieldArray.put(field);
            }
            resultObj.put("fields", fieldArray);
            for (int i = 0; i < mStocks.length(); i++) {
                JSONArray valueArray = new JSONArray();
                Realtime mRealtime = null;
                for (Realtime candidate : realtimeList) {
                    // A stock entry takes the first realtime whose code equals it or its part before
                    // a dot, so an entry such as "code.suffix" matches the bare code.
                    if (mStocks.getString(i).equals(candidate.getCode()) || mStocks.getString(i).startsWith(candidate.getCode() + ".")) {
                        mRealtime = candidate;
                        break;
                    }
                }
                // mStock is only rebuilt on a match, but it is read only in the non-null branch,
                // where it has just been set.
                if (mRealtime != null) {
                    mStock = new Stock(mRealtime.getCode(), mRealtime.getCodeType());
                }
                for (int j = 0; j < fieldArray.length(); j++) {
                    try {
                        if (mRealtime == null) {
                            valueArray.put("");
                        } else {
                            // The map value is split on "#", so a value "getX#1" calls getX() and
                            // formats the result as a price; a field with no entry gives null, the
                            // split throws, and the generic catch stores "".
                            String value = StaticConstantAndMethodUtils.filedNameToMethodNameHashMap.get(fieldArray.getString(j));
                            String methodName = value.split("#")[0];
                            String classify = value.split("#")[1];
                            Method method = mRealtime.getClass().getMethod(methodName);
                            method.setAccessible(true);
                            if (classify.equals("0")) {// 直接放数值
                                // String.valueOf turns a null return into the text "null".
                                valueArray.put(String.valueOf(method.invoke(mRealtime)));
                            } else if (classify.equals("1")) { // 格式化为价格数值
                                // "--" and values carrying a 亿 or 万 unit pass through as text; any
                                // other text is parsed as a float, and a non-numeric one throws
                                // and is stored as "".
                                String eValue = String.valueOf(method.invoke(mRealtime));
                                if (eValue.equals("--")) {
                                    valueArray.put(eValue);
                                } else if (eValue.contains("亿") || eValue.contains("万")) { // 带亿、万单位的字符串不做格式化
                                    valueArray.put(eValue);
                                } else {
                                    valueArray.put(QWFormatUtils.formatPrice(mStock, Float.parseFloat(eValue)));
                                }
                            } else if (classify.equals("2")) { // 买卖盘深度数据格式化为字符串
                                // Each depth level appends price, volume and entrust count, each
                                // followed by a comma, so two levels give "p1,v1,c1,p2,v2,c2,".
                                String eValue = "";
                                for (Realtime.PriceVolumeItem priceVolumeItem : ((ArrayList<Realtime.PriceVolumeItem>) method.invoke(mRealtime))) {
                                    JSONObject priceVolumeObj = new JSONObject();
                                    priceVolumeObj.put("price", QWFormatUtils.formatPrice(mStock, priceVolumeItem.price));
                                    priceVolumeObj.put("count", priceVolumeItem.volume);
                                    eValue += (QWFormatUtils.formatPrice(mStock, priceVolumeItem.price) + ",");
                                    eValue += (priceVolumeItem.volume + ",");
                                    eValue += (priceVolumeItem.entrustCount + ",");
                                }
                                valueArray.put(eValue);
                            } else {
                                // 未知分类放一个空字符串 ""
                                valueArray.put("");
                            }
                        }
                    } catch (NoSuchMethodException e) {
                        // The empty value keeps the row aligned with the field list.
                        LogUtils.d(tag, "The specified method is non-existent");
                        e.printStackTrace();
                        valueArray.put("");
                    } catch (Exception e) {
                        // Any other failure, such as a failing invoke or a failed parse, also
                        // stores "" so positions still match "fields".
                        valueArray.put("");
                    }
                }
                // The row is keyed by the raw stock string, which is the same string the reader
                // takes from "stocks".
                resultObj.put(mStocks.getString(i), valueArray);
            }
            JSONObject dataObj = new JSONObject();
            dataObj.put("snapshot", resultObj);
            JSONObject finalObj = new JSONObject(); // 最终要返回给DB的大对象
            finalObj.put("data", dataObj);
            finalObj.put("stocks", mStocks);
            return finalObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only on a JSONException.
        return new JSONObject();
    }

    /**
     * Rebuilds one Realtime per entry of "stocks", filling fields positionally from that stock's
     * row in the snapshot.
     */
    public static List<Realtime> generateRealtimeListFromDB(String data) {
        try {
            List<Realtime> list = new ArrayList<>();
            JSONObject dataJsonObj = new JSONObject(data);
            JSONObject snapshotObj = dataJsonObj.getJSONObject("data").getJSONObject("snapshot");
            JSONArray fields = snapshotObj.getJSONArray("fields");
            // optJSONArray returns null when "stocks" is absent; the length call then throws, and
            // the outer catch returns an empty list.
            JSONArray stocks = dataJsonObj.optJSONArray("stocks");
            for (int i = 0; i < stocks.length(); i++) {
                // A stock key missing from the snapshot throws here, which empties the whole
                // result rather than skipping just that stock.
                JSONArray values = snapshotObj.getJSONArray(stocks.getString(i));
                Realtime realtime = RealtimeFactory.getRealtime(stocks.getString(i));
                // Only the part before the first dot is kept, e.g. "ABC.X" becomes "ABC".
                realtime.setCode(stocks.getString(i).split("\\.")[0]);
                if (fields != null && values != null) {
                    for (int j = 0; j < fields.length(); j++) {
                        try {
                            // A failing field, including a row shorter than "fields", is skipped,
                            // and the remaining fields are still filled.
                            StaticConstantAndMethodUtils.fillValueToRealtime(realtime, fields.getString(j), values.get(j));
                        } catch (Exception e) {
                            // 填充realtime数据的时候可能出错
                            continue;
                        }
                    }
                    list.add(realtime);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // 返回一个空list
            return new ArrayList<>();
        }
    }

}
