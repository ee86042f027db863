package com.wellebex.winner.packet.web;

import com.wellebex.winner.network.http.HsHttpRequest;

/**
 * Request that an H5 page asks the app to send for it: a URL plus an optional query string
 * "k=v&...", appended to the URL for GET and sent as the body for POST.
 */
public class WebRequestPacket extends HsHttpRequest {

	private String params;

	public void setParams(String params) {
		this.params = params;
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (url == null || params == null || getMethod() == RequestMethod.POST) {
			return url;
		}
		return url + (url.indexOf('?') == -1 ? "?" : "&") + params;
	}

	@Override
	public String getPostBody() {
		return getMethod() == RequestMethod.POST ? params : null;
	}
}
