/*
 * Feeds hand-written replies into MsgListPacket and checks both how each result item's fields map
 * onto a PushMessage and that a non-zero error_no stops the items from being read.
 */
package com.wellebex.winner.packet.web.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.RequestContext;
import com.wellebex.winner.message.model.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A message page becomes PushMessages in reply order; an error reply parses none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.wellebex.winner.application.TestWinnerApplication.class)
public class MsgListPacketTest {

	/**
	 * Wraps the JSON in a response with an empty RequestContext; building the packet is what
	 * parses it.
	 */
	private static MsgListPacket parse(String json) {
		return new MsgListPacket(new HttpResponse2(new RequestContext(), json.getBytes()));
	}

	@Test
	public void resultItemsBecomeMessagesInOrder() {
		// The second item has only id and title, so parsing must cope with missing date, time and
		// summary.
		MsgListPacket packet = parse("{\"error_no\":\"0\",\"result\":["
				+ "{\"id\":\"7\",\"date\":\"20260101\",\"time\":\"093000\",\"title\":\"t7\",\"summary\":\"<a href=\\\"stock:600000,SH\\\">s</a>\"},"
				+ "{\"id\":\"6\",\"title\":\"t6\"}]}");

		assertEquals(0, packet.getErrorCode());
		assertEquals(2, packet.getMessages().size());
		PushMessage first = packet.getMessages().get(0);
		assertEquals("7", first.getId());
		assertEquals("20260101", first.getDate());
		assertEquals("093000", first.getTime());
		// The escaped quotes come back as plain quotes, and the HTML in the summary is kept as
		// text, not stripped.
		assertEquals("<a href=\"stock:600000,SH\">s</a>", first.getSummary());
		assertEquals("t6", packet.getMessages().get(1).getTitle());
	}

	@Test
	public void errorReplyKeepsTheCodeAndParsesNoMessages() {
		// A result item is present, so a null list shows that the error code alone stops parsing.
		MsgListPacket packet = parse("{\"error_no\":\"-1\",\"error_info\":\"no user\",\"result\":[{\"id\":\"1\"}]}");

		assertEquals(-1, packet.getErrorCode());
		assertNull(packet.getMessages());
	}
}
