/*
 * Wraps another SharedPreferences so that every key is passed through PushStringHelper.encode
 * before it reaches the delegate, and stored strings come back through PushStringHelper.decode.
 * Each typed getter reads the entry as a string and parses the decoded text into the requested
 * type. Writes go through an EncryptedEditor built around the delegate's own editor. Listener
 * registration is handed straight to the delegate.
 */
package com.wellebex.winner.cache;

import com.wellebex.winner.tools.WinnerUtils;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.wellebex.winner.tools.PushStringHelper;
import com.wellebex.winner.utils.NumberUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EncryptedPreferences implements SharedPreferences {

	/**
	 * Underlying store that holds the encoded keys and values; every read and edit goes through
	 * it.
	 */
	private SharedPreferences delegate;
	
	public EncryptedPreferences(SharedPreferences preferences) {
		delegate = preferences;
	}
	
	@Override
	public boolean contains(String name) {
		return delegate.contains(PushStringHelper.encode(name));
	}

	@Override
	public Editor edit() {
		return new EncryptedEditor(delegate.edit());
	}

	@Override
	public Map<String, ?> getAll() {
		// Builds a fresh map rather than returning the delegate's map, because both the keys and
		// the values must be decoded.
		Map<String, Object> mapOut = new HashMap<String, Object>();
		Map<String, ?> mapIn = delegate.getAll();
		if (mapIn != null) {
			for (String key: mapIn.keySet()) {
				Object value = mapIn.get(key);
				if (value != null) {
					// Each value is turned into text with String.valueOf before decoding, so every
					// value in the result is a String; null values are left out.
					mapOut.put(PushStringHelper.decode(key), PushStringHelper.decode(String.valueOf(value)));
				}
			}
		}
		return mapOut;
	}

	@Override
	public boolean getBoolean(String name, boolean defValue) {
		// The default is stored as text and then sent through decode like a stored value, so a
		// missing key and a present key take the same parse path.
		String value = delegate.getString(PushStringHelper.encode(name), String.valueOf(defValue));
		// Parse failures give false here, whatever defValue was passed.
		return NumberUtils.parseBoolean(PushStringHelper.decode(value), false);
	}

	@Override
	public float getFloat(String name, float defValue) {
		String value = delegate.getString(PushStringHelper.encode(name), String.valueOf(defValue));
		// An unreadable decoded value falls back to defValue.
		return WinnerUtils.parseFloatOrDefault(PushStringHelper.decode(value), defValue);
	}

	@Override
	public int getInt(String name, int defValue) {
		String value = delegate.getString(PushStringHelper.encode(name), String.valueOf(defValue));
		return WinnerUtils.parseIntOrDefault(PushStringHelper.decode(value), defValue);
	}

	@Override
	public long getLong(String name, long defValue) {
		String value = delegate.getString(PushStringHelper.encode(name), String.valueOf(defValue));
		return WinnerUtils.parseLongOrDefault(PushStringHelper.decode(value), defValue);
	}

	@Override
	public String getString(String name, String defValue) {
		String value = delegate.getString(PushStringHelper.encode(name), defValue);
		// A missing key returns defValue after it has been sent through decode.
		return PushStringHelper.decode(value);
	}

	@Override
	@SuppressLint("NewApi")
	public Set<String> getStringSet(String key, Set<String> defValues) {
		Set<String> values = delegate.getStringSet(PushStringHelper.encode(key), defValues);
		// An identity check: when the delegate hands back the defValues object itself, it is
		// returned undecoded; otherwise each member is decoded into a new set.
		if (values != defValues) {
			Set<String> outValues = new HashSet<String>(values.size());
			for (String value: values) {
				outValues.add(PushStringHelper.decode(value));
			}
			values = outValues;
		}
		return values;
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}

}
