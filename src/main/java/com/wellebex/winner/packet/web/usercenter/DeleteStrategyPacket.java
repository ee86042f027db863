/*
 * Deletes one strategy by id. The StrategyPacket constructor already adds strategy_type and, when
 * one is stored, the user's open id, so only strategy_id needs to be set before sending.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 删除策略
 */
public class DeleteStrategyPacket extends StrategyPacket {
	public DeleteStrategyPacket() {
		super("strategy/deleteStrategy");
		setRawBody("tuc1102");
	}

	public DeleteStrategyPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {}

	public void setStrategyId(String strategyId) {
		addParam("strategy_id", strategyId);
	}
}
