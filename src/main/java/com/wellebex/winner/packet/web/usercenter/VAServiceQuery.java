/*
 * Queries value-added services by stype and sno and maps each element of the reply's data array
 * into a VAService. It passes "vas/queryVAService" and a fixed raw body to UcPacket. Each of the
 * sixteen fields is read through JsonUtils2.getString rather than the direct getString calls used
 * elsewhere in this package, and parseData also declares IOException.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.VAService;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VAServiceQuery extends UcPacket {
    private List<VAService> vaServiceList;

    public VAServiceQuery() {
        super("vas/queryVAService");
        setRawBody("tuc1001");
    }

    public VAServiceQuery(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public List<VAService> getVAServiceList() {
        return vaServiceList;
    }

    public void setStype(String stype) {
        addParam("stype", stype);
    }

    public void setSno(String sno) {
        addParam("sno", sno);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        com.wellebex.winner.json.JSONArray data = jsonObject.getJSONArray("data");
        int n = data.length();
        // When data is empty the list is not created, so getVAServiceList keeps returning null, or
        // any earlier list, rather than an empty one. Callers need a null check.
        if (n != 0) {
            vaServiceList = new ArrayList<VAService>(n);
            for (int i = 0; i < n; i++) {
                // Elements are taken in index order, so the list order matches the order in the
                // reply.
                JSONObject item = data.getJSONObject(i);
                VAService vaService = new VAService();

                // Some reply keys and setters differ in spelling: backable feeds setBackabled,
                // offreason feeds setOffReason and mall_url feeds setMallUrl.
                vaService.setBackabled(JsonUtils2.getString(item, "backable"));
                vaService.setGolds(JsonUtils2.getString(item, "golds"));
                vaService.setIntegral(JsonUtils2.getString(item, "integral"));
                vaService.setNeedstop(JsonUtils2.getString(item, "needstop"));
                vaService.setOffReason(JsonUtils2.getString(item, "offreason"));
                vaService.setPeriod(JsonUtils2.getString(item, "period"));
                vaService.setRegpush(JsonUtils2.getString(item, "regpush"));
                vaService.setRemark(JsonUtils2.getString(item, "remark"));
                vaService.setSname(JsonUtils2.getString(item, "sname"));
                vaService.setSno(JsonUtils2.getString(item, "sno"));
                vaService.setStatus(JsonUtils2.getString(item, "status"));
                vaService.setStopurl(JsonUtils2.getString(item, "stopurl"));
                vaService.setStype(JsonUtils2.getString(item, "stype"));
                vaService.setUnregable(JsonUtils2.getString(item, "unregable"));
                vaService.setUnregpush(JsonUtils2.getString(item, "unregpush"));
                vaService.setMallUrl(JsonUtils2.getString(item, "mall_url"));

                vaServiceList.add(vaService);
            }
        }
    }
}
