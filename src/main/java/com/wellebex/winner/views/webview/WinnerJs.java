/*
 * Exposed to page scripts as "winner"; tryLoad reloads the view's last URL.
 */
package com.wellebex.winner.views.webview;

public class WinnerJs {

	WinnerWebView webView;

	public WinnerJs(WinnerWebView webView) {
		this.webView = webView;
	}

	public void tryLoad() {
		webView.retryLastUrl();
	}

}
