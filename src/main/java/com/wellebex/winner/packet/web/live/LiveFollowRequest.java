/*
 * Sends a follow action for a live room with function code 812026 and raw body live812026.
 * setLiveId and setHsOpenid add the live_id and hs_openid parameters, and parseData keeps nothing
 * from the response.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 关注
 */

public class LiveFollowRequest extends LiveRequest {

    public LiveFollowRequest() {
        super("812026");
        setRawBody("live812026");
    }

    public LiveFollowRequest(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
    }

    /**
     * 直播ID
     *
     * @param liveId
     */
    public void setLiveId(String liveId) {
        addParam("live_id", liveId);
    }

    /**
     * The user id argument is sent under the key hs_openid.
     */
    public void setHsOpenid(String userId) {
        addParam("hs_openid", userId);
    }
}
