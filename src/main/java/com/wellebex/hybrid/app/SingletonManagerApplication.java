/*
 * Sets up the app process at startup: it installs a default uncaught-exception handler and runs a
 * permission check over every permission the manifest requests. It also keeps a map of singleton
 * objects keyed by class. The stored base activity lets finishSelf close that activity and then
 * end the process.
 */
package com.wellebex.hybrid.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellebex.hybrid.utils.PermissionsChecker;
import com.wellebex.hybrid.utils.UnCeHandler;

import java.util.HashMap;
import java.util.Map;

public class SingletonManagerApplication extends Application {

	/**
	 * Keyed by runtime class, so adding a second object of the same class replaces the first; null
	 * is ignored.
	 */
	private Map<Class, Object> singletons = new HashMap<>();

	private PermissionsChecker mPermissionsChecker; // 权限检测器

	private Activity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));    //  获取未捕获异常

		mPermissionsChecker = new PermissionsChecker(this);

		// Passes every requested permission, not just the dangerous subset that PermissionsHelper
		// uses.
		mPermissionsChecker.lacksPermissions(getPermisson(this));
	}

	public void addSingleton(Object o) {
		if (o != null) {
			singletons.put(o.getClass(), o);
		}
	}

	public void finishSelf() {
		if (mActivity != null) {
			mActivity.finish();
		}
		// Exits the process with status 2 whether or not a base activity was set.
		System.exit(2);
	}

	public void setBaseActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 获取所有权限
	 * @param context
	 * @return
	 */
	private String[] getPermisson(Context context) {
		// Stays empty if the lookup fails. requestedPermissions can be null when the manifest
		// declares none, so this method may return null.
		String[] permissions = new String[0];
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			permissions = packageManager.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS).
					requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return permissions;
	}


}
