package com.wellebex.armo.sdk.interfaces.network;

import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

/**
 * The transport under a Request: socket, HTTP, HTTPS or tunnel (see CommunicationBase).
 */
public interface Connection {

	/** Starts the worker threads of the transport. */
	void startConnection();

	/** Connects to the given server. */
	void tryConnectServer(Contract contract) throws NetworkException;

	void setContract(Contract contract);

	/** Moves to another server; the next connect goes there. */
	void switchContract(Contract contract);

	void setUseBackup(boolean useBackup);

	/** Connects again when the transport is not connected. */
	void triggerConnect();

	boolean close();

	/** Queues a packet (a ResponseMessage) for sending. */
	void sendT2Message(Object message);

	/** Writes a packet at once, past the queue (used for authentication). */
	void sendDirect(ResponseMessage message);

	/** Sends raw bytes; requestId -1 when no answer is awaited. */
	void sendData(int requestId, byte[] data);

}
