package com.wellebex.armo.sdk.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.interfaces.network.QueryListener;
import com.wellebex.armo.sdk.interfaces.network.Response;
import com.wellebex.message.util.ByteConverter;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestTest {

	/** Reads one frame (4-byte little-endian length + packet) and parses it. */
	private static Packet readPacket(DataInputStream in) throws Exception {
		byte[] head = new byte[4];
		in.readFully(head);
		byte[] body = new byte[ByteConverter.readInt(head, 0)];
		in.readFully(body);
		Packet p = new Packet();
		p.setPayload(body, 0);
		return p;
	}

	@Test
	public void licenceRefusedByTheServerIsReportedAndTheConnectionGivenUp() throws Exception {
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		final BlockingQueue<Packet> licenceRequests = new LinkedBlockingQueue<Packet>();
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket s = server.accept();
					Packet request = readPacket(new DataInputStream(s.getInputStream()));
					licenceRequests.add(request);
					Packet refusal = new Packet();
					refusal.setInt("11", request.getEventId());
					refusal.setStatus(-1);
					refusal.setString("19", "-106");
					byte[] body = refusal.serialize();
					OutputStream out = s.getOutputStream();
					out.write(ByteConverter.intToBytes(body.length));
					out.write(body);
					out.flush();
					Thread.sleep(3000);
					s.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		peer.setDaemon(true);
		peer.start();

		AppContext.getInstance().init(RuntimeEnvironment.getApplication());
		final BlockingQueue<Integer> authResults = new LinkedBlockingQueue<Integer>();
		Request request = new Request();
		request.addServer(new Contract("127.0.0.1", server.getLocalPort()));
		request.setStateListener(new QueryListener() {
			@Override
			public void onConnectResult(Response response, boolean success) {
			}

			@Override
			public void onAuthenticateResult(int result) {
				authResults.add(result);
			}

			@Override
			public void onConnectionClosed(Response response) {
			}
		});
		request.connect(1);

		Packet licence = licenceRequests.poll(10, TimeUnit.SECONDS);
		assertEquals("1", licence.getString("57"));
		assertEquals(Integer.valueOf(-106), authResults.poll(10, TimeUnit.SECONDS));
		request.disconnect();
		assertTrue(!request.isConnected());
		server.close();
	}

}
