package com.wellebex.armo.sdk.interfaces.network;

import com.wellebex.armo.sdk.common.config.Contract;

/**
 * Result of a server speed query: the server, the measured time in ms and whether it failed.
 */
public interface ResultHandler {

	void onResult(Contract contract, long time, boolean failed);

}
