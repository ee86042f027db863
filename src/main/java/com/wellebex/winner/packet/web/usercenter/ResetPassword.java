/*
 * Resets a password from a mobile number, a new password and an auth check code, with a fixed raw
 * body set at construction. The reply carries no fields this class reads.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class ResetPassword extends UcPacket {
    public ResetPassword() {
        super("mLogin");
        setRawBody("tuc203");
    }

    public ResetPassword(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {

    }

    public void setMobile(String mobile) {
        addParam("mobile", mobile);
    }

    public void setNewPassword(String newPassword) {
        addParam("new_password", newPassword);
    }

    public void setAuthCheckCode(String authCheckCode) {
        addParam("auth_check_code", authCheckCode);
    }
}
