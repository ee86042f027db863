package com.wellebex.armo.sdk.common.config;

/**
 * Told once, at the next successful connect (see DtkConfig.setNetworkNotifyListener).
 */
public interface NetworkNotifyListener {

	void onConnected();

}
