/*
 * Puts the stored hs_openid value into the WebView cookie store: with none stored it clears every
 * cookie, otherwise it sets open-id cookies and, when a valid session has a trade account, a
 * fundaccount cookie, but only for a non-empty URL that isOwnSite accepts. Each call ends by
 * persisting the store.
 */
package com.wellebex.winner.views.webview;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.utils.WebModuleManager;

/**
 * cookie同步工具
 */
public class WebCookieHelper {

	public static void syncCookies(String url) {
		// 同步cookie
		CookieSyncManager.createInstance(WinnerApplication.getInstance());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		String openId = WinnerApplication.getInstance().getAppManager()
				.getClientPrefs().getString("hs_openid");
		if (TextUtils.isEmpty(openId)) {
			// session为空,清除所有cookie保持干净
			cookieManager.removeAllCookie();
			// removeAllCookie covers older releases; from API 21 removeAllCookies is also called,
			// with a null callback so nothing is notified.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.removeAllCookies(null);
			}
		} else if (!TextUtils.isEmpty(url) && isOwnSite(url)) {
			// The same open id is written under two cookie names.
			cookieManager.setCookie(url, "hsOpenid=" + openId);
			cookieManager.setCookie(url, "hs_openid=" + openId);
			String fundaccount = null;
			if (WinnerApplication.getInstance().getDataManager().hasValidSession()) {
				if (WinnerApplication.getInstance().getDataManager()
						.getCurrentSession().getTradeAccount() != null) {
					// Joined as fund account, broker type, broker id, e.g. 123,1,456; it stays
					// null without a valid session or trade account, so no fundaccount cookie is
					// set.
					fundaccount = WinnerApplication.getInstance()
							.getDataManager().getCurrentSession().getFundAccount()
							+ ","
							+ WinnerApplication.getInstance().getDataManager()
									.getCurrentSession().getTradeAccount().getBrokerType()
							+ ","
							+ WinnerApplication.getInstance().getDataManager()
									.getCurrentSession().getTradeAccount().getBrokerId();
				}
			}
			if (!TextUtils.isEmpty(fundaccount)) {
				cookieManager.setCookie(url, "fundaccount=" + fundaccount);
			}
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.getInstance().sync();
		} else {
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * The session cookies go only to the sites of config web_whitelist (any site when it is unset)
	 * and to the local web modules.
	 */
	private static boolean isOwnSite(String url) {
		String sites = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("web_whitelist");
		String host = Uri.parse(url).getHost();
		if (sites == null || url.startsWith(WebModuleManager.baseUrl)) {
			return true;
		}
		if (host != null) {
			// An entry matches its exact host or any subdomain: example.com matches m.example.com
			// but not badexample.com, since the dot is required.
			for (String site : sites.split(",")) {
				if (host.equals(site) || host.endsWith("." + site)) {
					return true;
				}
			}
		}
		return false;
	}
}
