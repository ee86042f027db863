package com.wellebex.armo.sdk.interfaces.net;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

/**
 * Receives the response event of a request, or a pushed event.
 */
public interface NetworkListener {

	void onNetResponse(INetworkEvent event);

}
