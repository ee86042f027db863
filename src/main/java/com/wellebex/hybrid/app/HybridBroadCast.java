package com.wellebex.hybrid.app;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.wellebex.hybrid.manager.HybridApplication;

import org.json.JSONObject;

/** Broadcasts an H5 page's message inside the app: the action, with the JSON as extra "data". */
public class HybridBroadCast {
	private static HybridBroadCast sInstance;

	public static synchronized HybridBroadCast getInstance() {
		if (sInstance == null) {
			sInstance = new HybridBroadCast();
		}
		return sInstance;
	}

	public void sendHybridBroadcast(String action, JSONObject data) {
		Intent intent = new Intent(action);
		if (data != null) {
			intent.putExtra("data", data.toString());
		}
		LocalBroadcastManager.getInstance(HybridApplication.getInstance().getContext()).sendBroadcast(intent);
	}
}
