/*
 * Fetches the text of one content item by function 812057. setContentId supplies the id, and
 * parseData reads the "content" field of the reply's "data" object into a string that getContent
 * returns.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;

/**
 * 查询实事内容.
 *
 */
public class LiveContentQuery extends LiveRequest {
	
	/**
	 * Null until a reply has been parsed.
	 */
	private String content;

	
	public LiveContentQuery() {
		super("812057");
		this.setRequestTag("live812057");
	}
	
	public LiveContentQuery(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		JSONObject data = JsonUtils2.getJSONObject(responseJson, "data");
		content = JsonUtils2.getString(data, "content");
	}
	
	/**
	 * 设置实事内容ID
	 * @param contentId
	 */
	public void setContentId(String contentId) {
		addParam("content_id", contentId);
	}
	

	public String getContent(){
		return content;
	}
	

}
