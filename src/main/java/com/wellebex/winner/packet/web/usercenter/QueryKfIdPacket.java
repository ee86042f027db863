/*
 * Asks the wkservice endpoint, with type query_kfid, for an id, passing the user's open id and
 * device type. It keeps kf_id for getKfId.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 获取客服id
 */
public class QueryKfIdPacket extends UcPacket {
	private String kfId;
	public QueryKfIdPacket() {
		super("wkservice");
		addParam("serviceType", "query_kfid");
	}

	public QueryKfIdPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException  {
		// kf_id is read from the nested data object, not from the top level of the response.
		JSONObject data = json.getJSONObject("data");
		kfId = data.getString("kf_id");
	}

	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

	/** 设备类型 */
	public void setDevType(String devType) {
		addParam("dev_type", devType);
	}

	public String getKfId() {
		return kfId;
	}
}
