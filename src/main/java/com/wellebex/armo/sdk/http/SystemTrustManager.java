/*
 * X509 trust manager that delegates all checks to the first X509TrustManager from the platform's
 * default TrustManagerFactory, using the default trust store. If no delegate could be obtained,
 * client and server chains are rejected with CertificateException and an empty issuer list is
 * returned.
 */
package com.wellebex.armo.sdk.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {

	/**
	 * owner
	 */
	final HttpsConnection owner;

	/**
	 * 系统默认的证书管理器
	 */
	private X509TrustManager delegate;

	/**
	 * constructor
	 * @param a_fileObj
	 * 			owner
	 */
	SystemTrustManager(HttpsConnection a_fileObj) {
		owner=a_fileObj;
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore selects the default trust material. Any GeneralSecurityException
			// leaves delegate null.
			factory.init((KeyStore) null);
			// Only the first X509TrustManager the factory returns is kept.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					delegate = (X509TrustManager) manager;
					break;
				}
			}
		} catch (GeneralSecurityException e) {
		}
	}
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (delegate == null) {
			throw new CertificateException("No system trust manager available");
		}
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (delegate == null) {
			throw new CertificateException("No system trust manager available");
		}
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		if (delegate == null) {
			return new X509Certificate[0];
		}
		return delegate.getAcceptedIssuers();
	}
}
