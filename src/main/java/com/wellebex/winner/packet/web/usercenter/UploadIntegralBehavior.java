/*
 * Reports a behaviour of a given type, with its params string, for an hs_openid, and keeps
 * store_status from the reply. The type and params values are sent as given, and getStoreStatus
 * returns null until parseData has run.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UploadIntegralBehavior extends UcPacket {

    private String storeStatus;

    public UploadIntegralBehavior() {
        super("mLogin");
        addParam("tuc_login", "uploadIntegralBehavior");
    }

    public UploadIntegralBehavior(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setHsOpenId(String hs_openid) {
        addParam("hs_openid", hs_openid);
    }

    public void setType(String type) {
        addParam("type", type);
    }

    public void setParams(String params) {
        addParam("params", params);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        storeStatus = jsonObject.getString("store_status");
    }

    public String getStoreStatus() {
        return storeStatus;
    }

}
