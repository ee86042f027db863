package com.wellebex.armo.sdk.common.network;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.interfaces.network.Response;

import java.util.ArrayList;

/**
 * Makes the connections of the client: the default (trade) one on the servers added to AppContext,
 * and secondary (quote) ones whose servers the caller sets.
 */
public class ConnectionFactory {

	public static Response createDefault() {
		Request connection = new Request();
		connection.setServers(new ArrayList<Contract>(AppContext.getInstance().getItnContracts()));
		return connection;
	}

	public static Response createSecondary() {
		return new Request();
	}
}
