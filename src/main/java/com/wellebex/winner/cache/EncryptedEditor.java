/*
 * Write side of the encoding wrapper. Every key and value passes through PushStringHelper.encode
 * before reaching the wrapped editor. Typed puts store String.valueOf of the value as an encoded
 * string, which is why EncryptedPreferences reads every type back through getString and parses it.
 * apply, commit and clear pass straight through. Every method returns the wrapped editor rather
 * than this wrapper, so calls chained on the result skip encoding.
 */
package com.wellebex.winner.cache;

import android.annotation.SuppressLint;
import android.content.SharedPreferences.Editor;

import com.wellebex.winner.tools.PushStringHelper;

import java.util.HashSet;
import java.util.Set;

public class EncryptedEditor implements Editor {

	private Editor delegate;
	
	public EncryptedEditor(Editor editor) {
		delegate = editor;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void apply() {
		delegate.apply();
	}

	@Override
	public Editor clear() {		
		return delegate.clear();
	}

	@Override
	public boolean commit() {
		return delegate.commit();
	}

	@Override
	public Editor putBoolean(String name, boolean value) {
		// Booleans, floats, ints and longs are all stored as encoded strings, not as their native
		// preference types.
		return delegate.putString(PushStringHelper.encode(name), PushStringHelper.encode(String.valueOf(value)));
	}

	@Override
	public Editor putFloat(String name, float value) {
		return delegate.putString(PushStringHelper.encode(name), PushStringHelper.encode(String.valueOf(value)));
	}

	@Override
	public Editor putInt(String name, int value) {
		return delegate.putString(PushStringHelper.encode(name), PushStringHelper.encode(String.valueOf(value)));
	}

	@Override
	public Editor putLong(String name, long value) {
		return delegate.putString(PushStringHelper.encode(name), PushStringHelper.encode(String.valueOf(value)));
	}

	@Override
	public Editor putString(String name, String value) {
		return delegate.putString(PushStringHelper.encode(name), PushStringHelper.encode(value));
	}

	@Override
	@SuppressLint("NewApi")
	public Editor putStringSet(String key, Set<String> values) {
		// A null set stays null; otherwise each element is encoded into a new set.
		Set<String> encValues = null;
		if (values != null) {
			encValues = new HashSet<String>(values.size());
			for (String value : values) {
				encValues.add(PushStringHelper.encode(value));
			}
		}
		return delegate.putStringSet(PushStringHelper.encode(key), encValues);
	}

	@Override
	public Editor remove(String name) {
		// The key is encoded so it matches the stored, encoded key.
		return delegate.remove(PushStringHelper.encode(name));
	}

}
