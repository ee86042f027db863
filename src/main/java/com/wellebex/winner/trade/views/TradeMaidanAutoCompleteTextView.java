/*
 * Auto-complete input that paints a hint string just after the typed text, using the field's own
 * paint. The hint is drawn only when it is set and non-empty, and onDraw measures the current text
 * on every draw, so the hint moves along as the text changes.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.wellebex.winner.tools.WinnerUtils;

public class TradeMaidanAutoCompleteTextView extends AutoCompleteTextView {

	private String hintText;

	public TradeMaidanAutoCompleteTextView(Context context) {
		super(context);
	}

	public TradeMaidanAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeMaidanAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!TextUtils.isEmpty(hintText)) {
			Paint textPaint = this.getPaint();
			Rect rect = new Rect();
			this.getDrawingRect(rect);
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float textWidth = textPaint.measureText(this.getText().toString());

			float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
			// Left edge plus left padding plus the typed text's width plus a 20px gap; 10px
			// padding and 60px of text put the hint at x 90. The baseline is centered vertically,
			// then raised 3dp.
			float textStartX = rect.left + this.getPaddingLeft() + textWidth + 20f;
			float textStartY = (rect.bottom + textHeight) / 2 - WinnerUtils.dpToPx(3);
			canvas.drawText(hintText, textStartX, textStartY, textPaint);
		}
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}
	
	public String getHintText() {
		return hintText;
	}
	
}
