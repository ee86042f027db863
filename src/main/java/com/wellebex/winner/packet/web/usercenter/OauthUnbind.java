/*
 * Removes the binding between a platform account and an hs_openid, sending a fixed tuc_login value
 * and the two parameters the setters add. Nothing from the reply is kept.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class OauthUnbind extends UcPacket {
    public OauthUnbind() {
        super("mLogin");
        addParam("tuc_login", "oauthUnBind");
    }

    public OauthUnbind(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    @Override
    protected void parseData(JSONObject result) throws JSONException {
    }
}
