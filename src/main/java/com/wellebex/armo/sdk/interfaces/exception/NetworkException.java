package com.wellebex.armo.sdk.interfaces.exception;

/**
 * A connection that cannot be set up as asked (bad connection type or server index).
 */
public class NetworkException extends Exception {

	public NetworkException(String message) {
		super(message);
	}

}
