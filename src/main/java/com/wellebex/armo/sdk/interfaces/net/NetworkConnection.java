/*
 * Base class for transport channels. It holds the callback service, the primary and SSL addresses,
 * the running flag and a network-change receiver, and it fixes the order of startup and teardown.
 * startRecvThread runs the subclass hook, then registers the receiver with DtkConfig.
 * closeConnection unregisters the receiver first, then runs the subclass teardown. openConnection
 * chains a close, sets the running flag and starts again, so subclasses do their own setup before
 * calling super.openConnection.
 */
package com.wellebex.armo.sdk.interfaces.net;

import android.content.BroadcastReceiver;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;

import java.util.LinkedList;

public abstract class NetworkConnection {
	
	public static final int NET_STATUS_NONE = 0;
	public static final int NET_STATUS_WIFI = 1;
	public static final int NET_STATUS_MOBILE = 2;
	
	public static String TAG = "NetworkConnection";

	protected  LinkedList<Object> mRequestQueue = new LinkedList<Object>();

	public NetworkService mCallback = null;
	protected NetworkAddr mAddress = null;
	protected NetworkAddr mSslAddress = null;
	
	public boolean isRunning = false;

	private BroadcastReceiver mNetworkChangedReceiver;
	protected boolean isBanlanceProcotol = false;

	protected NetworkConnection(NetworkService callback) {
		mCallback = callback;
		// One receiver is created and reused for every register and unregister pair.
		mNetworkChangedReceiver = new NetworkChangedReceiver(this);
	}

	/**
	 * 启动
	 */
	public final void startRecvThread() {
		// The subclass hook runs before the receiver is registered.
		onStartRecvThread();
		
		DtkConfig.getInstance().registerNetworkReceiver(mNetworkChangedReceiver);
	}

	/**
	 * 关闭
	 */
	public final boolean closeConnection() {
		
		// Teardown mirrors startup: the receiver is removed before the subclass releases its
		// resources.
		DtkConfig.getInstance().unregisterNetworkReceiver(mNetworkChangedReceiver);
		
		return onCloseConnection();
	}
	public abstract void onStartRecvThread();
	public abstract boolean onCloseConnection();

	public abstract  void send(int id,byte[] b);
	public abstract  void send(Object id);

	public abstract void shutdown();
	public abstract void reconnect();
	public abstract void netWorkError();

	/**
	 * addr is not stored here; reconnect depends on mAddress being set separately.
	 */
	public void openConnection(NetworkAddr addr) throws NetworkException{
		
		closeConnection();
	
		isRunning = true;
		
		startRecvThread();
	}
	
	/**
	 * This does nothing by default; subclasses may override it.
	 */
	protected	void onNetworkStatusChanged(int newStatus) {		
	}
	public void setNetworkAddr(NetworkAddr addr){
		mAddress = addr;
	}
	
	public void setSslAddr(NetworkAddr addr){
		mSslAddress = addr;
	}
	public void setBanlanceProcotol(boolean isBanlance){
		isBanlanceProcotol = isBanlance;
	}

	/**
	 * This has the same effect as setNetworkAddr.
	 */
	public void setAddr(NetworkAddr addr) {
		mAddress = addr;
		
	}
	/**
	 * In the base class this only delegates to send(Object); nothing is bypassed or prioritized.
	 */
	public  void sendImmediately(INetworkEvent event){
		send(event);
	}
	
	/**
	 * This is true unless overridden; both HTTP channels return false.
	 */
	public boolean isPersistentConn() {
		return true;
	}
}
