/*
 * Builds and keeps a map from each integer type code to its list of price bands with spread
 * values. loadSpreadPrices first tries the settings store under "hk_spread_price_data". Only when
 * nothing is stored there does it read the bundled raw JSON resource and pass it to
 * parseSpreadPrices. parseSpreadPrices fills the map and writes it back to the store. One shared
 * instance from getInstance holds the map, and getSpreadPriceMap returns null until a load has set
 * it.
 */
package com.wellebex.winner.trade.utils;

import android.content.Context;
import android.content.res.Resources;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.trade.model.HkSpreadPriceData;
import com.wellebex.winner.trade.model.HkSpreadPriceSingleData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HkSpreadPriceCache {
    /**
     * Keyed by the codes listed in the JSON "type" array; null until loadSpreadPrices assigns it.
     */
    private HashMap<Integer, HkSpreadPriceData> spreadPriceMap;
    private static HkSpreadPriceCache instance;

    private HkSpreadPriceCache(){

    }

    public HashMap<Integer, HkSpreadPriceData> getSpreadPriceMap(){
        return spreadPriceMap;
    }

    /**
     * 解析价差数据
     */
    private void parseSpreadPrices(JSONObject jsonObject){
        try {
            // The map is replaced before parsing, so a JSONException partway leaves only the types
            // parsed so far and skips the store write below.
            spreadPriceMap = new HashMap<Integer, HkSpreadPriceData>();
            com.wellebex.winner.json.JSONArray types = jsonObject.getJSONArray("type");
            JSONObject spreadPrices = jsonObject.getJSONObject("data");
            // One scale value from the top level is copied onto every band of every type.
            int scale = jsonObject.getInt("sacle");
            for (int i = 0; i < types.length(); i++){
                int type = types.getInt(i);
                // Each type code is looked up in "data" by its decimal string, e.g. type 3 reads
                // key "3"; a missing key throws and ends parsing.
                com.wellebex.winner.json.JSONArray singlePrices = spreadPrices.getJSONArray(String.valueOf(type));
                HkSpreadPriceData singleData = new HkSpreadPriceData();
                ArrayList<HkSpreadPriceSingleData> singleDataList = new ArrayList<HkSpreadPriceSingleData>();
                for (int j = 0; j < singlePrices.length(); j++){
                    JSONObject spreadPrice = singlePrices.getJSONObject(j);
                    HkSpreadPriceSingleData singleSpreadData = new HkSpreadPriceSingleData();
                    double priceTo = spreadPrice.getDouble("PRICE_TO");
                    // After the loop maxSpreadPrice holds the highest PRICE_TO among this type's
                    // bands, or the object's starting value if that is higher.
                    if (singleData.getMaxSpreadPrice() < priceTo){
                        singleData.setMaxSpreadPrice(priceTo);
                    }
                    singleSpreadData.setPriceFrom(spreadPrice.getDouble("PRICE_FROM"));
                    singleSpreadData.setPriceTo(priceTo);
                    singleSpreadData.setSpreadValue(spreadPrice.getDouble("SPREAD_VALUE"));
                    singleSpreadData.setScale(scale);
                    singleDataList.add(singleSpreadData);
                }
                // link each entry with its neighbours' spread values
                Iterator<HkSpreadPriceSingleData> iterator = singleDataList.iterator();
                // With spreads [0.001, 0.005, 0.01] in array order, the first gets next 0.005, the
                // middle gets pre 0.001 and next 0.01, and the last gets pre 0.005; the first's
                // pre and the last's next are never set.
                HkSpreadPriceSingleData prePriceSingleData = null;
                while (iterator.hasNext()){
                    HkSpreadPriceSingleData priceSingleData = iterator.next();
                    if (prePriceSingleData != null){
                        prePriceSingleData.setNextSpreadValue(priceSingleData.getSpreadValue());
                        priceSingleData.setPreSpreadValue(prePriceSingleData.getSpreadValue());
                    }
                    prePriceSingleData = priceSingleData;
                }
                singleData.setSingleDatas(singleDataList);
                spreadPriceMap.put(type, singleData);
            }

            // Storing the map lets a later loadSpreadPrices on a fresh instance take the store
            // branch instead of reparsing.
            WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("hk_spread_price_data", spreadPriceMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily created on the first call; every later call returns the same object.
     */
    public static HkSpreadPriceCache getInstance(){
        if (instance == null){
            instance = new HkSpreadPriceCache();
        }

        return instance;
    }

    /**
     * 加载价差数据
     */
    public void loadSpreadPrices(Context context){
        // Any non-null map, whether from the store or an earlier parse, makes later calls return
        // without work.
        if(spreadPriceMap == null){
            // The stored value is cast unchecked, so anything saved under this key must be this
            // map type.
            spreadPriceMap = (HashMap<Integer, HkSpreadPriceData>) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("hk_spread_price_data");
            if (spreadPriceMap != null){
                return;
            }
            Resources r = context.getResources();
            InputStream is = r.openRawResource(R.raw.hk_spread_price);
            try {
                // The buffer is sized from available() and filled by one read; the bytes are then
                // decoded as UTF-8.
                byte[] b = new byte[is.available()];
                is.read(b);
                String spreadPriceDataStr = new String(b, "utf-8");
                JSONObject jsonObject = new JSONObject(spreadPriceDataStr);

                parseSpreadPrices(jsonObject);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw, so the resource stream is closed in
                // every case.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
