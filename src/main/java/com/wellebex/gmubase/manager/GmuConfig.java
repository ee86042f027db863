/*
 * Wraps one JSON object and reads its sections with the lenient opt calls, so a missing or wrongly
 * typed entry gives null rather than an error. Every colour lookup ends in getGmuStyleColorValue.
 * Parcelling sends the whole object as JSON text and parses it back.
 */
package com.wellebex.gmubase.manager;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GMU page configuration (assets gmu/NAME.gmu merged with the open arguments): sections
 * "style", "config", "navigationbar", "inputParams" ... Colours are "#RRGGBB" or "#AARRGGBB"
 * strings; a missing or unreadable colour is Integer.MIN_VALUE.
 */
public class GmuConfig implements Parcelable {
	private final JSONObject mRaw;

	public GmuConfig(JSONObject json) {
		// A null argument becomes an empty object, so no getter has to check mRaw for null.
		mRaw = json == null ? new JSONObject() : json;
	}

	public JSONObject getRawValue() {
		return mRaw;
	}

	public JSONObject getByKey(String key) {
		return mRaw.optJSONObject(key);
	}

	public JSONArray getJSONArrayByKey(String key) {
		return mRaw.optJSONArray(key);
	}

	/** The object at section.key, or null. */
	public JSONObject getJsonValue(String section, String key) {
		JSONObject s = mRaw.optJSONObject(section);
		return s == null ? null : s.optJSONObject(key);
	}

	public void setValue(String key, JSONObject value) throws JSONException {
		mRaw.put(key, value);
	}

	public JSONObject getStyle() {
		return mRaw.optJSONObject("style");
	}

	public JSONObject getConfig() {
		return mRaw.optJSONObject("config");
	}

	public JSONObject getInputParams() {
		JSONObject params = mRaw.optJSONObject("inputParams");
		// When the section is missing, a new detached object is returned, and values put into it
		// are not stored in mRaw.
		return params == null ? new JSONObject() : params;
	}

	public JSONObject getNavigationBar() {
		return mRaw.optJSONObject("navigationbar");
	}

	/** style.key as a colour. */
	public int getStyleColor(String key) {
		return getGmuStyleColorValue(getStyle(), key);
	}

	/** style.section.key as a colour. */
	public int getStyleColor(String section, String key) {
		JSONObject style = getStyle();
		return getGmuStyleColorValue(style == null ? null : style.optJSONObject(section), key);
	}

	/** style.standard.key as a colour, or defaultColor when it is not set. */
	public int getMainStandardStyle(String key, int defaultColor) {
		int color = getStyleColor("standard", key);
		// "#80000000" parses to exactly Integer.MIN_VALUE, so it also falls back to defaultColor.
		return color == Integer.MIN_VALUE ? defaultColor : color;
	}

	public static int getGmuStyleColorValue(JSONObject style, String key) {
		String value = style == null ? null : style.optString(key, null);
		// Colour names that Color.parseColor would accept, such as "red", are treated as unset
		// because they lack the leading '#'.
		if (value == null || !value.startsWith("#")) {
			return Integer.MIN_VALUE;
		}
		try {
			// A bad hex value or a bad length, such as "#12345", throws IllegalArgumentException.
			return Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return Integer.MIN_VALUE;
		}
	}

	/** The style entries that are plain values rather than colours or sections. */
	public static HashMap<String, String> getNonGmuStyleParams(JSONObject style) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (style == null) {
			return params;
		}
		Iterator<?> keys = style.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = style.opt(key);
			// Numbers and booleans are kept as their text, so {"fontSize": 14} gives "14".
			if (!(value instanceof JSONObject) && !(value instanceof JSONArray)
					&& !String.valueOf(value).startsWith("#")) {
				params.put(key, String.valueOf(value));
			}
		}
		return params;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRaw.toString());
	}

	public static final Creator<GmuConfig> CREATOR = new Creator<GmuConfig>() {
		@Override
		public GmuConfig createFromParcel(Parcel source) {
			try {
				// Text that does not parse yields an empty configuration.
				return new GmuConfig(new JSONObject(source.readString()));
			} catch (JSONException e) {
				return new GmuConfig(null);
			}
		}

		@Override
		public GmuConfig[] newArray(int size) {
			return new GmuConfig[size];
		}
	};
}
