package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * DMI(n, m): TR = SUM(MAX(H - L, |H - REF(C, 1)|, |L - REF(C, 1)|), n), HD = H - REF(H, 1),
 * LD = REF(L, 1) - L, PDI = SUM(HD if HD > 0 and HD > LD, n) * 100 / TR, MDI = SUM(LD if LD > 0 and
 * LD > HD, n) * 100 / TR, ADX = MA(|MDI - PDI| / (MDI + PDI) * 100, m), ADXR = (ADX + REF(ADX, m)) / 2.
 * Lines: PDI, MDI, ADX, ADXR.
 */
public class DmiIndicator extends LineIndicator {

    private static int[] params = { 14, 6 };

    public DmiIndicator(List<StockDayData> quotes) {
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
        float[] c = closes(quotes), h = prices(quotes, 'h'), l = prices(quotes, 'l');
        int size = c.length;
        float[] tr = new float[size], dmp = new float[size], dmm = new float[size];
        for (int i = 1; i < size; i++) {
            tr[i] = Math.max(h[i] - l[i], Math.max(Math.abs(h[i] - c[i - 1]), Math.abs(l[i] - c[i - 1])));
            float hd = h[i] - h[i - 1], ld = l[i - 1] - l[i];
            dmp[i] = hd > 0 && hd > ld ? hd : 0;
            dmm[i] = ld > 0 && ld > hd ? ld : 0;
        }
        tr = sum(tr, params[0]);
        dmp = sum(dmp, params[0]);
        dmm = sum(dmm, params[0]);
        float[] pdi = new float[size], mdi = new float[size], dx = new float[size];
        for (int i = 0; i < size; i++) {
            pdi[i] = tr[i] == 0 ? 0 : dmp[i] * 100 / tr[i];
            mdi[i] = tr[i] == 0 ? 0 : dmm[i] * 100 / tr[i];
            dx[i] = pdi[i] + mdi[i] == 0 ? 0 : Math.abs(mdi[i] - pdi[i]) * 100 / (pdi[i] + mdi[i]);
        }
        float[] adx = ma(dx, params[1]);
        float[] adxr = new float[size];
        for (int i = 0; i < size; i++) {
            adxr[i] = (adx[i] + adx[Math.max(i - params[1], 0)]) / 2;
        }
        return new float[][] { pdi, mdi, adx, adxr };
    }
}
