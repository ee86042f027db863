/*
 * Sends the same parameters as WebRequestParams, but as a JSON object body instead of key=value
 * pairs.
 */
package com.wellebex.winner.packet.web;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestParams extends WebRequestParams {

    public JsonRequestParams(String path, String action) {
        super(path, action);
    }

    @Override
    public String getBody() {
        // Any key whose put fails is skipped, so the body is still produced.
        JSONObject json = new JSONObject();
        for(String key : params.keySet()) {
            String value = params.get(key);
            try {
                json.put(key, params.get(key));
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }
}
