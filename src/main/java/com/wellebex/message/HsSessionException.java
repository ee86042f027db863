package com.wellebex.message;

/**
 * A session that cannot be created or used.
 */
public class HsSessionException extends Exception {

	public HsSessionException(String message) {
		super(message);
	}

}
