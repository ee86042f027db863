/*
 * Stand-in for AChartEngine's XYChart: lays an XY chart out (legend, plot area inside the
 * renderer's margins), maps each series' values to pixels and draws labels, grid, axes, titles and
 * the series through the subclass's drawSeries. VERTICAL orientation draws the same layout turned a
 * quarter turn clockwise, texts kept upright.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer.Orientation;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart extends AbstractChart {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;
    protected final Paint mGridPaint = new Paint();
    private final Rect mScreenR = new Rect();
    private double[] mMinX = new double[1];
    private double[] mMaxX = new double[1];
    private double[] mMinY = new double[1];
    private double[] mMaxY = new double[1];

    public XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return mDataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    /** The plot area of the last draw, in the chart's own (unturned) coordinates. */
    public Rect getScreenR() {
        return mScreenR;
    }

    void setScreenR(Rect r) {
        mScreenR.set(r);
    }

    /** Draws one series, given as x, y pixel pairs; yAxisValue is the pixel row of y = 0. */
    public abstract void drawSeries(Canvas canvas, Paint paint, List<Float> points, XYSeriesRenderer seriesRenderer, float yAxisValue, int seriesIndex, int startIndex);

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(mRenderer.isAntialiasing());
        Orientation orientation = mRenderer.getOrientation();
        canvas.save();
        if (orientation == Orientation.VERTICAL) {
            canvas.translate(x + width / 2f, y + height / 2f);
            canvas.rotate(orientation.getAngle());
            canvas.translate(-height / 2f, -width / 2f);
            int w = width;
            width = height;
            height = w;
            x = 0;
            y = 0;
        }
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];
        int sLength = mDataset.getSeriesCount();
        String[] titles = new String[sLength];
        for (int i = 0; i < sLength; i++) {
            titles[i] = mDataset.getSeriesAt(i).getTitle();
        }
        int legendSize = getLegendSize(mRenderer, height / 5, mRenderer.getAxisTitleTextSize());
        DefaultRenderer.LengendTextPosition position = mRenderer.getLegendTextPosition();
        int legendTop = y;
        int legendExtent = 0;
        if (mRenderer.isShowLegend()) {
            legendExtent = drawLegend(canvas, mRenderer, titles, left, right, top, width, height, legendSize, paint, true);
            if (position == DefaultRenderer.LengendTextPosition.TOP) {
                top += legendExtent;
            } else if (position == DefaultRenderer.LengendTextPosition.RIGHT) {
                right -= legendExtent;
                legendTop = top;
            } else {
                bottom -= legendExtent;
                legendTop = y + height - legendExtent;
            }
        }
        mScreenR.set(left, top, right, bottom);
        computeRanges();
        if (mRenderer.getMarginsColor() != Color.TRANSPARENT) {
            paint.setColor(mRenderer.getMarginsColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x + width, top, paint);
            canvas.drawRect(x, bottom, x + width, y + height, paint);
            canvas.drawRect(x, top, left, bottom, paint);
            canvas.drawRect(right, top, x + width, bottom, paint);
        }
        double xPixelsPerUnit = (right - left) / (mMaxX[0] - mMinX[0]);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(mRenderer.getGridLineWidth());
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(mRenderer.getXLabelsAlign());
        List<Double> xLabels = mRenderer.getXLabels() > 0 ? getXLabels(mMinX[0], mMaxX[0], mRenderer.getXLabels()) : new ArrayList<Double>();
        drawXLabels(xLabels, mRenderer.getXTextLabelLocations(), canvas, paint, left, top, bottom, xPixelsPerUnit, mMinX[0], mMaxX[0]);
        for (int scale = 0; scale < mRenderer.getScalesCount(); scale++) {
            drawYLabels(canvas, paint, scale, left, top, right, bottom);
        }
        if (mRenderer.isShowAxes()) {
            paint.setColor(mRenderer.getXAxisColor());
            float axisY = yPixel(0, mRenderer.getYAxisOrigin(0), top, bottom, mMinY[0]);
            canvas.drawLine(left, axisY, right, axisY, paint);
            paint.setColor(mRenderer.getYAxisColor());
            for (int scale = 0; scale < mRenderer.getScalesCount(); scale++) {
                float axisX = mRenderer.getYAxisAlign(scale) == Align.RIGHT ? right : left;
                canvas.drawLine(axisX, top, axisX, bottom, paint);
            }
        }
        for (int i = 0; i < sLength && i < mRenderer.getSeriesRendererCount(); i++) {
            XYSeries series = mDataset.getSeriesAt(i);
            int scale = Math.min(series.getScaleNumber(), mRenderer.getScalesCount() - 1);
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) mRenderer.getSeriesRendererAt(i);
            List<Float> points = toScreenPoints(series, scale, left, top, right, bottom);
            if (points.isEmpty()) {
                continue;
            }
            float yAxisValue = yPixel(scale, 0, top, bottom, mMinY[scale]);
            paint.setStyle(Paint.Style.FILL);
            drawSeries(canvas, paint, points, seriesRenderer, yAxisValue, i, 0);
            if (seriesRenderer.isDisplayChartValues()) {
                paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
                paint.setColor(seriesRenderer.getChartValuesTextColor());
                paint.setStyle(Paint.Style.FILL);
                drawChartValuesText(canvas, series, seriesRenderer, paint, points, i, 0);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        int topExtra = (int) (top - y - mRenderer.getLabelsTextSize() / 2);
        drawTitle(canvas, x, y, width, height, left, top, right, bottom, topExtra, paint, orientation, mRenderer.getScalesCount(), true);
        if (mRenderer.isShowLegend()) {
            drawLegend(canvas, mRenderer, titles, left, x + width - margins[3], legendTop, width, height, legendSize, paint, false);
        }
        canvas.restore();
    }

    /** Works out each scale's x and y range: the renderer's where set, else the series' own. */
    private void computeRanges() {
        int scales = mRenderer.getScalesCount();
        mMinX = new double[scales];
        mMaxX = new double[scales];
        mMinY = new double[scales];
        mMaxY = new double[scales];
        for (int scale = 0; scale < scales; scale++) {
            double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (int i = 0; i < mDataset.getSeriesCount(); i++) {
                XYSeries s = mDataset.getSeriesAt(i);
                if (Math.min(s.getScaleNumber(), scales - 1) != scale || s.getItemCount() == 0) {
                    continue;
                }
                minX = Math.min(minX, s.getMinX());
                maxX = Math.max(maxX, s.getMaxX());
                minY = Math.min(minY, s.getMinY());
                maxY = Math.max(maxY, s.getMaxY());
            }
            mMinX[scale] = mRenderer.isMinXSet(scale) ? mRenderer.getXAxisMin(scale) : scale > 0 && minX == Double.MAX_VALUE ? mMinX[0] : minX;
            mMaxX[scale] = mRenderer.isMaxXSet(scale) ? mRenderer.getXAxisMax(scale) : scale > 0 && maxX == -Double.MAX_VALUE ? mMaxX[0] : maxX;
            mMinY[scale] = mRenderer.isMinYSet(scale) ? mRenderer.getYAxisMin(scale) : minY;
            mMaxY[scale] = mRenderer.isMaxYSet(scale) ? mRenderer.getYAxisMax(scale) : maxY;
            if (mMinX[scale] == Double.MAX_VALUE || mMaxX[scale] == -Double.MAX_VALUE) {
                mMinX[scale] = 0;
                mMaxX[scale] = 1;
            }
            if (mMinY[scale] == Double.MAX_VALUE || mMaxY[scale] == -Double.MAX_VALUE) {
                mMinY[scale] = 0;
                mMaxY[scale] = 1;
            }
            if (mMaxX[scale] <= mMinX[scale]) {
                mMaxX[scale] = mMinX[scale] + 1;
            }
            if (mMaxY[scale] <= mMinY[scale]) {
                mMaxY[scale] = mMinY[scale] + 1;
            }
        }
    }

    /** The series' points as x, y pixel pairs inside the given plot area. */
    List<Float> toScreenPoints(XYSeries series, int scale, int left, int top, int right, int bottom) {
        double xPixelsPerUnit = (right - left) / (mMaxX[scale] - mMinX[scale]);
        List<Float> points = new ArrayList<Float>();
        for (int k = 0; k < series.getItemCount(); k++) {
            points.add((float) (left + (series.getX(k) - mMinX[scale]) * xPixelsPerUnit));
            points.add(yPixel(scale, series.getY(k), top, bottom, mMinY[scale]));
        }
        return points;
    }

    /** Pixel row of value on the scale, kept inside the plot; NaN (no origin set) gives the bottom. */
    private float yPixel(int scale, double value, int top, int bottom, double minY) {
        if (Double.isNaN(value)) {
            return bottom;
        }
        double yPixelsPerUnit = (bottom - top) / (mMaxY[scale] - mMinY[scale]);
        float y = (float) (bottom - (value - minY) * yPixelsPerUnit);
        // A value outside the scale's range is pinned to the plot's top or bottom edge in this
        // stub, so such points draw on the border; the library's XYChart does not pin them this
        // way.
        return Math.max(top, Math.min(bottom, y));
    }

    /** count evenly spaced values from start to end. */
    protected List<Double> getXLabels(double start, double end, int count) {
        // Gives evenly spaced values that include both ends. For example, start 0, end 10 and
        // count 3 give 0, 5, 10. The y labels also come from this method. The library's XYChart
        // asks MathHelper.getLabels instead, which picks rounded steps, so its label values and
        // counts can differ.
        List<Double> labels = new ArrayList<Double>();
        if (count == 1) {
            labels.add(start);
        }
        for (int i = 0; count > 1 && i < count; i++) {
            labels.add(start + i * (end - start) / (count - 1));
        }
        return labels;
    }

    /** Text of a numeric x label. */
    protected String getXLabelText(double label) {
        return getLabel(null, label);
    }

    protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint, int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        boolean showLabels = mRenderer.isShowXLabels();
        for (Double label : xLabels) {
            float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
            if (showLabels) {
                paint.setColor(mRenderer.getXLabelsColor());
                if (mRenderer.isShowTickMarks()) {
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                }
                drawText(canvas, getXLabelText(label), xLabel, bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint, mRenderer.getXLabelsAngle());
            }
            if (mRenderer.isShowGridY()) {
                mGridPaint.setColor(mRenderer.getGridColor(0));
                canvas.drawLine(xLabel, bottom, xLabel, top, mGridPaint);
            }
        }
        drawXTextLabels(xTextLabelLocations, canvas, paint, showLabels, left, top, bottom, xPixelsPerUnit, minX, maxX);
    }

    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint, boolean showLabels, int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        if (!showLabels) {
            return;
        }
        for (Double location : xTextLabelLocations) {
            if (location < minX || location > maxX) {
                continue;
            }
            float xLabel = (float) (left + (location - minX) * xPixelsPerUnit);
            paint.setColor(mRenderer.getXLabelsColor());
            if (mRenderer.isShowTickMarks()) {
                canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
            }
            drawText(canvas, String.valueOf(mRenderer.getXTextLabel(location)), xLabel, bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint, mRenderer.getXLabelsAngle());
            if (mRenderer.isShowCustomTextGridX()) {
                paint.setColor(mRenderer.getGridColor(0));
                canvas.drawLine(xLabel, bottom, xLabel, top, paint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, int scale, int left, int top, int right, int bottom) {
        boolean rightAxis = mRenderer.getYAxisAlign(scale) == Align.RIGHT;
        float labelX = rightAxis ? right + mRenderer.getYLabelsPadding() : left - mRenderer.getYLabelsPadding();
        double yPixelsPerUnit = (bottom - top) / (mMaxY[scale] - mMinY[scale]);
        paint.setTextAlign(mRenderer.getYLabelsAlign(scale));
        List<Double> values = mRenderer.getYLabels() > 0 && hasSeries(scale) ? getXLabels(mMinY[scale], mMaxY[scale], mRenderer.getYLabels()) : new ArrayList<Double>();
        Double[] textLocations = mRenderer.getYTextLabelLocations(scale);
        int numeric = values.size();
        for (Double location : textLocations) {
            values.add(location);
        }
        for (int i = 0; i < values.size(); i++) {
            double value = values.get(i);
            if (value < mMinY[scale] || value > mMaxY[scale]) {
                continue;
            }
            boolean text = i >= numeric;
            float yLabel = (float) (bottom - (value - mMinY[scale]) * yPixelsPerUnit);
            paint.setColor(mRenderer.getYLabelsColor(scale));
            if (mRenderer.isShowTickMarks()) {
                canvas.drawLine(rightAxis ? right : left - 4, yLabel, rightAxis ? right + 4 : left, yLabel, paint);
            }
            drawText(canvas, text ? mRenderer.getYTextLabel(value, scale) : getLabel(null, value), labelX, yLabel - mRenderer.getYLabelsVerticalPadding(), paint, 0);
            if (text ? mRenderer.isShowCustomTextGridY() : mRenderer.isShowGridX()) {
                mGridPaint.setColor(mRenderer.getGridColor(scale));
                canvas.drawLine(left, yLabel, right, yLabel, mGridPaint);
            }
        }
    }

    private boolean hasSeries(int scale) {
        for (int i = 0; i < mDataset.getSeriesCount(); i++) {
            if (mDataset.getSeriesAt(i).getScaleNumber() == scale) {
                return true;
            }
        }
        return scale == 0;
    }

    /**
     * Draws the chart title above the plot, the x title below it and each scale's y title beside
     * its axis; first is false for a chart drawn inside another.
     */
    protected void drawTitle(Canvas canvas, int x, int y, int width, int height, int left, int top, int right, int bottom, int topExtra, Paint paint, Orientation orientation, int scalesCount, boolean first) {
        if (!first) {
            return;
        }
        paint.setColor(mRenderer.getLabelsColor());
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(mRenderer.getChartTitleTextSize());
        drawText(canvas, mRenderer.getChartTitle(), x + width / 2f, y + mRenderer.getChartTitleTextSize(), paint, 0);
        paint.setTextSize(mRenderer.getAxisTitleTextSize());
        drawText(canvas, mRenderer.getXTitle(), (left + right) / 2f, bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getAxisTitleTextSize(), paint, 0);
        for (int i = 0; i < scalesCount; i++) {
            float titleX = mRenderer.getYAxisAlign(i) == Align.RIGHT ? x + width - mRenderer.getAxisTitleTextSize() / 2 : x + mRenderer.getAxisTitleTextSize();
            drawText(canvas, mRenderer.getYTitle(i), titleX, (top + bottom) / 2f, paint, -90);
        }
    }

    /** Draws a value text over each point (the first of each pair is x, the second y). */
    protected void drawChartValuesText(Canvas canvas, XYSeries series, XYSeriesRenderer renderer, Paint paint, List<Float> points, int seriesIndex, int startIndex) {
        // In this stub, every point whose value is not null gets its text. The library's XYChart
        // also skips a value drawn closer than the series renderer's chart-values distance to the
        // last one it drew.
        for (int k = 0; k + 1 < points.size(); k += 2) {
            double value = series.getY(startIndex + k / 2);
            if (!isNullValue(value)) {
                drawText(canvas, getLabel(renderer.getChartValuesFormat(), value), points.get(k), points.get(k + 1) - renderer.getChartValuesSpacing(), paint, 0);
            }
        }
    }

    /** Draws text at a point, turned back upright for a VERTICAL chart and by extraAngle more. */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        float angle = -mRenderer.getOrientation().getAngle() + extraAngle;
        if (angle != 0) {
            canvas.save();
            canvas.rotate(angle, x, y);
            drawString(canvas, text, x, y, paint);
            canvas.restore();
        } else {
            drawString(canvas, text, x, y, paint);
        }
    }

    /** Whether a series draws markers on its points; only line charts do. */
    public boolean isRenderPoints(SimpleSeriesRenderer renderer) {
        return false;
    }
}
