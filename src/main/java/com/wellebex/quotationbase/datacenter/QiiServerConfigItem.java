/*
 * Builds a server entry from a Gson object that needs name, host, port and a markets array. Each
 * markets element maps level keys to arrays of market codes. Keys containing "free" get their
 * listed codes followed by 17 fixed free markets, and other keys get theirs followed by "SS" and
 * "SZ". Each listed code is also recorded as key plus code in supportLevelMarkets, which
 * isSupportMarket does not read.
 */
package com.wellebex.quotationbase.datacenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class QiiServerConfigItem {
    public String serverName;
    public String serverHost;
    public int serverPort;
    public boolean isUsed;
    public int tryCount = 0;
    public long lastCheckTime;
    protected HashMap<String,String[]> supportMarkets = new HashMap<String, String[]>();
    protected HashSet<String> supportLevelMarkets = new HashSet<String>();

    public QiiServerConfigItem(JsonObject json){
        if(json != null){
            serverName = json.get("name").getAsString();
            serverHost = json.get("host").getAsString();
            serverPort = json.get("port").getAsInt();

            JsonArray marketsArray = json.getAsJsonArray("markets");
            String[] freeMarkets = {"SS", "SZ", "HSBK", "HKBK","O","A","N","HKI", "HKM", "HKN", "HKG", "HKE", "CFFE","SHFE","DCE","CZCE","FCC"};

            Iterator<JsonElement> iter = marketsArray.iterator();
            while (iter.hasNext()){
                JsonObject jsonObject = iter.next().getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();
                for(Map.Entry<String, JsonElement> entry : set){

                    JsonArray tempJsonArray = entry.getValue().getAsJsonArray();
                    int jsonSize = tempJsonArray.size();
                    String key = entry.getKey();
                    String []tempMarkets;
                    // For example, key "level2" with ["HK"] yields ["HK","SS","SZ"], and key
                    // "free" with ["X"] yields "X" followed by the 17 free markets.
                    if(key.contains("free")){
                        tempMarkets = new String[jsonSize + freeMarkets.length];
                    }else {
                        tempMarkets = new String[jsonSize + 2];//shsz
                    }
                    for(int i = 0; i < jsonSize; i++){
                        tempMarkets[i] = tempJsonArray.get(i).getAsString();
                        // Only codes from the JSON enter this set, for example "level2HK"; the
                        // appended SS, SZ and free markets do not.
                        supportLevelMarkets.add(key+tempMarkets[i]);
                    }
                    if(key.contains("free")){
                        for (int i = 0; i < freeMarkets.length; i++){
                            tempMarkets[jsonSize + i] = freeMarkets[i];
                        }
                    }else {
                        tempMarkets[jsonSize] = "SS";
                        tempMarkets[jsonSize + 1] = "SZ";
                    }
                    // If a key repeats across markets objects, the later array replaces the
                    // earlier one.
                    supportMarkets.put(key,tempMarkets);
                }
            }
        }
    }

    public boolean isSupportMarket(String levelString,String market){
        if(supportMarkets.containsKey(levelString)){
            String [] levelMarkets =  supportMarkets.get(levelString);
            for(String subMarket:levelMarkets){
                // This is a substring match, so market "HK" is accepted by stored codes such as
                // "HKI" or "HKBK".
                if(subMarket.contains(market))
                    return true;
            }
        }
        return false;
    }

    /**
     * Leaves both collections empty, so isSupportMarket returns false for every level.
     */
    public QiiServerConfigItem(){
    }

    public HashMap<String,String[]> getSupportMarkets(){
        return supportMarkets;
    }

    public HashSet<String> getSupportLevelMarkets(){
        return supportLevelMarkets;
    }

}
