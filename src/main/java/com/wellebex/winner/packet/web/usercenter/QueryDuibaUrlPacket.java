/*
 * Requests a URL from the social service of type query_duibaurl for a given open id and redirect
 * type. parseData keeps the returned URL for getDuibaUrl.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 查询兑吧url
 */
public class QueryDuibaUrlPacket extends UcPacket {
	private String duibaUrl;
	public QueryDuibaUrlPacket() {
		super("social");
		addParam("serviceType", "query_duibaurl");
	}

	public QueryDuibaUrlPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException  {
		// The URL sits under the nested data object, not at the top level of the response.
		JSONObject data = json.getJSONObject("data");
		duibaUrl = data.getString("duiba_url");
	}

	/** 用户open_id */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

	/** 重定向类型 */
	public void setRedirect(String redirect) {
		addParam("redirect", redirect);
	}

	public String getDuibaUrl() {
		return duibaUrl;
	}
}
