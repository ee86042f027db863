/*
 * Stand-in for AChartEngine's XYValueSeries: an XYSeries whose points carry a third value.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYValueSeries extends XYSeries {
    private final List<Double> mValue = new ArrayList<Double>();

    public XYValueSeries(String title) {
        super(title);
    }

    public synchronized void add(double x, double y, double value) {
        super.add(x, y);
        mValue.add(value);
    }

    @Override
    public synchronized void add(double x, double y) {
        add(x, y, 0);
    }

    @Override
    public synchronized void clear() {
        super.clear();
        mValue.clear();
    }

    public synchronized double getValue(int index) {
        return mValue.get(index);
    }
}
