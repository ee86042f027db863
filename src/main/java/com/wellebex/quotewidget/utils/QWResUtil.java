package com.wellebex.quotewidget.utils;

import android.content.Context;
import android.graphics.Paint;

/** Resource and measuring helpers of the quote widgets. */
public class QWResUtil {
	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The id resource of that name in the app's package, 0 when there is none. */
	public static int getID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static float getTextWidth(String text, Paint paint) {
		return text == null ? 0 : paint.measureText(text);
	}
}
