/*
 * Checks that an event index set on a response built around a login packet survives serialize and
 * setPayload, together with the login packet's function id, 200.
 */
package com.wellebex.armo.sdk.common.packet;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.trade.login.StockLoginPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

import org.junit.Test;

public class EventIndexTest {

	/** LoginActivity tells which HOMS sub-account a login reply answers by the index it sent. */
	@Test
	public void subAccountLoginIndexComesBackOnTheEchoedPacket() throws Exception {
		StockLoginPacket login = new StockLoginPacket();
		login.setInputContent("1");
		ResponseMessage out = PacketFactory.createResponse();
		out.setEventIndex(2);
		out.setResponseSource(login);
		out.setSessionMode(true);

		Packet in = new Packet();
		// The response is cast to Packet to reach serialize.
		in.setPayload(((Packet) out).serialize(), 0);
		assertEquals(2, in.getEventIndex());
		assertEquals(200, in.getFunctionId());
	}
}
