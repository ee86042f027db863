/*
 * Vertical LinearLayout that keeps six style colours for a quote table. Each colour setter passes
 * the new value through pick before storing it. The header background is pushed at once onto the
 * first child, while the other colours are only stored and followed by invalidate for a redraw.
 * The setBackgroundColor override applies the same sentinel rule to the view's own background.
 */
package com.wellebex.quotationbase.widget.scrolltable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Scrollable quote table (a header row above the stock rows). Only its GMU style colours are used
 * in this tree (QuoteGmuUtils.setScollTableViewGmuStyle); Integer.MIN_VALUE keeps a colour.
 */
public class QwScrollTableListWidget extends LinearLayout {
	/**
	 * Opaque ARGB defaults (alpha FF), used until a setter is given a colour other than
	 * Integer.MIN_VALUE.
	 */
	private int mSpliteLineColor = 0xFFE5E5E5;
	private int mHeadBackgroundColor = 0xFFF5F5F5;
	private int mStockNameColor = 0xFF333333;
	private int mStockCodeColor = 0xFF999999;
	private int mBlockNameColor = 0xFF333333;
	private int mHeadHighLightColor = 0xFF3F7FD0;

	public QwScrollTableListWidget(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public QwScrollTableListWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Returns old only for the sentinel: pick(Integer.MIN_VALUE, 0xFFE5E5E5) gives 0xFFE5E5E5, and
	 * pick(0xFF000000, old) gives 0xFF000000. As a result the ARGB value 0x80000000 can never be
	 * set as a colour.
	 */
	private static int pick(int color, int old) {
		return color == Integer.MIN_VALUE ? old : color;
	}

	public void setSpliteLineColor(int color) {
		mSpliteLineColor = pick(color, mSpliteLineColor);
		invalidate();
	}

	public void setHeadBackgroundColor(int color) {
		mHeadBackgroundColor = pick(color, mHeadBackgroundColor);
		// Child 0 is taken as the header row. With no children yet, the colour is only stored, and
		// nothing in this class applies it later.
		if (getChildCount() > 0) {
			getChildAt(0).setBackgroundColor(mHeadBackgroundColor);
		}
	}

	public void setStockNameColor(int color) {
		mStockNameColor = pick(color, mStockNameColor);
		invalidate();
	}

	public void setStockCodeColor(int color) {
		mStockCodeColor = pick(color, mStockCodeColor);
		invalidate();
	}

	public void setBlockNameColor(int color) {
		mBlockNameColor = pick(color, mBlockNameColor);
		invalidate();
	}

	public void setHeadHighLightColor(int color) {
		mHeadHighLightColor = pick(color, mHeadHighLightColor);
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		// For the sentinel the call is skipped entirely, so the current background stays in place.
		if (color != Integer.MIN_VALUE) {
			super.setBackgroundColor(color);
		}
	}
}
