/*
 * Binds a third-party account to an hs_openid under a fixed tuc_login value, sending its platform,
 * account, alias and portrait URL. Each setter adds one parameter, and parseData reads nothing
 * because the reply carries no kept data.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OauthBind extends UcPacket {
    public OauthBind() {
        super("mLogin");
        addParam("tuc_login", "oauthBind");
    }

    public OauthBind(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setUserAccount(String userAccount) {
        addParam("user_account", userAccount);
    }

    /**
     * Only the alias is URL-encoded as UTF-8, so "a b" is sent as "a+b"; the portrait URL and
     * other values are added unchanged.
     */
    public void setUserAlias(String userAlias) {
        try {
            userAlias = URLEncoder.encode(userAlias, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addParam("user_alias", userAlias);
    }

    public void setPortraitUrl(String portraitUrl) {
        addParam("portrait_url", portraitUrl);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
    }
}
