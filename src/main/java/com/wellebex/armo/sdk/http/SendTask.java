package com.wellebex.armo.sdk.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;

/**
 * Sending worker of a SocketConnection: writes queued frames while resumed (connected); a frame
 * whose write fails goes back to the head of the queue and the connection is asked to reconnect.
 */
public class SendTask implements Runnable {

	private final SocketConnection owner;

	private final LinkedList<byte[]> queue = new LinkedList<byte[]>();

	private boolean paused = true;

	private boolean running = true;

	public SendTask(SocketConnection owner) {
		this.owner = owner;
	}

	public synchronized void enqueue(int requestId, byte[] data) {
		queue.addLast(data);
		notifyAll();
	}

	/** Writes at once, past the queue. */
	public void send(byte[] data) {
		if (!write(data)) {
			enqueue(-1, data);
			owner.triggerConnect();
		}
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	/** After a network change: hold the queue until the connection is made again. */
	public synchronized void restore() {
		paused = true;
	}

	public synchronized void stop() {
		running = false;
		notifyAll();
	}

	@Override
	public void run() {
		while (true) {
			byte[] data;
			synchronized (this) {
				while (running && (paused || queue.isEmpty())) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!running) {
					return;
				}
				data = queue.removeFirst();
			}
			if (!write(data)) {
				synchronized (this) {
					queue.addFirst(data);
					paused = true;
				}
				owner.triggerConnect();
			}
		}
	}

	private boolean write(byte[] data) {
		Socket socket = owner.socket;
		if (socket == null || !socket.isConnected()) {
			return false;
		}
		try {
			OutputStream out = socket.getOutputStream();
			// same lock as SocketConnection.sendDirect, so two frames never interleave
			synchronized (owner) {
				out.write(data);
				out.flush();
			}
			owner.manager.addSentBytes(data.length);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
