package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.wellebex.gmubase.manager.GmuManager;

import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The hybrid framework's singleton: application context, page templates, page stack, config and
 * data-set storage, and the values the H5 pages keep encrypted. The host calls init(context)
 * once (WinnerApplication.onCreate); getInstance falls back to the running application.
 */
public class HybridApplication {
	private static HybridApplication sInstance;

	private final Context mContext;
	private final TemplateParser mTemplateParser = new TemplateParser();
	private final HashMap<String, Object> mAppData = new HashMap<String, Object>();
	private String mEncryptKey1 = "";
	private String mEncryptKey2 = "";

	private HybridApplication(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized void init(Context context) {
		if (sInstance == null) {
			sInstance = new HybridApplication(context);
		}
	}

	public static synchronized HybridApplication getInstance() {
		if (sInstance == null) {
			try {
				Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
				if (app != null) {
					sInstance = new HybridApplication((Context) app);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sInstance;
	}

	public Context getContext() {
		return mContext;
	}

	public TemplateParser getTemplateParser() {
		return mTemplateParser;
	}

	public PageManager getPageManager() {
		return PageManager.getInstance();
	}

	/** Opens the template as a GMU page from the current page (or the application). */
	public void openPage(String template, JSONObject param) {
		Activity current = getPageManager().getCurrentActivity();
		GmuManager.getInstance().openGmu(current != null ? current : mContext, template, null, param, null);
	}

	/** Closes the current page; a result is handed to the page below it as message "back". */
	public void back(String result) {
		PageManager pages = getPageManager();
		int count = pages.getPageCount();
		if (result != null && count > 1) {
			pages.getPageAt(count - 2).onMessage("back", result);
		}
		pages.back();
	}

	/** Opens a page by template name or class name, with the given extras. */
	public void openActivity(String name, Bundle extras) {
		TemplateItem item = mTemplateParser.getTemplate(name);
		Intent intent = new Intent();
		try {
			intent.setClass(mContext, item != null ? item.getClazz() : Class.forName(name));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		Activity current = getPageManager().getCurrentActivity();
		if (current != null) {
			current.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	private SharedPreferences prefs(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String readConfig(String key) {
		return prefs("hybrid_config").getString(key, null);
	}

	public void writeConfig(String key, String value) {
		prefs("hybrid_config").edit().putString(key, value).apply();
	}

	public String readDataSet(String dataSetName, String key) {
		return prefs("hybrid_dataset_" + dataSetName).getString(key, null);
	}

	public void writeDataSet(String dataSetName, String key, String value) {
		prefs("hybrid_dataset_" + dataSetName).edit().putString(key, value).apply();
	}

	/** Values kept in memory for the app's lifetime. */
	public Object readAppDataForKey(String key) {
		return mAppData.get(key);
	}

	public void writeAppDataForKey(String key, Object value) {
		mAppData.put(key, value);
	}

	public void setEncryptKey1(String key) {
		mEncryptKey1 = key == null ? "" : key;
	}

	public void setEncryptKey2(String key) {
		mEncryptKey2 = key == null ? "" : key;
	}

	/** value encrypted (AES) with the two set keys and the given key, as Base64. */
	public String getEncryptValue(String value, String key) {
		try {
			byte[] k = MessageDigest.getInstance("SHA-256").digest((mEncryptKey1 + mEncryptKey2 + key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
			return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Stores the encrypted value under key (in the data set named by passwordType) and returns it. */
	public String saveEncryptValue(String value, String key, String passwordType) {
		String encrypted = getEncryptValue(value, key);
		if (encrypted != null) {
			writeDataSet("encrypt_" + passwordType, key, encrypted);
		}
		return encrypted;
	}
}
