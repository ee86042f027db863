/*
 * Sends a new alias for an hs_openid, using the "social" argument and a serviceType parameter. The
 * alias is added as given, without the UTF-8 URL encoding the oauth packets apply, and the reply
 * is not read.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class ModifyUserAlias extends UcPacket {
    public ModifyUserAlias() {
        super("social");
        addParam("serviceType", "modify_useralias");
    }

    public ModifyUserAlias(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    public void setNewAlias(String newAlias) {
        addParam("new_alias", newAlias);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
    }
}
