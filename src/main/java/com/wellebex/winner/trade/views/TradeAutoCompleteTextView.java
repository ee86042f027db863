/*
 * Auto-complete input that paints an extra hint string right-aligned inside the field, on top of
 * whatever is typed. The hint is drawn only when setHintText has stored a non-empty string; the
 * setter does not request a redraw, so new text shows on the next draw.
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

public class TradeAutoCompleteTextView extends AutoCompleteTextView {

	private String hintText;

	public TradeAutoCompleteTextView(Context context) {
		super(context);
	}

	public TradeAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TradeAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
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
			float textWidth = textPaint.measureText(hintText);

			float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
			// Right edge minus text width minus right padding places the hint flush against the
			// padding; the baseline is centered vertically, then lifted 3dp.
			float textStartX = rect.right - textWidth - this.getPaddingRight();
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
