package com.wellebex.message.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.message.Envelope;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SocketConnectionTest {

	@Test
	public void sendsBytesAndDeliversFramedAnswersUntilTheServerCloses() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final BlockingQueue<Envelope> received = new LinkedBlockingQueue<Envelope>();
		final CountDownLatch closed = new CountDownLatch(1);
		final byte[][] request = new byte[1][];
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket s = server.accept();
					byte[] in = new byte[4];
					new DataInputStream(s.getInputStream()).readFully(in);
					request[0] = in;
					PacketHeader header = new PacketHeader();
					header.setType(Envelope.TYPE_SESSION);
					header.setSession(42);
					header.setLength(3);
					OutputStream out = s.getOutputStream();
					out.write(header.toBytes());
					out.write(new byte[] { 7, 8, 9 });
					out.flush();
					s.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		peer.start();

		connectAndSend(server, received, closed);

		Envelope answer = received.poll(5, TimeUnit.SECONDS);
		assertTrue(answer.isSession());
		assertEquals(42, answer.getHeader().getSession());
		assertArrayEquals(new byte[] { 7, 8, 9 }, answer.getPayload());
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		peer.join(5000);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, request[0]);
		server.close();
	}

	@Test
	public void deliversA2MbFrameWholeAndNoFrameTheServerCutsShort() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final BlockingQueue<Envelope> received = new LinkedBlockingQueue<Envelope>();
		final CountDownLatch closed = new CountDownLatch(1);
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket s = server.accept();
					new DataInputStream(s.getInputStream()).readFully(new byte[4]);
					OutputStream out = s.getOutputStream();
					PacketHeader header = new PacketHeader();
					header.setType(Envelope.TYPE_SESSION);
					header.setSession(1);
					header.setLength(2000000);
					out.write(header.toBytes());
					out.write(new byte[2000000]);
					// the second frame announces 10 bytes, but the server closes after 3
					header.setSession(2);
					header.setLength(10);
					out.write(header.toBytes());
					out.write(new byte[] { 7, 8, 9 });
					out.flush();
					s.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		peer.start();

		connectAndSend(server, received, closed);

		Envelope answer = received.poll(5, TimeUnit.SECONDS);
		assertEquals(1, answer.getHeader().getSession());
		assertEquals(2000000, answer.getPayload().length);
		assertTrue(closed.await(5, TimeUnit.SECONDS));
		assertNull(received.poll());
		peer.join(5000);
		server.close();
	}

	/** Connects to the server, hands its frames to received, counts down closed, and sends 1, 2, 3, 4. */
	private static void connectAndSend(ServerSocket server, final BlockingQueue<Envelope> received, final CountDownLatch closed) throws Exception {
		SocketConnection connection = new SocketConnection(new TemplateRegistry() {
			@Override
			public void loadTemplates() {
			}
		});
		connection.setAddress(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
		connection.setListener(new Connection.ConnectionListener() {
			@Override
			public void onSent(Envelope envp) {
			}

			@Override
			public void onMessage(Envelope envp) {
				received.add(envp);
			}

			@Override
			public void onClosed() {
				closed.countDown();
			}

			@Override
			public void onConnected() {
			}
		});
		assertTrue(connection.connect());
		connection.send(new byte[] { 1, 2, 3, 4 });
	}
}
