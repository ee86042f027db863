package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * BOLL(n, k): MID = MA(C, n), UPPER = MID + k * STD(C, n), LOWER = MID - k * STD(C, n) (population deviation). Lines: MID, UPPER, LOWER.
 */
public class BollIndicator extends LineIndicator {

    private static int[] params = { 20, 2 };

    public BollIndicator(List<StockDayData> quotes) {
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
        int n = params[0];
        float[] mid = ma(c, n);
        float[] upper = new float[c.length];
        float[] lower = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            int from = Math.max(0, i - n + 1);
            double var = 0;
            for (int j = from; j <= i; j++) {
                var += (c[j] - mid[i]) * (c[j] - mid[i]);
            }
            float std = (float) Math.sqrt(var / (i - from + 1));
            upper[i] = mid[i] + params[1] * std;
            lower[i] = mid[i] - params[1] * std;
        }
        return new float[][] { mid, upper, lower };
    }
}
