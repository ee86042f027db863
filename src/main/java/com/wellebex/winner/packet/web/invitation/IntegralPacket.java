/*
 * Asks the invitation service for a user's integral count, keyed by hs_openid, and keeps the count
 * from the reply.
 */
package com.wellebex.winner.packet.web.invitation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class IntegralPacket extends InvitationBasePacket {
	
	private String integralCount;

	public IntegralPacket() {
		super("integral/user.do");
		setRawBody("yaoqing003");
	}

	public IntegralPacket(HttpResponse2 response) {
		super(response);
	}

	/**
	 * The count sits inside a nested "data" object and is kept as the string sent, with no numeric
	 * parsing.
	 */
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONObject jobj = data.getJSONObject("data");
		integralCount = jobj.getString("integral_count");
	}
	
	public void setHsOpenid(String hsOpenid){
		addParam("hs_openid", hsOpenid);
	}

	public String getIntegralCount() {
		return integralCount;
	}

}
