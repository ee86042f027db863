package com.wellebex.hybrid.utils;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/** Hybrid page addresses: "gmu://template?key=value" to {"template":..., "args":{...}}. */
public class StringUtil {
	/** null when the address is no GMU address (a web link) or has no template (host) part. */
	public static JSONObject urlToJSON(String url) {
		if (url == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		String template = uri.getHost();
		if (template == null || template.length() == 0 || !"gmu".equals(uri.getScheme())) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("template", template);
			JSONObject args = new JSONObject();
			if (uri.isHierarchical()) {
				for (String name : uri.getQueryParameterNames()) {
					args.put(name, uri.getQueryParameter(name));
				}
			}
			json.put("args", args);
			return json;
		} catch (JSONException e) {
			return null;
		}
	}
}
