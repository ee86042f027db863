package com.wellebex.message.net;

/**
 * Events a session reports to its SessionEventListener.
 */
public enum SessionEvents {
	CONNECTED_FAIL, TEMPLATE_SYNC_SUCCESS, LOGIN_SUCCESS, LOGIN_FAILED
}
