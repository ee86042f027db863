package com.wellebex.armo.sdk.impl.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Host name check of an HTTPS channel, done by the system verifier that was in place before.
 */
class HostVerifier implements HostnameVerifier {

	private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	final HttpsChannel owner;

	HostVerifier(HttpsChannel owner) {
		this.owner = owner;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return SYSTEM_VERIFIER.verify(hostname, session);
	}

}
