package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * MACD(short, long, mid): DIF = EMA(C, short) - EMA(C, long), DEA = EMA(DIF, mid), MACD = 2 * (DIF - DEA). Lines: DIF, DEA, MACD.
 */
public class MacdIndicator extends LineIndicator {

    private static int[] params = { 12, 26, 9 };

    public MacdIndicator(List<StockDayData> quotes) {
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
        return macd(quotes, params);
    }

    /** The MACD lines for the periods p[0] (short), p[1] (long) and p[2] (mid). */
    static float[][] macd(List<StockDayData> quotes, int[] params) {
        float[] c = closes(quotes);
        float[] s = ema(c, params[0]);
        float[] l = ema(c, params[1]);
        float[] dif = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            dif[i] = s[i] - l[i];
        }
        float[] dea = ema(dif, params[2]);
        float[] macd = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            macd[i] = 2 * (dif[i] - dea[i]);
        }
        return new float[][] { dif, dea, macd };
    }
}
