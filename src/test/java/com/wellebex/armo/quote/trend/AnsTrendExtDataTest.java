/*
 * Builds a minute-trend reply by hand: a 16-byte header for 600000, a count and a spare short, 24
 * bytes of other data, a 136-byte quote block, then two 20-byte minute items. It checks that the
 * items are read only after the whole quote block.
 */
package com.wellebex.armo.quote.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.quote.packets.ExtendedSnapshot;
import com.wellebex.armo.quote.snapshot.PriceVolItem;
import com.wellebex.armo.sdk.common.config.AppContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class AnsTrendExtDataTest {

    @Test
    public void minuteItemsFollowTheFullExtendedQuoteBlock() throws Exception {
        // The market type is set on the AppContext before parsing, and with it set the quote block
        // is expected to come back as an ExtendedSnapshot.
        AppContext.getInstance().setMarketType((short) 32);
        ByteBuffer b = ByteBuffer.allocate(16 + 4 + 24 + 136 + 2 * 20).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0301).put((byte) 0).put((byte) 0).putInt(7);
        b.putShort((short) 0x1101).put("600000".getBytes());
        // The count 2 matches the number of minute items appended below.
        b.putShort((short) 2).putShort((short) 0);
        b.position(b.position() + 24);                 // other data
        int quote = b.position();
        // With quote at offset 44, the price is written at offset 72, and getLastPrice is expected
        // to return it unscaled.
        b.putInt(quote + 4 + 24, 10500);               // size, version, then the 7th field of the stock record
        b.position(quote + 136);
        // Each item is 2 + 2 + 4 × 4 = 20 bytes, and the asserts read back the second item's price
        // 10500 and volume 800.
        b.putShort((short) 20).putShort((short) 1).putInt(10400).putInt(300).putInt(0).putInt(0);
        b.putShort((short) 20).putShort((short) 1).putInt(10500).putInt(800).putInt(0).putInt(1);

        AnsTrendExtData trend = new AnsTrendExtData(b.array());

        assertEquals("600000", trend.getHeader().getCodeInfo().getCode());
        assertTrue(trend.getInfo() instanceof ExtendedSnapshot);
        assertEquals(10500, trend.getInfo().getLastPrice());
        assertEquals(2, trend.getItems().size());
        PriceVolItem second = trend.getItems().get(1);
        assertEquals(10500, second.getPrice());
        assertEquals(800, second.getVolume());
    }
}
