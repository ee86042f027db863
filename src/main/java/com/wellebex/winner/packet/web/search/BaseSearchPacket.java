/*
 * Base for search-service packets: it fixes the "tzyj_search_service/v1" datatype, sets body and
 * flag, and hands a shared static session id to each request.
 */
package com.wellebex.winner.packet.web.search;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class BaseSearchPacket extends JacksonWebPacket {
	
	/**
	 * One value shared by every search packet; it must be set before requests are initialised.
	 */
	private static String sessionId;

	public BaseSearchPacket(String url) {
		super("tzyj_search_service/v1", url);
		setBody("GET");
		setFlag(true);
	}

	public BaseSearchPacket(HttpResponse2 response) {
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
