/*
 * Logs in through a third-party account and keeps the user id, account status and mobile from the
 * reply. The setters add the platform, the account and a combined login_log value before the
 * request is sent, and parseData fills the fields that the getters return.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class OauthLogin extends UcPacket {

    private String userId;
    private String accountStatus;
    private String mobile;

    public OauthLogin() {
        super("mLogin");
        addParam("tuc_login", "oauthLogin");
    }

    public OauthLogin(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setUserAccount(String userAccount) {
        addParam("user_account", userAccount);
    }

    /**
     * Joins the four values with commas in parameter order. A null argument appears as the text
     * "null", so ("A", null, "1", "C") gives "A,null,1,C".
     */
    public void setLoginLog(String loginOrgId, String loginModel, String loginDefault, String clientId) {
        addParam("login_log", new StringBuffer().append(loginOrgId).append(",").append(loginModel).append(",").append(loginDefault).append(",").append(clientId).toString());
    }

    public String getUserId() {
        return userId;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * mobile is read without a has check, unlike CheckOauthBind, which falls back to null when the
     * key is absent.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.getString("user_id");
        accountStatus = jsonObject.getString("account_status");
        mobile = jsonObject.getString("mobile");
    }
}
