package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * VROC(n, m) = (V - REF(V, n)) / REF(V, n) * 100, 0 while REF(V, n) is missing or 0; MAVROC = MA(VROC, m). Lines: VROC, MAVROC.
 */
public class VrocIndicator extends LineIndicator {

    private static int[] params = { 12, 6 };

    public VrocIndicator(List<StockDayData> quotes) {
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
        float[] v = volumes(quotes);
        float[] vroc = new float[v.length];
        for (int i = params[0]; i < v.length; i++) {
            float ref = v[i - params[0]];
            vroc[i] = ref == 0 ? 0 : (v[i] - ref) * 100 / ref;
        }
        return new float[][] { vroc, ma(vroc, params[1]) };
    }
}
