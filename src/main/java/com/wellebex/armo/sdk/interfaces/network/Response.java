/*
 * Declares a connection to the trade and quote servers built on Contract addresses, a main and a
 * backup list, a License and ResponseHandlers. Callers set servers, licence, handlers and
 * listeners, start and connect (connect and reconnect can throw NetworkException), then send
 * ResponseMessages. Received bytes are counted until resetByteCounts clears the count.
 */
package com.wellebex.armo.sdk.interfaces.network;

import android.os.Handler;

import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.config.License;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

import java.util.List;

/**
 * A connection to the trade/quote servers (see Request): servers, licence, handlers and
 * sending of packets.
 */
public interface Response {

	void setLicense(License key);
	void addServer(Contract address);
	void setServers(List<Contract> addresses);
	void setBackupServers(List<Contract> addresses);
	List<Contract> getServers();
	/**
	 * Picking a server by index or a connection type can fail with NetworkException.
	 */
	void setServerIndex(int id) throws NetworkException;
	void setConnectionType(int connectionType) throws NetworkException;
	void addHandler(ResponseHandler handler);
	void removeHandler(ResponseHandler handler);
	void clearHandlers();
	void setDefaultHandler(ResponseHandler handler);
	void setStateListener(QueryListener listener);
	void setReConnectListener(ReConnectListener connectListener);
	void setCharset(String charset);
	void startConnection();
	void reconnect() throws NetworkException;
	/**
	 * Both connect overloads take a connection type; this one also takes a server index.
	 */
	void connect(int connectionType, int id) throws NetworkException;
	void connect(int connectionType) throws NetworkException;
	void disconnect();
	/**
	 * The send overloads accept no reply target, a ResponseHandler, or an Android Handler;
	 * sendChecked shares send's signature.
	 */
	void send(ResponseMessage request);
	void sendChecked(ResponseMessage request);
	void send(ResponseMessage request, ResponseHandler handler);
	void send(ResponseMessage request, Handler handler);
	void registerSlot(ResponseHandler handler, ResponseMessage request);
	void resetByteCounts();
	long getTotalBytes();
	License getLicense();
	String getServerList();
	String getCurrentServer();
	void setUseBackup(boolean useBackup);
	void setConnectMode(int mode);
	void setMarkIdDisabled(boolean value);
}
