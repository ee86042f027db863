/*
 * Builds two day bars and checks Williams %R over a 14-bar window that covers both bars, along
 * with its maximum and minimum over indices 0 to 1.
 */
package com.wellebex.armo.sdk.common.busi.indicator;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.quote.kline.StockDayData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WilliamsRTest {

    static StockDayData bar(int high, int low, int close) throws Exception {
        ByteBuffer b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        // The close fills both the second and the fifth int, so only high, low and close differ
        // between bars.
        b.putInt(20240102).putInt(close).putInt(high).putInt(low).putInt(close).putInt(1).putInt(0).putInt(1);
        return new StockDayData(b.array());
    }

    @Test
    public void lowestAndHighestOverTheWindow() throws Exception {
        List<StockDayData> bars = new ArrayList<StockDayData>();
        bars.add(bar(20, 10, 15));
        bars.add(bar(20, 10, 20));
        WilliamsR wr = new WilliamsR(bars);
        // With highest 20 and lowest 10, the first bar gives (20 - 15) / (20 - 10) × 100 = 50 and
        // the second gives (20 - 20) / 10 × 100 = 0.
        assertEquals(50, wr.getValue(14, 0), 1e-4);
        assertEquals(0, wr.getValue(14, 1), 1e-4);
        assertEquals(50, wr.getMax(14, 0, 1), 1e-4);
        assertEquals(0, wr.getMin(14, 0, 1), 1e-4);
    }
}
