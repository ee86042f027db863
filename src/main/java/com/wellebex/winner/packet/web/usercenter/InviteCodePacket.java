/*
 * Queries a user's invite code and invite count through the "mLogin" path, selected by the fixed
 * tuc_login parameter.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class InviteCodePacket extends UcPacket {

    public InviteCodePacket() {
        super("mLogin");
        addParam("tuc_login", "queryInviteCode");
    }

    public InviteCodePacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // Both values are read with the strict getter from the top level of the data object, not
        // from a nested "data" object as most packets here do.
        inviteCode = data.getString("invite_code");
        inviteNum = data.getString("invite_num");
    }

    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    private String inviteCode;
    private String inviteNum;

    /**
     * Null until parseData has run.
     */
    public String getInviteCode() {
        return inviteCode;
    }

    public String getInviteNum() {
        return inviteNum;
    }
}
