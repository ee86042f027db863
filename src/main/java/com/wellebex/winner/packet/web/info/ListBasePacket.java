/*
 * Base for the info packets that fixes the first parent-constructor argument to "noc", leaving
 * subclasses to supply only the action.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class ListBasePacket extends JacksonWebPacket {

	public ListBasePacket(String action) {
		super("noc", action);
	}

	public ListBasePacket(HttpResponse2 response) {
		super(response);
	}

}
