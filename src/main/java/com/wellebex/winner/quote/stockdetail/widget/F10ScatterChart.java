/*
 * Draws a scatter chart on a canvas using the achartengine ScatterChart. It makes the legend entry
 * just wide enough for one point marker plus a small offset, and fixes the gaps between legend
 * entries. drawTitle places the axis and chart titles from mRenderer settings and the plot bounds
 * it receives, using the same layout as the line chart in this package.
 */
package com.wellebex.winner.quote.stockdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import com.wellebex.winner.tools.WinnerUtils;

import org.achartengine.chart.ScatterChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;

public class F10ScatterChart extends ScatterChart {
    public F10ScatterChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        // The width covers one marker of diameter pointSize*2 plus dpToPx(5). For example, a point
        // size of 4 gives 8 plus dpToPx(5), cast down to int.
        return (int)(getRenderer().getPointSize() * 2 + WinnerUtils.dpToPx(5));
    }

    @Override
    protected void drawTitle(Canvas canvas, int left, int top, int width, int height, int xLeft, int xTop, int xRight, int xBottom, int yAxisDiff,
                          Paint paint, Orientation orientation, int nbYAxis, boolean showTitle) {

        // With showTitle false nothing is drawn. Otherwise the paint keeps the last color, size
        // and alignment set here.
        if (showTitle) {
            paint.setColor(mRenderer.getLabelsColor());
            float titleTextSize = mRenderer.getAxisTitleTextSize();
            paint.setTextSize(titleTextSize);
            // This LEFT alignment is the one the vertical branch's X title is drawn with.
            paint.setTextAlign(Align.LEFT);
            if (orientation == Orientation.HORIZONTAL) {
                paint.setTextAlign(Align.RIGHT);
                paint.setColor(mRenderer.getXLabelsColor());
                // The X title is right-aligned dpToPx(10) inside xRight, with its baseline shifted
                // from xBottom by the label size, minus dpToPx(10) and the title size.
                drawText(canvas, mRenderer.getXTitle(), xRight - WinnerUtils.dpToPx(10), xBottom + mRenderer.getLabelsTextSize() - WinnerUtils.dpToPx(10) - titleTextSize, paint, 0);

                // Each of the nbYAxis titles uses its own label color. Its anchor depends on axis
                // alignment: left+titleTextSize for left axes, otherwise left+width with right
                // alignment.
                for (int i = 0; i < nbYAxis; i++) {
                    paint.setColor(mRenderer.getYLabelsColor(i));
                    if (mRenderer.getYAxisAlign(i) == Align.LEFT) {
                        paint.setTextAlign(Align.LEFT);
                        drawText(canvas, mRenderer.getYTitle(i), left + titleTextSize, top + yAxisDiff, paint, 0);
                    } else {
                        paint.setTextAlign(Align.RIGHT);
                        drawText(canvas, mRenderer.getYTitle(i), left + width, top + yAxisDiff, paint, 0);

                    }
                }
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Align.LEFT);
                // The chart title starts at the horizontal midpoint, left-aligned, so its text
                // runs from the centre rightward rather than being centred.
                drawText(canvas, mRenderer.getChartTitle(), left + width / 2, top + mRenderer.getChartTitleTextSize(), paint, 0);

            } else if (orientation == Orientation.VERTICAL) {
                paint.setColor(mRenderer.getXLabelsColor());
                // In vertical orientation the X title is rotated -90 degrees around the chart's
                // horizontal centre.
                drawText(canvas, mRenderer.getXTitle(), left + width / 2, top + height - titleTextSize + mRenderer.getXLabelsPadding(), paint, -90);
                paint.setColor(mRenderer.getYLabelsColor(0));
                paint.setTextAlign(Align.RIGHT);
                // Only the first Y axis title and color are used in vertical orientation.
                drawText(canvas, mRenderer.getYTitle(), xRight - WinnerUtils.dpToPx(10), xTop + mRenderer.getLabelsTextSize() + WinnerUtils.dpToPx(10) - titleTextSize, paint, 0);
                paint.setTextSize(mRenderer.getChartTitleTextSize());
                paint.setTextAlign(Align.LEFT);
                drawText(canvas, mRenderer.getChartTitle(), left + titleTextSize, xTop + height / 2, paint, 0);
            }

        }
    }

    @Override
    public int getLegendItemVerticalSpace() {
        return WinnerUtils.dpToPx(10);
    }

    @Override
    public int getLegendItemHorizontalSpace() {
        return WinnerUtils.dpToPx(20);
    }
}
