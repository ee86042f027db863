package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource;

import org.junit.Test;

public class IndicatorSeriesTest {

    /** A K-line reply: 16-byte header, record count, then 32-byte day records. */
    static byte[] reply(int[][] days) {
        ByteBuffer b = ByteBuffer.allocate(20 + 32 * days.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0402).put((byte) 0).put((byte) 0).putInt(7);
        b.putShort((short) 0x1101).put("600000".getBytes());
        b.putInt(days.length);
        for (int[] d : days) {
            b.putInt(d[0]).putInt(d[1]).putInt(d[1]).putInt(d[1]).putInt(d[1]).putInt(1).putInt(0).putInt(1);
        }
        return b.array();
    }

    @Test
    public void parsesDaysDropsRepeatsAndComputesIndicators() {
        IndicatorSeries series = new IndicatorSeries(reply(new int[][] {
                { 20240102, 10000 }, { 20240102, 12345 }, { 20240103, 11000 } }));
        assertEquals(2, series.getCount());
        assertEquals("600000", series.getPacketCode().getCode());
        series.setIndex(1);
        assertEquals(11.0f, series.getCurrentClose(), 1e-4);
        assertEquals(10.0f, series.getPrevClose(), 1e-4);
        assertNotNull(series.getMacdIndicator());
        // EMA12 - EMA26 of the raw closes 10000, 11000
        assertEquals(79.772f, series.getMacdIndicator().getFirstLine(1), 1e-2);
    }

    /** A 5014 reply: header, one block for 600000 with one event (date, cumulative factor). */
    static byte[] dividends(int date, float ratio) {
        ByteBuffer b = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 5014).put((byte) 0).put((byte) 0).putInt(9);
        b.putShort((short) 0x1101).put("600000".getBytes());
        b.putShort((short) 1).putShort((short) 0);
        b.putShort((short) 0x1101).put("600000".getBytes()).putShort((short) 1).putShort((short) 0);
        b.putInt(date).putFloat(ratio);
        return b.array();
    }

    @Test
    public void dividendFactorsScaleTheRowsFromTheirDay() {
        DividendSource source = new DividendSource(dividends(20240103, 1.5f));
        assertEquals("600000", source.getCodeInfo().getCode());
        IndicatorSeries series = new IndicatorSeries(reply(new int[][] { { 20240102, 10000 }, { 20240103, 10000 } }));
        series.applyFactorRowsAll(source);
        series.setIndex(0);
        assertEquals(10.0f, series.getCurrentClose(), 1e-4);
        series.setIndex(1);
        assertEquals(15.0f, series.getCurrentClose(), 1e-4);
    }

    @Test
    public void appendedDaysSurviveDecodingTheMergedBodyAgain() {
        IndicatorSeries series = new IndicatorSeries(reply(new int[][] {
                { 20240102, 10000 }, { 20240102, 12345 }, { 20240103, 11000 } }));
        assertTrue(series.copyFrom(new IndicatorSeries(reply(new int[][] { { 20240104, 12000 } }))));
        assertEquals(3, series.getCount());
        // an adjustment decodes the merged body again, as here
        IndicatorSeries again = new IndicatorSeries(series.getPacketBody());
        assertEquals(3, again.getCount());
        again.setIndex(2);
        assertEquals(12.0f, again.getCurrentClose(), 1e-4);
    }

    @Test
    public void forwardFactorsLeaveTheExDateRowAsItIs() {
        // One event on 20240103 with factor 1.5: only the row before it is scaled by 1 / 1.5.
        IndicatorSeries series = new IndicatorSeries(reply(new int[][] { { 20240102, 15000 }, { 20240103, 10000 } }));
        series.applyFactorRows(new DividendSource(dividends(20240103, 1.5f)));
        series.setIndex(0);
        assertEquals(10.0f, series.getCurrentClose(), 1e-4);
        series.setIndex(1);
        assertEquals(10.0f, series.getCurrentClose(), 1e-4);
    }

    @Test
    public void priceRangeHoldsWhenMorePeriodsAreSetBeforeTheNextRecalculate() {
        IndicatorSeries series = new IndicatorSeries(reply(new int[][] { { 20240102, 10000 }, { 20240103, 11000 } }));
        IndicatorSeries.setMaPeriods(new int[] { 5, 10, 30, 60 });
        try {
            assertEquals(11.0, series.getMaxPrice(0, 1), 1e-4);
            assertEquals(10.0, series.getMinPrice(0, 1), 1e-4);
        } finally {
            IndicatorSeries.setMaPeriods(new int[] { 5, 10, 30 });
        }
    }
}
