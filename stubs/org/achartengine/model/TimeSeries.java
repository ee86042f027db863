/*
 * Stand-in for AChartEngine's TimeSeries: an XYSeries whose x values are dates (epoch millis).
 */
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

    public TimeSeries(String title) {
        super(title);
    }

    public synchronized void add(Date x, double y) {
        super.add(x.getTime(), y);
    }
}
