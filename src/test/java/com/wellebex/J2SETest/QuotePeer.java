package com.wellebex.J2SETest;

import static com.wellebex.message.net.HsH5SessionTest.readFrame;
import static com.wellebex.message.net.HsH5SessionTest.writeFrame;
import static org.junit.Assert.assertEquals;

import com.wellebex.message.Envelope;
import com.wellebex.message.Packet;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.template.TemplateLoader;
import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Test-side quote server on 127.0.0.1: reads the frames a session sends and answers them with
 * packets built from a small template by the app's own message classes.
 */
class QuotePeer extends TemplateRegistry {

	/** Header (system 0) and the login, register, market info and snapshot functions of system 3. */
	static final String TEMPLATE = "<templates><hsinterface id=\"0\"><hsfields>"
			+ "<int32 fieldid=\"1\"/><int32 fieldid=\"3\"/><int32 fieldid=\"5\"/><bytevector fieldid=\"7\"/>"
			+ "<rawdata fieldid=\"8\"/><uint32 fieldid=\"20016\"/><string fieldid=\"20017\"/></hsfields>"
			+ "<hsfunction functionid=\"0\"><field fieldid=\"1\"/><field fieldid=\"3\"/><field fieldid=\"5\"/>"
			+ "<field fieldid=\"7\" presence=\"optional\"/><field fieldid=\"8\" presence=\"optional\"/>"
			+ "<field fieldid=\"20016\" presence=\"optional\"/><field fieldid=\"20017\" presence=\"optional\"/>"
			+ "</hsfunction></hsinterface><hsinterface id=\"3\"><hsfields>"
			+ "<bytevector fieldid=\"20018\"/><bytevector fieldid=\"20019\"/><bytevector fieldid=\"20123\"/>"
			+ "<bytevector fieldid=\"20124\"/><bytevector fieldid=\"48\"/><bytevector fieldid=\"167\"/>"
			+ "<bytevector fieldid=\"20023\"/><uint32 fieldid=\"20005\"/><uint32 fieldid=\"61\"/>"
			+ "<uint32 fieldid=\"13\"/><int32 fieldid=\"20024\"/><int32 fieldid=\"20026\"/><int32 fieldid=\"20027\"/>"
			+ "<hssequence fieldid=\"30065\"/><hssequence fieldid=\"20022\"/><hssequence fieldid=\"20025\"/>"
			+ "<hssequence fieldid=\"20030\"/></hsfields>"
			+ "<hsfunction functionid=\"1001\" packettype=\"0\"><field fieldid=\"20123\"/>"
			+ "<field fieldid=\"20005\"/><field fieldid=\"20124\"/></hsfunction>"
			+ "<hsfunction functionid=\"1001\" packettype=\"1\"><field fieldid=\"20123\" presence=\"optional\"/>"
			+ "</hsfunction>"
			+ "<hsfunction functionid=\"1005\" packettype=\"0\"><field fieldid=\"20123\"/>"
			+ "<field fieldid=\"20005\"/><field fieldid=\"20124\"/></hsfunction>"
			+ "<hsfunction functionid=\"2002\" packettype=\"0\"><hssequence fieldid=\"30065\">"
			+ "<field fieldid=\"20018\"/></hssequence></hsfunction>"
			+ "<hsfunction functionid=\"2002\" packettype=\"1\"><hssequence fieldid=\"30065\">"
			+ "<field fieldid=\"20018\"/><field fieldid=\"20019\"/>"
			+ "<hssequence fieldid=\"20022\" presence=\"optional\"><field fieldid=\"167\"/>"
			+ "<field fieldid=\"20023\"/><field fieldid=\"20024\"/><hssequence fieldid=\"20025\">"
			+ "<field fieldid=\"20026\"/><field fieldid=\"20027\"/></hssequence></hssequence>"
			+ "</hssequence></hsfunction>"
			+ "<hsfunction functionid=\"4001\" packettype=\"0\"><hssequence fieldid=\"20030\">"
			+ "<field fieldid=\"48\"/><field fieldid=\"167\"/></hssequence>"
			+ "<field fieldid=\"61\"/><field fieldid=\"13\"/></hsfunction>"
			+ "</hsinterface></templates>";

	final ServerSocket server;
	private final File templateFile;
	private final List<Socket> sockets = new ArrayList<Socket>();
	private DataInputStream in;
	private OutputStream out;
	/** Message frames read while waiting for another function. */
	private final List<Packet> unread = new ArrayList<Packet>();

	QuotePeer(File dir) throws Exception {
		templateFile = new File(dir, "server_template.xml");
		FileOutputStream fos = new FileOutputStream(templateFile);
		fos.write(TEMPLATE.getBytes("UTF-8"));
		fos.close();
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
	}

	@Override
	public void loadTemplates() {
		templateMap = new TemplateLoader(templateFile.getPath()).getTemplates();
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

	/** Sync answer: result 1, crc, version, template length and the template itself. */
	void answerSync(int crc, int version) throws Exception {
		byte[] xml = TEMPLATE.getBytes("UTF-8");
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(1);
		reply.write(ByteConverter.intToBytes(crc));
		reply.write(ByteConverter.intToBytes(version));
		reply.write(ByteConverter.intToBytes(xml.length));
		reply.write(xml);
		writeFrame(out, Envelope.TYPE_SESSION, 1, reply.toByteArray());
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
