/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer: how one series is drawn (colour, legend item,
 * value texts).
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {
    private int mColor = Color.BLUE;
    private boolean mShowLegendItem = true;
    private boolean mDisplayChartValues;
    private float mChartValuesTextSize = 10;
    private int mChartValuesTextColor = Color.BLACK;
    private NumberFormat mChartValuesFormat;
    private Align mChartValuesTextAlign = Align.CENTER;
    private float mChartValuesSpacing = 5;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public boolean isShowLegendItem() {
        return mShowLegendItem;
    }

    public void setShowLegendItem(boolean showLegend) {
        mShowLegendItem = showLegend;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public float getChartValuesTextSize() {
        return mChartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }

    public int getChartValuesTextColor() {
        return mChartValuesTextColor;
    }

    public void setChartValuesTextColor(int color) {
        mChartValuesTextColor = color;
    }

    public NumberFormat getChartValuesFormat() {
        return mChartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        mChartValuesFormat = format;
    }

    public Align getChartValuesTextAlign() {
        return mChartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Align align) {
        mChartValuesTextAlign = align;
    }

    public float getChartValuesSpacing() {
        return mChartValuesSpacing;
    }

    public void setChartValuesSpacing(float spacing) {
        mChartValuesSpacing = spacing;
    }
}
