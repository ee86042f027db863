/*
 * Builds the request that publishes a content item, function 812007, from values set through its
 * setters. The free-text values (nickname, room name, title, content and theme) go through
 * WinnerUtils.encodeUrl before addParam. Ids, type, remark, top flag, role, quote id and the
 * picture string are added as given. parseData is empty, so the instance exposes no result fields.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.NumberUtils;

import java.io.IOException;

/**
 * 发布实事.
 *
 */
public class LiveContentPublish extends LiveRequest {
	
	public LiveContentPublish() {
		super("812007");
		this.setRequestTag("live812007");
	}
	
	public LiveContentPublish(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
	}
	
	/**
	 * 设置上传者用户ID.
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * 设置上传者昵称
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		addParam("nickname", WinnerUtils.encodeUrl(nickname));
	}
	
	/**
	 * 设置直播间ID
	 * 
	 * @param liveId
	 */
	public void setLiveId(String liveId) {
		addParam("live_id", liveId);
	}
	
	/**
	 * 设置所属的直播间名称.
	 * 
	 * @param liveName
	 */
	public void setLiveName(String liveName) {
		addParam("live_name", WinnerUtils.encodeUrl(liveName));
	}
	
	/**
	 * 设置实事标题.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		addParam("title", WinnerUtils.encodeUrl(title));
	}

	/**
	 * 设置实事内容.
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		addParam("content", WinnerUtils.encodeUrl(content));
	}
	
	/**
	 * 设置类型.
	 * 
	 * @param type
	 */
	public void setType(String type) {
		addParam("type", type);
	}
	
	/**
	 * 设置标注.
	 * 
	 * @param remark
	 */
	public void setRemark(String remark) {
		addParam("remark", remark);
	}
	
	/**
	 * 设置是否置顶.
	 * 
	 * @param topFlag
	 */
	public void setTopFlag(String topFlag) {
		addParam("top_flag", topFlag);
	}
	
	/**
	 * 指定的主题
	 * 
	 * @param theme
	 */
	public void setTheme(String theme) {
		addParam("theme", WinnerUtils.encodeUrl(theme));
	}
	
	/**
	 * 图片
	 * 
	 * @param picUrls
	 */
	public void setPicUrls(String picUrls) {
		// Picture addresses are sent as one string parameter, unlike the list that LiveContentList
		// builds from the pic_urls array of a reply.
		addParam("pic_urls", picUrls);
	}
	
	/**
	 * 用户角色
	 * 
	 * @param role
	 */
	public void setRole(String role) {
		addParam("role", role);
	}
	
	/**
	 * 被评论id
	 * 
	 * @param quoteId
	 */
	public void setQuoteId(String quoteId) {
		addParam("quote_id", quoteId);
	}

}
