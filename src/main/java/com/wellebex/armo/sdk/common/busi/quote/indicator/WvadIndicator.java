package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * WVAD(n, m) = SUM((C - O) / (H - L) * V, n), bars with H = L adding 0; MAWVAD = MA(WVAD, m). Lines: WVAD, MAWVAD.
 */
public class WvadIndicator extends LineIndicator {

    private static int[] params = { 24, 6 };

    public WvadIndicator(List<StockDayData> quotes) {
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
        float[] x = new float[quotes.size()];
        for (int i = 0; i < x.length; i++) {
            StockDayData d = quotes.get(i);
            int range = d.getHigh() - d.getLow();
            x[i] = range == 0 ? 0 : (float) (d.getClose() - d.getOpen()) / range * d.getVolume();
        }
        float[] wvad = sum(x, params[0]);
        return new float[][] { wvad, ma(wvad, params[1]) };
    }
}
