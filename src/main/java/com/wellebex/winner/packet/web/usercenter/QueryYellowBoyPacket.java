/*
 * Queries the user's gold-coin count by open id and keeps data.gold as a string. Unlike most
 * packets here, the constructor sets no raw body.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 查询券商平台金币张数
 */
public class QueryYellowBoyPacket extends UcPacket {
	private String gold;

	public QueryYellowBoyPacket() {
		super("gold/queryYellowBoy");
	}

	public QueryYellowBoyPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {
		JSONObject data = json.getJSONObject("data");
		gold = data.getString("gold");
	}

	public void setHsOpenid(String hs_openid) {
		addParam("hs_openid", hs_openid);
	}

	public String getGold() {
		return gold;
	}
}
