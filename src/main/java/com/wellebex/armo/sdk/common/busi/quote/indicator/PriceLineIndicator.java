package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * The price lines the K-line view shows as MACD(short, long, mid), computed as in MacdIndicator, in
 * raw price units (IndicatorSeries divides them by the scale). Lines: DIF, DEA, MACD.
 */
public class PriceLineIndicator extends LineIndicator {

    private static int[] params = { 12, 26, 9 };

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
        return MacdIndicator.macd(quotes, params);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
