/*
 * Configures a WebView for app pages and tracks each page's session state and analytics. loadUrl
 * appends common parameters and syncs cookies before loading, and maps ERROR_MARKER to a bundled
 * error page. After each page finishes, the client calls onLoginRequired, which tries to rewrite
 * the URL's openid through the handler, or else reports page changes to MobclickAgent and timing
 * records. The flags sessionExpired and callbackSent make the session-restored script callback
 * fire once until reload, logout or a URL rewrite resets them.
 */
package com.wellebex.winner.views.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TimingRecord;
import com.wellebex.winner.tools.UrlUtils;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.OpenIdUrlHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

/**
 * 应用专用的webview
 */
public class WinnerWebView extends WebView {

	/** error page */
	public static final String ERROR_PAGE_URL = "file:///android_asset/web_error/404x.html";

	/**
	 * Sentinel passed to loadUrl, for example by the client on a load error, to show
	 * ERROR_PAGE_URL instead.
	 */
	public static final String ERROR_MARKER = "winner_web_error";

	private WinnerWebViewClient client;
	private WinnerWebViewListener listener;

	// openid url handler
	private OpenIdUrlHandler urlHandler;

	public WinnerWebView(Context context) {
		super(context);
		setupSettings();
	}

	public WinnerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupSettings();
	}

	public WinnerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupSettings();
	}

	/**
	 * setup settings.
	 */
	@SuppressLint("NewApi")
	private void setupSettings() {
		// Every constructor runs this, so the client exists before the setters below delegate to
		// it.
		client = new WinnerWebViewClient();
		setWebViewClient(client);

		new MobclickAgentJSInterface(this.getContext(), this,
				new WebChromeClient());

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		if (WinnerUtils.isSdkAtLeast(14)) {
			settings.setTextZoom(100);
		} else {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
		}

		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAppCachePath(WinnerApplication.getInstance().getCacheDir()
				.getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		// Drops these three bridge names before registering WinnerJs under the name winner.
		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
		removeJavascriptInterface("searchBoxJavaBridge");

		addJavascriptInterface(new WinnerJs(this), "winner");
	}

	public void setBlockedUrls(String[] urls) {
		client.setBlockedUrls(urls);
	}

	public void setLoadingView(View view) {
		client.setLoadingView(view);
	}

	public void setTitleView(TextView view) {
		client.setTitleView(view);
	}

	private String currentUrl;

	@Override
	public void loadUrl(String url) {
		if (url != null && url.equals(ERROR_MARKER)) {
			super.loadUrl(ERROR_PAGE_URL);
			if (listener != null) {
				listener.onErrorPageLoaded();
			}
		} else {
			// javascript: calls and empty URLs are not rewritten and leave currentUrl untouched,
			// so cookies are synced for the last real page.
			if (!TextUtils.isEmpty(url) && !url.startsWith("javascript")) {
				url = UrlUtils.appendCommonParams(url);
				currentUrl = url;
			}
			WebCookieHelper.syncCookies(currentUrl);
			super.loadUrl(url);
		}
	}

	public void retryLastUrl() {
		// Posting puts the reload on the view's message queue, so it runs on the UI thread even
		// when called from the script bridge.
		post(new Runnable() {
			@Override
			public void run() {
				loadUrl(currentUrl);
			}
		});
	}

	private boolean sessionExpired = false;
	private boolean callbackSent = false;

	public void onLoginRequired() {
		String url = getUrl();
		// Finished loads of the error page are ignored, so they neither mark the session expired
		// nor start page tracking.
		if (url != null && url.equals(ERROR_PAGE_URL)) {
			return;
		}
		sessionExpired = true;
		if (urlHandler != null) {
			urlHandler.extractOpenId(getUrl());
		}
		resumeSession();
	}

	public void resumeSession() {
		if (urlHandler != null) {
			// 尝试修复url
			String url = urlHandler.replaceOpenId(getUrl());
			// A non-null rewritten URL means the openid was replaced; the page is reloaded with
			// cleared flags, and tracking waits for that load to finish.
			if (url != null) {
				sessionExpired = false;
				callbackSent = false;
				loadUrl(url);
				return;
			} else {
				WebCookieHelper.syncCookies(getUrl());
			}
		}
		// The first known key starts tracking; later, only a different key ends the old page and
		// starts the new one, so reloading the same path is counted once.
		if (currentPageKey == null) {
			currentPageKey = getPageKey();
			if (currentPageKey != null) {
				MobclickAgent.onPageStart(currentPageKey);
				startPageRecord();
			}
		} else {
			String key = getPageKey();
			if (key != null && !key.equals(currentPageKey)) {
				MobclickAgent.onPageEnd(currentPageKey);
				endPageRecord();
				currentPageKey = key;
				MobclickAgent.onPageStart(currentPageKey);
				startPageRecord();
			}
		}

		// Sends the type 8 script callback and the listener notice once per expiry; callbackSent
		// blocks repeats on later page finishes.
		if (sessionExpired && !callbackSent) {
			callbackSent = true;
			// sent customMsg
			loadUrl("javascript:appCallBack({type:8});");
			if (listener != null) {
				listener.onSessionRestored();
			}
		}
	}

	public void logout() {
		callbackSent = false;
		// Clearing callbackSent lets a later expiry notify again; the current analytics page is
		// then closed.
		loadUrl("javascript:appCallBack({type:6});");
		if (listener != null) {
			listener.onLogout();
		}
		if (currentPageKey != null) {
			MobclickAgent.onPageEnd(currentPageKey);
			endPageRecord();
			currentPageKey = null;
		}
	}

	/**
	 * 当前生效的页面KEY，用来辅助ua统计;
	 */
	private String currentPageKey;

	protected String getPageKey() {
		String pageKey = null;
		String url = getUrl();
		if (!TextUtils.isEmpty(url)) {
			// Inline HTML has no useful path, so its title is used; otherwise the query is cut and
			// the path kept, e.g. a URL ending in /a/b.html?x=1 gives /a/b.html.
			if (url.startsWith("data:text/html")) {
				pageKey = "网页:" + getTitle();
			} else {
				if (url.contains("?")) {
					url = url.substring(0, url.indexOf("?"));
				}
				try {
					Uri uri = Uri.parse(url);
					pageKey = uri.getPath();
				} catch (Exception e) {
				}
			}
		}
		return pageKey;
	}

	/**
	 * Only pages that resolvePageName recognizes get a timing record; its source is the name from
	 * setPageName, used once, or else currentPageKey.
	 */
	protected void startPageRecord() {
		String pageName = resolvePageName();
		if (!TextUtils.isEmpty(pageName)) {
			pageRecord = new TimingRecord();
			pageRecord.setName(pageName);
			pageRecord.setStartTime(System.currentTimeMillis());
			if (!TextUtils.isEmpty(pendingPageName)) {
				pageRecord.setFrom(pendingPageName);
				pendingPageName = null;
			} else if (!TextUtils.isEmpty(currentPageKey)) {
				pageRecord.setFrom(currentPageKey);
			}
		}

	}

	protected void endPageRecord() {
		// Reports the duration once, then clears the record so a repeated call does nothing.
		if (pageRecord != null) {
			pageRecord.setEndTime(System.currentTimeMillis());
			MobclickAgent.onEventValue(getContext(), pageRecord.getName(),
					pageRecord.getParams(), pageRecord.getDuration());
			pageRecord = null;
		}
	}

	private TimingRecord pageRecord;
	private String pendingPageName;

	private String resolvePageName() {
		String url = getUrl();
		if (url != null) {
			int index = url.indexOf("?");
			if (index != -1) {
				url = url.substring(0, index);
			}
			// Checks run in order on the URL without its query, and the first match names the
			// page.
			if (url.endsWith("html/plan/detal.html")) {
				return "plan_detail";
			}
			if (url.contains("importantNews")) {
				return "importantNews";
			}
			if (url.contains("fim/view")) {
				return "fim_view";
			}
		}
		return null;
	}

	public void notifyBack() {
		// sent customMsg
		loadUrl("javascript:appCallBack({type:4});");
		if (listener != null) {
			listener.onBackPressed();
		}
	}

	public void share3() {
		// sent customMsg
		loadUrl("javascript:share()");
	}

	public void setListener(WinnerWebViewListener listener) {
		this.listener = listener;
	}

	public interface WinnerWebViewListener {
		void onLogout();

		void onSessionRestored();

		void onBackPressed();

		void onErrorPageLoaded();
	}

	@Override
	public void reload() {
		// Allows the session callback to be sent again after the reload finishes.
		callbackSent = false;
		super.reload();
	}

	public void setUrlHandler(OpenIdUrlHandler urlHandler) {
		this.urlHandler = urlHandler;

	}

	/**
	 * Stored until the next tracked page starts, which uses it as its source.
	 */
	public void setPageName(String pageName) {
		pendingPageName = pageName;
	}

}
