package com.wellebex.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.message.field.Int32Field;
import com.wellebex.message.field.Int64Field;
import com.wellebex.message.field.UInt32Field;
import com.wellebex.message.template.FieldDef;
import com.wellebex.message.template.HsFieldFixedAttr;
import com.wellebex.message.template.HsFieldPresence;
import com.wellebex.message.template.PacketTemplate;

import org.junit.Test;

public class FieldMessageTest {

	private static FieldDef field(int id, HsFieldFixedAttr.FieldType type, HsFieldPresence presence,
			PacketTemplate owner) {
		HsFieldFixedAttr attr = new HsFieldFixedAttr();
		attr.setFieldId(id);
		attr.setFieldType(type);
		FieldDef def = new FieldDef();
		def.setFixedAttr(attr);
		def.setPresence(presence);
		if (presence == HsFieldPresence.optional) {
			def.flags |= 0x80;
			owner.bitCount++;
		}
		owner.addField(def);
		return def;
	}

	private static long roundTrip(Int32Field out, Int32Field in, long value, HsFieldPresence p) {
		out.setLong(value);
		byte[] bytes = out.encode(p);
		MessageUtils.readValue(bytes, 0, p, in);
		assertEquals(bytes.length, in.length);
		return in.getLong();
	}

	@Test
	public void stopBitIntegersRoundTripWithSignAndPresence() {
		long[] signed = { 0, 1, 63, 64, -1, -64, -65, 8191, -8193, 100000, Integer.MIN_VALUE };
		for (long v : signed) {
			assertEquals(v, roundTrip(new Int32Field(), new Int32Field(), v, HsFieldPresence.mandatory));
			assertEquals(v, roundTrip(new Int32Field(), new Int32Field(), v, HsFieldPresence.optional));
		}
		for (long v : new long[] { 0, 127, 128, 0xFFFFFFFFL }) {
			assertEquals(v, roundTrip(new UInt32Field(), new UInt32Field(), v, HsFieldPresence.optional));
		}
		assertEquals(Long.MIN_VALUE + 1,
				roundTrip(new Int64Field(), new Int64Field(), Long.MIN_VALUE + 1, HsFieldPresence.mandatory));
		assertEquals(Long.MAX_VALUE,
				roundTrip(new Int64Field(), new Int64Field(), Long.MAX_VALUE, HsFieldPresence.optional));
		// an optional field sends 0 for "absent"
		Int32Field absent = new Int32Field();
		MessageUtils.readValue(new byte[] { (byte) 0x80 }, 0, HsFieldPresence.optional, absent);
		assertFalse(absent.isPresent());
		assertEquals(1, absent.length);
	}

	@Test
	public void messageRoundTripKeepsPresentFieldsAndSkipsAbsentOptionalOnes() {
		PacketTemplate t = new PacketTemplate();
		field(1, HsFieldFixedAttr.FieldType.UINT32, HsFieldPresence.mandatory, t);
		field(2, HsFieldFixedAttr.FieldType.INT32, HsFieldPresence.optional, t);
		field(3, HsFieldFixedAttr.FieldType.STRING, HsFieldPresence.optional, t);
		field(4, HsFieldFixedAttr.FieldType.BYTEVECTOR, HsFieldPresence.optional, t);
		field(5, HsFieldFixedAttr.FieldType.INT64, HsFieldPresence.optional, t);
		PacketTemplate element = new PacketTemplate();
		field(7, HsFieldFixedAttr.FieldType.STRING, HsFieldPresence.mandatory, element);
		field(6, HsFieldFixedAttr.FieldType.HSSEQUENCE, HsFieldPresence.optional, t).setSubSequence(element);

		FieldMessage out = new FieldMessage();
		out.setTemplate(t);
		out.setUInt32Field(1, 3002);
		out.setStringField(3, "XSHG");
		out.setBytesField(4, new byte[] { 0, (byte) 0xFF, 7 });
		out.setInt64Field(5, -5L);
		out.getOrCreateSequence(6).addElement().setStringField(7, "A");
		out.getOrCreateSequence(6).addElement().setStringField(7, "BC");
		byte[] bytes = out.toBytes();

		byte[] framed = new byte[bytes.length + 2];
		System.arraycopy(bytes, 0, framed, 2, bytes.length);
		FieldMessage in = new FieldMessage(framed, 2, t);
		assertEquals(bytes.length, in.length);
		assertEquals(3002, in.getIntField(1));
		assertFalse(in.isFieldSet(2));
		assertEquals("XSHG", in.getStringField(3));
		assertArrayEquals(new byte[] { 0, (byte) 0xFF, 7 }, in.getBytesField(4));
		assertEquals(-5L, in.getField(5).getLong());
		assertEquals(2, in.getOrCreateSequence(6).size());
		assertEquals("BC", in.getOrCreateSequence(6).getElement(1).getStringField(7));
		assertNull(in.getOrCreateSequence(6).getElement(2));
		assertTrue(MessageUtils.isBitSet(framed, 1, 2));
		assertFalse(MessageUtils.isBitSet(framed, 0, 2));
	}

}
