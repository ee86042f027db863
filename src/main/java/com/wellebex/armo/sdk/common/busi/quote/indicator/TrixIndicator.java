package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * TRIX(n, m): TR = EMA(EMA(EMA(C, n), n), n), TRIX = (TR - REF(TR, 1)) / REF(TR, 1) * 100, MATRIX = MA(TRIX, m). Lines: TRIX, MATRIX.
 */
public class TrixIndicator extends LineIndicator {

    private static int[] params = { 12, 9 };

    public TrixIndicator(List<StockDayData> quotes) {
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
        float[] tr = ema(ema(ema(closes(quotes), params[0]), params[0]), params[0]);
        float[] trix = new float[tr.length];
        for (int i = 1; i < tr.length; i++) {
            trix[i] = tr[i - 1] == 0 ? 0 : (tr[i] - tr[i - 1]) * 100 / tr[i - 1];
        }
        return new float[][] { trix, ma(trix, params[1]) };
    }
}
