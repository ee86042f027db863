/*
 * Loads the phone area codes that support SMS and keeps them as ConfigEntry objects. The query is
 * part of the path string, so no parameters are added.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.ConfigEntry;

import java.util.ArrayList;
import java.util.List;

public class SmsAreaListPacket extends UcPacket {

    public SmsAreaListPacket() {
        super("mLogin?tuc_login=querySmsSupportArea");
    }

    public SmsAreaListPacket(HttpResponse2 response) {
        super(response);
    }

    private List<ConfigEntry> areas;

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("data");
        areas = new ArrayList<ConfigEntry>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            ConfigEntry entry = new ConfigEntry();
            {
                // The fields are reused: name holds area_code, value holds area_name, type holds
                // continent and extra holds the order string.
                entry.setName(object.getString("area_code"));
                entry.setValue(object.getString("area_name"));
                entry.setType(object.getString("continent"));
                entry.setExtra(object.getString("order"));
                // An area is enabled only when sms_support is exactly "1".
                entry.setEnabled(object.getString("sms_support").equals("1"));
            }
            // Disabled areas are dropped, so entries with sms_support "1", "0", "1" leave two in
            // the list; the capacity taken from array.length is only an upper bound.
            if(entry.isEnabled()){
                areas.add(entry);
            }
        }
    }

    public List<ConfigEntry> getAreas() {
        return areas;
    }
}
