/*
 * Bar chart variant that draws its x-axis labels shifted left. It passes drawXLabels a left edge
 * reduced by half the renderer's bar width plus 3dp and leaves all other arguments and the drawing
 * itself to F10BarChart.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import com.wellebex.winner.tools.WinnerUtils;

/**
 * 支持X轴标签向左偏移
 * 
 */
class OffsetXLabelBarChart extends F10BarChart {
    /**
     * The constructors only forward to F10BarChart.
     */
    public OffsetXLabelBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    public OffsetXLabelBarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            BarChart.Type type) {
        super(dataset, renderer, type);
    }


    @Override
    protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas,
            Paint paint, int left, int top, int bottom, double xPixelsPerUnit, double minX,
            double maxX) {
        // e.g. a bar width of 40 at 1 px per dp moves the left edge by 20+3 = 23 pixels.
        super.drawXLabels(xLabels, xTextLabelLocations, canvas, paint, (int)(left - getRenderer().getBarWidth() / 2 - WinnerUtils.dpToPx(3)), top,
                bottom, xPixelsPerUnit, minX, maxX);
    }
}
