/*
 * Sends a message under function 818263 with the open id, client name, device type, client version
 * and OS type, followed by a title and content. There is no reply constructor, so it only builds
 * requests.
 */
package com.wellebex.winner.packet.openid;

import com.wellebex.winner.packet.mdb.EntrustBasePacket;

/**
 * Feedback message pushed to the service desk (MACS function 818263, no caller names it).
 */
public class PushPacket extends EntrustBasePacket {

	public static final int FUNCTION_ID = 818263;

	public PushPacket() {
		super(FUNCTION_ID);
	}

	/**
	 * This writes the same hs_openid field that the inherited setter writes.
	 */
	public void setHsOpenid(String value) {
		setParam("hs_openid", value);
	}

	public void setClientName(String value) {
		setParam("client_name", value);
	}

	public void setDeviceType(String value) {
		setParam("device_type", value);
	}

	public void setClientVersion(String value) {
		setParam("client_version", value);
	}

	public void setOsType(String value) {
		setParam("os_type", value);
	}

	public void setTitle(String value) {
		setParam("title", value);
	}

	public void setContent(String value) {
		setParam("content", value);
	}
}
