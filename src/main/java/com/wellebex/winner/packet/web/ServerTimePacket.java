package com.wellebex.winner.packet.web;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 系统时间
 */
public class ServerTimePacket extends JacksonWebPacket {

    private long time;
    
    private static String timePath;
    
    /**
     * initRequest replaces the session URL with timePath, so setTimePath must run before
     * construction. The request goes to the secure address.
     */
    public ServerTimePacket() {
        super("Key", "getTime");
        
        setFlag(true);
    }
    
    public ServerTimePacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        JSONObject data = jsonObject.getJSONObject("data");
        
        // An absent "time" yields 0.
        time = data.has("time") ? data.getLong("time") : 0; 
    }

    public long getServerTime() {
        return time;
    }

    @Override
    protected void initRequest() {
         request.setUrl(timePath);
    }

    public static void setTimePath(String timePath) {
        ServerTimePacket.timePath = timePath;
    }
    
}
