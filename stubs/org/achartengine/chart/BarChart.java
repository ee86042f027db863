/*
 * Stand-in for AChartEngine's BarChart: one bar per point from the y = 0 row to the value. DEFAULT
 * puts the series' bars side by side, STACKED and HEAPED draw them over each other at the point.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {
    public enum Type {
        DEFAULT, STACKED, HEAPED
    }

    protected Type mType = Type.DEFAULT;
    private List<Float> mPreviousSeriesPoints;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    public void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex) {
        int seriesNr = mDataset.getSeriesCount();
        int length = points.size();
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Paint.Style.FILL);
        float halfDiffX = getHalfDiffX(points, length, seriesNr);
        for (int i = 0; i + 1 < length; i += 2) {
            float x = points.get(i);
            float y = points.get(i + 1);
            drawBar(canvas, x, yAxisValue, x, y, halfDiffX, seriesNr, seriesIndex, startIndex, i / 2, paint);
        }
        setPreviousSeriesPoints(points);
    }

    /**
     * Half a bar's width: the renderer's bar width if set, else the gap between points less the
     * bar spacing (a share of the bar), split among the series for side-by-side bars.
     */
    protected float getHalfDiffX(List<Float> points, int length, int seriesNr) {
        if (mRenderer.getBarWidth() > 0) {
            return mRenderer.getBarWidth() / 2;
        }
        int count = length / 2;
        float gap = count > 1 ? (points.get(length - 2) - points.get(0)) / (count - 1) : getScreenR().width() / 2f;
        if (gap <= 0) {
            gap = 20;
        }
        float width = (float) (gap / (1 + mRenderer.getBarSpacing()));
        if (mType == Type.DEFAULT && seriesNr > 1) {
            width /= seriesNr;
        }
        return width / 2;
    }

    /** Places the bar of one point: beside the other series' bars for DEFAULT, else centred. */
    protected void drawBar(Canvas canvas, float xAxisValue, float yAxisValue, float xAxisValue1, float yAxisValue1, float halfDiffX, int seriesNr, int seriesIndex, int startIndex, int pointIndex, Paint paint) {
        int scale = mDataset.getSeriesAt(seriesIndex).getScaleNumber();
        if (mType == Type.DEFAULT && seriesNr > 1) {
            float start = xAxisValue1 - halfDiffX * seriesNr + seriesIndex * 2 * halfDiffX;
            drawBar(canvas, start, yAxisValue1, start + 2 * halfDiffX, yAxisValue, scale, seriesIndex, startIndex, pointIndex, paint);
        } else {
            drawBar(canvas, xAxisValue1 - halfDiffX, yAxisValue1, xAxisValue1 + halfDiffX, yAxisValue, scale, seriesIndex, startIndex, pointIndex, paint);
        }
    }

    /** Fills the bar's rectangle, then lets drawSeriesExtra add to it. */
    protected void drawBar(Canvas canvas, float xMin, float yMin, float xMax, float yMax, int scale, int seriesIndex, int startIndex, int pointIndex, Paint paint) {
        canvas.drawRect(Math.min(xMin, xMax), Math.min(yMin, yMax), Math.max(xMin, xMax), Math.max(yMin, yMax), paint);
        drawSeriesExtra(canvas, xMin, yMin, xMax, yMax, seriesIndex, startIndex, pointIndex, paint);
    }

    /** Hook for drawing more on a bar: its left, value-end y, right, base y and indexes. */
    protected void drawSeriesExtra(Canvas canvas, float xMin, float yMin, float xMax, float yMax, int seriesIndex, int startIndex, int pointIndex, Paint paint) {
    }

    protected List<Float> getPreviousSeriesPoints() {
        return mPreviousSeriesPoints;
    }

    protected void setPreviousSeriesPoints(List<Float> points) {
        mPreviousSeriesPoints = points;
    }

    @Override
    public int getLegendShapeWidth(int seriesIndex) {
        return 12;
    }

    @Override
    public void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint) {
        float half = getLegendShapeWidth(seriesIndex) / 2f;
        canvas.drawRect(x, y - half, x + 2 * half, y + half, paint);
    }
}
