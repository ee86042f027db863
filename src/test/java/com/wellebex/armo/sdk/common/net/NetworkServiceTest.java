package com.wellebex.armo.sdk.common.net;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.config.NetworkAddr;
import com.wellebex.armo.sdk.common.event.EventFactory;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.armo.sdk.interfaces.net.NetworkStatusListener;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.message.util.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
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
public class NetworkServiceTest {

	/** Addresses carry their ports as short values. */
	private static ServerSocket bindLowPort() throws IOException {
		for (int port = 20000; port < 32000; port++) {
			try {
				return new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
			} catch (IOException busy) {
				// next port
			}
		}
		throw new IOException("no free port");
	}

	@Test
	public void socketChannelSendsTheLicenceRequestAndReportsTheRefusal() throws Exception {
		DtkConfig.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
		final ServerSocket server = bindLowPort();
		final BlockingQueue<INetworkEvent> requests = new LinkedBlockingQueue<INetworkEvent>();
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket s = server.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					byte[] head = new byte[4];
					in.readFully(head);
					byte[] body = new byte[ByteConverter.readInt(head, 0)];
					in.readFully(body);
					INetworkEvent request = EventFactory.getEvent();
					((IEvent) request).unpack(body, 0);
					requests.add(request);

					INetworkEvent answer = EventFactory.getEvent();
					IEvent tags = (IEvent) answer;
					tags.setIntegerAttributeValue("11", request.getEventId());
					tags.setReturnCode(1);
					tags.setErrorCode("-106", "licence refused");
					byte[] packed = tags.pack();
					OutputStream out = s.getOutputStream();
					out.write(ByteConverter.intToBytes(packed.length));
					out.write(packed);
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

		final BlockingQueue<Integer> authResults = new LinkedBlockingQueue<Integer>();
		NetworkService service = new NetworkService();
		int port = server.getLocalPort();
		service.addNetworkAddr(new NetworkAddr("127.0.0.1:" + port + ":" + port));
		service.setNetworkStatusListener(new NetworkStatusListener() {
			@Override
			public void onConnect(NetworkManager manager, boolean connected) {
			}

			@Override
			public void onAuthenticate(int result) {
				authResults.add(result);
			}

			@Override
			public void onClose(NetworkManager manager) {
			}
		});
		service.establishConnection(1);

		INetworkEvent licence = requests.poll(10, TimeUnit.SECONDS);
		assertEquals("1", ((IEvent) licence).getStringAttributeValue("57"));
		assertEquals(Integer.valueOf(-106), authResults.poll(10, TimeUnit.SECONDS));
		service.terminate();
		server.close();
	}

	@Test
	public void eventWithEmptyOrChineseValuesComesBackWhole() throws Exception {
		INetworkEvent request = EventFactory.getEvent();
		request.setToken(null);
		((IEvent) request).setErrorCode("-1", null);
		INetworkEvent answer = EventFactory.getEvent();
		((IEvent) answer).unpack(((IEvent) request).pack(), 0);
		assertEquals("", answer.getErrorInfo());

		INetworkEvent named = EventFactory.getEvent();
		named.setCharset("GBK");
		named.setResveredData("markid", "\u5e73\u5b89\u94f6\u884c");
		INetworkEvent namedAnswer = EventFactory.getEvent();
		namedAnswer.setCharset("GBK");
		((IEvent) namedAnswer).unpack(((IEvent) named).pack(), 0);
		assertEquals("\u5e73\u5b89\u94f6\u884c", namedAnswer.getMarkID());
	}

}
