package com.wellebex.message.net;

import static com.wellebex.servers.QuoteStandIn.readFrame;
import static com.wellebex.servers.QuoteStandIn.writeFrame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellebex.message.HsCommMessage;
import com.wellebex.message.HsSdkMessage;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.interfaces.IH5Session.MessageErrors;
import com.wellebex.message.interfaces.IHsH5Session;
import com.wellebex.message.interfaces.INetworkResponse;
import com.wellebex.message.interfaces.IOnSessionEvent;
import com.wellebex.message.interfaces.MessageInfo;
import com.wellebex.message.template.TemplateLoader;
import com.wellebex.servers.QuoteStandIn;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HsH5SessionTest {

	/** Header (system 0) and the 3/2002 request and answer bodies. */
	private static final String TEMPLATE = "<templates><hsinterface id=\"0\"><hsfields>"
			+ "<int32 fieldid=\"1\"/><int32 fieldid=\"3\"/><int32 fieldid=\"5\"/><bytevector fieldid=\"7\"/>"
			+ "<rawdata fieldid=\"8\"/><uint32 fieldid=\"20016\"/><string fieldid=\"20017\"/></hsfields>"
			+ "<hsfunction functionid=\"0\"><field fieldid=\"1\"/><field fieldid=\"3\"/><field fieldid=\"5\"/>"
			+ "<field fieldid=\"7\" presence=\"optional\"/><field fieldid=\"8\" presence=\"optional\"/>"
			+ "<field fieldid=\"20016\" presence=\"optional\"/><field fieldid=\"20017\" presence=\"optional\"/>"
			+ "</hsfunction></hsinterface><hsinterface id=\"3\"><hsfields><string fieldid=\"20018\"/></hsfields>"
			+ "<hsfunction functionid=\"2002\" packettype=\"0\"><field fieldid=\"20018\"/></hsfunction>"
			+ "<hsfunction functionid=\"2002\" packettype=\"1\"><field fieldid=\"20018\"/></hsfunction>"
			+ "</hsinterface></templates>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private ServerSocket server;
	private HsH5Session session;

	@After
	public void tearDown() throws Exception {
		if (session != null) session.destroy();
		server.close();
	}

	private HsH5Session open(File dir) throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		session = new HsH5Session();
		MessageInfo settings = session.getSessionSettings();
		ServerInfo addr = new ServerInfo();
		addr.setName("127.0.0.1");
		addr.setPort(server.getLocalPort());
		settings.addItem(addr);
		settings.setId(dir.getPath() + "/");
		session.initiate(new IOnSessionEvent() {
			@Override
			public void onEvent(SessionEvents event, String info, IHsH5Session s) {
				events.add(event);
			}
		});
		return session;
	}

	private final INetworkResponse recorder = new INetworkResponse() {
		@Override
		public void handleMessage(MessageErrors errors, HsCommMessage msg) {
			events.add(errors);
			events.add(msg);
		}
	};

	@Test
	public void syncedTemplateIsSavedAndRepliesAreMatchedByTheirUserKey() throws Exception {
		File dir = tmp.newFolder();
		open(dir);
		Socket peer = server.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		OutputStream out = peer.getOutputStream();

		// template sync request: 'S' frame 1 carrying the local crc and version (none yet)
		byte[][] sync = readFrame(in);
		assertEquals(HsSdkMessage.SDK_SYN, new PacketHeader(sync[0]).getType());
		assertEquals(1, new PacketHeader(sync[0]).getSession());
		assertArrayEquals(new byte[8], sync[1]);
		QuoteStandIn.writeSync(out, 0x1234, 5, TEMPLATE.getBytes("UTF-8"));
		Object event;
		do {
			event = events.poll(5, TimeUnit.SECONDS);
		} while (event == SessionEvents.CONNECTED_FAIL);
		assertEquals(SessionEvents.TEMPLATE_SYNC_SUCCESS, event);
		String key = "127.0.0.1" + server.getLocalPort();
		assertTrue(new File(dir, "h5_protocol_template" + key).isFile());
		Properties props = new Properties();
		props.load(new FileInputStream(new File(dir.getPath() + "/_session.properties")));
		assertEquals(String.valueOf(0x1234), props.getProperty("template_crc_" + key));

		HsCommMessage request = session.createMessage(3, 2002, 0);
		request.getBodyRecord().setStringField(20018, "XSHG");
		session.sendMessage(request, recorder);

		// the peer answers with the request's user key and an error number in the header
		final File template = new File(dir, "h5_protocol_template" + key);
		TemplateRegistry registry = new TemplateRegistry() {
			@Override
			public void loadTemplates() {
				templateMap = new TemplateLoader(template.getPath()).getTemplates();
			}
		};
		byte[][] frame = readFrame(in);
		assertEquals(HsSdkMessage.SDK_MSG, new PacketHeader(frame[0]).getType());
		assertEquals(2002, new PacketHeader(frame[0]).getSession());
		HsCommMessage received = new HsCommMessage(frame[1], registry);
		assertEquals("XSHG", received.getBodyRecord().getStringField(20018));
		String userKey = received.getHeaderRecord().getContent();
		assertTrue(userKey, userKey.matches("\\d+#"));
		HsCommMessage answer = registry.createMessage(3, 2002, 1);
		answer.getHeaderRecord().setContent(userKey);
		answer.getHeaderRecord().setUInt32Field(20016, 0xFFFFFFF0L);
		answer.getHeaderRecord().setStringField(20017, "no rights");
		answer.getBodyRecord().setStringField(20018, "XSHE");
		writeFrame(out, HsSdkMessage.SDK_MSG, 2002, answer.serialize());

		assertEquals(MessageErrors.MSG_SUCCESS, events.poll(5, TimeUnit.SECONDS));
		HsCommMessage got = (HsCommMessage) events.poll(1, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals(0xFFFFFFF0L, got.getErrorNo());
		assertEquals("no rights", got.getErrorInfo());
		assertEquals("XSHE", got.getBodyRecord().getStringField(20018));
		assertEquals(Integer.MIN_VALUE, request.getErrorNo());
		peer.close();
	}

	@Test
	public void unansweredRequestTimesOutAfterItsLastWrite() throws Exception {
		open(tmp.newFolder());
		Socket peer = server.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		readFrame(in);

		HsCommMessage request = session.createMessage(3, 2002, 0);
		session.sendMessage(request, recorder, null, 1, 1);
		readFrame(in);

		Object event;
		do {
			event = events.poll(5, TimeUnit.SECONDS);
		} while (event == SessionEvents.CONNECTED_FAIL);
		assertEquals(MessageErrors.MSG_TIMEOUT, event);
		assertSame(request, events.poll(1, TimeUnit.SECONDS));
		peer.close();
	}
}
