/*
 * Stand-in for AChartEngine's DefaultRenderer: chart-wide settings (texts, legend, margins) and the
 * series renderers, in series order.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultRenderer {
    /** Where the legend goes: above, right of or below the plot. */
    public enum LengendTextPosition {
        TOP, RIGHT, BOTTOM
    }

    private String mChartTitle = "";
    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private int mLabelsColor = Color.LTGRAY;
    private float mLegendTextSize = 12;
    private int mLegendTextColor = -1;
    private float mAxisTitleTextSize = 12;
    private boolean mShowLegend = true;
    private boolean mShowAxes = true;
    private boolean mShowGridX;
    private boolean mShowGridY;
    private boolean mShowCustomTextGridX;
    private boolean mShowCustomTextGridY;
    private boolean mFitLegend;
    private int mLegendHeight;
    private LengendTextPosition mLegendTextPosition = LengendTextPosition.BOTTOM;
    private Align mLegendTextAlign = Align.LEFT;
    private int[] mMargins = new int[] { 20, 30, 10, 20 };
    private int mMarginsColor = Color.TRANSPARENT;
    private boolean mPanEnabled = true;
    private boolean mClickEnabled;
    private boolean mInScroll;
    private boolean mAntialiasing = true;
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

    public String getChartTitle() {
        return mChartTitle;
    }

    public void setChartTitle(String title) {
        mChartTitle = title;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        mChartTitleTextSize = size;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public float getLegendTextSize() {
        return mLegendTextSize;
    }

    public void setLegendTextSize(float size) {
        mLegendTextSize = size;
    }

    /** -1 (the default) keeps each legend text in its series colour. */
    public int getLegendTextColor() {
        return mLegendTextColor;
    }

    public void setLegendTextColor(int color) {
        mLegendTextColor = color;
    }

    public float getAxisTitleTextSize() {
        return mAxisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        mAxisTitleTextSize = size;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setShowLegend(boolean show) {
        mShowLegend = show;
    }

    public boolean isShowAxes() {
        return mShowAxes;
    }

    public void setShowAxes(boolean show) {
        mShowAxes = show;
    }

    public boolean isShowGridX() {
        return mShowGridX;
    }

    public void setShowGridX(boolean show) {
        mShowGridX = show;
    }

    public boolean isShowGridY() {
        return mShowGridY;
    }

    public void setShowGridY(boolean show) {
        mShowGridY = show;
    }

    public void setShowGrid(boolean show) {
        mShowGridX = show;
        mShowGridY = show;
    }

    public boolean isShowCustomTextGridX() {
        return mShowCustomTextGridX;
    }

    public void setShowCustomTextGridX(boolean show) {
        mShowCustomTextGridX = show;
    }

    public boolean isShowCustomTextGridY() {
        return mShowCustomTextGridY;
    }

    public void setShowCustomTextGridY(boolean show) {
        mShowCustomTextGridY = show;
    }

    public boolean isFitLegend() {
        return mFitLegend;
    }

    public void setFitLegend(boolean fit) {
        mFitLegend = fit;
    }

    public int getLegendHeight() {
        return mLegendHeight;
    }

    public void setLegendHeight(int height) {
        mLegendHeight = height;
    }

    public LengendTextPosition getLegendTextPosition() {
        return mLegendTextPosition;
    }

    public void setLegendTextPosition(LengendTextPosition position) {
        mLegendTextPosition = position;
    }

    public Align getLegendTextAlign() {
        return mLegendTextAlign;
    }

    public void setLegendTextAlign(Align align) {
        mLegendTextAlign = align;
    }

    /** Top, left, bottom, right; the returned array is the renderer's own. */
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    public boolean isPanEnabled() {
        return mPanEnabled;
    }

    public boolean isClickEnabled() {
        return mClickEnabled;
    }

    public void setClickEnabled(boolean enabled) {
        mClickEnabled = enabled;
    }

    public boolean isInScroll() {
        return mInScroll;
    }

    public void setInScroll(boolean inScroll) {
        mInScroll = inScroll;
    }

    public boolean isAntialiasing() {
        return mAntialiasing;
    }

    public void setAntialiasing(boolean antialiasing) {
        mAntialiasing = antialiasing;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public void addAllSeriesRender(Collection<SimpleSeriesRenderer> renderers) {
        mRenderers.addAll(renderers);
    }

    public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.remove(renderer);
    }

    public void removeAllRenderers() {
        mRenderers.clear();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public SimpleSeriesRenderer[] getSeriesRenderers() {
        return mRenderers.toArray(new SimpleSeriesRenderer[0]);
    }
}
