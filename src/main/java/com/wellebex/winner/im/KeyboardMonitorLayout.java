package com.wellebex.winner.im;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells whether the soft keyboard is up: with the window resized for the
 * keyboard, the layout shrinking by more than a quarter of its tallest height means it is.
 */
public class KeyboardMonitorLayout extends LinearLayout {

	private int maxHeight;
	private boolean keyboardShowing;

	public KeyboardMonitorLayout(Context context) {
		super(context);
	}

	public KeyboardMonitorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > maxHeight) {
			maxHeight = h;
		}
		keyboardShowing = maxHeight - h > maxHeight / 4;
	}

	public boolean isKeyboardShowing() {
		return keyboardShowing;
	}
}
