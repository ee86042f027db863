/*
 * Sends a like for a piece of live content with function code 812051, carrying the hs_openid,
 * content_id and type parameters set through the three setters. parseData keeps nothing from the
 * response.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

public class LiveLikeRequest extends LiveRequest {

    public LiveLikeRequest() {
        super("812051");
        setRawBody("live812051");
    }

    public LiveLikeRequest(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
    }

    public void setHsOpenid(String userId) {
        addParam("hs_openid", userId);
    }

    public void setContentId(String contentId) {
        addParam("content_id", contentId);
    }

    /**
     * The type value is passed through as given, without checking.
     */
    public void setType(String type) {
        addParam("type", type);
    }
}
