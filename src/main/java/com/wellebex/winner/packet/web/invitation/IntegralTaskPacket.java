/*
 * Asks the invitation service for a user's integral task progress, keyed by hs_openid, and keeps
 * the finished and total counts.
 */
package com.wellebex.winner.packet.web.invitation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class IntegralTaskPacket extends InvitationBasePacket {
	
	private String finishCount;
	private String totalCount;

	public IntegralTaskPacket() {
		super("integral/task.do");
		setRawBody("yaoqing004");
	}

	public IntegralTaskPacket(HttpResponse2 response) {
		super(response);
	}

	/**
	 * Both counts are read from the nested "data" object and kept as strings; any comparison or
	 * arithmetic is left to callers.
	 */
	@Override
	protected void parseData(JSONObject data) throws JSONException {
		JSONObject jobj = data.getJSONObject("data");
		finishCount = jobj.getString("finish_count");
		totalCount = jobj.getString("total_count");
	}
	
	public void setHsOpenid(String hsOpenid){
		addParam("hs_openid", hsOpenid);
	}

	public String getFinishCount() {
		return finishCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

}
