package com.wellebex.armo.sdk.impl.net;

import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.message.util.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Socket channel of the NetworkService: a receive thread connects to the address, logs in
 * (doLogin reads the answer through readPacket), reports the result and then hands each frame
 * (4-byte little-endian length + body) to the service; read timeouts drive its timeout check.
 * A lost connection is reported and tried again on the address the service picks.
 */
public class SocketConnection extends NetworkConnection implements LoginPacketSource {

	/** Frames longer than this are taken for a broken stream. */
	private static final int MAX_FRAME = 1 << 24;

	protected volatile Socket socket;

	private Thread receiver;

	public SocketConnection(NetworkService callback) {
		super(callback);
	}

	protected Socket createSocket() throws IOException {
		return new Socket();
	}

	protected NetworkAddr target() {
		return mAddress;
	}

	protected int port(NetworkAddr addr) {
		return addr.getNetPort();
	}

	@Override
	public void onStartRecvThread() {
		receiver = new Thread(new Runnable() {
			@Override
			public void run() {
				receive();
			}
		}, "dtk_recv_thread");
		receiver.setDaemon(true);
		receiver.start();
	}

	private void receive() {
		while (isRunning) {
			if (!openSocket() || !mCallback.doLogin(this)) {
				closeSocket();
				if (!isRunning) {
					return;
				}
				mCallback.onConnect(false);
				if (mCallback.isReachAutoRecMaxTime()) {
					return;
				}
				continue;
			}
			mCallback.onConnect(true);
			try {
				while (isRunning) {
					byte[] body = readPacket();
					mCallback.addRecieveFlux(body.length + 4);
					mCallback.onResponse(body, 0);
				}
			} catch (IOException e) {
				closeSocket();
				if (isRunning) {
					mCallback.onConnect(false);
					if (mCallback.isReachAutoRecMaxTime()) {
						return;
					}
				}
			}
		}
	}

	private boolean openSocket() {
		NetworkAddr addr = target();
		if (addr == null) {
			return false;
		}
		try {
			Socket s = createSocket();
			s.setTcpNoDelay(true);
			s.connect(new InetSocketAddress(addr.getIp(), port(addr)), addr.getConnectTimeOut());
			s.setSoTimeout(1000);
			socket = s;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private void closeSocket() {
		Socket s = socket;
		socket = null;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/**
	 * Reads one frame; while waiting, each read timeout runs the service's timeout check (which
	 * throws when a login waits too long).
	 */
	@Override
	public byte[] readPacket() throws IOException {
		byte[] head = new byte[4];
		readFully(head);
		int length = ByteConverter.readInt(head, 0);
		if (length < 0 || length > MAX_FRAME) {
			throw new IOException("bad frame length " + length);
		}
		byte[] body = new byte[length];
		readFully(body);
		return body;
	}

	private void readFully(byte[] buffer) throws IOException {
		int done = 0;
		while (done < buffer.length) {
			Socket s = socket;
			if (s == null) {
				throw new IOException("connection closed");
			}
			try {
				int n = s.getInputStream().read(buffer, done, buffer.length - done);
				if (n < 0) {
					throw new IOException("connection closed by server");
				}
				done += n;
			} catch (SocketTimeoutException e) {
				mCallback.onTimeOut();
			}
		}
	}

	@Override
	public boolean onCloseConnection() {
		isRunning = false;
		closeSocket();
		return true;
	}

	@Override
	public void send(int id, byte[] b) {
		write(b);
	}

	@Override
	public void send(Object obj) {
		try {
			byte[] packed = IEvent.class.cast((INetworkEvent) obj).pack();
			byte[] frame = new byte[packed.length + 4];
			System.arraycopy(ByteConverter.intToBytes(packed.length), 0, frame, 0, 4);
			System.arraycopy(packed, 0, frame, 4, packed.length);
			write(frame);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void write(byte[] data) {
		Socket s = socket;
		if (s == null) {
			return;
		}
		try {
			OutputStream out = s.getOutputStream();
			out.write(data);
			out.flush();
			mCallback.addSendFlux(data.length);
		} catch (IOException e) {
			closeSocket();
		}
	}

	@Override
	public void shutdown() {
		isRunning = false;
		closeSocket();
	}

	/** Drops the socket; the receive thread connects again (and starts anew if it had ended). */
	@Override
	public void reconnect() {
		closeSocket();
		if (isRunning && (receiver == null || !receiver.isAlive())) {
			onStartRecvThread();
		}
	}

	@Override
	public void netWorkError() {
		closeSocket();
	}

}
