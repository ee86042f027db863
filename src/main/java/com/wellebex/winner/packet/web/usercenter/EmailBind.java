/*
 * Builds a request that binds an email address to an hs_openid under a fixed tuc_login value. The
 * reply carries nothing this class keeps, so parseData reads no fields.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class EmailBind extends UcPacket {
	public EmailBind() {
        super("mLogin");
        addParam("tuc_login", "emailBind");
    }

    public EmailBind(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setHsOpenId(String openId) {
        addParam("hs_openid", openId);
    }

    public void setEmail(String email) {
        addParam("email", email);
    }

    @Override
    protected void parseData(JSONObject result) throws JSONException {
    }
}
