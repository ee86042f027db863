/*
 * Sends the same request and parses the reply like WarrantListPacket, differing only in the
 * function id the constructor writes into the action.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;

public class WarrantListDefaultPacket extends WarrantListPacket {
	public WarrantListDefaultPacket() {
		super();
		setAction("zixun_chaxun?fuc_id=10105034");
	}

	public WarrantListDefaultPacket(HttpResponse2 response) {
		super(response);
	}
	
}
