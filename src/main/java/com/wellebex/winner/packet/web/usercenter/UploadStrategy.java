/*
 * Uploads one strategy by id. It extends StrategyPacket rather than UcPacket, sets a fixed raw
 * body and reads nothing from the reply.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

public class UploadStrategy extends StrategyPacket{

    public UploadStrategy() {
        super("strategy/uploadStrategy");
        setRawBody("tuc1101");
    }

    public UploadStrategy(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {

    }

    public void setStrategyId(String strategyId){
        addParam("strategy_id",strategyId);
    }

}
