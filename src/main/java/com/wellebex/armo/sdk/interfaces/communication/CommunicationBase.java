package com.wellebex.armo.sdk.interfaces.communication;

import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.network.Request;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.Connection;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the transports of a Request: holds the owning Request (manager), the server
 * (contract) and whether the connection is open; while open, a one-second timer drives
 * onTimer(1) and the Request's timeout check.
 */
public abstract class CommunicationBase implements Connection {

	public final Request manager;

	public volatile boolean connectionOpened = false;

	protected Contract contract;

	protected boolean useBackup;

	private Timer timer;

	public CommunicationBase(Request manager) {
		this.manager = manager;
	}

	@Override
	public void startConnection() {
		connectionOpened = true;
		createWorkers();
		startTimer();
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
		triggerConnect();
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

	/** Called every second while the connection is open; timeType 1 is the periodic tick. */
	protected void onTimer(int timeType) {
	}

	private synchronized void startTimer() {
		if (timer != null) {
			return;
		}
		timer = new Timer("connection_timer", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!connectionOpened) {
					synchronized (CommunicationBase.this) {
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
					return;
				}
				try {
					manager.checkTimeouts();
				} catch (RuntimeException e) {
					// authentication timed out: the Request has marked it failed
				}
				onTimer(1);
			}
		}, 1000, 1000);
	}

	public abstract void createWorkers();

	public abstract void closeConnection();

	public abstract void onNetworkChanged();

}
