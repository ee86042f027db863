/*
 * Requests a signature set for an hs_openid and device type, then unpacks the reply. Unlike most
 * packets here, it passes "wkservice" to UcPacket and uses a serviceType parameter. parseData
 * reads five strings, and the getters return them; each is null until parsing has run.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class GetSignature extends UcPacket {
    private String domain;
    private String nonce;
    private String openId;
    private String signature;
    private String timestamp;

    public GetSignature() {
        super("wkservice");
        addParam("serviceType", "get_signature");
    }

    public GetSignature(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    /**
     * All five values come from the nested signModel object, not from the top level of the reply.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        JSONObject signModel = jsonObject.getJSONObject("signModel");
        this.domain = signModel.getString("domain");
        this.nonce = signModel.getString("nonce");
        this.openId = signModel.getString("openId");
        this.signature = signModel.getString("signature");
        this.timestamp = signModel.getString("timestamp");
    }

    public String getDomain() {
        return domain;
    }

    public String getNonce() {
        return nonce;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSignature() {
        return signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    public void setDevType(String devType) {
        addParam("dev_type", devType);
    }
}
