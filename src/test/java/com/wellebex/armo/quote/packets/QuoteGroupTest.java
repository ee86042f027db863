package com.wellebex.armo.quote.packets;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.config.AppContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class QuoteGroupTest {

    @Test
    public void globalIndexOfThe5200GroupIsReadWithTheIndexLayout() throws Exception {
        short old = AppContext.getInstance().getMarketType();
        AppContext.getInstance().setMarketType((short) 32);
        try {
            // header, count, then one record: code info, 24-byte other data, 80-byte index body
            ByteBuffer b = ByteBuffer.allocate(16 + 4 + 8 + 24 + 80).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x0201).put((byte) 0).put((byte) 0).putInt(7);
            b.putShort((short) 0x5210).put("SPX500".getBytes());
            b.putShort((short) 1).putShort((short) 0);
            b.putShort((short) 0x5210).put("SPX500".getBytes());
            b.position(b.position() + 24);
            b.putInt(4400000).putInt(4520000).putInt(4390000).putInt(4500000);   // open, high, low, new price

            QuoteGroup group = new QuoteGroup(b.array());

            assertEquals(1, group.getItems().size());
            assertEquals(4500000, group.getItems().get(0).getBase().getLowPrice());
        } finally {
            AppContext.getInstance().setMarketType(old);
        }
    }
}
