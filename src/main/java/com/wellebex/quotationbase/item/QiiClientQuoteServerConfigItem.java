/*
 * Parses a server-config JSON object into two lookups of supported markets. Its "markets" array
 * holds objects mapping a level key to an array of market codes. Each code is stored both in a
 * per-level set and, joined to its level, in one flat set.
 */
package com.wellebex.quotationbase.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class QiiClientQuoteServerConfigItem {
    // 支持的市场
    public HashSet<String>                   supportLevelMarkets = new HashSet<String>();
    /**
     * Maps each level key to the set of market codes listed for it.
     */
    protected HashMap<String, HashSet<String>> supportMarkets      = new HashMap<String, HashSet<String>>();

    public QiiClientQuoteServerConfigItem() {

    }

    /**
     * Expects "markets" to be an array of objects whose every value is an array of strings; other
     * shapes make the Gson accessors throw.
     */
    public QiiClientQuoteServerConfigItem(JsonObject item) {
        JsonArray array = item.getAsJsonArray("markets");
        Iterator<JsonElement> iterator = array.iterator();
        while (iterator.hasNext()) {
            JsonObject object = iterator.next().getAsJsonObject();
            Set<Entry<String, JsonElement>> entrySet = object.entrySet();
            Iterator<Entry<String, JsonElement>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Entry<String, JsonElement> entry = entryIterator.next();
                JsonArray market_array = entry.getValue().getAsJsonArray();
                int market_count = market_array.size();
                HashSet<String> market_list = new HashSet<String>();
                // Example: {"L2":["SH","SZ"]} adds "L2SH" and "L2SZ" to the flat set and maps "L2"
                // to {SH, SZ}.
                String level = entry.getKey();

                for (int i = 0; i < market_count; i++) {
                    market_list.add(market_array.get(i).getAsString());
                    supportLevelMarkets.add(level + market_array.get(i).getAsString());
                }

                // A level key repeated in a later array element replaces the earlier set rather
                // than merging with it, while the flat set keeps the entries from both.
                supportMarkets.put(level, market_list);
            }
        }
    }
}
