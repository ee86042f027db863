/*
 * Requests a stock's capital structure list and maps each returned row to a CapitalItem, sorted by
 * end date with the oldest first. The base class parses the page wrapper and keeps the raw rows in
 * items; this class converts them with the shared Jackson mapper, which ignores fields the bean
 * does not declare.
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
 * 资本结构表
 */
public class CapitalStructurePacket extends StockPagePacket {

    /**
     * Null until parseData runs on a successful response.
     */
    private CapitalItem[] items4;
    
    public CapitalStructurePacket() {
        // The action name becomes the last URL segment under wipc/f10.
        super("queryCapitalStruList");
    }
    
    public CapitalStructurePacket(HttpResponse2 response) {
        super(response);
    }
    
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        // Must run first, because it sets items, which the mapping below reads.
        super.parseData(jsonObject);

        items4 = mapper.readValue(items.toString(),
                CapitalItem[].class);

        // A raw Comparator, so both arguments are cast back to CapitalItem before comparing.
        Arrays.sort(items4, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                return this.compareItems(
                        (CapitalStructurePacket.CapitalItem) object1,
                        (CapitalStructurePacket.CapitalItem) object2);
            }

            // endDate is read as a long of epoch milliseconds, and a value that fails to parse
            // counts as 0 and sorts first. Example: end dates 2000 and 1000 compare as 1, so the
            // 1000 row moves ahead.
            public int compareItems(CapitalItem from, CapitalItem to) {
                Date ptime = new Date();
                Date ntime = new Date();
                ptime.setTime(WinnerUtils.parseLongOrDefault(from.getEndDate(), 0l));
                ntime.setTime(WinnerUtils.parseLongOrDefault(to.getEndDate(), 0l));
                if (ptime.before(ntime)) {
                    return -1;
                } else if (ptime.after(ntime)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Returns the sorted array, or null if parsing stopped before the mapping step.
     */
    public CapitalItem[] getItems3() {
        return items4;
    }

    /**
     * Bean filled by Jackson. Every amount stays the String the server sent, so callers must
     * convert it before doing arithmetic.
     */
    public static class CapitalItem {

        @JsonProperty("endDate")
        private String endDate;
        
        @JsonProperty("currAssert")
        private String currAssert;
        
        @JsonProperty("nonCurrAssert")
        private String nonCurrAssert;
        
        @JsonProperty("currLiability")
        private String currLiability;
        
        @JsonProperty("nonCurrLiability")
        private String nonCurrLiability;
        
        @JsonProperty("holderEquity")
        private String holderEquity;

        public String getHolderEquity() {
            return holderEquity;
        }

        public void setHolderEquity(String holderEquity) {
            this.holderEquity = holderEquity;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCurrAssert() {
            return currAssert;
        }

        public void setCurrAssert(String currAssert) {
            this.currAssert = currAssert;
        }

        public String getNonCurrAssert() {
            return nonCurrAssert;
        }

        public void setNonCurrAssert(String nonCurrAssert) {
            this.nonCurrAssert = nonCurrAssert;
        }

        public String getCurrLiability() {
            return currLiability;
        }

        public void setCurrLiability(String currLiability) {
            this.currLiability = currLiability;
        }

        public String getNonCurrLiability() {
            return nonCurrLiability;
        }

        public void setNonCurrLiability(String nonCurrLiability) {
            this.nonCurrLiability = nonCurrLiability;
        }
    }
}
