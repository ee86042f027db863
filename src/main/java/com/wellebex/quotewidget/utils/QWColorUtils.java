package com.wellebex.quotewidget.utils;

/** Colours of the quote widgets: rise red, fall green, unchanged grey, and chart colours. */
public class QWColorUtils {
	public static int COLOR_RED = 0xFFE53935;
	public static int COLOR_GREEN = 0xFF2E9E43;
	public static int COLOR_GRAY = 0xFF999999;
	public static final int COLOR_WHITE = 0xFFFFFFFF;
	public static final int BORDER_COLOR = 0xFFDDDDDD;
	public static final int FOCUS_LINE_COLOR = 0xFF666666;
	public static final int TREND_PRICE_LINE_COLOR = 0xFF3F7FD0;
	public static final int TREND_PRICE_LINE_COLOR_BG = 0x223F7FD0;
	public static final int TREND_FOCUSDATA_CUR_PRICE_BG_COLOR = 0xFFFFFFFF;
	public static final int TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE = 0xFF3F7FD0;
	public static final int TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR = 0xFF333333;

	/** Rise colour above the base, fall colour below it, grey when equal. */
	public static int getColor(double value, double base) {
		if (value > base) {
			return COLOR_RED;
		}
		return value < base ? COLOR_GREEN : COLOR_GRAY;
	}

	/** Replaces the rise, fall and unchanged colours; Integer.MIN_VALUE keeps a colour. */
	public static void setPriceColor(int riseColor, int fallColor, int equalColor) {
		if (riseColor != Integer.MIN_VALUE) {
			COLOR_RED = riseColor;
		}
		if (fallColor != Integer.MIN_VALUE) {
			COLOR_GREEN = fallColor;
		}
		if (equalColor != Integer.MIN_VALUE) {
			COLOR_GRAY = equalColor;
		}
	}
}
