/*
 * Fetches one message from the MsgCenter/getMsg action, selected by message id and type, and on
 * success keeps its result object and its title, digest and link.
 */
package com.wellebex.winner.packet.web.msgcenter;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class MsgDetailPacket extends MsgCenterBasePacket {
	private JSONObject result;
	private String title;
	private String digest;
	private String link;

	public MsgDetailPacket() {
		super("MsgCenter/getMsg");
	}

	public MsgDetailPacket(HttpResponse2 response) {
		super(response);
	}

	public void setMsgId(String msgId) {
		addParam("msg_id", msgId);
	}

	public void setMsgType(String msgType) {
		addParam("msg_type", msgType);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// error_no is read as a string; when the key is missing it is null, so "0".equals fails
		// and every field stays null.
		String errorNo = json.has("error_no") ? json.getString("error_no")
				: null;
		if ("0".equals(errorNo)) {
			result = json.has("result") ? json.getJSONObject("result") : null;
			title = result.has("title") ? result.getString("title") : null;
			digest = result.has("digest") ? result.getString("digest") : null;
			// A key that is missing leaves its field null rather than empty.
			link = result.has("link") ? result.getString("link") : null;
		}
	}

	/**
	 * The whole result object is exposed so that callers can read fields other than the three
	 * extracted here.
	 */
	public JSONObject getResult() {
		return result;
	}

	public String getTitle() {
		return title;
	}

	public String getDigest() {
		return digest;
	}

	public String getLink() {
		return link;
	}

}
