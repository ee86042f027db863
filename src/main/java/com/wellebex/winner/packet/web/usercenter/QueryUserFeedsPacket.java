/*
 * Asks for the user's feed information by open id and keeps data.feeds_count. The count arrives as
 * a string and getFeedsCount returns it unparsed.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 查询用户feeds消息信息
 */
public class QueryUserFeedsPacket extends UcPacket {
	private String feedsCount;

	public QueryUserFeedsPacket() {
		super("user/queryUserFeedsInfo");
		setRawBody("tuc336");
	}

	public QueryUserFeedsPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject data = json.getJSONObject("data");
		feedsCount = data.getString("feeds_count");
	}

	/** 用户open_id */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

	public String getFeedsCount() {
		return feedsCount;
	}

}
