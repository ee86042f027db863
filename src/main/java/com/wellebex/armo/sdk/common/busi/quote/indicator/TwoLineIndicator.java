package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * PSY(n, m): share of rising closes among the last n bars in percent, and its m-bar average. Lines: PSY, PSYMA.
 */
public class TwoLineIndicator extends LineIndicator {

    private static int[] params = { 12, 6 };

    public TwoLineIndicator(List<StockDayData> quotes) {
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
        float[] up = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            up[i] = c[i] > c[i - 1] ? 1 : 0;
        }
        float[] psy = sum(up, params[0]);
        for (int i = 0; i < psy.length; i++) {
            psy[i] = psy[i] * 100 / params[0];
        }
        return new float[][] { psy, ma(psy, params[1]) };
    }
}
