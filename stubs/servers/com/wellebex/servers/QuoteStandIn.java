package com.wellebex.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.message.Envelope;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.PacketHeader;
import com.wellebex.message.TemplateRegistry;
import com.wellebex.message.field.AbstractField;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.template.TemplateLoader;
import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Stand-in for the H5 quote server (the message layer's protocol on the address of
 * src/main/assets/www/quote_servers.json). It syncs its template (quote_template.xml beside this
 * file), answers login, market info (2002), snapshot (3001) and sort lists of markets or stocks
 * (5001, a block with its member count and leading member) and of blocks (8001), each computed
 * from the stock table quote_stocks.csv beside this file. Paths are taken from the project folder,
 * where the tests and the start run.
 */
public class QuoteStandIn extends TemplateRegistry {

	public static final File DIR = new File("stubs/servers/com/wellebex/servers");
	public static final File TEMPLATE = new File(DIR, "quote_template.xml");
	static final File STOCKS = new File(DIR, "quote_stocks.csv");
	static final File SERVERS = new File("src/main/assets/www/quote_servers.json");
	/** Prices travel as integers of this many parts of a unit. */
	static final int PRICE_UNIT = 1000;
	/** Prices are shown with this many decimals, as the table writes them. */
	static final int PRICE_PRECISION = 2;

	private final ServerSocket server;
	private Thread accept;
	private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
	/**
	 * Each row: field id to value (String for 48, 55, 167; Long for numbers; a block's 1009 the rows
	 * of its leading member), plus "blocks" and "times".
	 */
	private final List<Map<String, Object>> stocks = new ArrayList<Map<String, Object>>();

