/*
 * Runs the receive loop for a SocketConnection and drives its reconnects. In direct mode
 * (queueMode false) it reads length-prefixed frames and hands each body to the manager; any read
 * error flips the owner to queue mode. In queue mode it closes the socket and waits on waitLock
 * while the manager is idle, then calls drainPending, which reconnects through syncConnection
 * under owner.connectLock while pausing and resuming the sender. Other threads wake it through
 * wakeUp or wakeAll.
 */
package com.wellebex.armo.sdk.http;

import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 接收工作类
 */

public class ReceiveTask implements Runnable {



	/**
	 * owner
	 */
	final SocketConnection owner;

	/**
	 * lock object
	 */
	private Object waitLock=null;
	/**
	 * Only while true does syncConnection reopen the socket; createWorkers sets it and wakeAll
	 * clears it.
	 */
	boolean reconnect=false;

	private boolean running = false;
	/**
	 * Extra drain requests seen during a running drain, each buying one more connect attempt.
	 */
	private int pendingCount = 0;
	/**
	 * constructor
	 * @param a_fileObj
	 * 			owner
	 */
	public ReceiveTask(SocketConnection a_fileObj){
		owner=a_fileObj;
		waitLock=new Object();
		reconnect = false;
		running= false;
		pendingCount = 0;
	}

	final synchronized void drainPending() {
		if (!owner.queueMode || pendingCount < 0) {
			return;
		}
		// The method is synchronized, so running is seen true only by a nested call on the
		// draining thread, which just records another attempt.
		if (running) {
			pendingCount++;
			return;
		} else {
			running = true;
		}
		// Starting from 0, one failed attempt leaves pendingCount at -1 and ends the loop; each
		// recorded extra request allows one more try.
		do {
			pendingCount--;
		} while (!syncConnection() && pendingCount >= 0);
		pendingCount = 0;
		running = false;
	}

	private boolean syncConnection() {
		synchronized(owner.connectLock) {
			// The sender stays paused while the socket and mode change, and resumes only if direct
			// mode is reached.
			if (owner.sender != null) {
				owner.sender.pause();
			}
			boolean bStatus = owner.queueMode;
			if (reconnect) {
				//重连socket，状态会自动转换为连接状态
				owner.closeConnection();
				if(owner.openSocket()){
					//重连后，清理上次接收缓存
					owner.manager.clearReceiveCache();
					// queueMode becomes false only when the socket opened and authenticate
					// returned true; otherwise queue mode stays.
					bStatus = !owner.manager.authenticate(this);
				}
				//连接成功时queueMode为false，否则保持队列模式
				owner.queueMode = bStatus;
				// handleReconnect is told true only when the connection ended up in direct mode.
				owner.manager.handleReconnect(!owner.queueMode);
			} else if (!owner.queueMode) {
				// Without reconnect, a direct connection is only dropped to queue mode and
				// reported as an IO error.
				owner.queueMode = true;
				owner.manager.onIoError();
			}
		}
		if (!owner.queueMode && owner.sender != null) {
			owner.sender.resume();
		}
		// true means direct mode, which stops drainPending's retry loop.
		return owner.queueMode ? false : true;
	}

	public void wakeUp(){
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	public void wakeAll(){
		try {
			synchronized (waitLock) {
				waitLock.notifyAll();
			}
		} catch (IllegalThreadStateException e) {
			e.printStackTrace();
		}
		// Cleared after waking, so later drains no longer reopen the socket.
		reconnect = false;
	}

	public void disconnect(){
		//断开连接后，线程联动状态
		owner.queueMode = true;
		owner.manager.onIoError();
	}

	/**
	 * 读取socket中的数据
	 *
	 * @return 读取的数据（字节数组）
	 * @throws IOException IO异常
	 */
	public byte[] readFrame() throws IOException {
		byte[] prefixbuffer = new byte[4];
		owner.readFully(prefixbuffer, 0,
				4);
		int nMessageLength = ByteConverter.readInt(prefixbuffer, 0);
		// Example: a length of 60000 triggers a connect but the frame is still read; anything over
		// 16777216 disconnects and returns null.
		if (nMessageLength > 51200) {
			owner.triggerConnect();
		}
		if (nMessageLength > 1 << 24) {
			//超长帧，断开连接
			disconnect();
			return null;
		}
		// A zero length returns null with the connection kept; a negative one disconnects.
		if (nMessageLength > 0) {
			return readBody(nMessageLength);
		} else if(nMessageLength < 0){
			//无效长度，断开连接
			disconnect();
		}
		return null;
	}



	private byte[] readBody(int length) throws IOException {
		// Bodies up to 64 KB are read in one call; 100000 bytes are read as 65536 then 34464 and
		// joined.
		byte[] chunk = new byte[Math.min(length, 65536)];
		if (chunk.length == length) {
			owner.readFully(chunk, 0, length);
			return chunk;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remain = length;
		while (remain > 0) {
			int n = Math.min(remain, chunk.length);
			owner.readFully(chunk, 0, n);
			out.write(chunk, 0, n);
			remain -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 读取数据并且处理
	 */
	public void readAndDispatch() throws IOException {
		byte[] buffer = readFrame();

		if (owner.manager != null && buffer != null) {
			// The extra 4 counts the length prefix consumed by readFrame.
			owner.manager.addReceivedBytes(buffer.length + 4);
			owner.manager.onBytesReceived(buffer, 0);
		}
	}

	public static final String RECIEVE_THREAD = "recieve_thread";
	@Override
	public void run() {
		// The first drain performs the initial connect, because createWorkers sets reconnect
		// before starting this thread.
		drainPending();
		//接收数据
		while (owner.connectionOpened) {
			if(owner.queueMode){
				//适配器处于短连接状态
				if (owner.manager.isIdle()) {
					// Waits only when the manager is idle; otherwise it drains again right away to
					// retry connecting.
					try {
						synchronized (waitLock) {
							//断开后，再等待唤醒
							owner.closeConnection();
							waitLock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				drainPending();
			}else{
				try {
					readAndDispatch();
				} catch (Exception e) {
					// Any read failure switches to queue mode, wakes waiting slots so sends go to
					// the queue, and reports a failed reconnect.
					owner.queueMode = true;
					if(owner.manager != null){
						owner.manager.onIoError();
						//通知发送线程压进队列
						owner.manager.touchSlots();
						owner.manager.handleReconnect(false);
					}
				}
			}
		}
	}
}
