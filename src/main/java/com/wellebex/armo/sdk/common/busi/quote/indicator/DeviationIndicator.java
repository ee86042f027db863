package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * DMA(short, long, m): DDD = MA(C, short) - MA(C, long), AMA = MA(DDD, m). Lines: DDD, AMA.
 */
public class DeviationIndicator extends LineIndicator {

    private static int[] params = { 10, 50, 10 };

    public DeviationIndicator(List<StockDayData> quotes) {
        super(quotes);
    }

    /** Takes effect at the next setData; arrays shorter than the default are ignored. */
    public static void setParams(int[] newParams) {
        if (newParams != null && newParams.length >= params.length) {
            params = newParams;
        }
    }

    @Override
    protected float[][] compute(List<StockDayData> quotes) {
        float[] c = closes(quotes);
        float[] s = ma(c, params[0]);
        float[] l = ma(c, params[1]);
        float[] ddd = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            ddd[i] = s[i] - l[i];
        }
        return new float[][] { ddd, ma(ddd, params[2]) };
    }
}
