package com.wellebex.armo.sdk.interfaces.net;

/**
 * Follows a NetworkManager: the result of each connect, of the authentication (0 accepted,
 * negative refused) and the closing of the connection.
 */
public interface NetworkStatusListener {

	void onConnect(NetworkManager manager, boolean connected);

	void onAuthenticate(int result);

	void onClose(NetworkManager manager);

}
