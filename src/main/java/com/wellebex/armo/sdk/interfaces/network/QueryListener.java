package com.wellebex.armo.sdk.interfaces.network;

/**
 * Follows a connection: the result of each connect attempt, of the licence authentication
 * (0 accepted, negative refused) and the closing of the connection.
 */
public interface QueryListener {

	void onConnectResult(Response response, boolean success);

	void onAuthenticateResult(int result);

	void onConnectionClosed(Response response);

}
