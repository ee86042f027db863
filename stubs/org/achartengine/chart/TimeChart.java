/*
 * Stand-in for AChartEngine's TimeChart: a line chart whose x values are dates (epoch millis),
 * labelled as dates.
 */
package org.achartengine.chart;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class TimeChart extends LineChart {
    public static final long DAY = 24 * 60 * 60 * 1000;
    private String mDateFormat;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    public void setDateFormat(String format) {
        mDateFormat = format;
    }

    @Override
    protected String getXLabelText(double label) {
        String format = mDateFormat != null ? mDateFormat : "yyyy-MM-dd";
        return new SimpleDateFormat(format).format(new Date(Math.round(label)));
    }
}