	/** Listens on the first server of quote_servers.json and answers on daemon threads. */
	public static QuoteStandIn start() throws IOException {
		JsonObject quote = JsonParser.parseString(new String(Files.readAllBytes(SERVERS.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject().getAsJsonArray("servers").get(0).getAsJsonObject();
		QuoteStandIn standIn = new QuoteStandIn(new ServerSocket(quote.get("port").getAsInt(), 50,
				InetAddress.getByName(quote.get("host").getAsString())));
		standIn.accept = new Thread(standIn::acceptAll, "quote-stand-in");
		standIn.accept.setDaemon(true);
		standIn.accept.start();
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		QuoteStandIn standIn = start();
		System.out.println("quote stand-in on " + standIn.server.getLocalSocketAddress());
		Thread.currentThread().join();
	}

	private QuoteStandIn(ServerSocket server) throws IOException {
		this.server = server;
		for (String line : Files.readAllLines(STOCKS.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] c = line.split(",", -1);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("48", c[0]);
			row.put("55", c[1]);
			row.put("167", c[2]);
			row.put("blocks", " " + c[3] + " ");
			row.put("times", c[11]);
			long preClose = price(c[4]);
			long last = price(c[8]);
			long high = price(c[6]);
			long low = price(c[7]);
			row.put("140", preClose);
			row.put("10018", price(c[5]));
			row.put("332", high);
			row.put("333", low);
			row.put("31", last);
			row.put("387", Long.parseLong(c[9]));
			row.put("8504", Long.parseLong(c[10]));
			row.put("20037", last - preClose);
			// percentages in parts of 10000
			row.put("20038", (last - preClose) * 10000 / preClose);
			row.put("46", (high - low) * 10000 / preClose);
			row.put("72", Long.parseLong(c[12]));
			stocks.add(row);
		}
		for (Map<String, Object> block : stocks) {
			List<Map<String, Object>> members = members((String) block.get("48"));
			if (!members.isEmpty()) {
				block.put("126", (long) members.size());
				block.put("1009", Collections.singletonList(Collections.max(members, Comparator.comparing((Map<String, Object> row) -> (Long) row.get("20038")))));
			}
		}
	}

	/** The rows whose blocks hold the code. */
	private List<Map<String, Object>> members(String code) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : stocks) {
			if (((String) row.get("blocks")).contains(" " + code + " ")) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static long price(String text) {
		return Math.round(Double.parseDouble(text) * PRICE_UNIT);
	}

	@Override
	public void loadTemplates() {
		templateMap = new TemplateLoader(TEMPLATE.getPath()).getTemplates();
	}

	public void stop() throws IOException {
		server.close();
		// An accept under way still takes a connection made as the server closes (a client's
		// reconnect, say): the connections are closed once the accept loop has ended.
		try {
			accept.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (sockets) {
			for (Socket s : sockets) {
				s.close();
			}
		}
	}

	private void acceptAll() {
		try {
			while (true) {
				final Socket s = server.accept();
				sockets.add(s);
				Thread t = new Thread(() -> serve(s), "quote-stand-in-" + s.getPort());
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException closed) {
			// stopped
		}
	}

	/** One connection: the template sync, then one answer per request it knows. */
	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			byte[] sessionKey = ByteConverter.intToBytes(s.getPort());
			while (true) {
				byte[][] frame = readFrame(in);
				if (new PacketHeader(frame[0]).getType() == Envelope.TYPE_SESSION) {
					byte[] xml = Files.readAllBytes(TEMPLATE.toPath());
					CRC32 crc = new CRC32();
					crc.update(xml);
					writeSync(out, (int) crc.getValue(), 1, xml);
					continue;
				}
				Packet request = new Packet(frame[1], this);
				Packet answer = answer(request, sessionKey);
				if (answer != null) {
					answer.getHeader().setContent(request.getHeader().getContent());
					writeFrame(out, Envelope.TYPE_MESSAGE, answer.getBatchNo(), answer.toBytes());
				}
			}
		} catch (Exception closed) {
			// the client went away or the stand-in stopped
		}
	}

	private Packet answer(Packet request, byte[] sessionKey) {
		int function = request.getBatchNo();
		FieldMessage asked = request.getBody();
		Packet answer = createPacket(3, function, 1);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		switch (function) {
		case 1001:
		case 1005:
			answer.getHeader().setBytesField(8, sessionKey);
			return answer;
		case 2002:
			SequenceField markets = (SequenceField) asked.getField(30065);
			for (int i = 0; i < markets.size(); i++) {
				addMarket(answer.getBody().getOrCreateSequence(30065).addElement(), markets.getElement(i).getStringField(20018));
			}
			return answer;
		case 3001:
			rows = find(asked.getField(20030));
			fill(answer.getBody().getOrCreateSequence(20030), rows);
			return answer;
		case 5001:
			if (asked.isFieldSet(20070)) {
				rows = find(asked.getField(20070));
			} else if (asked.isFieldSet(20071)) {
				SequenceField types = (SequenceField) asked.getField(20071);
				for (Map<String, Object> row : stocks) {
					for (int i = 0; i < types.size(); i++) {
						String type = types.getElement(i).getStringField(167);
						if ((row.get("167") + ".").startsWith(type + ".") && !rows.contains(row)) {
							rows.add(row);
						}
					}
				}
			}
			break;
		case 8001:
			rows = members(asked.getStringField(48));
			break;
		default:
			return null;
		}
		// sort lists: by the field asked, ascending when the order is 0, from start for count rows
		final String field = String.valueOf(asked.isFieldSet(20068) ? asked.getIntField(20068) : 20038);
		Comparator<Map<String, Object>> byField = new Comparator<Map<String, Object>>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return ((Comparable) a.get(field)).compareTo(b.get(field));
			}
		};
		if (!stocks.get(0).containsKey(field)) {
			byField = Comparator.comparing((Map<String, Object> row) -> (String) row.get("48"));
		}
		rows.sort(asked.getIntField(102) == 0 ? byField : byField.reversed());
		int start = Math.min(Math.max(asked.getIntField(50002), 0), rows.size());
		int count = asked.getIntField(20047) > 0 ? asked.getIntField(20047) : rows.size();
		fill(answer.getBody().getOrCreateSequence(20070), rows.subList(start, Math.min(start + count, rows.size())));
		return answer;
	}

	/** The rows of the codes (48) and types (167) in a sequence of the request. */
	private List<Map<String, Object>> find(AbstractField codes) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		SequenceField sequence = (SequenceField) codes;
		for (int i = 0; i < sequence.size(); i++) {
			FieldMessage code = sequence.getElement(i);
			for (Map<String, Object> row : stocks) {
				if (row.get("48").equals(code.getStringField(48)) && row.get("167").equals(code.getStringField(167))) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	@SuppressWarnings("unchecked")
	private static void fill(SequenceField sequence, List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			FieldMessage item = sequence.addElement();
			for (Map.Entry<String, Object> value : row.entrySet()) {
				if (value.getKey().equals("blocks") || value.getKey().equals("times")) {
					continue;
				}
				int id = Integer.parseInt(value.getKey());
				if (value.getValue() instanceof String) {
					item.setBytesField(id, ((String) value.getValue()).getBytes(StandardCharsets.UTF_8));
				} else if (value.getValue() instanceof List) {
					fill(item.getOrCreateSequence(id), (List<Map<String, Object>>) value.getValue());
				} else if (id == 20038 || id == 46 || id == 72 || id == 126) {
					item.setInt32Field(id, ((Long) value.getValue()).intValue());
				} else {
					item.setInt64Field(id, (Long) value.getValue());
				}
			}
		}
	}

	/** A market asked for, with the types of the table's stocks in it. */
	private void addMarket(FieldMessage market, String code) {
		market.setBytesField(20018, code.getBytes(StandardCharsets.UTF_8));
		market.setBytesField(20019, code.getBytes(StandardCharsets.UTF_8));
		SequenceField typeList = market.getOrCreateSequence(20022);
		List<String> types = new ArrayList<String>();
		for (Map<String, Object> row : stocks) {
			String type = (String) row.get("167");
			if (type.startsWith(code + ".") && !types.contains(type)) {
				types.add(type);
				FieldMessage item = typeList.addElement();
				item.setBytesField(167, type.substring(code.length() + 1).getBytes(StandardCharsets.UTF_8));
				item.setBytesField(20023, type.getBytes(StandardCharsets.UTF_8));
				item.setInt32Field(20024, PRICE_UNIT);
				item.setInt32Field(71, PRICE_PRECISION);
				for (String time : ((String) row.get("times")).split(" ")) {
					FieldMessage period = item.getOrCreateSequence(20025).addElement();
					period.setInt32Field(20026, Integer.parseInt(time.split("-")[0]));
					period.setInt32Field(20027, Integer.parseInt(time.split("-")[1]));
				}
			}
		}
	}

	/** One frame of the wire: its 15-byte header and its body. */
	public static byte[][] readFrame(DataInputStream in) throws Exception {
		byte[] head = new byte[15];
		in.readFully(head);
		byte[] body = new byte[new PacketHeader(head).getLength()];
		in.readFully(body);
		return new byte[][] { head, body };
	}

	public static void writeFrame(OutputStream out, byte type, int id, byte[] body) throws Exception {
		PacketHeader header = new PacketHeader();
		header.setType(type);
		header.setSession(id);
		header.setLength(body.length);
		out.write(header.toBytes());
		out.write(body);
		out.flush();
	}

	/** Template sync answer: result 1, crc, version, template length and the template itself. */
	public static void writeSync(OutputStream out, int crc, int version, byte[] template) throws Exception {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(1);
		reply.write(ByteConverter.intToBytes(crc));
		reply.write(ByteConverter.intToBytes(version));
		reply.write(ByteConverter.intToBytes(template.length));
		reply.write(template);
		writeFrame(out, Envelope.TYPE_SESSION, 1, reply.toByteArray());
	}
}
