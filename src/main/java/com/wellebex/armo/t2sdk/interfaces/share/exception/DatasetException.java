package com.wellebex.armo.t2sdk.interfaces.share.exception;

/**
 * Error of a dataset read or write: the message is the error code followed by its arguments.
 */
public class DatasetException extends FormattedException {

	public DatasetException(String code, Object... args) {
		super(code, args);
	}

}
