package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * The overbought/oversold lines the K-line view shows as KDJ(n, m1, m2), computed as in
 * ThreeLineIndicator. Lines: K, D, J.
 */
public class ObosIndicator extends LineIndicator {

    private static int[] params = { 9, 3, 3 };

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
        return ThreeLineIndicator.kdj(quotes, params);
    }
}
