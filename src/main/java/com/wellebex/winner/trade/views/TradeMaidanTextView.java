/*
 * Text view that paints an extra hint string after its own text with the same paint, placed from
 * the current text width on every draw. Nothing extra is drawn while the hint is null or empty,
 * and a value stored by setHintText shows on the next redraw.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.winner.tools.WinnerUtils;

public class TradeMaidanTextView extends TextView {

	private String hintText;

	public TradeMaidanTextView(Context context) {
		super(context);
	}

	public TradeMaidanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeMaidanTextView(Context context, AttributeSet attrs, int defStyle) {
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
			// With no text the width is 0, so the hint starts 20px right of the left padding; the
			// baseline is centered in the drawing rect and raised 3dp.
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
