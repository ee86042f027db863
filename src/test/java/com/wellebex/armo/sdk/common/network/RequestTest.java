package com.wellebex.armo.sdk.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.config.Contract;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.QueryListener;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.network.Response;
import com.wellebex.message.util.ByteConverter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
		server.close();
	}

	@Test
	public void httpRequestIsAnsweredThroughItsHandler() throws Exception {
		ResponseMessage answer = pingThrough(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					Packet request = readPacket(new DataInputStream(exchange.getRequestBody()));
					Packet answer = new Packet();
					answer.setInt("11", request.getEventId());
					answer.setString("30", "echo " + request.getString("30"));
					byte[] body = answer.serialize();
					exchange.sendResponseHeaders(200, body.length + 4);
					OutputStream out = exchange.getResponseBody();
					out.write(ByteConverter.intToBytes(body.length));
					out.write(body);
					out.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("echo ping", answer.getString("30"));
	}

	@Test
	public void httpAnswerWithoutBodyFailsTheRequestAtOnce() throws Exception {
		ResponseMessage answer = pingThrough(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					readPacket(new DataInputStream(exchange.getRequestBody()));
					exchange.sendResponseHeaders(200, -1);
					exchange.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("-1", answer.getString("19"));
	}

	/** Sends a "ping" packet to an HTTP server that answers through handler; the answer must reach the request's handler. */
	private static ResponseMessage pingThrough(HttpHandler handler) throws Exception {
		AppContext.getInstance().init(RuntimeEnvironment.getApplication());
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/macs", handler);
		server.start();
		try {
			Request request = new Request();
			request.addServer(new Contract("127.0.0.1", server.getAddress().getPort()));
			request.connect(0);
			Packet packet = new Packet();
			packet.setString("30", "ping");
			final BlockingQueue<ResponseMessage> answers = new LinkedBlockingQueue<ResponseMessage>();
			request.send(packet, new ResponseHandler() {
				@Override
				public void onResponse(ResponseMessage response) {
					answers.add(response);
				}
			});
			ResponseMessage answer = answers.poll(10, TimeUnit.SECONDS);
			assertNotNull(answer);
			assertEquals(packet.getEventId(), answer.getEventId());
			request.disconnect();
			return answer;
		} finally {
			server.stop(0);
		}
	}

}
