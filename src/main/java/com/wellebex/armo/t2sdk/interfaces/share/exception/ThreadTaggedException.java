/*
 * Exception whose message ends with the name of the thread that created it.
 */
package com.wellebex.armo.t2sdk.interfaces.share.exception;

import com.wellebex.armo.t2sdk.interfaces.exception.SdkException;

public class ThreadTaggedException extends SdkException {

	private String threadName;

	public ThreadTaggedException(String format, Object... args) {
		super(format, null, args);
		this.threadName = Thread.currentThread().getName();
		// Runs after super has built message, so a throw on thread main ends with " - [main]".
		message += " - [" + threadName + "]";
	}

}
