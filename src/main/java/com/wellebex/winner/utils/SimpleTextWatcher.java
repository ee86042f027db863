package com.wellebex.winner.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that reports only the text after each change; setting the same text again reports
 * nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

	private boolean enabled = true;
	private String before;

	public abstract void onTextChanged(String s);

	/** While disabled, text changes are not reported. */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		before = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (enabled && !s.toString().equals(before)) {
			onTextChanged(s.toString());
		}
	}
}
