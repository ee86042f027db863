package com.wellebex.armo.sdk.utils;

/**
 * The SDK's log, one per process.
 */
public final class DtkLog {

	private static final DtkLog INSTANCE = new DtkLog();

	private DtkLog() {
	}

	public static DtkLog getInstance() {
		return INSTANCE;
	}

}
