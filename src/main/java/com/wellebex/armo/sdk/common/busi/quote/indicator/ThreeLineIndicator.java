package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * KDJ(n, m1, m2): RSV = (C - LLV(L, n)) / (HHV(H, n) - LLV(L, n)) * 100, K = SMA(RSV, m1, 1), D = SMA(K, m2, 1), J = 3K - 2D; K and D start at 50. Lines: K, D, J.
 */
public class ThreeLineIndicator extends LineIndicator {

    private static int[] params = { 9, 3, 3 };

    public ThreeLineIndicator(List<StockDayData> quotes) {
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
        return kdj(quotes, params);
    }

    /** The K, D and J lines for the periods p[0] (n), p[1] (m1) and p[2] (m2). */
    static float[][] kdj(List<StockDayData> quotes, int[] params) {
        int size = quotes.size();
        float[] rsv = new float[size];
        for (int i = 0; i < size; i++) {
            float high = Float.NEGATIVE_INFINITY, low = Float.POSITIVE_INFINITY;
            for (int j = Math.max(0, i - params[0] + 1); j <= i; j++) {
                high = Math.max(high, quotes.get(j).getHigh());
                low = Math.min(low, quotes.get(j).getLow());
            }
            // A flat range has no position in it and counts as the middle.
            rsv[i] = high > low ? (quotes.get(i).getClose() - low) * 100 / (high - low) : 50;
        }
        float[] k = sma(rsv, params[1], 1, 50);
        float[] d = sma(k, params[2], 1, 50);
        float[] j = new float[size];
        for (int i = 0; i < size; i++) {
            j[i] = 3 * k[i] - 2 * d[i];
        }
        return new float[][] { k, d, j };
    }
}
