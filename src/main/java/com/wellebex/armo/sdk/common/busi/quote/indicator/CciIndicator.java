package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * CCI(n): TYP = (H + L + C) / 3, CCI = (TYP - MA(TYP, n)) / (0.015 * AVEDEV(TYP, n)), 0 where the
 * mean deviation is 0. One line.
 */
public class CciIndicator extends LineIndicator {

    private static int[] params = { 14 };

    public CciIndicator(List<StockDayData> quotes) {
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
        float[] c = closes(quotes), h = prices(quotes, 'h'), l = prices(quotes, 'l');
        float[] typ = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            typ[i] = (h[i] + l[i] + c[i]) / 3;
        }
        float[] mean = ma(typ, params[0]);
        float[] cci = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            int from = Math.max(i - params[0] + 1, 0);
            double dev = 0;
            for (int k = from; k <= i; k++) {
                dev += Math.abs(typ[k] - mean[i]);
            }
            dev /= i - from + 1;
            cci[i] = dev == 0 ? 0 : (float) ((typ[i] - mean[i]) / (0.015 * dev));
        }
        return new float[][] { cci };
    }
}
