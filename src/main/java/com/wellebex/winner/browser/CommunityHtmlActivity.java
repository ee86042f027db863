/*
 * A web screen with no title bar. Each time the web view reports a restored session, it passes the
 * intent's "extra" value to the page's appCallBack, or a built-in object carrying the stored
 * hs_openid when there is none. It then reads "web_control_back" to decide whether the back key
 * calls the page's window.community.backUrl() instead of closing the screen. An error page clears
 * that choice.
 */
package com.wellebex.winner.browser;

import android.view.Window;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.utils.NumberUtils;
import com.wellebex.winner.views.webview.WinnerWebView;

public class CommunityHtmlActivity extends HtmlActivity{

	// when set, the back key is handed to the page's script
	private boolean jsBack;
	@Override
	protected void onPrepareWebView(WinnerWebView webView) {
		webView.setListener( livelistener);
	}
	private WinnerWebView.WinnerWebViewListener livelistener = new WinnerWebView.WinnerWebViewListener() {

		@Override
		public void onSessionRestored() {
			// Cached requests are dropped before the page is called back.
			jsFunc.clearRequestCache();
			String url = getIntent().getStringExtra("extra");
			String openid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
			if(url == null){
				// With no extra and a stored openid of abc, the page receives
				// {type:7,hsOpenId:'abc'}.
				url = "{type:7,hsOpenId:'"+openid+"'}";
			}
			webView.loadUrl("javascript:appCallBack("+url+")");
			// This is read again on every restore, so the intent's flag comes back after an error
			// page has cleared it; false is the fallback passed to parseBoolean.
			jsBack = NumberUtils.parseBoolean(getIntent().getStringExtra("web_control_back"), false);
		}

		@Override
		public void onBackPressed() {
		}

		@Override
		public void onErrorPageLoaded() {
			jsBack = false;
		}

		@Override
		public void onLogout() {

		}
	};

	@Override
	protected void createTitleView() {}

	@Override
	protected void onRequestWindowFeature(int featureId) {
		// The requested feature is ignored and no title is always asked for; together with the
		// empty createTitleView, the screen has no header.
		super.onRequestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void onBackPressed() {
		if(jsBack)
		{
			webView.loadUrl("javascript:window.community.backUrl();");
		}
		else{
			super.onBackPressed();
		}
	}
}
