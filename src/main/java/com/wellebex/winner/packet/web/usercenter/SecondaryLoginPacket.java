/*
 * Reuses every LoginPacket parameter and its user_id parsing. It calls setRawBody again after
 * LoginPacket's constructor has already set one.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.http.HttpResponse2;

/**
 * 二级用户登录
 */
public class SecondaryLoginPacket extends LoginPacket {
	public SecondaryLoginPacket() {
		super();
		setRawBody("tuc201");
	}

	public SecondaryLoginPacket(HttpResponse2 response) {
		super(response);
	}

}
