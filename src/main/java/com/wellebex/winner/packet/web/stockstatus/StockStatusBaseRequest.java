/*
 * Base for the stock-status requests: it passes "noc" and the subclass path to JacksonWebPacket.
 * initRequest sets the request URL to one static path shared by every subclass.
 */
package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class StockStatusBaseRequest extends JacksonWebPacket {

	private static String servicePath;
	
	public StockStatusBaseRequest(String url) {
		super("noc", url);
	}

	@Override
	protected void initRequest() {
		// Uses the value set last by setServicePath; until that is called the field is null.
		request.setUrl(servicePath);
	}
	
	public StockStatusBaseRequest(HttpResponse2 response) {
		super(response);
	}

	
	public static void setServicePath(String path) {
		servicePath = path;
	}
}
