package com.wellebex.armo.sdk.net.connection;

import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.http.SocketConnection;

/**
 * Connection type 3: the socket transport over the main or the backup server list (the Request
 * picks the server from the list useBackup selects).
 */
public class TunnelConnection extends SocketConnection {

	public TunnelConnection(Request manager) {
		super(manager);
	}

}
