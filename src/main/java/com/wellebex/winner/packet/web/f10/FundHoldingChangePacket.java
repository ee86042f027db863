/*
 * Requests a stock's fund holding changes and maps every returned row to a FundHoldingItem, in
 * server order.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 基金持仓变化明细表
 */
public class FundHoldingChangePacket extends StockPagePacket {

    private FundHoldingItem[] items6;
    
    public FundHoldingChangePacket() {
        super("queryFundHoldingChangePage");
    }
    
    public FundHoldingChangePacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        super.parseData(jsonObject);

        // Unlike the cash flow and capital structure packets, nothing is sorted here: the array
        // follows the rows as returned, and the counts stay strings.
        items6 = mapper.readValue(items.toString(),
                FundHoldingItem[].class);
        
    }

    /**
     * Null until a successful response has been parsed.
     */
    public FundHoldingItem[] getFundHoldingItems() {
        return items6;
    }

    public static class FundHoldingItem {

        @JsonProperty("changeType")
        private String changeType;

        @JsonProperty("changeNum")
        private String changeNum;

        @JsonProperty("changeFundNum")
        private String changeFundNum;

        public String getChangeNum() {
            return changeNum;
        }

        public String getChangeType() {
            return changeType;
        }
        
        public String getChangeFundNum() {
            return changeFundNum;
        }
    }
}
