/*
 * Rebinds a third-party account to an hs_openid, passing "user/rebindOauthInfo" and a fixed raw
 * body to UcPacket. The setters add the platform, account and alias parameters, and the reply is
 * not read.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RebindOauthInfo extends UcPacket {
    public RebindOauthInfo() {
        super("user/rebindOauthInfo");
        setRawBody("tuc334");
    }

    public RebindOauthInfo(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setUserAccount(String userAccount) {
        addParam("user_account", userAccount);
    }

    /**
     * Applies the same UTF-8 URL encoding as the other oauth packets, so "a b" is sent as "a+b";
     * the other parameters are added unchanged.
     */
    public void setUserAlias(String userAlias) {
        try {
            userAlias = URLEncoder.encode(userAlias, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addParam("user_alias", userAlias);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    @Override
    protected void parseData(JSONObject result) throws JSONException {

    }
}
