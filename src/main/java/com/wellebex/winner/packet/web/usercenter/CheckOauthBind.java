/*
 * Sends a user-center request asking whether an OAuth account is bound, then holds the status
 * fields from the reply. The no-argument constructor sets the operation, and the setters add
 * request parameters. The HttpResponse2 constructor wraps a reply, and parseData fills the fields
 * the getters return, which stay null until it runs.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CheckOauthBind extends UcPacket {
    private String accountStatus;
    private String aliasStatus;
    private String userId;
    private String mobile;

    public CheckOauthBind() {
        super("mLogin");
        // The operation name goes in as a parameter, in addition to the name given to the
        // superclass constructor.
        addParam("tuc_login", "checkOauthBind");
    }

    public CheckOauthBind(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setUserAccount(String userAccount) {
        addParam("user_account", userAccount);
    }

    public void setUserAlias(String userAlias) {
        try {
            // The alias is percent-encoded as UTF-8, so "a b" becomes "a+b". If the encoding is
            // unsupported, the raw alias is sent instead, and a null alias throws
            // NullPointerException.
            userAlias = URLEncoder.encode(userAlias, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addParam("user_alias", userAlias);
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAliasStatus() {
        return aliasStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        accountStatus = jsonObject.getString("account_status");
        aliasStatus = jsonObject.getString("alias_status");
        userId = jsonObject.getString("user_id");
        // Only mobile is guarded: it is null when jsonObject.has("mobile") is false. The other three
        // fields are read with no check.
        mobile = jsonObject.has("mobile") ? jsonObject.getString("mobile") : null;
    }
}
