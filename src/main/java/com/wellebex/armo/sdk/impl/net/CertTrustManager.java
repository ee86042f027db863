/*
 * Wraps the platform's default X509 trust manager for an HTTPS channel. The constructor takes the
 * first X509TrustManager from a TrustManagerFactory set up with the default trust store, and each
 * check is passed on to it. When no such manager is obtained, both checks reject every chain and
 * no issuers are accepted.
 */
package com.wellebex.armo.sdk.impl.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificate checks of an HTTPS channel, done by the system's default trust manager.
 */
class CertTrustManager implements X509TrustManager {

	final HttpsChannel owner;

	private X509TrustManager delegate;

	CertTrustManager(HttpsChannel owner) {
		this.owner = owner;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			// Only the first X509 manager found is kept; any others are ignored.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					delegate = (X509TrustManager) manager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
			// If the factory fails, the delegate stays null, so the checks below throw instead of
			// letting a chain pass.
			delegate = null;
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (delegate == null) {
			throw new CertificateException("No system trust manager available");
		}
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (delegate == null) {
			throw new CertificateException("No system trust manager available");
		}
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Without a delegate, an empty array is returned rather than null.
		return delegate == null ? new X509Certificate[0] : delegate.getAcceptedIssuers();
	}

}
