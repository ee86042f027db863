/*
 * Requests the unread message count for a user's openid, with a fixed functionId parameter and
 * setFlag(true) applied in the constructor.
 */
package com.wellebex.winner.packet.web.msgcenter;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.tools.WinnerUtils;

public class MsgCenterUnreadPacket extends MsgCenterBasePacket{
	private int unreadCount;

	public MsgCenterUnreadPacket() {
		super("msgCenter");
		addParam("functionId", "810015");
		setFlag(true);
	}

	public MsgCenterUnreadPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenid(String openId) {
		addParam("hs_openid", openId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		JSONObject result=json.getJSONObject("result");
		// total_count is read as a string and parsed with 0 as the fallback passed in. If the key
		// is absent, unreadCount keeps its previous value, which is 0 on a new packet.
		if(result.has("total_count"))
			unreadCount=WinnerUtils.parseIntOrDefault(result.getString("total_count"),0);
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
