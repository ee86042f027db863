/*
 * Checks the per-bar indicators on hand-built K-line records against hand-worked values: MACD, RSI
 * and bias keyed by period, Bollinger bands, KDJ after its data is swapped, and OBV.
 */
package com.wellebex.armo.sdk.common.busi.quote.indicator;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.quote.kline.StockDayData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IndicatorTest {

    /** One 32-byte K-line record as the quote server sends it; the volume is read times 1000. */
    static StockDayData bar(int high, int low, int close, int volume) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(20240102).putInt(close).putInt(high).putInt(low).putInt(close).putInt(volume).putInt(0).putInt(1);
        return new StockDayData(b.array());
    }

    static List<StockDayData> closes(int... closes) throws Exception {
        List<StockDayData> list = new ArrayList<StockDayData>();
        for (int c : closes) {
            // High, low and close all equal c, so each bar is flat, with volume 1.
            list.add(bar(c, c, c, 1));
        }
        return list;
    }

    @Test
    public void macdFollowsTheEmaRules() throws Exception {
        MacdIndicator macd = new MacdIndicator(closes(10, 20));
        // EMA12 = 150/13, EMA26 = 290/27, DEA = DIF / 5, MACD = 2 * (DIF - DEA)
        assertEquals(0.79772, macd.getFirstLine(1), 1e-4);
        assertEquals(0.15954, macd.getSecondLine(1), 1e-4);
        assertEquals(1.27635, macd.getThirdLine(1), 1e-4);
        // At index 0 both EMAs equal the first close 10, so DIF is 0.
        assertEquals(0, macd.getFirstLine(0), 0);
        // The end index 5 lies past the last of the two bars, and the maximum across the lines is
        // the MACD value 1.27635.
        assertEquals(1.27635, macd.getMax(0, 5), 1e-4);
    }

    @Test
    public void rsiAndBiasAreKeyedByPeriod() throws Exception {
        MultiPeriodIndicator rsi = new MultiPeriodIndicator(closes(10, 12, 11));
        assertEquals(0, rsi.getValue(6, 0), 0);
        // Gains and absolute moves are each smoothed as (x + 5 × previous) / 6, starting from 0.
        // Index 1 gives 1/3 over 1/3 = 100, and index 2 gives 5/18 over 8/18 = 62.5.
        assertEquals(62.5, rsi.getValue(6, 2), 1e-3);
        // Period 7 has no series here, so it reads 0.
        assertEquals(0, rsi.getValue(7, 2), 0);
        assertEquals(100, rsi.getMax(6, 0, 2), 1e-3);

        BiasIndicator bias = new BiasIndicator(closes(10, 20));
        // The 6-bar mean over the two closes is 15, and (20 - 15) / 15 × 100 = 100/3.
        assertEquals(100f / 3, bias.getValue(6, 1), 1e-3);
    }

    @Test
    public void bollAndKdj() throws Exception {
        BollIndicator boll = new BollIndicator(closes(1, 2, 3));
        // The mean is 2 and the population deviation is sqrt((1 + 0 + 1) / 3) = sqrt(2/3), with
        // the bands two deviations away.
        assertEquals(2, boll.getFirstLine(2), 1e-5);
        assertEquals(2 + 2 * Math.sqrt(2.0 / 3), boll.getSecondLine(2), 1e-5);
        assertEquals(2 - 2 * Math.sqrt(2.0 / 3), boll.getThirdLine(2), 1e-5);

        ThreeLineIndicator kdj = new ThreeLineIndicator(closes(5, 5));
        // High equals low on both bars, so there is no range, and J is expected to be 50.
        assertEquals(50, kdj.getThirdLine(1), 1e-5);
        List<StockDayData> bars = new ArrayList<StockDayData>();
        bars.add(bar(20, 10, 20, 1));
        // setData replaces the bars, so index 0 now refers to the single bar with high 20, low 10
        // and close 20, giving RSV (20 - 10) / (20 - 10) × 100.
        kdj.setData(bars);
        // RSV 100: K = (100 + 2 * 50) / 3, D = (K + 2 * 50) / 3, J = 3K - 2D
        assertEquals(200f / 3, kdj.getFirstLine(0), 1e-3);
        assertEquals(500f / 9, kdj.getSecondLine(0), 1e-3);
        assertEquals(800f / 9, kdj.getThirdLine(0), 1e-3);
    }

    @Test
    public void obvAddsRisingAndSubtractsFallingVolume() throws Exception {
        List<StockDayData> bars = new ArrayList<StockDayData>();
        bars.add(bar(10, 10, 10, 1));
        bars.add(bar(11, 11, 11, 2));
        bars.add(bar(11, 11, 11, 3));
        bars.add(bar(9, 9, 9, 4));
        ObvIndicator obv = new ObvIndicator(bars);
        // The volumes are read as 1000, 2000, 3000 and 4000. The rise to 11 adds 2000, the equal
        // close adds nothing, and the fall to 9 subtracts 4000, giving 2000 at index 2 and -2000
        // at index 3.
        assertEquals(2000, obv.getFirstLine(2), 0);
        assertEquals(-2000, obv.getFirstLine(3), 0);
        assertEquals(-2000, obv.getMin(0, 3), 0);
        // A null bar list is accepted, and its first line reads 0.
        assertEquals(0, new ObvIndicator(null).getFirstLine(0), 0);
    }
}
