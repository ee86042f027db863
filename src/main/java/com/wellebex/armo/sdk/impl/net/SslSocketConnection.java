package com.wellebex.armo.sdk.impl.net;

import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;

import android.os.Build;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket channel over TLS, to the SSL address and port when one is set.
 */
public class SslSocketConnection extends SocketConnection {

	public SslSocketConnection(NetworkService callback) {
		super(callback);
	}

	@Override
	protected Socket createSocket() throws IOException {
		SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
		// setEndpointIdentificationAlgorithm exists from API 24 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			SSLParameters params = socket.getSSLParameters();
			params.setEndpointIdentificationAlgorithm("HTTPS");
			socket.setSSLParameters(params);
		}
		return socket;
	}

	@Override
	protected NetworkAddr target() {
		return mSslAddress != null ? mSslAddress : mAddress;
	}

	@Override
	protected int port(NetworkAddr addr) {
		return addr.getSslPort();
	}

}
