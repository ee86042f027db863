/*
 * Declares the event network service as one contract: address lists (plain and SSL), charset,
 * heartbeat, balance and cut switches, several kinds of listener, connecting, posting events,
 * traffic counting and shutdown. Connection setup, address selection and network type changes can
 * fail with NetworkException; the other methods declare no checked exception.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.os.Handler;

import com.wellebex.armo.sdk.common.config.Environment;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.network.ReConnectListener;

import java.util.List;

/**
 * The event network service (see NetworkService): addresses, listeners and posting of events.
 */
public interface NetworkManager {

	void addNetworkAddr(NetworkAddr addr);
	/**
	 * Push listeners form a set the caller manages with add, remove and clear, apart from the
	 * single listener set through setNetworkListener.
	 */
	void addPushNetworkListener(NetworkListener listener);
	void clearPushNetworkListener();
	void doReconnect();
	/**
	 * The three overloads add a connection type and then an address index; each can throw
	 * NetworkException.
	 */
	void establishConnection() throws NetworkException;
	void establishConnection(int type) throws NetworkException;
	void establishConnection(int type, int addrIndex) throws NetworkException;
	String getCurrenNetAddrString();
	String getCurrentNetAddress();
	Environment getEnvironment();
	/**
	 * getFlux reads a traffic count that resetFlux clears.
	 */
	long getFlux();
	List<NetworkAddr> getNetworkList();
	/**
	 * The postEvent overloads differ only in the reply target they accept: none, an Android
	 * Handler, or a NetworkListener.
	 */
	void postEvent(INetworkEvent evt);
	void postEvent(INetworkEvent evt, Handler callBackHandler);
	void postEvent(INetworkEvent evt, NetworkListener listener);
	void postEventForLogin(INetworkEvent evt);
	void removePushNetworkListener(NetworkListener listener);
	void resetFlux();
	void setAddrIndex(int addrIndex) throws NetworkException;
	void setBalanceProtocol(boolean isBalanceProtocol);
	void setCutEnable(boolean cutEnable);
	void setDefaultCharset(String mCharset);
	void setEnvironment(Environment environment);
	void setHeartBeat(int heartBeat);
	void setNetConnStatusListener(ReConnectListener listener);
	void setNetworkAddrList(List<NetworkAddr> addrs);
	void setNetworkListener(NetworkListener networkListener);
	/**
	 * This overload ties a listener to one given event rather than setting it alone.
	 */
	void setNetworkListener(NetworkListener listener, INetworkEvent evt);
	void setNetworkStatusListener(NetworkStatusListener listener);
	void setNetworkType(int type) throws NetworkException;
	void setSslNetworkAddrList(List<NetworkAddr> addrs);
	void terminate();
}
