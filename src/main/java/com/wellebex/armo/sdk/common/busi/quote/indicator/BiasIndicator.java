package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * BIAS for each period n: (C - MA(C, n)) / MA(C, n) * 100. One line per period.
 */
public class BiasIndicator extends LineIndicator {

    private static int[] params = { 6, 12, 24 };

    /** Periods the current lines were computed with. */
    private int[] lineParams = params;

    public BiasIndicator(List<StockDayData> quotes) {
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
        lineParams = params;
        float[] c = closes(quotes);
        float[][] out = new float[lineParams.length][];
        for (int k = 0; k < lineParams.length; k++) {
            float[] m = ma(c, lineParams[k]);
            out[k] = new float[c.length];
            for (int i = 0; i < c.length; i++) {
                out[k][i] = m[i] == 0 ? 0 : (c[i] - m[i]) * 100 / m[i];
            }
        }
        return out;
    }

    /** Value of the line computed for period at bar index; 0 for a period not in the params. */
    public float getValue(int period, int index) {
        return getLine(indexOf(lineParams, period), index);
    }

    public float getMax(int period, int from, int to) {
        int line = indexOf(lineParams, period);
        return line < 0 ? 0 : range(line, from, to, true);
    }

    public float getMin(int period, int from, int to) {
        int line = indexOf(lineParams, period);
        return line < 0 ? 0 : range(line, from, to, false);
    }
}
