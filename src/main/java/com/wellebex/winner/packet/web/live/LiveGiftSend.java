/*
 * Builds the gift request, function 812011. Each setter adds one parameter: sender id, receiver
 * id, target room, operation type, coins, points, remark or nickname. Amounts are strings sent as
 * given, and parseData is empty, so nothing is read from the reply.
 */
package com.wellebex.winner.packet.web.live;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 给直播间人物送礼物.
 *
 */
public class LiveGiftSend extends LiveRequest {
	
	public LiveGiftSend() {
		super("812011");
		this.setRequestTag("live812011");
	}
	
	public LiveGiftSend(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject responseJson) throws JSONException,
			IOException {
	}
	
	/**
	 * 设置用户ID.
	 * 
	 * @param hsOpenid
	 */
	public void setHsOpenid(String hsOpenid) {
		addParam("hs_openid", hsOpenid);
	}
	
	/**
	 * 设置接收者
	 * 
	 * @param toUserId
	 */
	public void setToUserId(String toUserId) {
		addParam("to_user_id", toUserId);
	}
	
	/**
	 * 设置直播间ID
	 * 
	 * @param toLiveId
	 */
	public void setToLiveId(String toLiveId) {
		addParam("to_live_id", toLiveId);
	}

	/**
	 * 设置操作类型.
	 * 
	 * @param type
	 */
	public void setType(String type) {
		addParam("type", type);
	}
	
	/**
	 * 设置消耗的金币.
	 * 
	 * @param coins
	 */
	public void setCoins(String coins) {
		addParam("coins", coins);
	}
	/**
	 * 设置积分.
	 * 
	 * @param integral
	 */
	public void setIntegral(String integral) {
		addParam("integral", integral);
	}
	/**
	 * 设置备注.
	 * 
	 * @param remark
	 */
	public void setRemark(String remark) {
		addParam("remark", remark);
	}
	/**
	 * 设置昵称.
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		try {
			// URLEncoder applies form encoding with UTF-8, so "a b&c" is sent as "a+b%26c". The
			// other classes here use WinnerUtils.encodeUrl instead.
			addParam("nickname", URLEncoder.encode(nickname, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Here the stack trace is printed and no nickname parameter is added. Every Java
			// platform is required to support UTF-8, so this branch is not reached in practice.
			e.printStackTrace();
		}
	}
}
