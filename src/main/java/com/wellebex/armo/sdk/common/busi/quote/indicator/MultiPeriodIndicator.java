package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * RSI for each period n: RSI = SMA(MAX(C - C', 0), n, 1) / SMA(ABS(C - C'), n, 1) * 100, 0 while nothing has moved. One line per period.
 */
public class MultiPeriodIndicator extends LineIndicator {

    private static int[] params = { 6, 12, 24 };

    /** Periods the current lines were computed with. */
    private int[] lineParams = params;

    public MultiPeriodIndicator(List<StockDayData> quotes) {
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
        float[] up = new float[c.length];
        float[] move = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            up[i] = Math.max(c[i] - c[i - 1], 0);
            move[i] = Math.abs(c[i] - c[i - 1]);
        }
        float[][] out = new float[lineParams.length][];
        for (int k = 0; k < lineParams.length; k++) {
            float[] a = sma(up, lineParams[k], 1, 0);
            float[] b = sma(move, lineParams[k], 1, 0);
            out[k] = new float[c.length];
            for (int i = 0; i < c.length; i++) {
                out[k][i] = b[i] == 0 ? 0 : a[i] * 100 / b[i];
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
