package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.common.config.NetworkAddr;

/**
 * Result of a speed test of one address: round trip of a test request in ms, or a failure.
 */
public interface NetworkMeasureListener {

	void onMeasured(NetworkAddr addr, long millis, boolean failed);

}
