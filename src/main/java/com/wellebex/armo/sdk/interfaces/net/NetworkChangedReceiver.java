/*
 * Turns each connectivity broadcast into one of three NetworkConnection status codes and passes it
 * to the connection given at construction.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a connection the new network status (NET_STATUS_NONE, _WIFI or _MOBILE) when the
 * connectivity changes.
 */
class NetworkChangedReceiver extends BroadcastReceiver {

	private final NetworkConnection connection;

	NetworkChangedReceiver(NetworkConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network, so the status
		// stays NET_STATUS_NONE.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int status = NetworkConnection.NET_STATUS_NONE;
		if (info != null && info.isConnected()) {
			// Only TYPE_WIFI gives the wifi status; any other connected network type is reported
			// as mobile.
			status = info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkConnection.NET_STATUS_WIFI
					: NetworkConnection.NET_STATUS_MOBILE;
		}
		// Runs on every broadcast, so the connection can hear the same status several times in a
		// row.
		connection.onNetworkStatusChanged(status);
	}

}
