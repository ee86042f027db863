/*
 * Requests a stock's taking page and maps every row to a TakingItem holding endDate, revenue and
 * currType, left in server order.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 收益表
 */
public class TakingPagePacket extends StockPagePacket {

    private TakingItem[] items3;
    
    public TakingPagePacket() {
        super("queryTakingPage");
    }
    
    public TakingPagePacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        super.parseData(jsonObject);

        // items was set by super.parseData just above; the rows are mapped without sorting.
        items3 = mapper.readValue(items.toString(),
                TakingItem[].class);
    }

    /**
     * Null until a successful response has been parsed.
     */
    public TakingItem[] getItems2() {
        return items3;
    }

    public static class TakingItem {

        @JsonProperty("endDate")
        private String endDate;

        @JsonProperty("revenue")
        private String revenue;

        @JsonProperty("currType")
        private String currType;

        public String getEndDate() {
            return endDate;
        }

        public String getRevenue() {
            return revenue;
        }
        
        public String getCurrType() {
            return currType;
        }
    }

}
