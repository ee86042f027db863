/*
 * Base for the follow requests: new ones are built as flagged POSTs under a fixed service prefix,
 * and every instance sends to one URL shared across the class.
 */
package com.wellebex.winner.packet.web.follow;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

/**
 * 关注组合、关注用户请求包的基类
 */
public abstract class FollowRequest extends JacksonWebPacket {
	private static String baseUrl;

	public FollowRequest(String path) {

		super("tyzj_shequ_web/v3", path);
		setBody("POST");
		setFlag(true);
	}

	public FollowRequest(HttpResponse2 response) {

		super(response);
	}

	@Override
	protected void initRequest() {
		
		request.setUrl(baseUrl);
	}

	/**
	 * The value is static and shared by all subclasses; initRequest reads it, so set it before
	 * requests are built.
	 */
	public static void setBaseUrl(String baseUrl) {
		
		FollowRequest.baseUrl = baseUrl;
	}
}
