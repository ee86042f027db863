/*
 * Base for the user-data requests: it passes a null first argument and the subclass URL to
 * JacksonWebPacket and sets its flag. initRequest points the request at one static servlet URL.
 */
package com.wellebex.winner.packet.web.userdata;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class UserDataRequest extends JacksonWebPacket {

	private static String servlet;
	
	public UserDataRequest(String url) {
		super(null, url);
		setFlag(true);
	}
	
	public UserDataRequest(HttpResponse2 response) {
		super(response);
	}
	@Override
	protected void initRequest() {
		// Shared by every subclass. setServlet must have run before this, or the field is still
		// null.
		request.setUrl(servlet);
	}

	public static void setServlet(String url) {
		servlet = url;
	}
}
