/*
 * Replaces the combined chart's legend with a single row holding two entries: the first series'
 * shape and title aligned to the left, and the second series' title and shape aligned against the
 * right edge.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 覆写右边的标注
 */
class LegendCombinedChart extends F10CombinedXYChart{
    public LegendCombinedChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, CombinedXYChart.XYCombinedChartDef[] types, XYChart[] mCharts) {
        super(dataset, renderer, types, mCharts);
    }
    @Override
    public int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right,
                          int y, int width, int height, int legendSize, Paint paint, boolean calculate) {
        // baseX is the text baseline on the vertical axis, legendSize below y; shift moves each
        // shape so it is centered on the text instead of sitting on the baseline.
        float x = left + renderer.getLegendTextSize();
        float x2 = right;
        float baseX = y + legendSize;
        // Nothing is drawn during the size pass (calculate true) or when there are fewer than two
        // series renderers, but the height is still returned.
        if (!calculate) {
            int count = renderer.getSeriesRendererCount();
            if (count >= 2) {
                paint.setTextSize(renderer.getLegendTextSize());
                float shift = baseX - getFontCenterYToBaseLine(paint);
                SimpleSeriesRenderer r = renderer.getSeriesRendererAt(0);
                float lineLength = getLegendShapeWidth(0);
                paint.setColor(r.getColor());
                drawLegendShape(canvas, r, x, shift, 0, paint);
                String text = titles[0];
                paint.setTextAlign(Align.LEFT);
                // oldColor holds the series color, so the shape drawn after the text keeps that
                // color even when the text uses the legend text color; a legend text color of -1
                // leaves the text in the series color.
                int oldColor =paint.getColor();
                if (renderer.getLegendTextColor() != -1) {
                    paint.setColor(renderer.getLegendTextColor());
                }
                drawString(canvas, text, x + lineLength + 10, baseX, paint);
                paint.setColor(oldColor);
                r = renderer.getSeriesRendererAt(1);
                lineLength = getLegendShapeWidth(1);
                paint.setColor(r.getColor());
                text = titles[1];
                paint.setTextAlign(Align.RIGHT);
                oldColor = paint.getColor();
                if (renderer.getLegendTextColor() != -1) {
                    paint.setColor(renderer.getLegendTextColor());
                }
                drawString(canvas, text, x2, baseX, paint);
                paint.setColor(oldColor);
                // The second shape is placed left of the right-aligned text, by subtracting the
                // text width, the shape width and a 10px gap from the right edge.
                x2 = x2 - paint.measureText(text) -lineLength - 10;
                drawLegendShape(canvas, r, x2, shift, 1, paint);
            }
        }
        // The reported height is fixed at 32 plus the legend text size, e.g. 52 for a text size of
        // 20.
        return Math.round(32 + renderer.getLegendTextSize());
    }
}
