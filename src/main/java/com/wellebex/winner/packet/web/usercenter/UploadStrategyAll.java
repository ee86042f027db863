/*
 * Has the same shape as UploadStrategy, a StrategyPacket with a fixed raw body and a strategy_id
 * parameter, but passes "strategy/uploadStrategyAll" and a different raw body. The reply is not
 * read.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

public class UploadStrategyAll extends StrategyPacket{

    public UploadStrategyAll() {
        super("strategy/uploadStrategyAll");
        setRawBody("tuc1104");
    }

    public UploadStrategyAll(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {

    }

    public void setStrategyId(String strategyId){
        addParam("strategy_id",strategyId);
    }

}
