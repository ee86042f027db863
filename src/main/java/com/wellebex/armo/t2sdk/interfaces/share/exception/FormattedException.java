/*
 * Exception built from a format string and arguments and tagged with the thread name.
 */
package com.wellebex.armo.t2sdk.interfaces.share.exception;

public class FormattedException extends ThreadTaggedException {

	public FormattedException(String format, Object... args) {
		super(format, args);
	}

}
