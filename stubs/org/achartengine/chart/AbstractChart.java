/*
 * Stand-in for AChartEngine's AbstractChart (the chart library no registry serves): what every
 * chart draws besides its data - the legend and multi-line texts.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;

import java.text.NumberFormat;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    public abstract int getLegendShapeWidth(int seriesIndex);

    public abstract void drawLegendShape(Canvas canvas, SimpleSeriesRenderer renderer, float x, float y, int seriesIndex, Paint paint);

    public int getLegendItemVerticalSpace() {
        return 5;
    }

    public int getLegendItemHorizontalSpace() {
        return 10;
    }

    /** Height the legend needs: the set legend height, else the given default, 0 without legend. */
    protected int getLegendSize(DefaultRenderer renderer, int defaultHeight, float extraHeight) {
        if (!renderer.isShowLegend()) {
            return 0;
        }
        int size = renderer.getLegendHeight() > 0 ? renderer.getLegendHeight() : defaultHeight;
        if (renderer.isFitLegend()) {
            size = (int) Math.max(size, renderer.getLegendTextSize() + extraHeight / 2);
        }
        return size;
    }

    /**
     * Lays the legend items out in rows from left to right, starting at y + legendSize (the first
     * text baseline). With calculate set nothing is drawn. Returns the height used.
     */
    protected int drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int y, int width, int height, int legendSize, Paint paint, boolean calculate) {
        if (!renderer.isShowLegend()) {
            return 0;
        }
        float currentX = left;
        float currentY = y + legendSize;
        float used = renderer.getLegendTextSize();
        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(renderer.getLegendTextSize());
        int count = Math.min(titles.length, renderer.getSeriesRendererCount());
        for (int i = 0; i < count; i++) {
            SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
            if (!r.isShowLegendItem() || titles[i] == null) {
                continue;
            }
            float shapeWidth = getLegendShapeWidth(i);
            float itemWidth = shapeWidth + 10 + paint.measureText(titles[i]);
            if (currentX > left && getExceed(currentX + itemWidth, renderer, right, width)) {
                currentX = left;
                currentY += renderer.getLegendTextSize() + getLegendItemVerticalSpace();
                used += renderer.getLegendTextSize() + getLegendItemVerticalSpace();
            }
            if (!calculate) {
                paint.setColor(r.getColor());
                drawLegendShape(canvas, r, currentX, currentY - getFontCenterYToBaseLine(paint), i, paint);
                int color = paint.getColor();
                if (renderer.getLegendTextColor() != -1) {
                    paint.setColor(renderer.getLegendTextColor());
                }
                drawString(canvas, titles[i], currentX + shapeWidth + 10, currentY, paint);
                paint.setColor(color);
            }
            currentX += itemWidth + getLegendItemHorizontalSpace();
        }
        return Math.round(used + legendSize);
    }

    /** True when a legend row reaching x no longer fits before the right edge. */
    protected boolean getExceed(float x, DefaultRenderer renderer, int right, int width) {
        return x > right;
    }

    /** Distance from a text baseline up to the middle of the font. */
    protected float getFontCenterYToBaseLine(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -(fm.ascent + fm.descent) / 2;
    }

    /** Draws text, one line per '\n', each further line one text size lower. */
    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        if (text == null) {
            return;
        }
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, y + i * paint.getTextSize(), paint);
        }
    }

    /** The value as text: with the format if one is given, else without a needless ".0". */
    protected String getLabel(NumberFormat format, double label) {
        if (format != null) {
            return format.format(label);
        }
        if (label == Math.rint(label) && Math.abs(label) < Long.MAX_VALUE) {
            return String.valueOf(Math.round(label));
        }
        return String.valueOf(label);
    }

    /** A value that is no number marks a gap in a series. */
    protected boolean isNullValue(double value) {
        return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
    }
}
