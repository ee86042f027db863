package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * ASI (Wilder's accumulation swing index) with MASI = MA(ASI, m). With LC = REF(C, 1),
 * A = |H - LC|, B = |L - LC|, C' = |H - REF(L, 1)|, D = |LC - REF(O, 1)|: R = A + B / 2 + D / 4 when
 * A is the largest, B + A / 2 + D / 4 when B is, else C' + D / 4; X = C - LC + (C - O) / 2 + LC - REF(O, 1);
 * SI = 16 * X / R * MAX(A, B) (0 where R is 0); ASI is the running sum of SI. Lines: ASI, MASI.
 */
public class AsiIndicator extends LineIndicator {

    private static int[] params = { 6 };

    public AsiIndicator(List<StockDayData> quotes) {
        super(quotes);
    }

    @Override
    protected float[][] compute(List<StockDayData> quotes) {
        float[] c = closes(quotes), o = prices(quotes, 'o'), h = prices(quotes, 'h'), l = prices(quotes, 'l');
        float[] asi = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            float lc = c[i - 1];
            float a = Math.abs(h[i] - lc), b = Math.abs(l[i] - lc), cc = Math.abs(h[i] - l[i - 1]), d = Math.abs(lc - o[i - 1]);
            float r = a > b && a > cc ? a + b / 2 + d / 4 : b > cc && b > a ? b + a / 2 + d / 4 : cc + d / 4;
            float x = c[i] - lc + (c[i] - o[i]) / 2 + lc - o[i - 1];
            asi[i] = asi[i - 1] + (r == 0 ? 0 : 16 * x / r * Math.max(a, b));
        }
        return new float[][] { asi, ma(asi, params[0]) };
    }
}
