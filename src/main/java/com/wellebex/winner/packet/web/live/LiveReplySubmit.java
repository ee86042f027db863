/*
 * Builds the reply request, function 812049, from the replying user, the reply text, the id being
 * answered, the room and a picture address. Only the reply text is URL-encoded, through
 * WinnerUtils.encodeUrl; the rest are sent as given. parseData is empty, so nothing is read back.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.NumberUtils;

import java.io.IOException;

/**
 * 提交回复评论信息.
 *
 */
public class LiveReplySubmit extends LiveRequest {
	
	public LiveReplySubmit() {
		super("812049");
		this.setRequestTag("live812049");
	}
	
	public LiveReplySubmit(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
	}
	
	/**
	 * 用户ID
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	/**
	 * 回复内容
	 * @param content
	 */
	public void setContent(String content){
		addParam("content", WinnerUtils.encodeUrl(content));
	}
	/**
	 * 被回复对象ID
	 * @param replyId
	 */
	public void setReplyId(String replyId){
		addParam("reply_id", replyId);
	}
	
	/**
	 * 直播间ID
	 * @param liveId
	 */
	public void setLiveId(String liveId){
		addParam("live_id", liveId);
	}
	
	/**
	 * 图片地址
	 * @param picuUrl
	 */
	public void setPicUrl(String picuUrl){
		addParam("pic_url", picuUrl);
	}
	
}
