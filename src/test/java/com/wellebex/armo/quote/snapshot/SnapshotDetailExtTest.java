package com.wellebex.armo.quote.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.quote.packets.ExtendedSnapshot;
import com.wellebex.armo.sdk.common.config.AppContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class SnapshotDetailExtTest {

    @Test
    public void sixtyFourBitStockQuoteIsReadAsTheExtendedBlockItTakes() throws Exception {
        short old = AppContext.getInstance().getMarketType();
        AppContext.getInstance().setMarketType((short) 64);
        try {
            // header, count, 36-byte other data, 184-byte quote block, one 24-byte item
            ByteBuffer b = ByteBuffer.allocate(16 + 4 + 36 + 184 + 24).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) 0x030B).put((byte) 0).put((byte) 0).putInt(7);
            b.putShort((short) 0x1101).put("600000".getBytes());
            b.putShort((short) 1).putShort((short) 0);
            int quote = b.position() + 36;
            b.putInt(quote + 4 + 32, 10500);           // size, version, then the 64-bit stock record's 7th field

            SnapshotDetailExt detail = new SnapshotDetailExt(b.array());

            assertTrue(detail.getInfo() instanceof ExtendedSnapshot);
            assertEquals(10500, detail.getInfo().getLastPrice());
        } finally {
            AppContext.getInstance().setMarketType(old);
        }
    }
}
