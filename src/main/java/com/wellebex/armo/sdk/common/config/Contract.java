package com.wellebex.armo.sdk.common.config;

/**
 * One server address of the trade/quote connection: host, socket port, HTTP and HTTPS ports,
 * connect timeout and the licence key that goes with the server.
 */
public class Contract {

	private final String host;
	private final int port;
	private int httpPort;
	private int httpsPort;
	private int connectTimeout = 10000;
	private String key;

	public Contract(String host, int port) {
		this.host = host;
		this.port = port;
		this.httpPort = port;
		this.httpsPort = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public int getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddress() {
		return host + ":" + port;
	}

}
