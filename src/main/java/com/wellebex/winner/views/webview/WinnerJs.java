/*
 * Lets page JavaScript call tryLoad so the owning WinnerWebView retries its last URL.
 */
package com.wellebex.winner.views.webview;

import android.webkit.JavascriptInterface;

public class WinnerJs {

	WinnerWebView webView;

	public WinnerJs(WinnerWebView webView) {
		this.webView = webView;
	}

	@JavascriptInterface
	public void tryLoad() {
		webView.retryLastUrl();
	}

}
