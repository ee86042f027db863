package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * VR(n) = (up volume + half the flat volume) / (down volume + half the flat volume) * 100 over n bars, 0 without down or flat volume. One line.
 */
public class VrIndicator extends LineIndicator {

    private static int[] params = { 26 };

    /** Price scale of the series, handed in by IndicatorSeries. */
    private float scale = 1000;

    public VrIndicator(List<StockDayData> quotes) {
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
        float[] v = volumes(quotes);
        float[] up = new float[c.length], down = new float[c.length], flat = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            if (c[i] > c[i - 1]) {
                up[i] = v[i];
            } else if (c[i] < c[i - 1]) {
                down[i] = v[i];
            } else {
                flat[i] = v[i];
            }
        }
        float[] u = sum(up, params[0]), d = sum(down, params[0]), f = sum(flat, params[0]);
        float[] vr = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            float den = d[i] + f[i] / 2;
            vr[i] = den == 0 ? 0 : (u[i] + f[i] / 2) * 100 / den;
        }
        return new float[][] { vr };
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

}
