/*
 * Requests new-share data from a path that ends in the given code, so a code "x" gives
 * "info/v2/query/new_share/x". Paging values are passed as strings, and parseData stores the whole
 * reply, which getResponse returns.
 */
package com.wellebex.winner.packet.web.quote;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.LegacyWebPacket;

public class NewSharePacket extends LegacyWebPacket {

    private JSONObject response;

    public JSONObject getResponse() {
        return response;
    }

    public NewSharePacket(String code) {
        super("info/v2/query/new_share/" + code);
    }

    public NewSharePacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    public void setPageNo(String page_no){
        addParam("page_no", page_no);
    }
    public void setPageCount(String page_count){
        addParam("page_count", page_count);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        response = json;
    }
}
