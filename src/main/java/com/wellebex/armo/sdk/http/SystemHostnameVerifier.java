/*
 * Hostname verifier that forwards every check to the default verifier captured when this class is
 * loaded, which happens before HttpsConnection installs an instance as the JVM default.
 */
package com.wellebex.armo.sdk.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier implements HostnameVerifier {

	/**
	 * 替换默认验证器之前的系统验证器
	 */
	private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	final HttpsConnection owner;

	SystemHostnameVerifier(HttpsConnection a_fileObj) {
		owner=a_fileObj;
	}
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return SYSTEM_VERIFIER.verify(hostname, session);
	}
}
