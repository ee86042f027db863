package com.wellebex.winner.network.http;

/**
 * Gives a request URL in its GET form (as set) and its POST form (without the query string,
 * which a POST sends as its body).
 */
public class UrlBuilder {

	private final String url;

	public UrlBuilder(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getPostUrl() {
		int q = url == null ? -1 : url.indexOf('?');
		return q < 0 ? url : url.substring(0, q);
	}
}
