package com.wellebex.J2SETest;

import static com.wellebex.servers.QuoteStandIn.readFrame;
import static com.wellebex.servers.QuoteStandIn.writeFrame;
import static org.junit.Assert.assertEquals;

import com.wellebex.message.Envelope;
import com.wellebex.message.Packet;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.template.TemplateLoader;
import com.wellebex.servers.QuoteStandIn;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test-side quote server on 127.0.0.1 whose answers the test writes: it reads the frames a session
 * sends and answers them with packets of the quote stand-in's template, framed as the stand-in does.
 */
class QuotePeer extends TemplateRegistry {

	final ServerSocket server;
	private final List<Socket> sockets = new ArrayList<Socket>();
	private DataInputStream in;
	private OutputStream out;
	/** Message frames read while waiting for another function. */
	private final List<Packet> unread = new ArrayList<Packet>();

	QuotePeer() throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
	}

	@Override
	public void loadTemplates() {
		templateMap = new TemplateLoader(QuoteStandIn.TEMPLATE.getPath()).getTemplates();
	}

	int port() {
		return server.getLocalPort();
	}

	/** Takes the next connection; its first frame must be the 'S' template sync, whose body is returned. */
	byte[] acceptSync() throws Exception {
		Socket s = server.accept();
		s.setSoTimeout(5000);
		sockets.add(s);
		in = new DataInputStream(s.getInputStream());
		out = s.getOutputStream();
		unread.clear();
		byte[][] frame = readFrame(in);
		PacketHeader header = new PacketHeader(frame[0]);
		assertEquals(Envelope.TYPE_SESSION, header.getType());
		assertEquals(1, header.getSession());
		return frame[1];
	}

	/** Sync answer with the stand-in's template. */
	void answerSync(int crc, int version) throws Exception {
		QuoteStandIn.writeSync(out, crc, version, Files.readAllBytes(QuoteStandIn.TEMPLATE.toPath()));
	}

	/** The next request of system 3 with this function id; other requests stay for later calls. */
	Packet next(int funcId) throws Exception {
		for (Iterator<Packet> it = unread.iterator(); it.hasNext();) {
			Packet p = it.next();
			if (p.getBatchNo() == funcId) {
				it.remove();
				return p;
			}
		}
		while (true) {
			byte[][] frame = readFrame(in);
			if (new PacketHeader(frame[0]).getType() != Envelope.TYPE_MESSAGE) {
				continue;
			}
			Packet p = new Packet(frame[1], this);
			if (p.getBatchNo() == funcId) {
				return p;
			}
			unread.add(p);
		}
	}

	/** Sends the answer under the request's local id (header content) and returns its bytes. */
	byte[] reply(Packet request, Packet answer) throws Exception {
		answer.getHeader().setContent(request.getHeader().getContent());
		byte[] body = answer.toBytes();
		writeFrame(out, Envelope.TYPE_MESSAGE, answer.getBatchNo(), body);
		return body;
	}

	/** Copies System.out into the returned buffer until {@link #restoreOut} runs. */
	static ByteArrayOutputStream captureOut() {
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				printed.write(b);
				stdout.write(b);
			}
		}, true));
		ORIGINAL_OUT[0] = stdout;
		return printed;
	}

	private static final PrintStream[] ORIGINAL_OUT = new PrintStream[1];

	static void restoreOut() {
		if (ORIGINAL_OUT[0] != null) {
			System.setOut(ORIGINAL_OUT[0]);
		}
	}

	/** Waits up to 5 s until the printed text holds the given line. */
	static void awaitPrinted(ByteArrayOutputStream printed, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!printed.toString().contains(text) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		if (!printed.toString().contains(text)) {
			throw new AssertionError("not printed: " + text);
		}
	}

	/** Runs a program's main on a daemon thread, so the threads it starts are daemons too. */
	static void runMain(Runnable main) {
		Thread t = new Thread(main, "program-main");
		t.setDaemon(true);
		t.start();
	}

	void close() throws Exception {
		for (Socket s : sockets) {
			s.close();
		}
		server.close();
	}
}
