/*
 * Checks DMI, CCI and ASI against hand-worked values on three bars that are built with setters
 * instead of parsed from bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DmiCciAsiTest {

    /** Bars as open, high, low, close. */
    static List<StockDayData> bars(int[]... ohlc) {
        List<StockDayData> list = new ArrayList<StockDayData>();
        for (int[] b : ohlc) {
            StockDayData d = new StockDayData();
            d.setOpen(b[0]);
            d.setHigh(b[1]);
            d.setLow(b[2]);
            d.setClose(b[3]);
            list.add(d);
        }
        return list;
    }

    /**
     * Bar 1 has TR max(13 - 10, |13 - 10|, |10 - 10|) = 3 and +DM 13 - 11 = 2; bar 2 has TR max(12
     * - 10, |12 - 12|, |10 - 12|) = 2 and a lower high, so its +DM is 0.
     */
    static final List<StockDayData> BARS = bars(new int[] { 10, 11, 9, 10 }, new int[] { 10, 13, 10, 12 },
            new int[] { 12, 12, 10, 11 });

    @Test
    public void dmiCciAndAsiFollowTheirFormulas() {
        DmiIndicator dmi = new DmiIndicator(BARS);
        // TR 3 then 2, +DM 2 then 0, no -DM: PDI = 2 * 100 / 5, DX = 100, ADX = MA(0, 100, 100)
        assertEquals(40f, dmi.getFirstLine(2), 1e-3);
        assertEquals(0f, dmi.getSecondLine(2), 0);
        assertEquals(200f / 3, dmi.getThirdLine(2), 1e-3);
        // getLine(3, 2) is expected to be 100/3, a value that none of the three named getters
        // returns at index 2.
        assertEquals(100f / 3, dmi.getLine(3, 2), 1e-3);

        // TYP 10, 35/3, 11: mean 98/9, mean deviation 16/27
        assertEquals(12.5f, new CciIndicator(BARS).getFirstLine(2), 1e-3);

        AsiIndicator asi = new AsiIndicator(BARS);
        // SI 16 * 3 / 4 * 3 = 36, then 16 * 0.5 / 2.5 * 2 = 6.4
        assertEquals(36f, asi.getFirstLine(1), 1e-3);
        assertEquals(42.4f, asi.getFirstLine(2), 1e-3);
        // 78.4 / 3 is the mean of the ASI values 0, 36 and 42.4 over the three bars.
        assertEquals(78.4f / 3, asi.getSecondLine(2), 1e-3);
        // The largest ASI value over indices 0 to 2 is 42.4.
        assertEquals(42.4f, asi.getMax(0, 2), 1e-3);
    }
}
