package com.wellebex.armo.sdk.interfaces.communication;

import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.Connection;

/**
 * Base of the transports of a Request: holds the owning Request (manager), the server
 * (contract) and whether the connection is open.
 */
public abstract class CommunicationBase implements Connection {

	public final Request manager;

	public volatile boolean connectionOpened = false;

	protected Contract contract;

	protected boolean useBackup;

	public CommunicationBase(Request manager) {
		this.manager = manager;
	}

	@Override
	public void startConnection() {
		connectionOpened = true;
		createWorkers();
	}

	@Override
	public void tryConnectServer(Contract contract) throws NetworkException {
		if (contract == null) {
			throw new NetworkException("no server to connect to");
		}
		this.contract = contract;
		if (!connectionOpened) {
			startConnection();
		}
	}

	@Override
	public void setContract(Contract contract) {
		this.contract = contract;
	}

	@Override
	public void switchContract(Contract contract) {
		this.contract = contract;
		if (isLongConnection()) {
			closeConnection();
		}
	}

	@Override
	public void setUseBackup(boolean useBackup) {
		this.useBackup = useBackup;
	}

	@Override
	public void sendDirect(ResponseMessage message) {
		sendT2Message(message);
	}

	/** false for transports that connect per request (HTTP). */
	public boolean isLongConnection() {
		return true;
	}

	/** Timer hook of the transport; timeType 0 is a plain tick. */
	protected void onTimer(int timeType) {
	}

	public abstract void createWorkers();

	public abstract void closeConnection();

	public abstract void onNetworkChanged();

}
