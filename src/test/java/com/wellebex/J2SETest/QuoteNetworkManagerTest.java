package com.wellebex.J2SETest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.util.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuoteNetworkManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private QuotePeer peer;

	@After
	public void tearDown() throws Exception {
		if (QuoteNetworkManager.sSession != null) {
			QuoteNetworkManager.sSession.getSyncError(); // destroys the session and its workers
		}
		QuotePeer.restoreOut();
		if (peer != null) peer.close();
		System.clearProperty("quote.host");
		System.clearProperty("quote.port");
		System.clearProperty("quote.cache.dir");
	}

	/** init() is what main runs before its endless 8 s re-query loop. */
	@Test
	public void logsInThenRegistersAndStoresTheMarketTypesOfTheReply() throws Exception {
		File cache = tmp.newFolder();
		peer = new QuotePeer();
		System.setProperty("quote.host", "127.0.0.1");
		System.setProperty("quote.port", String.valueOf(peer.port()));
		System.setProperty("quote.cache.dir", cache.getPath());
		ByteArrayOutputStream printed = QuotePeer.captureOut();

		QuoteNetworkManager.init();
		assertArrayEquals(new byte[8], peer.acceptSync());
		peer.answerSync(7, 1);

		Packet login = peer.next(1001);
		Packet loginAnswer = peer.createPacket(3, 1001, 1);
		loginAnswer.getHeader().setBytesField(8, new byte[] { 4, 2 });
		peer.reply(login, loginAnswer);

		// LOGIN_SUCCESS registers the demo user, its details encrypted with the app secret
		Packet register = peer.next(1005);
		byte[] info = new CryptoHelper("<app-secret>").decrypt(register.getBody().getBytesField(20123));
		JsonObject json = JsonParser.parseString(new String(info, "UTF-8")).getAsJsonObject();
		assertEquals("register", json.get("request").getAsString());
		assertEquals("demo_user", json.get("user_name").getAsString());
		assertEquals("5550100", json.get("tel").getAsString());

		// the login result then loads the five markets
		Packet markets = peer.next(2002);
		SequenceField asked = (SequenceField) markets.getBody().getField(30065);
		assertEquals(5, asked.size());
		assertEquals("XSHE", asked.getElement(4).getStringField(20018));

		Packet marketInfo = peer.createPacket(3, 2002, 1);
		FieldMessage market = marketInfo.getBody().getOrCreateSequence(30065).addElement();
		market.setBytesField(20018, "XSHG".getBytes());
		market.setBytesField(20019, "Shanghai".getBytes());
		FieldMessage type = market.getOrCreateSequence(20022).addElement();
		type.setBytesField(167, "a".getBytes());
		type.setBytesField(20023, "A shares".getBytes());
		type.setInt32Field(20024, 1000);
		FieldMessage session = type.getOrCreateSequence(20025).addElement();
		session.setInt32Field(20026, 930);
		session.setInt32Field(20027, 1130);
		byte[] marketBytes = peer.reply(markets, marketInfo);

		QuotePeer.awaitPrinted(printed, " XSHG.A \tNAME: A shares \t unit:1000 ");
		long end = System.currentTimeMillis() + 2000;
		while (!QuoteNetworkManager.isMarketLoaded() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(QuoteNetworkManager.isMarketLoaded());
		assertArrayEquals(marketBytes, Files.readAllBytes(new File(cache, "market_info_market").toPath()));
	}
}
