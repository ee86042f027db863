/*
 * Performs the same third-party registration as OauthRegister, with the same set of parameters,
 * and keeps only the reply's user_id. It differs in setup: it passes "verify" to UcPacket, uses a
 * serviceType parameter and sets a fixed raw body.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OauthRegisterWithVerify extends UcPacket {

    private String userId;

    /**
     * Both a serviceType parameter and a raw body are set here, whereas OauthRegister sets only a
     * tuc_regt parameter.
     */
    public OauthRegisterWithVerify() {
        super("verify");
        addParam("serviceType", "oauthReg2");
        setRawBody("tuc006");
    }

    public OauthRegisterWithVerify(HttpResponse2 httpResponse) {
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
     * The alias is URL-encoded as UTF-8 before it is added, so "a b" becomes "a+b". If the catch
     * ever ran, the raw alias would be sent.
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
     * login_log is the four values joined by commas in parameter order; a null part appears as
     * "null".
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
     * Only user_id is read, and any other reply fields are ignored.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.getString("user_id");
    }
}
