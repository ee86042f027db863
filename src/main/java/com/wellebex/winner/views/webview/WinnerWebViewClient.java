/*
 * Handles navigation and loading events for WinnerWebView: filters resource requests, routes
 * special links to native handling, and swaps failed loads for the error marker. After each page
 * finishes it updates an optional title view and hands control back to the view through
 * onLoginRequired, so it expects to be attached to a WinnerWebView.
 */
package com.wellebex.winner.views.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.update.GeneralAppUpgradeService;
import com.wellebex.winner.utils.WebModuleManager;

@SuppressLint("NewApi")
public class WinnerWebViewClient extends WebViewClient {
	private View loadingView;
	private String[] blockedUrls;

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// WebModuleManager gets the first chance to serve a resource; data: URLs and a null list
		// skip the filtering.
		WebResourceResponse response = WebModuleManager.interceptRequest(
				view.getContext(), url);
		if (response != null) {
			return response;
		}

		// data url
		if (url.startsWith("data:") || blockedUrls == null) {
			return super.shouldInterceptRequest(view, url);
		}

		// only urls matching an entry of the list are loaded, all others get an empty response
		for (String delta : blockedUrls) {
			if (url.contains(delta)) {
				return super.shouldInterceptRequest(view, url);
			}
		}
		// A response with null type, encoding and data gives the page an empty resource.
		return new WebResourceResponse(null, null, null);
	}

	private TextView titleView;

	public void setTitleView(TextView title) {
		this.titleView = title;
	}

	public void setBlockedUrls(String[] blockedUrls) {
		this.blockedUrls = blockedUrls;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Routed through the view's loadUrl, which turns the marker into the error page and
		// notifies the listener.
		view.loadUrl(WinnerWebView.ERROR_MARKER);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}

	private String lastApkUrl = "";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = true;
		// Returning true keeps the WebView from loading the link. The first click on an .apk
		// starts the upgrade service; clicking the same URL again falls to the default handling.
		if (url.endsWith(".apk")) {
			if (!TextUtils.isEmpty(lastApkUrl) && url.equals(lastApkUrl)) {
				result = super.shouldOverrideUrlLoading(view, url);
			} else {
				lastApkUrl = url;
				Intent serviceIntent = new Intent(view.getContext(),
						GeneralAppUpgradeService.class);
				serviceIntent.putExtra("url", url);
				view.getContext().startService(serviceIntent);
			}
		} else if (url.endsWith(".pdf")) {
			Uri path = Uri.parse(url);
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW, path);
			view.getContext().startActivity(pdfIntent);
		} else if (url.startsWith("hs")) {
			Intent nextIntent = new Intent();
			nextIntent.putExtra("home_channel_evt", url);
			PageRouter.openPageWithIntent(view.getContext(),
					"home_channel_forward", nextIntent);
		} else {
			result = super.shouldOverrideUrlLoading(view, url);
		}
		return result;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (titleView != null) {
			String title = view.getTitle();
			// The title is shown only when it is not URL-like: not starting with http, and not
			// part of the URL unless the page is inline HTML.
			if (!TextUtils.isEmpty(title)
					&& !title.startsWith("http")
					&& (url.startsWith("data:text/html") || !url.contains(title))) {
				titleView.setText(title);
			}
		}
		((WinnerWebView) view).onLoginRequired();
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
}
