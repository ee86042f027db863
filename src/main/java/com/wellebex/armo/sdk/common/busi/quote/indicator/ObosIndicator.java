package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * OBOS(n, m) of one series: rising bars minus falling bars over the last n bars, and its m-bar EMA. Lines: OBOS, MAOBOS.
 */
public class ObosIndicator extends LineIndicator {

    private static int[] params = { 10, 6 };

    public ObosIndicator(List<StockDayData> quotes) {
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
        float[] diff = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            diff[i] = Math.signum(c[i] - c[i - 1]);
        }
        float[] obos = sum(diff, params[0]);
        return new float[][] { obos, ema(obos, params[1]) };
    }
}
