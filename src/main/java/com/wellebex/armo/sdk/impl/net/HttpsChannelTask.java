package com.wellebex.armo.sdk.impl.net;

/**
 * One request of an HTTPS channel (see HttpChannelTask).
 */
class HttpsChannelTask extends HttpChannelTask {

	HttpsChannelTask(HttpsChannel owner, byte[] data) {
		super(owner, owner.url, data);
	}

}
