package com.wellebex.armo.sdk.common.busi.quote.indicator;

import com.wellebex.armo.quote.kline.StockDayData;

import java.util.List;

/**
 * Base of the K-line indicators: keeps the bars, recomputes the lines on every setData and
 * answers values and ranges. Prices are the raw (scaled) integers of StockDayData.
 */
public abstract class LineIndicator {

    protected List<StockDayData> quotes;

    /** lines[k][i]: value of line k at bar i. */
    protected float[][] lines = new float[0][];

    protected LineIndicator(List<StockDayData> quotes) {
        setData(quotes);
    }

    public void setData(List<StockDayData> quotes) {
        this.quotes = quotes;
        lines = quotes == null || quotes.isEmpty() ? new float[0][] : compute(quotes);
    }

    protected abstract float[][] compute(List<StockDayData> quotes);

    /** 0 for a line or bar that does not exist. */
    public float getLine(int line, int index) {
        if (line < 0 || line >= lines.length || index < 0 || index >= lines[line].length) {
            return 0;
        }
        return lines[line][index];
    }

    public float getFirstLine(int index) {
        return getLine(0, index);
    }

    public float getSecondLine(int index) {
        return getLine(1, index);
    }

    public float getThirdLine(int index) {
        return getLine(2, index);
    }

    /** Highest value of all lines over the bars from..to (clamped to the series). */
    public float getMax(int from, int to) {
        return range(-1, from, to, true);
    }

    public float getMin(int from, int to) {
        return range(-1, from, to, false);
    }

    /** line -1 covers every line. */
    protected float range(int line, int from, int to, boolean max) {
        float result = 0;
        boolean found = false;
        for (int k = 0; k < lines.length; k++) {
            if (line >= 0 && k != line) {
                continue;
            }
            for (int i = Math.max(from, 0); i <= to && i < lines[k].length; i++) {
                float v = lines[k][i];
                if (!found || (max ? v > result : v < result)) {
                    result = v;
                    found = true;
                }
            }
        }
        return result;
    }

    /** Position of period in params, or -1. */
    protected static int indexOf(int[] params, int period) {
        for (int i = 0; i < params.length; i++) {
            if (params[i] == period) {
                return i;
            }
        }
        return -1;
    }

    protected static float[] closes(List<StockDayData> quotes) {
        float[] out = new float[quotes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = quotes.get(i).getClose();
        }
        return out;
    }

    /** field 'o' open, 'h' high, 'l' low of each bar. */
    protected static float[] prices(List<StockDayData> quotes, char field) {
        float[] out = new float[quotes.size()];
        for (int i = 0; i < out.length; i++) {
            StockDayData d = quotes.get(i);
            out[i] = field == 'o' ? d.getOpen() : field == 'h' ? d.getHigh() : d.getLow();
        }
        return out;
    }

    protected static float[] volumes(List<StockDayData> quotes) {
        float[] out = new float[quotes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = quotes.get(i).getVolume();
        }
        return out;
    }

    /** Simple moving average over the last n values (fewer at the start). */
    protected static float[] ma(float[] values, int n) {
        float[] out = new float[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            if (i >= n) {
                sum -= values[i - n];
            }
            out[i] = (float) (sum / Math.min(i + 1, n));
        }
        return out;
    }

    /** Exponential moving average, EMA = (2 * X + (n - 1) * EMA') / (n + 1), seeded with X[0]. */
    protected static float[] ema(float[] values, int n) {
        float[] out = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = i == 0 ? values[0] : (2 * values[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    /** Weighted moving average SMA(X, n, m) = (m * X + (n - m) * SMA') / n, seeded with start. */
    protected static float[] sma(float[] values, int n, int m, float start) {
        float[] out = new float[values.length];
        float prev = start;
        for (int i = 0; i < values.length; i++) {
            prev = (m * values[i] + (n - m) * prev) / n;
            out[i] = prev;
        }
        return out;
    }

    /** Sum over the last n values (fewer at the start). */
    protected static float[] sum(float[] values, int n) {
        float[] out = new float[values.length];
        double s = 0;
        for (int i = 0; i < values.length; i++) {
            s += values[i];
            if (i >= n) {
                s -= values[i - n];
            }
            out[i] = (float) s;
        }
        return out;
    }
}
