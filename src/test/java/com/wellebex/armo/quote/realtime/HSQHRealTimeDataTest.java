/*
 * Checks that a futures real-time record decoded from a little-endian buffer of LENGTH bytes
 * returns its fields by slot position and encodes back to the same bytes.
 */
package com.wellebex.armo.quote.realtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class HSQHRealTimeDataTest {

    @Test
    public void futuresRecordWritesBackTheBytesItWasReadFrom() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(HSQHRealTimeData.LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        // Int slot i holds 1000 + i, so a getter that returns 1017 or 1023 reads slot 17 or slot
        // 23.
        for (int i = 0; i < 24; i++) {
            b.putInt(1000 + i);
        }
        b.putInt(4 * 4, 0xF0000000);                   // volume above Integer.MAX_VALUE
        b.putInt(7 * 4, 300).putInt(9 * 4, 100);       // first bid and offer quantity
        byte[] in = b.array();

        HSQHRealTimeData qh = new HSQHRealTimeData(in);

        // Slot 4 holds 0xF0000000, which is negative as an int, so the expected positive long
        // means the value is read as unsigned.
        assertEquals(0xF0000000L, qh.getTotalPosition());
        assertEquals(1017, qh.getStatus());            // lot size sits between the limits and the open interest
        assertEquals(1023, qh.getPreClose());
        // The expected 0.5 equals (300 - 100) / (300 + 100), using the values in slots 7 and 9.
        assertEquals(0.5f, qh.getWeibi(), 1e-6);
        // The encoded bytes must match the input exactly, including the three overwritten slots.
        assertArrayEquals(in, qh.toByteArray());
    }
}
