package com.wellebex.armo.sdk.interfaces.network;

/**
 * Connection state callbacks of a connection; the int is the connection id/type the caller
 * registered it for.
 */
public interface ReConnectListener {

	void onReConnect(int netId);

	void onConnectSuccess(int netId);

	void onConnectStatusChanged(int netId);

	void onConnectFailed(int netId);

	void onConnectClosed(int netId);

}
