/*
 * Stand-in for AChartEngine's XYSeries (the chart library no registry serves): one titled series of
 * (x, y) points on a y scale, kept in insertion order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String mTitle;
    private final int mScaleNumber;
    protected final List<Double> mX = new ArrayList<Double>();
    protected final List<Double> mY = new ArrayList<Double>();

    public XYSeries(String title) {
        this(title, 0);
    }

    public XYSeries(String title, int scaleNumber) {
        mTitle = title;
        mScaleNumber = scaleNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getScaleNumber() {
        return mScaleNumber;
    }

    public synchronized void add(double x, double y) {
        // Points stay in the order they were added in this stub; the library's XYSeries keeps them
        // sorted by x.
        mX.add(x);
        mY.add(y);
    }

    public synchronized void clear() {
        mX.clear();
        mY.clear();
    }

    public synchronized double getX(int index) {
        return mX.get(index);
    }

    public synchronized double getY(int index) {
        return mY.get(index);
    }

    public synchronized int getItemCount() {
        return mX.size();
    }

    public double getMinX() {
        return extreme(mX, true);
    }

    public double getMaxX() {
        return extreme(mX, false);
    }

    public double getMinY() {
        return extreme(mY, true);
    }

    public double getMaxY() {
        return extreme(mY, false);
    }

    private synchronized static double extreme(List<Double> values, boolean min) {
        double r = min ? Double.MAX_VALUE : -Double.MAX_VALUE;
        for (Double v : values) {
            if (v == null || Double.isNaN(v) || Double.isInfinite(v)) {
                continue;
            }
            r = min ? Math.min(r, v) : Math.max(r, v);
        }
        return r;
    }
}
