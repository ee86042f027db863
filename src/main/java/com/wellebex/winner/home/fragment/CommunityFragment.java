/*
 * Hosts a community web page inside the home screen. Construction inflates the web layout, blanks
 * the header, registers a JsFunction bridge named "action", and loads a page URL built from app
 * config and the stored open id. Pause, resume and refresh are passed on to the web view. When a
 * session is restored, the listener clears the bridge's request cache and sends the open id to the
 * page through appCallBack. Activity results with RESULT_OK are handed to the bridge.
 */
package com.wellebex.winner.home.fragment;

import android.app.Activity;
import android.content.Intent;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.browser.JsFunction;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.http.UrlParser;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.views.webview.WinnerWebView;

/**
 * 牛圈首页
 * 
 */
public class CommunityFragment extends HomeBaseView {

	/**
	 * The web page calls into jsFunction through the "action" bridge, and its results come back
	 * through onPageActivityResult.
	 */
	protected WinnerWebView webView;
	protected JsFunction jsFunction;

	public CommunityFragment(HomeActivity activity) {
		super(activity);
		// Field initializers such as webViewListener run after super(activity) returns and before
		// this call, so setListener below receives a non-null listener; webView and jsFunction are
		// also set before any lifecycle callback uses them.
		loadData();
	}

	@Override
	public void loadData() {
		inflate(activity, R.layout.html_fragment, this);
		initHeader();
		pageId = "1-86";

		 webView = (WinnerWebView) findViewById(R.id.webview);
		 webView.setTitleView(headerView.getTitleView()); 

		String urlstr = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("web_whitelist");
		String[] urls = null;
		if (urlstr != null) {
			// A value such as "a,b" becomes ["a","b"]; when the config has no such key, urls stays
			// null and null is passed on.
			urls = urlstr.split(",");
		}
		webView.setBlockedUrls(urls);
		jsFunction = new JsFunction(activity);
		jsFunction.setCallbackWebview(webView);
		webView.addJavascriptInterface(jsFunction, "action");
		webView.setListener(webViewListener);
		String communityUrl = WinnerApplication.getInstance().getAppManager()
				.getAppConfig().getString("site_community");
		UrlParser urlParser = new UrlParser(communityUrl);
		String siteUrl = urlParser.buildSecureUrl();
		String appFolder = WinnerApplication.getInstance().getAppManager()
				.getAppConfig().getString("web_community");

		String hsOpenId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		
		String url = String.format("%s/%s/html/plan/index.html?isfirst=true&hsOpenId=%s", 
				siteUrl==null?"":siteUrl, 
				appFolder==null?"":appFolder, 
				hsOpenId==null?"":hsOpenId);
	
		if(url==null){
			url = "about:blank";
		}
		webView.loadUrl(url);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setButtons(0, new TypeName[] { null });
		headerView.setButtons(1, new TypeName[] { null });
		headerView.setTitle("", false);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.logout();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.resumeSession();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		webView.notifyBack();
	}

	@Override
	public boolean onPageActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// The bridge's own return value is passed back up; a cancelled or failed result skips
			// the bridge and reports true.
			return jsFunction.callBackJs(requestCode, data);
		}
		return true;
	}

	@Override
	public void onHeaderClick(String uid) {
	}

	@Override
	protected String getPageName() {
		return "牛圈主页";
	}

	private WinnerWebView.WinnerWebViewListener webViewListener = new WinnerWebView.WinnerWebViewListener() {
		@Override
		public void onSessionRestored() {
			jsFunction.clearRequestCache();
			String hsOpenId = WinnerApplication.getInstance().getAppManager()
					.getClientPrefs().getString("hs_openid");
			// The open id is pasted into a JavaScript object literal, and a null id is
			// concatenated as the text null.
			String jsonString = "{type:7,hsOpenId:'" + hsOpenId + "'}";
			webView.loadUrl("javascript:appCallBack(" + jsonString + ")");
		}

		@Override
		public void onErrorPageLoaded() {
		}

		@Override
		public void onLogout() {
		}

		@Override
		public void onBackPressed() {
		}
	};

}
