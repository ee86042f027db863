/*
 * Changes a password given the user id, the old password and the new password, and keeps the user
 * id echoed in the reply. setUserId only adds a request parameter, and the userId field behind
 * getUserId is filled only by parseData.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UpdatePassword extends UcPacket {

    private String userId;

    public UpdatePassword() {
        super("mLogin");
        addParam("tuc_login", "update_psword");
    }

    public UpdatePassword(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    public void setOldPassword(String oldPassword) {
        addParam("old_password", oldPassword);
    }

    public void setNewPassword(String newPassword) {
        addParam("new_password", newPassword);
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.getString("user_id");
    }
}
