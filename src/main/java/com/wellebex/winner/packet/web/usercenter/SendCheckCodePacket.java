/*
 * Asks the "mRegister" path, selected by the fixed tuc_regt parameter, to send a check code to a
 * mobile number. Product, channel, business type and area code are sent as parameters, and the
 * reply data is ignored.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class SendCheckCodePacket extends UcPacket {

    public SendCheckCodePacket() {
        super("mRegister");
        addParam("tuc_regt", "mobile_getcheckcode");
    }

    public SendCheckCodePacket(HttpResponse2 response) {
        super(response);
    }

    public void setProd(String prod) {
        addParam("prod", prod);
    }

    public void setMobile(String mobile) {
        addParam("mobile", mobile);
    }

    public void setChannel(String channel) {
        addParam("channel", channel);
    }

    public void setBusinessType(String businessType) {
        addParam("business_type", businessType);
    }

    /**
     * SmsAreaListPacket returns area codes in each entry's name field.
     */
    public void setAreaCode(String areaCode) {
        addParam("area_code", areaCode);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
    }
}
