/*
 * Looks up a value-added service for a user and service type over HTTP and reports the first
 * match. The callback is attached to the query and read back from the response tag instead of a
 * field, so each load keeps its own callback. Success is reported with code 1 and the first
 * VAService. An error code, an empty list or no list gives -1 and null.
 */
package com.wellebex.winner.cache;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.usercenter.VAServiceQuery;
import com.wellebex.winner.packet.web.uc.model.VAService;

import java.util.List;

public class VAServiceLoader extends BaseLoader<VAService> implements ResponseListener {

    private String userId;
    private String serviceType;

    public VAServiceLoader(String userId, String serviceType) {
        this.userId = userId;
        this.serviceType = serviceType;
    }

    @Override
    protected String getKey() {
        // E.g. user "u1" and type "vip" give "u1_vip", which cacheKey prefixes with the class
        // name.
        return userId + "_" + serviceType;
    }

    @Override
    public void load(ResultCallback<VAService> resultCallback) {
        VAServiceQuery query = new VAServiceQuery();
        query.setStype(userId);
        query.setSno(serviceType);
        query.onAttach(resultCallback);
        query.setIntOption(106);
        ConnectionManager2.getInstance().sendPacket(query, this);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
        ResultCallback<VAService> callback = (ResultCallback<VAService>) response.getTag();
        if (callback != null) {
            VAServiceQuery query = new VAServiceQuery(response);
            if (query.getErrorCode() == 0) {
                List<VAService> serviceList = query.getVAServiceList();
                if (serviceList != null && serviceList.size() > 0) {
                    callback.onResult(1, serviceList.get(0));
                    return;
                }
            }
            callback.onResult(-1, null);
        }
    }
}
