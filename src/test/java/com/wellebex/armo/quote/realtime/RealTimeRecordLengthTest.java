package com.wellebex.armo.quote.realtime;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class RealTimeRecordLengthTest {

    @Test
    public void optionRecordsAreSteppedByTheBytesEachOneTakes() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(2 * 132).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 1000).putInt(132, 2000);           // yesterday's close of each record
        byte[] in = b.array();

        HSOPTRealTimeData first = new HSOPTRealTimeData(in, 0);
        HSOPTRealTimeData second = new HSOPTRealTimeData(in, first.getDataLength());

        assertEquals(2000, second.getPreClosePrice());
    }

    @Test
    public void extendedIndexRecordsAreSteppedByTheBytesEachOneTakes() throws Exception {
        // size, version, a 112-byte index block and a 20-byte tail
        ByteBuffer b = ByteBuffer.allocate(2 * 136).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(4, 3100).putInt(136 + 4, 3200);       // yesterday's close of each record
        byte[] in = b.array();

        IndexRealTimeExt first = new IndexRealTimeExt(in, 0);
        IndexRealTimeExt second = new IndexRealTimeExt(in, first.getDataLength());

        assertEquals(3200, second.getPreClosePrice());
    }
}
