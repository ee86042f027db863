/*
 * Closes a detached socket on a background thread, ignoring any IOException, so closeConnection's
 * caller does not wait on the close.
 */
package com.wellebex.armo.sdk.http;

import java.io.IOException;
import java.net.Socket;

class SocketCloser implements Runnable {

	final SocketConnection owner;

	final Socket socket;

	SocketCloser(SocketConnection a_fileObj, Socket a_socket) {
		owner=a_fileObj;
		socket=a_socket;
	}
	@Override
	public void run() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

}
