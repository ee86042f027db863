package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class HistoryMinuteResponseTest {

    /**
     * A 772 reply for a futures code: 16-byte header, seq, time, the 112-byte quote block of the
     * day, a flag plus 2 spare bytes, then 20-byte minute items (price, volume, 3 more ints).
     */
    static byte[] reply(int[] quoteBlock, int[] minutePrices) {
        ByteBuffer b = ByteBuffer.allocate(16 + 124 + 20 * minutePrices.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 772).put((byte) 0).put((byte) 0).putInt(1);
        b.putShort((short) 0x4101).put("IF2612".getBytes());
        b.putInt(1).putInt(0);
        for (int i = 0; i < 28; i++) {
            b.putInt(i < quoteBlock.length ? quoteBlock[i] : 0);
        }
        b.putShort((short) 0).putShort((short) 0);
        int volume = 0;
        for (int p : minutePrices) {
            volume += 10;
            b.putInt(p).putInt(volume).putInt(0).putInt(0).putInt(0);
        }
        return b.array();
    }

    @Test
    public void dayRangeFromTheHeaderBlockWidensTheMinuteRange() {
        // Block fields 3 and 4 carry the day's high and low prices the snapshot reads.
        HistoryMinuteResponse minutes = new HistoryMinuteResponse(
                reply(new int[] { 0, 0, 10800, 9600 }, new int[] { 10000, 10200, 9900 }));

        assertEquals(3, minutes.getCount());
        assertEquals(10.8f, minutes.getHighest(), 1e-4);
        assertEquals(9.6f, minutes.getLowest(), 1e-4);
    }
}
