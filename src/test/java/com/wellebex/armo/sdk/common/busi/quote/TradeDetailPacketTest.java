package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class TradeDetailPacketTest {

    /** A tick reply: 16-byte header, count, 2 spare bytes, then 24-byte ticks. */
    static byte[] reply(int[][] ticks) {
        return reply((short) 0x1101, ticks);
    }

    static byte[] reply(short codeType, int[][] ticks) {
        ByteBuffer b = ByteBuffer.allocate(20 + 24 * ticks.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0601).put((byte) 0).put((byte) 0).putInt(3);
        b.putShort(codeType).put("600000".getBytes());
        b.putShort((short) ticks.length).putShort((short) 0);
        for (int[] t : ticks) {
            // code, type, flag, last price, cumulative volume, amount, previous close, count
            b.putShort((short) 0).put((byte) 0).put((byte) 0).putInt(t[0]).putInt(t[1]).putInt(0).putInt(10000).putInt(1);
        }
        return b.array();
    }

    @Test
    public void ticksCarryVolumeDeltasAndTheirDirection() {
        TradeDetailPacket ticks = new TradeDetailPacket(reply(new int[][] { { 10500, 300 }, { 9900, 800 } }));
        assertEquals(2, ticks.getCount());
        ticks.setIndex(0);
        assertEquals(10.5f, ticks.getLatestPrice(), 1e-4);
        assertEquals(10.0f, ticks.getPreClose(), 1e-4);
        assertEquals(300, ticks.getVolume());
        assertEquals(1, ticks.getTradeFlag());
        ticks.setIndex(1);
        assertEquals(500, ticks.getVolume());
        assertEquals(0, ticks.getTradeFlag());
    }

    @Test
    public void tradeDetailMessageDividesByThePriceUnitOfItsCodeType() {
        // a config whose only security type, 0x1201, has a price unit of 100
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        b.putShort((short) 0x1200).putInt(5).put(new byte[20]).putShort((short) 1).putShort((short) 1).putInt(1);
        b.put(new byte[20]).putShort((short) 0x1201).putShort((short) 100).putShort((short) 2)
                .putShort((short) 100).putShort((short) 0).put((byte) 0).put((byte) 0).putShort((short) 0)
                .putShort((short) 1);
        b.putShort((short) 570).putShort((short) 690);
        new BusiConfig(b.array());

        TradeDetailMessage ticks = new TradeDetailMessage(reply((short) 0x1201, new int[][] { { 1050, 300 } }));
        ticks.setIndex(0);
        assertEquals(10.5f, ticks.getLatestPrice(), 1e-4);
        assertEquals(100.0f, ticks.getPreClose(), 1e-4);
    }
}
