package com.wellebex.gmubase.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.List;

/**
 * Checks, after a page stopped, that the app was not covered by another app: the app's process
 * must still be in the foreground, unless the screen is locked.
 */
public class AntiHijackingUtil {
	private final Context mContext;

	private AntiHijackingUtil(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static AntiHijackingUtil getInstance(Context context) {
		return new AntiHijackingUtil(context);
	}

	/** false when another app has come to the front. */
	public boolean checkActivity() {
		KeyguardManager keyguard = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguard != null && keyguard.isKeyguardLocked()) {
			return true;
		}
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(mContext.getPackageName())) {
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
