/*
 * Builds a user-center mRegister request marked as a silent registration. Setters add product,
 * uid, uid type, channel and terminal device parameters. parseData reads the user_id from the
 * response so getUserId can return it.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class SilentRegisterPacket extends UcPacket {

    public SilentRegisterPacket() {
        super("mRegister");
        // Every packet built with this constructor carries this parameter, and the setters only
        // add further parameters.
        addParam("tuc_regt", "silent_reg");
    }

    public SilentRegisterPacket(HttpResponse2 response) {
        super(response);
    }

    public void setProd(String prod) {
        addParam("prod", prod);
    }

    public void setUid(String uid) {
        addParam("uid", uid);
    }

    public void setUidType(String uidType) {
        addParam("uidtype", uidType);
    }

    public void setChannel(String channel) {
        addParam("channel", channel);
    }

    public void setTerminalDevice(String terminalDevice) {
        addParam("terminal_device", terminalDevice);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // userId stays null unless data.has("user_id") holds.
        userId = data.has("user_id") ? data.getString("user_id") : null;
    }

    /**
     * Written only by parseData and read through getUserId. It is null on a packet that has not
     * parsed a response.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
