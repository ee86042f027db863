/*
 * Requests a stock's cash flow page and maps its rows to CashFlowItem beans sorted by end date,
 * newest first, after the base class has parsed the page wrapper into items.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.tools.WinnerUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 现金流量表
 */
public class CashFlowPacket extends StockPagePacket {

    private CashFlowItem[] items5;
    
    public CashFlowPacket() {
        super("queryCashFlowPage");
    }
    
    public CashFlowPacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        super.parseData(jsonObject);

        items5 = mapper.readValue(items.toString(),
                CashFlowItem[].class);

        Arrays.sort(items5, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return this
                        .compareItems((CashFlowItem) object1,
                                (CashFlowItem) object2);
            }

            // The order is the reverse of the capital structure sort: an earlier date returns 1.
            // Example: end dates 1000 and 2000 give 1, so the 2000 row comes first; dates that
            // fail to parse count as 0 and end up last.
            public int compareItems(CashFlowItem from, CashFlowItem to) {
                Date ptime = new Date();
                Date ntime = new Date();
                ptime.setTime(WinnerUtils.parseLongOrDefault(from.getEndDate(), 0l));
                ntime.setTime(WinnerUtils.parseLongOrDefault(to.getEndDate(), 0l));
                if (ptime.before(ntime)) {
                    return 1;
                } else if (ptime.after(ntime)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        
    }

    /**
     * Null until parseData has run on a successful response.
     */
    public CashFlowItem[] getItems4() {
        return items5;
    }

    /**
     * Only endDate, fcf and endNetCash are bound; the mapper's ignore-unknown setting drops the
     * other row fields.
     */
    public static class CashFlowItem {

        @JsonProperty("endDate")
        private String endDate;

        @JsonProperty("fcf")
        private String fcf;

        @JsonProperty("endNetCash")
        private String endNetCash;

        public String getEndDate() {
            return endDate;
        }

        public String getFcf() {
            return fcf;
        }
        
        public String getEndNetCash() {
            return endNetCash;
        }
    }
}
