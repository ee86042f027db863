/*
 * The base class for user-center packets. Requests go to the "uc" module with the given type.
 * initRequest sets the request URL from one static session key shared by all instances.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class UcPacket extends JacksonWebPacket {
	private static String sessionKey = null;

	public UcPacket(String type) {
		super("uc", type);
		setFlag(true);
	}

	public UcPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void initRequest() {
		request.setUrl(sessionKey);
	}

	/**
	 * Until this is called, sessionKey is null and initRequest passes null to setUrl. A new value
	 * affects every later request from any subclass.
	 */
	public static void setSessionKey(String sessionKey) {
		UcPacket.sessionKey = sessionKey;
	}
}
