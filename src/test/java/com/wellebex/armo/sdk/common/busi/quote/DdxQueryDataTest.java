/*
 * Builds a reply whose records are decoded through a list of tag keys, each tag with its own width
 * and type, and checks that every field of the second record reads back as text.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class DdxQueryDataTest {

    /** Header, count, spare, key count, keys {1 name, 49 last, 50 volume, 8 shares}, then frames with a serial each. */
    static byte[] reply(Object[][] rows) {
        ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x1017).put((byte) 0).put((byte) 0).putInt(1);
        b.putShort((short) 0x1101).put("600000".getBytes());
        // rows.length becomes the record count, followed by a spare short and the key count of 4.
        b.putShort((short) rows.length).putShort((short) 0).putShort((short) 4).put(new byte[] { 1, 49, 50, 8 });
        int serial = 0;
        for (Object[] r : rows) {
            String name = (String) r[1];
            b.putShort((short) 0x1101).put(((String) r[0]).getBytes());
            // The name has a one-byte length prefix, so records differ in size, and the second
            // record is found only by stepping over each field of the first.
            b.put((byte) name.length()).put(name.getBytes());
            // The serial is not one of the four keys, yet the second record still reads back
            // correctly, which depends on the parser stepping over the serial.
            b.putInt((Integer) r[2]).putInt((Integer) r[3]).putFloat((Float) r[4]).putInt(++serial);
        }
        // The copy is trimmed to the bytes actually written, so the parser sees none of the
        // trailing zeros left in the 256-byte buffer.
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    @Test
    public void decodesEachTagByItsOwnWidthAndType() {
        DdxQueryData data = new DdxQueryData(reply(new Object[][] {
                { "600000", "PFYH", 10500, 2000, 1.5f },
                { "600036", "ZSYH", 35250, -1, 2520.75f } }));

        assertEquals(2, data.getCount());
        data.setIndex(1);
        assertEquals("ZSYH", data.getStringFieldValue((byte) 1));
        // Tag 49 comes back as the raw integer text, not scaled.
        assertEquals("35250", data.getStringFieldValue((byte) 49));
        // The total volume is unsigned: all bits set is 4294967295, not -1.
        assertEquals("4294967295", data.getStringFieldValue((byte) 50));
        assertEquals(2520.75f, Float.parseFloat(data.getStringFieldValue((byte) 8)), 1e-3);
    }
}
