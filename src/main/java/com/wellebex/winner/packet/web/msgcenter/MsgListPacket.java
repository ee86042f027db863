package com.wellebex.winner.packet.web.msgcenter;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.message.model.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for one page of a user's messages; each object of the result array becomes a PushMessage
 * (id, date, time, title, summary).
 */
public class MsgListPacket extends MsgCenterBasePacket {

	/** Filled by parseData, which runs inside the super constructor; null without a result. */
	private List<PushMessage> messages;

	public MsgListPacket() {
		super("MsgCenter/getMsgList");
	}

	public MsgListPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenid(String openId) {
		addParam("hs_openid", openId);
	}

	/** The page: count messages from position start. */
	public void setRange(String start, String count) {
		addParam("start", start);
		addParam("count", count);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		if (!json.has("result")) {
			return;
		}
		JSONArray result = json.getJSONArray("result");
		messages = new ArrayList<PushMessage>();
		for (int i = 0; i < result.length(); i++) {
			JSONObject item = result.getJSONObject(i);
			PushMessage message = new PushMessage();
			message.setId(item.optString("id"));
			message.setDate(item.optString("date"));
			message.setTime(item.optString("time"));
			message.setTitle(item.optString("title"));
			message.setSummary(item.optString("summary"));
			messages.add(message);
		}
	}

	public List<PushMessage> getMessages() {
		return messages;
	}
}
