package com.wellebex.winner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 软键盘监听布局: tells its listener when the soft keyboard appears or goes, seen as the layout
 * shrinking or growing by more than a quarter of its height.
 */
public class InputWindowListenerLinearLayout extends LinearLayout {

	public interface SoftInputListener {
		void onSoftInputShown();

		void onSoftInputHidden();
	}

	private SoftInputListener listener;

	public InputWindowListenerLinearLayout(Context context) {
		super(context);
	}

	public InputWindowListenerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSoftInputListener(SoftInputListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener == null || oldh == 0) {
			return;
		}
		if (oldh - h > oldh / 4) {
			listener.onSoftInputShown();
		} else if (h - oldh > h / 4) {
			listener.onSoftInputHidden();
		}
	}
}
