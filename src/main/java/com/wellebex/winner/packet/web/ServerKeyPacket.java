package com.wellebex.winner.packet.web;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 加密获取key
 */
public class ServerKeyPacket extends JacksonWebPacket {

    private String key;

    private long expireTime;

    private static String keyPath;

    /**
     * initRequest replaces the session URL with keyPath, so setKeyPath must be called first.
     * setFlag(true) sends the request to the secure address.
     */
    public ServerKeyPacket() {
        super("Key", "getKey");

        setFlag(true);

    }

    public ServerKeyPacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        JSONObject data = jsonObject.getJSONObject("data");

        // "data" must be present. A missing "key" leaves key null, and a missing "expireTime"
        // leaves expireTime 0.
        key =data.has("key") ? data.getString("key") : null; 
        expireTime = data.has("expireTime") ? data.getLong("expireTime") : 0; 
    }

    public String getEncryptedKey() {
        return key;
    }

    public long getKeyExpireTime() {
        return expireTime;
    }

    @Override
    protected void initRequest() {
         request.setUrl(keyPath);
    }

    public static void setKeyPath(String keyPath) {
        ServerKeyPacket.keyPath = keyPath;
    }

}
