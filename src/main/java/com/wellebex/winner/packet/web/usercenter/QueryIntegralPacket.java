/*
 * Queries a user's points through the "social" path, selected by the fixed serviceType parameter.
 * Each entry of the reply's "data" array becomes a UserIntegral holding only its integral string.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.UserIntegral;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QueryIntegralPacket extends UcPacket {

    public QueryIntegralPacket() {
        super("social");
        addParam("serviceType", "queryIntegral");
    }

    public QueryIntegralPacket(HttpResponse2 response) {
        super(response);
    }

    public void setHsOpenid(String hsOpenid) {
        addParam("hs_openid", hsOpenid);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        // The array is read with the strict getter.
        JSONArray array = data.getJSONArray("data");
        int length = array.length();
        // A new list sized to the array replaces any earlier one, so an empty array gives an empty
        // list rather than null.
        integrals = new ArrayList<UserIntegral>(length);
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            UserIntegral ui = new UserIntegral();
            ui.setIntegral(object.getString("integral"));
            integrals.add(ui);
        }
    }

    private List<UserIntegral> integrals;

    /**
     * Null only before parseData has run.
     */
    public List<UserIntegral> getIntegrals() {
        return integrals;
    }
}
