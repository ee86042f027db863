package com.wellebex.gmubase.utils;

import com.wellebex.quotewidget.utils.QWColorUtils;

/** Price colours of the GMU pages; the same rule and colours as the quote widgets. */
public class ColorUtils {
	public static final int CHAR_COLOR = 0xFF333333;

	/** Rise colour above the base, fall colour below it, grey when equal. */
	public static int getColor(double value, double base) {
		return QWColorUtils.getColor(value, base);
	}
}
