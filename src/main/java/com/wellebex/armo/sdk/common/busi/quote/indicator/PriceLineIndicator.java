package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * EXPMA price lines: EMA(C, n) for each of the three periods, in raw price units (callers divide by the scale).
 */
public class PriceLineIndicator extends LineIndicator {

    private static int[] params = { 5, 10, 20 };

    /** Price scale of the series, handed in by IndicatorSeries. */
    private float scale = 1000;

    public PriceLineIndicator(List<StockDayData> quotes) {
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
        return new float[][] { ema(c, params[0]), ema(c, params[1]), ema(c, params[2]) };
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
