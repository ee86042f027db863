/*
 * Keeps an openid query parameter in step with the locally stored value when one URL leads to
 * another. extractOpenId runs first on the URL being left and records the hs_openid key only when
 * that URL's value equals the one held in ClientPrefs. replaceOpenId then uses the recorded keys
 * on the next URL, rewriting the parameter to the current stored value. The openIdKeys list is
 * shared state between the two calls, and each extractOpenId call resets it, so a replacement
 * always reflects the most recent extraction.
 */
package com.wellebex.winner.utils;

import android.net.Uri;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 将url中的openid key先存储，然后再进行替换。 使用hs_openid作为openid key去寻找
 */
public class OpenIdUrlHandler {
	private List<String> openIdKeys;
	ClientPrefs accountConfig = WinnerApplication.getInstance().getAppManager().getClientPrefs();

	/**
	 * 存储url中的OpenId
	 * 
	 * @param url
	 *            目标url
	 */
	public void extractOpenId(String url) {
		// Resetting here means a URL without a matching openid leaves nothing for a later
		// replaceOpenId to act on.
		openIdKeys = null;// 清空之前的key,一次一清
		if (url != null) {
			Uri uri = Uri.parse(url);
			// Opaque URIs such as mailto: have no query part, so getQueryParameterNames cannot be
			// used on them.
			if (!uri.isOpaque()) {
				Set<String> queryParams = uri.getQueryParameterNames();
				if (queryParams.size() > 0 && queryParams.contains("hs_openid")) {
					String openId = accountConfig.getString("hs_openid");
					String uriOpenId = uri.getQueryParameter("hs_openid");

					if (openId != null && String.valueOf(openId).equals(String.valueOf(uriOpenId))) {// 本地有openid且与url中的一致
						if (openIdKeys == null) {
							openIdKeys = new ArrayList<String>();
						}
						openIdKeys.add("hs_openid");
					}
				}
			}
		}
	}

	/**
	 * 替换之前存储的openid
	 * 
	 * @param url
	 *            原始url
	 * @return 返回已替换的url
	 */
	public String replaceOpenId(String url) {
		String result = null;
		if (url != null && openIdKeys != null && openIdKeys.size() > 0) {
			Uri uri = Uri.parse(url);
			String openIdValue = null;
			if (!uri.isOpaque()) {
				for (String key : openIdKeys) {
					openIdValue = uri.getQueryParameter(key);
					String value = "";
					if (key != null && key.equals("hs_openid")) {
						value = accountConfig.getString("hs_openid");
					}
					if (openIdValue != null && value != null && !openIdValue.equals(value)) {
						// A literal text replace of "key=oldValue", so every occurrence changes;
						// for example "a?hs_openid=old" with a stored "new" becomes
						// "a?hs_openid=new".
						url = url.replace(key + "=" + openIdValue, key + "=" + value);
					}
				}
			}
			// Uri.parse keeps the input string, so toString matches url exactly when no replace
			// changed it.
			result = uri.toString().equals(url) ? null : url;// 未发生替换时返回null
		}
		return result;
	}
}
