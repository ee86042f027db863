/*
 * Changes a user's push-tag settings on the "social" path, selected by the fixed serviceType
 * parameter. It sends the same tag_type, tag_status and user_tag keys that QueryPushTagPacket
 * reads back, and ignores the reply data.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class ModifyPushTagPacket extends UcPacket {

    public ModifyPushTagPacket() {
        super("social");
        addParam("serviceType", "modifyPushTag");
    }

    public ModifyPushTagPacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
    }

    /**
     * Each setter adds one parameter by key, sending the value as given.
     */
    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    public void setTagStatus(String tagStatus) {
        addParam("tag_status", tagStatus);
    }

    public void setTagType(String tagType) {
        addParam("tag_type", tagType);
    }

    public void setUserTag(String userTag) {
        addParam("user_tag", userTag);
    }
}
