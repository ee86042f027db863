package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * OBV: the running sum of the volume, added on a rising close and subtracted on a falling one. Lines: OBV, MA(OBV, n).
 */
public class ObvIndicator extends LineIndicator {

    private static int[] params = { 30 };

    public ObvIndicator(List<StockDayData> quotes) {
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
        float[] v = volumes(quotes);
        float[] obv = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            float prev = i == 0 ? 0 : obv[i - 1];
            float sign = i == 0 ? 0 : Math.signum(c[i] - c[i - 1]);
            obv[i] = prev + sign * v[i];
        }
        return new float[][] { obv, ma(obv, params[0]) };
    }
}
