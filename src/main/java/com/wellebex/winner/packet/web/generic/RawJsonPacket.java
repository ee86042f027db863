/*
 * Keeps the reply's JSON data as text instead of mapping it to fields, so callers that load an
 * arbitrary URL through UrlRequestPacket can read the reply themselves.
 */
package com.wellebex.winner.packet.web.generic;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class RawJsonPacket extends UrlRequestPacket {

    private String json;

    public RawJsonPacket() {
        super();
    }

    public RawJsonPacket(HttpResponse2 response) {
        super(response);
    }

    public String getJson() {
        return json;
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // toString serialises the parsed object again; json stays null until parseData runs.
        json = data.toString();
    }
}
