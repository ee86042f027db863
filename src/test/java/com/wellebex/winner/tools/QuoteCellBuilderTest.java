package com.wellebex.winner.tools;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.winner.adapter.StockGridAdapter.Cell;
import com.wellebex.winner.application.TestWinnerApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class QuoteCellBuilderTest {

    /** A Shanghai stock row (0x1101) without field 72 keeps the fields after it: column 6 is volume / 1. */
    @Test
    public void rowWithoutUnitFieldKeepsTheVolume() {
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x1017).put((byte) 0).put((byte) 0).putInt(1);
        b.putShort((short) 0x1101).put("600000".getBytes());
        b.putShort((short) 1).putShort((short) 0).putShort((short) 4).put(new byte[] {1, 49, 50, 8});
        b.putShort((short) 0x1101).put("600000".getBytes()).put((byte) 4).put("PFYH".getBytes());
        b.putInt(10500).putInt(2000).putFloat(1.5f).putInt(1);
        DdxQueryData data = new DdxQueryData(java.util.Arrays.copyOf(b.array(), b.position()));
        data.setIndex(0);

        Cell[] cells = QuoteCellBuilder.createCells(data, new byte[] {6});
        assertEquals(WinnerUtils.formatPlainDecimal("2000", 2), cells[0].getText());
    }
}
