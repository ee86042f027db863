/*
 * Sends events to a server over plain HTTP, one request per message, with no persistent
 * connection. openConnection builds the endpoint URL from the address's IP and WAP port with path
 * /macs, then hands the address to the base class. Both send methods wrap the bytes in an
 * HttpChannelTask and queue it on the executor that onStartRecvThread creates, so sending needs
 * that call first. Closing clears isRunning and discards the executor, and a network error reopens
 * with the stored address.
 */
package com.wellebex.armo.sdk.impl.net;

import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.message.util.ByteConverter;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.exception.NetworkException;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpChannel extends NetworkConnection {

	URL url = null;
	
	ThreadPoolExecutor executor = null;
	
	public HttpChannel(NetworkService callback) {
		super(callback);
		// This is a static default, so every HttpURLConnection opened later in the JVM carries
		// this header, not only this channel's.
		HttpURLConnection.setDefaultRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	}
	@Override
	public boolean isPersistentConn() {
		return false;
	}

	@Override
	public void netWorkError() {
		reconnect();
	}

	@Override
	public boolean onCloseConnection() {
		isRunning = false;
		shutdown();
		return true;
	}

	@Override
	public void onStartRecvThread() {
		// There are 3 core threads and up to 6 in all, and extra threads end after 5 idle seconds.
		// When 6 are busy and 20 tasks wait, the oldest queued request is dropped to admit the new
		// one.
		executor = new ThreadPoolExecutor(3, 6, 5, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	@Override
	public void openConnection(NetworkAddr address) throws NetworkException {
		try {
			url = new URL("http://" + address.getIp() + ":" + (int) address.getWapPort() + "/macs");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		super.openConnection(address);
	}

	@Override
	public void reconnect() {
		try {
			// Reopens with mAddress. A failure is printed and is not passed to the caller.
			openConnection(mAddress);
		} catch (NetworkException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void send(int id, byte[] data) {
		HttpChannelTask request = new HttpChannelTask(this, data);
		request.setEventId(id);
		executor.execute(request);
	}
	@Override
	public void send(Object obj) {
		byte[] msgByte = null; 
		// This is true for any non-null obj, so only null sends nothing.
		if (obj instanceof Object) {
			INetworkEvent event = INetworkEvent.class.cast(obj);
			try {
				byte[] packed = IEvent.class.cast(event).pack();
				// The frame is a 4-byte length prefix followed by the packed bytes. A 10-byte pack
				// becomes 14 bytes, with 10 encoded in bytes 0 to 3.
				msgByte = new byte[packed.length + 4];
				System.arraycopy(packed, 0, msgByte, 4, packed.length);
					
				// 4-byte length header
				System.arraycopy(ByteConverter.intToBytes(packed.length), 0, msgByte, 0, 4);
			} catch (Exception e) {
				e.printStackTrace();
				// If packing fails, the message is dropped and no task is queued.
				return;
			}
			HttpChannelTask request = new HttpChannelTask(this, msgByte);
			request.setEventId(event.getEventId());
			executor.execute(request);
		} 
	}

	@Override
	public void shutdown() {
		if (executor == null) {
			return;
		}
		// shutdownNow interrupts running tasks and leaves queued ones unrun. Nulling the field
		// makes a repeat call return early.
		executor.shutdownNow();
		executor = null;
	}
}
