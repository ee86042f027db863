/*
 * Builds the live request with function id 812032 from a content id and a user id. parseData is
 * empty, so after a reply this class exposes no result fields of its own.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;

/**
 * 实事点赞.
 *
 */
public class LiveContentAction extends LiveRequest {
	
	public LiveContentAction() {
		super("812032");
		// The tag is the function id with a "live" prefix. The response constructor sets neither
		// of them, so getRequestTag returns null on such an instance.
		this.setRequestTag("live812032");
	}
	
	public LiveContentAction(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
	}
	
	/**
	 * 设置实事内容ID.
	 * 
	 * @param content_id
	 */
	public void setContentId(String content_id) {
		addParam("content_id", content_id);
	}
	
	/**
	 * 设置用户ID.
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}

}
