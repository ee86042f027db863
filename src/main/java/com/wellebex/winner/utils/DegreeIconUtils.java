package com.wellebex.winner.utils;

import android.graphics.drawable.Drawable;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * Drawables for list stamps and user degree icons, sized to their intrinsic bounds so they can
 * be set as compound drawables.
 */
public class DegreeIconUtils {

	public static Drawable getDrawable(int resId) {
		Drawable drawable = WinnerApplication.getInstance().getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	/** The icon of a user degree (drawable "user_degree_N"), or null when there is none. */
	public static Drawable getDegreeIcon(int degree) {
		int id = WinnerUtils.getDrawableId("user_degree_" + degree);
		return id == 0 ? null : getDrawable(id);
	}
}
