package com.wellebex.armo.sdk.common.busi.market.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

import com.wellebex.armo.quote.CodeInfo;

public class StockQuoteTest {

    /** Tags requested: 1 name, 49 last price, 2 previous close, 72 hand unit, 93 special mark. */
    static final byte[] TAGS = { 1, 49, 2, 72, 93 };

    /** A 1039 reply: 16-byte header, tag count, a spare byte, the tags, then one record per row. */
    static byte[] reply(Object[][] rows) {
        ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 1039).put((byte) 0).put((byte) 0).putInt(1);
        b.putShort((short) 0x1101).put("600000".getBytes());
        b.put((byte) TAGS.length).put((byte) 0).put(TAGS);
        for (Object[] r : rows) {
            String name = (String) r[1];
            b.putShort((short) 0x1101).put(((String) r[0]).getBytes());
            b.put((byte) name.length()).put(name.getBytes());
            b.putInt((Integer) r[2]).putInt((Integer) r[3]).putInt((Integer) r[4]).putShort((short) 3);
        }
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    @Test
    public void readsEachRecordByItsTagsAndSelectsByCode() {
        StockQuote quote = new StockQuote(reply(new Object[][] {
                { "600000", "PFYH", 10500, 10000, 0 },
                { "600036", "ZSYH", 35250, 35000, 200 } }));

        assertEquals(2, quote.getCount());
        // The first record's name is length-prefixed, so the second record is only found when
        // every field of the first advanced the offset by its own width.
        assertTrue(quote.select(new CodeInfo("600036", 0x1101)));
        assertEquals("ZSYH", quote.getStockName());
        assertEquals(35.25f, quote.getLastPrice(), 1e-4);
        assertEquals(35.0f, quote.getPrevClose(), 1e-4);
        assertEquals(200, quote.getHandUnit());
        assertEquals(3, quote.getSpecialMark());

        assertTrue(quote.select(new CodeInfo("600000", 0x1101)));
        assertEquals("PFYH", quote.getStockName());
        assertEquals(10.5f, quote.getLastPrice(), 1e-4);
        // No hand unit in the record: market 0x1000 falls back to 100 shares.
        assertEquals(100, quote.getHandUnit());
        assertFalse(quote.select(new CodeInfo("000001", 0x1101)));
    }
}
