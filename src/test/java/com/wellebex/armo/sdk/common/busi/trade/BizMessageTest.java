package com.wellebex.armo.sdk.common.busi.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BizMessageTest {

	@Test
	public void requestDataIsReadBackRowByRow() {
		BizMessage request = new BizMessage(819216);
		request.dataset.addColumn("entrust_no");
		request.dataset.appendRow();
		request.dataset.updateString("entrust_no", "1001");
		request.dataset.appendRow();
		request.dataset.updateString("entrust_no", "1002");

		BizMessage reply = new BizMessage(request.getData());
		assertEquals(2, reply.getRowCount());
		assertEquals("1001", reply.getString("entrust_no"));
		assertTrue(reply.nextRow());
		assertTrue(reply.nextRow());
		assertEquals("1002", reply.getString("entrust_no"));
		assertFalse(reply.nextRow());
	}

	@Test
	public void unreadableReplyHasNoRows() {
		BizMessage reply = new BizMessage(new byte[] { 1, 2, 3 });
		assertEquals(0, reply.getRowCount());
		assertEquals("", reply.getErrorNo());
		assertNull(reply.getData());
	}

}
