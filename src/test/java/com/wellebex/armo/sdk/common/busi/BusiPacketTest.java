/*
 * Packs business packets with getData and parses them again. The cases are a two-row dataset, a
 * Macs packet whose max-rows value stays a param instead of a row, and a byte array too short to
 * parse, which gives an empty reply.
 */
package com.wellebex.armo.sdk.common.busi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.sdk.common.busi.macs.MacsPacket;

import org.junit.Test;

public class BusiPacketTest {

	@Test
	public void requestDataIsReadBackRowByRow() {
		BusiPacket request = new BusiPacket(103, 819216);
		request.getDataset().addColumn("entrust_no");
		request.getDataset().appendRow();
		request.getDataset().updateString("entrust_no", "1001");
		request.getDataset().appendRow();
		request.getDataset().updateString("entrust_no", "1002");

		BusiPacket reply = new BusiPacket(request.getData());
		assertEquals(2, reply.getRowCount());
		// Before any nextRow call the reply already reads the first row, yet two nextRow calls are
		// needed to reach the second, so the first call lands on row one.
		assertEquals("1001", reply.getString("entrust_no"));
		assertTrue(reply.nextRow());
		assertTrue(reply.nextRow());
		assertEquals("1002", reply.getString("entrust_no"));
		assertFalse(reply.nextRow());
	}

	@Test
	public void tagParamsStayOutOfTheRows() {
		MacsPacket request = new MacsPacket(818045);
		request.setMaxRows(200);
		MacsPacket reply = new MacsPacket(request.getData());
		reply.setMaxRows(200);
		// request_num is expected only as a param: the dataset has no rows, so getString finds no
		// value and returns an empty string.
		assertEquals(0, reply.getRowCount());
		assertEquals("", reply.getString("request_num"));
		assertEquals("200", reply.getParam("request_num"));
	}

	@Test
	public void unreadableReplyHasNoRows() {
		// Three bytes cannot be parsed, so the reply is expected to report no rows, an empty error
		// number and null data.
		BusiPacket reply = new BusiPacket(new byte[] { 1, 2, 3 });
		assertEquals(0, reply.getRowCount());
		assertEquals("", reply.getErrorNo());
		assertNull(reply.getData());
	}

}
