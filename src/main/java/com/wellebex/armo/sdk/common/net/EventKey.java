package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.interfaces.net.NetworkListener;

/**
 * A request waiting for its response: event id, listener, start time and own timeout in ms
 * (0 for the global socket timeout).
 */
class EventKey {

	final NetworkService owner;

	Integer eventId;

	NetworkListener listener;

	boolean responded;

	int timeOut;

	long startTime = System.currentTimeMillis();

	EventKey(NetworkService owner) {
		this.owner = owner;
	}

}
