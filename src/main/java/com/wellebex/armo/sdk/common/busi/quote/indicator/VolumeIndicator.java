package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * VOL: moving averages of the volume. Lines: MA(V, first), MA(V, second).
 */
public class VolumeIndicator extends LineIndicator {

    private static int[] params = { 5, 10 };

    public VolumeIndicator(List<StockDayData> quotes) {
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
        return new float[][] { ma(v, params[0]), ma(v, params[1]) };
    }
}
