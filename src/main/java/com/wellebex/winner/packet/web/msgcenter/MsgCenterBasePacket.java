/*
 * Base for message-center packets whose request URL is set from a static token in initRequest. The
 * token is shared by every instance and subclass, so setToken must run before requests are
 * initialised, and changing it affects all later packets.
 */
package com.wellebex.winner.packet.web.msgcenter;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class MsgCenterBasePacket extends JacksonWebPacket {

	private static String token = null;

	public MsgCenterBasePacket(String action) {
		super(null, action);
	}

	public MsgCenterBasePacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void initRequest() {
		request.setUrl(token);
	}

	public static void setToken(String token) {
		MsgCenterBasePacket.token = token;
	}
}
