package com.wellebex.hybrid.utils;

import org.json.JSONObject;

/** Null-safe reads of JSON values. */
public class JsonUtils {
	public static String getStr(JSONObject json, String key) {
		return json == null || json.isNull(key) ? null : json.optString(key, null);
	}

	public static JSONObject getJSON(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}
}
