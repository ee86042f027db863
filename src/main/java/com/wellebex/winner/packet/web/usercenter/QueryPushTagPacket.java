/*
 * Reads a user's push-tag settings from the "social" path, selected by the fixed serviceType
 * parameter, and stores the tag type, status and user tag as strings. ModifyPushTagPacket writes
 * the same three keys.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class QueryPushTagPacket extends UcPacket {

    public QueryPushTagPacket() {
        super("social");
        addParam("serviceType", "queryPushTag");
    }

    public QueryPushTagPacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // All three values come from the nested "data" object through strict getters declared to
        // throw JSONException, so if one throws, the fields after it stay unset.
        JSONObject dataObject = data.getJSONObject("data");
        tagType = dataObject.getString("tag_type");
        tagStatus = dataObject.getString("tag_status");
        userTag = dataObject.getString("user_tag");
    }

    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    private String tagType;
    private String tagStatus;
    private String userTag;

    public String getTagType() {
        return tagType;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public String getUserTag() {
        return userTag;
    }
}
