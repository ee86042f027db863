package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.wellebex.hybrid.manager.HybridApplication;

import java.util.HashMap;
import java.util.UUID;

/**
 * Settings of the GMU modules. Config values persist (shared preferences "gmu_app_config");
 * runtime values live for the process. The host app sets the user's session values as runtime
 * values "hsid", "token", "username" and "phone". Server roots are the settings "server_root"
 * and "web_server_root" (this machine unless set).
 */
public class AppConfig {
	public static String QII_LOCAL_PATH = "qii";
	public static String QII_SERVER_ROOT = "http://localhost/";

	private static final HashMap<String, String> sRuntime = new HashMap<String, String>();

	private static SharedPreferences prefs() {
		return HybridApplication.getInstance().getContext().getSharedPreferences("gmu_app_config", Context.MODE_PRIVATE);
	}

	public static String getConfig(String key) {
		return prefs().getString(key, null);
	}

	public static void setConfig(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static String getRuntimeConfig(String key) {
		synchronized (sRuntime) {
			return sRuntime.get(key);
		}
	}

	public static void setRuntimeConfig(String key, String value) {
		synchronized (sRuntime) {
			sRuntime.put(key, value);
		}
	}

	public static String getHsid() {
		return getRuntimeConfig("hsid");
	}

	public static String getToken() {
		return getRuntimeConfig("token");
	}

	public static String getUserName() {
		return getRuntimeConfig("username");
	}

	public static String getPhoneNo() {
		return getRuntimeConfig("phone");
	}

	/** True when a user session (hsid) is set; context may be null. */
	public static boolean checkLoginAuth(Activity context) {
		return !TextUtils.isEmpty(getHsid());
	}

	public static String getLoginUrl() {
		return getConfig("login_url");
	}

	public static String getAppId() {
		String appId = getConfig("app_id");
		return appId == null ? HybridApplication.getInstance().getContext().getPackageName() : appId;
	}

	public static String getWebServerRoot() {
		String root = getConfig("web_server_root");
		return root == null ? QII_SERVER_ROOT : root;
	}

	public static String getAppVersionNumber(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** A random id made on first use and kept. */
	public static String getDeviceUUID() {
		String uuid = getConfig("device_uuid");
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			setConfig("device_uuid", uuid);
		}
		return uuid;
	}

	public static String getSysVersionInfo() {
		return "Android " + Build.VERSION.RELEASE;
	}
}
