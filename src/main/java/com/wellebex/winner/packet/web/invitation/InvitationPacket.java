/*
 * Fetches a user's invitation summary, keyed by hs_openid: the invitation code plus the red,
 * invitation and integral counts.
 */
package com.wellebex.winner.packet.web.invitation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class InvitationPacket extends InvitationBasePacket {
	
	private String invitationCode;
	private String redCount;
	private String invitationCount;
	private String integralCount;

	public InvitationPacket() {
		super("invitation/user.do");
		setRawBody("yaoqing001");
	}

	public InvitationPacket(HttpResponse2 response) {
		super(response);
	}

	/**
	 * All four values come from the nested "data" object and are stored as strings, exactly as
	 * sent.
	 */
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONObject jobj = data.getJSONObject("data");
		invitationCode = jobj.getString("invitation_code");
		redCount = jobj.getString("red_count");
		invitationCount = jobj.getString("invitation_count");
		integralCount = jobj.getString("integral_count");
	}
	
	public void setHsOpenid(String hsOpenid){
		addParam("hs_openid", hsOpenid);
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public String getRedCount() {
		return redCount;
	}

	public String getInvitationCount() {
		return invitationCount;
	}

	public String getIntegralCount() {
		return integralCount;
	}

}
