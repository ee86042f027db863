package com.wellebex.J2SETest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.message.FieldMessage;
import com.wellebex.message.Packet;
import com.wellebex.message.field.SequenceField;
import com.wellebex.message.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuoteDemoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private QuotePeer peer;

	@After
	public void tearDown() throws Exception {
		if (QuoteDemo.session != null) {
			QuoteDemo.session.getSyncError(); // destroys the session and its workers
		}
		QuotePeer.restoreOut();
		if (peer != null) peer.close();
		System.clearProperty("quote.host");
		System.clearProperty("quote.port");
		System.clearProperty("quote.cache.dir");
	}

	@Test
	public void syncsTemplatesLoadsMarketsAsksOneSnapshotAndResendsTheSavedTemplateVersion() throws Exception {
		File cache = tmp.newFolder();
		peer = new QuotePeer();
		System.setProperty("quote.host", "127.0.0.1");
		System.setProperty("quote.port", String.valueOf(peer.port()));
		System.setProperty("quote.cache.dir", cache.getPath());
		ByteArrayOutputStream printed = QuotePeer.captureOut();

		QuotePeer.runMain(new Runnable() {
			@Override
			public void run() {
				QuoteDemo.main(new String[0]);
			}
		});
		// no template saved yet: crc 0, version 0
		assertArrayEquals(new byte[8], peer.acceptSync());
		peer.answerSync(0x1234, 5);

		// after the sync: login and the market info query for eight markets
		Packet login = peer.next(1001);
		assertEquals("YOUR_APP_KEY", login.getBody().getStringField(20124));
		Packet markets = peer.next(2002);
		SequenceField asked = (SequenceField) markets.getBody().getField(30065);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < asked.size(); i++) {
			codes.add(asked.getElement(i).getStringField(20018));
		}
		assertEquals(Arrays.asList("XNAS", "XASE", "XNYS", "XSHG", "BLP", "XHKG", "XSHE", "NEEQ"), codes);

		Packet marketInfo = peer.createPacket(3, 2002, 1);
		FieldMessage market = marketInfo.getBody().getOrCreateSequence(30065).addElement();
		market.setBytesField(20018, "XSHG".getBytes());
		market.setBytesField(20019, "Shanghai".getBytes());
		byte[] marketBytes = peer.reply(markets, marketInfo);

		Packet loginAnswer = peer.createPacket(3, 1001, 1);
		loginAnswer.getHeader().setBytesField(8, new byte[] { 7, 9 });
		peer.reply(login, loginAnswer);

		// the login reply asks for the snapshot of 600570.SS, once
		Packet snapshot = peer.next(4001);
		FieldMessage stock = ((SequenceField) snapshot.getBody().getField(20030)).getElement(0);
		assertEquals("600570", stock.getStringField(48));
		assertEquals("SS", stock.getStringField(167));
		assertEquals(1, snapshot.getBody().getIntField(61));

		QuotePeer.awaitPrinted(printed, "dev debug:Shanghai:XSHG:0");
		QuotePeer.awaitPrinted(printed, "ServerSessionId:79");
		assertTrue(QuoteDemo.isMarketInfoLoaded());
		assertArrayEquals(marketBytes, Files.readAllBytes(new File(cache, "market_info_market").toPath()));

		// a new session for the same server sends the crc and version saved by the first sync
		QuoteDemo.session.getSyncError();
		QuoteDemo.connect();
		byte[] saved = new byte[8];
		System.arraycopy(ByteConverter.intToBytes(0x1234), 0, saved, 0, 4);
		System.arraycopy(ByteConverter.intToBytes(5), 0, saved, 4, 4);
		assertArrayEquals(saved, peer.acceptSync());
	}
}
