/*
 * Covers Packet serialization. Plain, array and system fields and a BizMessage body round-trip
 * through serialize and setPayload. getErrorCode turns the error number string into an int. A
 * binary field whose declared length exceeds the remaining data is rejected.
 */
package com.wellebex.armo.sdk.common.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

import org.junit.Test;

public class PacketTest {

	/**
	 * A minimal business message with function 819216, subsystem 103 and one row where entrust_no
	 * is 1001, used as the packet body.
	 */
	private static class Order extends BizMessage {
		Order() {
			super(819216);
			setSubSystemNo(103);
			dataset.addColumn("entrust_no");
			dataset.appendRow();
			dataset.updateString("entrust_no", "1001");
		}
	}

	@Test
	public void serializedPacketParsesBackWithFieldsSystemFieldsAndBusinessData() throws Exception {
		Packet out = new Packet();
		out.setString("30", "账号=1");
		out.setStrings("9", new String[] { "a", "b" });
		out.putSystemField("markid", "m1");
		out.setResponseSource(new Order());
		byte[] bytes = out.serialize();

		Packet in = new Packet();
		in.setPayload(bytes, 0);
		assertEquals(out.getEventId(), in.getEventId());
		assertEquals("账号=1", in.getString("30"));
		assertArrayEquals(new String[] { "a", "b" }, in.getStrings("9"));
		assertEquals("m1", in.getMarkId());
		assertEquals(819216, in.getFunctionId());
		assertEquals(103, in.getSubSystemNo());
		// The body bytes rebuild a BizMessage, which shows the dataset row survives inside the
		// packet.
		assertEquals("1001", new BizMessage(in.getMessageBody()).getString("entrust_no"));
	}

	@Test
	public void errorCodeIsTheErrorNumberAsInt() {
		ResponseMessage ok = PacketFactory.createResponse();
		assertEquals(0, ok.getErrorCode());
		ResponseMessage failed = PacketFactory.createResponse();
		failed.setString2("-10500", "timeout");
		assertEquals(-10500, failed.getErrorCode());
		// A non-numeric error number such as E01 yields -1, while a response with no error set
		// yields 0.
		failed.setString2("E01", "refused");
		assertEquals(-1, failed.getErrorCode());
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void binaryFieldLongerThanThePacketIsRefused() throws Exception {
		// The declared binary length is larger than the bytes that follow, and setPayload throws
		// IndexOutOfBoundsException instead of returning a partial packet.
		new Packet().setPayload("1=99\08=abc\0".getBytes("UTF-8"), 0);
	}

}
