/*
 * Queries a user's value-added services on "vas/queryVAPSForYMD" and maps each entry of the
 * reply's "data" array to a VapsItem with an enable flag, a name and a number. The raw body is
 * fixed in the constructor, hs_openid and sno are added through the setters, and parseData fills
 * items from the reply.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VapsQueryPacket extends UcPacket {

    public VapsQueryPacket() {
        super("vas/queryVAPSForYMD");
        setRawBody("tuc1010");
    }

    public VapsQueryPacket(HttpResponse2 response) {
        super(response);
    }

    private List<VapsItem> items;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONArray vapsList = JsonUtils2.getJSONArray(data, "data");
        // A null or empty array leaves items unchanged. The list is created at the first entry, so
        // it stays null when nothing is parsed, and a repeated parse appends to it.
        if (vapsList != null && vapsList.length() > 0) {
            for (int i = 0; i < vapsList.length(); i++) {
                JSONObject item = vapsList.getJSONObject(i);
                VapsItem vapsItem = new VapsItem();
                vapsItem.setServEnable(JsonUtils2.getString(item, "serv_enable"));
                vapsItem.setSname(JsonUtils2.getString(item, "sname"));
                vapsItem.setSno(JsonUtils2.getString(item, "sno"));
                if (items == null) {
                    items = new ArrayList<VapsItem>();
                }
                items.add(vapsItem);
            }
        }
    }

    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    public void setSno(String sno) {
        addParam("sno", sno);
    }

    /**
     * Null when no entry was parsed.
     */
    public List<VapsItem> getItems() {
        return items;
    }

    /**
     * This is an inner class, not a static one, so each VapsItem belongs to a VapsQueryPacket
     * instance; code outside this class must create one as packet.new VapsItem().
     */
    public class VapsItem {
        /**
         * Kept as the raw serv_enable string, with no conversion to a boolean here.
         */
        private String servEnable;

        private String sname;

        private String sno;

        public String getServEnable() {
            return servEnable;
        }

        public void setServEnable(String servEnable) {
            this.servEnable = servEnable;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getSno() {
            return sno;
        }

        public void setSno(String sno) {
            this.sno = sno;
        }
    }
}
