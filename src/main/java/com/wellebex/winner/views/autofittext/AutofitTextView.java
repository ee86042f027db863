package com.wellebex.winner.views.autofittext;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自适应字号文本: a one-line TextView that shrinks its text size until the text fits its width,
 * down to a third of the size it was given.
 */
public class AutofitTextView extends TextView {
	private float maxTextSize;
	private final Paint measurePaint = new Paint();

	public AutofitTextView(Context context) {
		this(context, null);
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refit(w);
		}
	}

	/** Sets the largest text size that lets the text fit in width (at least a third of the given size). */
	void refit(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0 || maxTextSize <= 0) {
			return;
		}
		String text = String.valueOf(getText());
		float size = maxTextSize;
		float min = maxTextSize / 3;
		measurePaint.set(getPaint());
		measurePaint.setTextSize(size);
		while (size > min && measurePaint.measureText(text) > available) {
			size -= 1;
			measurePaint.setTextSize(size);
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
