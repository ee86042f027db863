package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/** Tints the status bar with the page's navigation bar colour. */
public class SystemBarSetting {
	public static void setSystemBar(Activity activity, View content, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
