/*
 * Lazily creates one process-wide instance. Each check asks the system for the active network at
 * the moment of the call, so no state is cached between calls.
 */
package com.wellebex.gmubase.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellebex.hybrid.manager.HybridApplication;

/** Connectivity state for the GMU modules. */
public class NetworkManager {
	private static NetworkManager sInstance;

	public static synchronized NetworkManager getInstance() {
		if (sInstance == null) {
			sInstance = new NetworkManager();
		}
		return sInstance;
	}

	private NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) HybridApplication.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When the connectivity service is unavailable, both checks report false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public boolean isWiFiConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
