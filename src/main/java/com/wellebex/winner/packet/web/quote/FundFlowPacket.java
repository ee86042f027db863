/*
 * Builds a request to the fund-flow quote path. The setters add query parameters before sending,
 * and parseData keeps the whole reply object as it stands. The response field stays null until
 * parseData runs, so getResponse returns null before a reply is parsed.
 */
package com.wellebex.winner.packet.web.quote;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.LegacyWebPacket;

public class FundFlowPacket extends LegacyWebPacket {

    private JSONObject response;

    public JSONObject getResponse() {
        return response;
    }

    public FundFlowPacket() {
        super("quote/v1/fundflow");
    }

    public FundFlowPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    public void setEnProdCode(String enProdCode) {
        addParam("en_prod_code", enProdCode);
    }

    public void setGetType(String getType) { addParam("get_type", getType); }

    /**
     * The array goes through addParams, unlike the single-string setters here.
     */
    public void setFields(String[] fields) {
        addParams("fields", fields);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        response = json;
    }
}
