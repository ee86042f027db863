/*
 * Requests one content item by function 812062 and copies the fields of the reply's "data" object
 * into a single LiveInfo, which getContent returns. When the reply has no "data" object, content
 * stays null.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;

/**
 * 查看直播间单一实事.
 *
 */
public class LiveContentDetail extends LiveRequest {
	
	private LiveInfo content;
	
	public LiveContentDetail() {
		super("812062");
		this.setRequestTag("live812062");
	}
	
	public LiveContentDetail(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
		
		JSONObject data = JsonUtils2.getJSONObject(responseJson, "data");
		if(data != null) {
			// A new LiveInfo is built on each parse, so a later parse replaces the object an
			// earlier one returned.
			content = new LiveInfo();
			content.setHsOpenid(JsonUtils2.getString(data, "hs_openid"));
			content.setContent(JsonUtils2.getString(data, "content"));
			content.setContentId(JsonUtils2.getString(data, "content_id"));
			content.setCreateDatetime(JsonUtils2.getString(data, "create_datetime"));
			content.setNickname(JsonUtils2.getString(data, "nickname"));
			// The avatar address from portrait_url is stored in extraInfo, so readers must look
			// for it there rather than under a portrait field.
			content.setExtraInfo(JsonUtils2.getString(data, "portrait_url"));
		}

		
	}
	
	public LiveInfo getContent(){
		return content;
	}
	

}
