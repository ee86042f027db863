/*
 * Builds URLs with extra query parameters: appendParams adds each map entry as key=value, and
 * appendCommonParams adds a cached os/version/channel string and a theme parameter.
 */
package com.wellebex.winner.tools;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;

import java.util.Map;

public final class UrlUtils {

	public static String appendParams(String url, Map<String, Object> params) {
		// Appends "?" if missing and "&key=value" per entry, then removes the doubled separators,
		// e.g. "a?" with x=1 becomes "a?&x=1" and finally "a?x=1"; values are written as
		// String.valueOf without encoding.
		StringBuffer buffer = new StringBuffer(url);
		if (buffer.indexOf("?") < 0) {
			buffer.append('?');
		}
	    for (String i : params.keySet()) {
	        buffer.append('&');
	        buffer.append(i);
	        buffer.append('=');
	        buffer.append(String.valueOf(params.get(i)));
	    }
	    return buffer.toString().replace("?&", "?").replace("&&", "&");
	}
	
	private static String commonParams;
	public static String appendCommonParams(String url) {
		if (null == url) return null;
		// Computed on the first call and kept in a static field for the life of the process.
		if (null == commonParams) {
			commonParams = String.format("os=%s&version=%s&channel=%s",
					DeviceHelper.getInstance().getDeviceInfo().getOsVersion(), 
					WinnerApplication.getInstance().getVersionName(),
					com.umeng.analytics.AnalyticsConfig.getChannel(WinnerApplication.getInstance()));
		}
		// The common string is added only if the URL does not already contain it, joined with "&"
		// or "?" as needed.
		if (!url.contains(commonParams)) {
			if (url.contains("?")) {
				url = url + "&" + commonParams;
			} else {
				url = url + "?" + commonParams;
			}
		}
		url += "&theme=dark";
		return url;
	}
}
