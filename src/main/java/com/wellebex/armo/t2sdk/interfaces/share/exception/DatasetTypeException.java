package com.wellebex.armo.t2sdk.interfaces.share.exception;

/**
 * A column type code that the dataset does not know.
 */
public class DatasetTypeException extends DatasetException {

	public DatasetTypeException(String code, Object... args) {
		super(code, args);
	}

}
