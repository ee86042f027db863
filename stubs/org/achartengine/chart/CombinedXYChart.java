/*
 * Stand-in for AChartEngine's CombinedXYChart: one plot (axes, labels, legend from the main
 * dataset and renderer) whose series are drawn by different chart kinds, each definition naming
 * the kind ("Bar", "Line", "Scatter", "Time") and the series indexes it draws.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Unlike AChartEngine's CombinedXYChart, which gives each sub-chart a renderer holding only its
 * own series' renderers, every sub-chart here draws with the main renderer.
 */
public class CombinedXYChart extends XYChart {
    public static class XYCombinedChartDef {
        private final String type;
        private final int[] seriesIndex;

        public XYCombinedChartDef(String type, int... seriesIndex) {
            this.type = type;
            this.seriesIndex = seriesIndex;
        }

        public String getType() {
            return type;
        }

        public int[] getSeriesIndex() {
            return seriesIndex;
        }

        int indexOf(int series) {
            for (int i = 0; i < seriesIndex.length; i++) {
                if (seriesIndex[i] == series) {
                    return i;
                }
            }
            return -1;
        }
    }

    private final XYCombinedChartDef[] mDefs;
    private final XYChart[] mCharts;
    /** True where the charts were made here, so their datasets follow the main one. */
    private final boolean mOwnCharts;

    public CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types) {
        super(dataset, renderer);
        mDefs = types;
        mCharts = new XYChart[types.length];
        mOwnCharts = true;
        for (int i = 0; i < types.length; i++) {
            XYMultipleSeriesDataset d = new XYMultipleSeriesDataset();
            String type = types[i].getType();
            if ("Bar".equals(type)) {
                mCharts[i] = new BarChart(d, renderer, BarChart.Type.DEFAULT);
            } else if ("Scatter".equals(type)) {
                mCharts[i] = new ScatterChart(d, renderer);
            } else if ("Time".equals(type)) {
                mCharts[i] = new TimeChart(d, renderer);
            } else {
                mCharts[i] = new LineChart(d, renderer);
            }
        }
    }

    public CombinedXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, XYCombinedChartDef[] types, XYChart[] charts) {
        super(dataset, renderer);
        mDefs = types;
        mCharts = charts;
        mOwnCharts = false;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        if (mOwnCharts) {
            // AChartEngine fills each sub-chart's dataset once in its constructor. This stub
            // refills them from the main dataset on every draw, so series added later appear, and
            // it skips indexes past the series count instead of failing.
            for (int i = 0; i < mDefs.length; i++) {
                mCharts[i].mDataset.clear();
                for (int s : mDefs[i].getSeriesIndex()) {
                    if (s < mDataset.getSeriesCount()) {
                        mCharts[i].mDataset.addSeries(mDataset.getSeriesAt(s));
                    }
                }
            }
        }
        super.draw(canvas, x, y, width, height, paint);
    }

    private int chartOf(int seriesIndex) {
        for (int i = 0; i < mDefs.length && i < mCharts.length; i++) {
            if (mDefs[i].indexOf(seriesIndex) >= 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        int c = chartOf(seriesIndex);
        if (c >= 0) {
            mCharts[c].setScreenR(getScreenR());
            mCharts[c].drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, mDefs[c].indexOf(seriesIndex), startIndex);
        }
    }

    @Override
    protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer renderer, Paint paint, List<Float> points, int seriesIndex, int startIndex) {
        int c = chartOf(seriesIndex);
        if (c >= 0) {
            mCharts[c].drawChartValuesText(canvas, series, renderer, paint, points, mDefs[c].indexOf(seriesIndex), startIndex);
        }
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        int c = chartOf(seriesIndex);
        return c >= 0 ? mCharts[c].getLegendShapeWidth(mDefs[c].indexOf(seriesIndex)) : 10;
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        int c = chartOf(seriesIndex);
        if (c >= 0) {
            mCharts[c].drawLegendShape(canvas, renderer, x, y, mDefs[c].indexOf(seriesIndex), paint);
        }
    }
}
