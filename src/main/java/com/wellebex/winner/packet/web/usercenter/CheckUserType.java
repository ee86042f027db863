/*
 * Builds a request that asks for a user's type by hs_openid under a fixed tuc_login value, and
 * keeps the type string from the reply. The HttpResponse2 constructor hands a response to UcPacket
 * instead.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class CheckUserType extends UcPacket {

    private String userType;

    public CheckUserType() {
        super("mLogin");
        addParam("tuc_login", "checkUserType");
    }

    public CheckUserType(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setHsOpenId(String hs_openid) {
        addParam("hs_openid", hs_openid);
    }

    public String getUserType() {
        return userType;
    }

    /**
     * user_type is stored as the raw string, and getUserType returns null until this has run.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        userType = jsonObject.getString("user_type");

    }

    enum UserType {
        NEWUSER, // 新用户
        OLDUSER // 老用户
    }
}
