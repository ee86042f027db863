/*
 * Registers a user through a third-party account and keeps the new user id from the reply. It
 * passes "mRegister" to UcPacket with a tuc_regt parameter rather than tuc_login. The setters add
 * the mobile, auth check code, platform, account, alias, portrait URL, login_log, imei and uuid
 * parameters. parseData reads only user_id.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OauthRegister extends UcPacket {
    private String userId;

    public OauthRegister() {
        super("mRegister");
        addParam("tuc_regt", "oauthReg");
    }

    public OauthRegister(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setMobile(String mobile) {
        addParam("mobile", mobile);
    }

    public void setAuthCheckCode(String authCheckCode) {
        addParam("auth_check_code", authCheckCode);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setUserAccount(String userAccount) {
        addParam("user_account", userAccount);
    }

    /**
     * The alias is URL-encoded as UTF-8, so a space becomes "+" and non-ASCII characters become
     * percent-escaped bytes; the other setters add their values unchanged.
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

    /**
     * Builds login_log from the four values joined by commas in parameter order, with no escaping
     * of the parts.
     */
    public void setLoginLog(String loginOrgId, String loginModel, String loginDefault, String clientId) {
        addParam("login_log", new StringBuffer().append(loginOrgId).append(",").append(loginModel).append(",").append(loginDefault).append(",").append(clientId).toString());
    }

    public void setImei(String imei) {
        addParam("imei", imei);
    }

    public void setUuid(String uuid) {
        addParam("uuid", uuid);
    }

    public String getUserId() {
        return userId;
    }

    /**
     * getUserId returns null until this has stored user_id.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.getString("user_id");
    }
}
