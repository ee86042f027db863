package com.wellebex.armo.sdk.common.config;

/**
 * Told when a connection attempt has finished (see AppContext.setTracker).
 */
public interface ConnectTracker {

	void finish();

}
