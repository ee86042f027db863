/*
 * Requests a stock's score list and keeps only the first row as an HsScoreItem holding the end
 * date and gradeSyn.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 评分
 */
public class HsScorePacket extends StockPagePacket {

    private HsScoreItem score;
    
    public HsScorePacket() {
        super("queryHsScoreList");
    }
    
    public HsScorePacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        super.parseData(jsonObject);
        
        // Rows after the first are ignored. With no rows, score stays null, so getScore can return
        // null even when errorCode is 0.
        if (items != null && items.length() > 0) {
            JSONObject item = (JSONObject) items.get(0);
            score = mapper.readValue(item.toString(), HsScoreItem.class);
        }
    }

    public HsScoreItem getScore() {
        return score;
    }

    public static class HsScoreItem {

        @JsonProperty("endDate")
        private String endDate;

        @JsonProperty("gradeSyn")
        private String gradeSyn;
        
        public String getGradeSyn() {
            return gradeSyn;
        }
        
        public String getEndDate() {
            return endDate;
        }
    }
}
