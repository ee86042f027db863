/*
 * Requests real-time quotes from the quote path. The product code and fields are each added as one
 * string parameter, and parseData keeps the raw reply for getResponse, which is null until a reply
 * is parsed.
 */
package com.wellebex.winner.packet.web.quote;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.LegacyWebPacket;

public class RealQuotePacket extends LegacyWebPacket {

    private JSONObject response;

    public JSONObject getResponse() {
        return response;
    }

    public RealQuotePacket() {
        super("quote/v1/real");
    }

    public RealQuotePacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    public void setEnProdCode(String enProdCode) {
        addParam("en_prod_code", enProdCode);
    }

    public void setFields(String fields) {
        addParam("fields", fields);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        response = json;
    }
}
