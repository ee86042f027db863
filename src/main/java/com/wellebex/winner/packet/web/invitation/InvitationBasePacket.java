/*
 * Base for invitation packets: it fixes the "tzyj_yaoqing" datatype, sets body and flag, and hands
 * a shared static session id to each request.
 */
package com.wellebex.winner.packet.web.invitation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class InvitationBasePacket extends JacksonWebPacket {
	
	/**
	 * Shared by every invitation packet; set it through setSessionId before requests are
	 * initialised.
	 */
	private static String sessionId;

	public InvitationBasePacket(String url) {
		super("tzyj_yaoqing", url);
		setBody("POST");
		setFlag(true);
	}

	public InvitationBasePacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void initRequest() {
		request.setUrl(sessionId);
	}
	
	public static void setSessionId(String sid){
		sessionId = sid;
	}

}
