package com.wellebex.hybrid.manager;

import android.os.Bundle;

import org.json.JSONObject;

/** Entry point for opening hybrid pages from native code. */
public class HybridCore {
	private static HybridCore sInstance;

	public static synchronized HybridCore getInstance() {
		if (sInstance == null) {
			sInstance = new HybridCore();
		}
		return sInstance;
	}

	/** Opens a page by template or class name; param, when given, goes in as the GMU input. */
	public void openPage(String name, JSONObject param, Bundle extras) {
		Bundle bundle = extras == null ? new Bundle() : extras;
		if (param != null) {
			bundle.putSerializable("bundle_key_gmu_input_params", param.toString());
		}
		HybridApplication.getInstance().openActivity(name, bundle);
	}
}
