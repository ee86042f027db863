package com.wellebex.message;

/**
 * A frame or message that cannot be parsed.
 */
public class HsMessageException extends Exception {

	public HsMessageException(String message) {
		super(message);
	}

}
