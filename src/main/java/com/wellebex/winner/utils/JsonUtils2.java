/*
 * Null-tolerant helpers around the app's JSONObject. Each getter checks has(name) first and turns
 * a read failure into a fallback: null for objects and arrays, an empty string for text, and the
 * caller's default for booleans and ints.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

/**
 * JSON字符串处理
 */
public class JsonUtils2 {

	/**
	 * 根据字符床生成JSONOBject
	 */
	public static JSONObject parseJSON(String str) {
		// Returns null instead of throwing when str isn't a valid JSON object.
		JSONObject jsonMap = null;
		try {
			jsonMap = new JSONObject(str);
		} catch (JSONException e) {
			jsonMap = null;
		}
		return jsonMap;
	}

	/**
	 * 获取String
	 */
	public static String getString(JSONObject jsonObject, String name) {
		// A missing key and an unreadable value both yield "", so callers can't tell them from a
		// real empty string.
		String result = "";
		if (jsonObject.has(name)) {
			try {
				result = jsonObject.getString(name);
			} catch (JSONException e) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * 获取Boolean
	 */
	public static boolean getBoolean(JSONObject jsonObject, String name,
			boolean isDefault) {
		boolean result = isDefault;
		if (jsonObject.has(name)) {
			try {
				result = jsonObject.getBoolean(name);
			} catch (JSONException e) {
			}
		}
		return result;
	}

	/**
	 * 获取JSONObject
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
		JSONObject jo = null;
		if (jsonObject.has(name)) {
			try {
				jo = jsonObject.getJSONObject(name);
			} catch (JSONException e) {
			}
		}
		return jo;
	}

	/**
	 * 获取JSONArray
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
		// Unlike the other getters, this catches any Exception, not only JSONException.
		JSONArray ja = null;
		if (jsonObject.has(name)) {
			try {
				ja = jsonObject.getJSONArray(name);
			} catch (Exception e) {
			}
		}
		return ja;
	}

	/**
	 * 获取Int
	 */
	public static int getInt(JSONObject jsonObject, String name, int isDefault) {
		int result = isDefault;
		if (jsonObject.has(name)) {
			try {
				result = jsonObject.getInt(name);
			} catch (JSONException e) {
			}
		}
		return result;
	}

	/**
	 * Any exception from put is swallowed, so a rejected key or value is dropped without notice.
	 */
	public static void putSafely(JSONObject jo, String key, Object value) {
		try {
			jo.put(key, value);
		} catch (Exception e) {
			
		}
	}
}
