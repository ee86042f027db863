package com.wellebex.armo.sdk.impl.net;

import java.io.IOException;

/**
 * A connection the login exchange reads its answer frames from (see NetworkService.doLogin).
 */
public interface LoginPacketSource {

	/** The next frame's body. */
	byte[] readPacket() throws IOException;

}
