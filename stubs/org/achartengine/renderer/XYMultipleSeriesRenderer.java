/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer: axes, labels, grid and bar settings of an
 * XY chart, with up to one y range, title, label set and alignment per scale.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    /** HORIZONTAL draws x left to right; VERTICAL turns the chart a quarter turn. */
    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        private final int mAngle;

        Orientation(int angle) {
            mAngle = angle;
        }

        public int getAngle() {
            return mAngle;
        }
    }

    private final int mScales;
    private String mXTitle = "";
    private final String[] mYTitle;
    private final double[] mMinX;
    private final double[] mMaxX;
    private final double[] mMinY;
    private final double[] mMaxY;
    private final double[] mYAxisOrigin;
    private final Align[] mYAxisAlign;
    private final Align[] mYLabelsAlign;
    private final int[] mYLabelsColor;
    private final int[] mGridColor;
    private final Map<Double, CharSequence> mXTextLabels = new TreeMap<Double, CharSequence>();
    private final Map<Integer, Map<Double, String>> mYTextLabels = new LinkedHashMap<Integer, Map<Double, String>>();
    private int mXLabels = 5;
    private int mYLabels = 5;
    private int mXLabelsColor = Color.LTGRAY;
    private Align mXLabelsAlign = Align.CENTER;
    private float mXLabelsPadding;
    private float mYLabelsPadding;
    private float mYLabelsVerticalPadding = 2;
    private float mXLabelsAngle;
    private boolean mShowXLabels = true;
    private boolean mShowTickMarks = true;
    private int mXAxisColor = Color.LTGRAY;
    private int mYAxisColor = Color.LTGRAY;
    private float mGridLineWidth = 1;
    private float mPointSize = 3;
    private float mBarWidth = -1;
    private double mBarSpacing;
    private boolean mPanX = true;
    private boolean mPanY = true;
    private Orientation mOrientation = Orientation.HORIZONTAL;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        // A scale count below 1 becomes 1 here, so the renderer always has at least one scale.
        // AChartEngine keeps the count as given and sizes its per-scale arrays by it.
        mScales = scaleNumber < 1 ? 1 : scaleNumber;
        mYTitle = new String[mScales];
        mMinX = new double[mScales];
        mMaxX = new double[mScales];
        mMinY = new double[mScales];
        mMaxY = new double[mScales];
        mYAxisOrigin = new double[mScales];
        mYAxisAlign = new Align[mScales];
        mYLabelsAlign = new Align[mScales];
        mYLabelsColor = new int[mScales];
        mGridColor = new int[mScales];
        for (int i = 0; i < mScales; i++) {
            mYTitle[i] = "";
            mMinX[i] = mMinY[i] = Double.MAX_VALUE;
            mMaxX[i] = mMaxY[i] = -Double.MAX_VALUE;
            mYAxisOrigin[i] = Double.NaN;
            mYAxisAlign[i] = i == 0 ? Align.LEFT : Align.RIGHT;
            mYLabelsAlign[i] = Align.CENTER;
            mYLabelsColor[i] = Color.LTGRAY;
            mGridColor[i] = Color.argb(75, 200, 200, 200);
        }
    }

    public int getScalesCount() {
        return mScales;
    }

    /**
     * Every per-scale getter and setter goes through this, so an index is clamped into 0 to
     * count-1. With 2 scales, index 5 reads or writes scale 1 and index -1 reads or writes scale
     * 0. AChartEngine indexes its per-scale arrays directly, so an out-of-range index throws
     * ArrayIndexOutOfBoundsException there instead.
     */
    private int scale(int scale) {
        return Math.max(0, Math.min(scale, mScales - 1));
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    public String getXTitle() {
        return mXTitle;
    }

    public void setXTitle(String title) {
        mXTitle = title;
    }

    public String getYTitle() {
        return getYTitle(0);
    }

    public String getYTitle(int scale) {
        return mYTitle[scale(scale)];
    }

    public void setYTitle(String title) {
        setYTitle(title, 0);
    }

    public void setYTitle(String title, int scale) {
        mYTitle[scale(scale)] = title;
    }

    public double getXAxisMin() {
        return getXAxisMin(0);
    }

    public double getXAxisMin(int scale) {
        return mMinX[scale(scale)];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        mMinX[scale(scale)] = min;
    }

    public boolean isMinXSet(int scale) {
        return mMinX[scale(scale)] != Double.MAX_VALUE;
    }

    public double getXAxisMax() {
        return getXAxisMax(0);
    }

    public double getXAxisMax(int scale) {
        return mMaxX[scale(scale)];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        mMaxX[scale(scale)] = max;
    }

    public boolean isMaxXSet(int scale) {
        return mMaxX[scale(scale)] != -Double.MAX_VALUE;
    }

    public double getYAxisMin() {
        return getYAxisMin(0);
    }

    public double getYAxisMin(int scale) {
        return mMinY[scale(scale)];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        mMinY[scale(scale)] = min;
    }

    public boolean isMinYSet(int scale) {
        return mMinY[scale(scale)] != Double.MAX_VALUE;
    }

    public double getYAxisMax() {
        return getYAxisMax(0);
    }

    public double getYAxisMax(int scale) {
        return mMaxY[scale(scale)];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        mMaxY[scale(scale)] = max;
    }

    public boolean isMaxYSet(int scale) {
        return mMaxY[scale(scale)] != -Double.MAX_VALUE;
    }

    /** The y value the x axis crosses on this scale; NaN until set. */
    public double getYAxisOrigin(int scale) {
        return mYAxisOrigin[scale(scale)];
    }

    public void setYAxisOrigin(double origin, int scale) {
        mYAxisOrigin[scale(scale)] = origin;
    }

    public Align getYAxisAlign(int scale) {
        return mYAxisAlign[scale(scale)];
    }

    public void setYAxisAlign(Align align, int scale) {
        mYAxisAlign[scale(scale)] = align;
    }

    public Align getYLabelsAlign(int scale) {
        return mYLabelsAlign[scale(scale)];
    }

    public void setYLabelsAlign(Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Align align, int scale) {
        mYLabelsAlign[scale(scale)] = align;
    }

    public int getYLabelsColor(int scale) {
        return mYLabelsColor[scale(scale)];
    }

    public void setYLabelsColor(int scale, int color) {
        mYLabelsColor[scale(scale)] = color;
    }

    public int getGridColor(int scale) {
        return mGridColor[scale(scale)];
    }

    public void setGridColor(int color) {
        for (int i = 0; i < mScales; i++) {
            mGridColor[i] = color;
        }
    }

    public void setGridColor(int color, int scale) {
        mGridColor[scale(scale)] = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    /** How many numeric x labels to draw; 0 leaves only the text labels. */
    public int getXLabels() {
        return mXLabels;
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public int getYLabels() {
        return mYLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public void addXTextLabel(double x, CharSequence text) {
        mXTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        mXTextLabels.clear();
    }

    public CharSequence getXTextLabel(Double x) {
        return mXTextLabels.get(x);
    }

    public Double[] getXTextLabelLocations() {
        return mXTextLabels.keySet().toArray(new Double[0]);
    }

    public void addYTextLabel(double y, String text) {
        addYTextLabel(y, text, 0);
    }

    public void addYTextLabel(double y, String text, int scale) {
        Map<Double, String> labels = mYTextLabels.get(scale(scale));
        if (labels == null) {
            labels = new TreeMap<Double, String>();
            mYTextLabels.put(scale(scale), labels);
        }
        labels.put(y, text);
    }

    public void clearYTextLabels() {
        mYTextLabels.clear();
    }

    public String getYTextLabel(Double y) {
        return getYTextLabel(y, 0);
    }

    public String getYTextLabel(Double y, int scale) {
        Map<Double, String> labels = mYTextLabels.get(scale(scale));
        return labels == null ? null : labels.get(y);
    }

    public Double[] getYTextLabelLocations() {
        return getYTextLabelLocations(0);
    }

    public Double[] getYTextLabelLocations(int scale) {
        Map<Double, String> labels = mYTextLabels.get(scale(scale));
        return labels == null ? new Double[0] : labels.keySet().toArray(new Double[0]);
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Align align) {
        mXLabelsAlign = align;
    }

    public float getXLabelsPadding() {
        return mXLabelsPadding;
    }

    public void setXLabelsPadding(float padding) {
        mXLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return mYLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        mYLabelsPadding = padding;
    }

    public float getYLabelsVerticalPadding() {
        return mYLabelsVerticalPadding;
    }

    public void setYLabelsVerticalPadding(float padding) {
        mYLabelsVerticalPadding = padding;
    }

    public float getXLabelsAngle() {
        return mXLabelsAngle;
    }

    public void setXLabelsAngle(float angle) {
        mXLabelsAngle = angle;
    }

    public boolean isShowXLabels() {
        return mShowXLabels;
    }

    public void setShowLabels(boolean show) {
        mShowXLabels = show;
    }

    public boolean isShowTickMarks() {
        return mShowTickMarks;
    }

    public void setShowTickMarks(boolean show) {
        mShowTickMarks = show;
    }

    public int getXAxisColor() {
        return mXAxisColor;
    }

    public void setXAxisColor(int color) {
        mXAxisColor = color;
    }

    public int getYAxisColor() {
        return mYAxisColor;
    }

    public void setYAxisColor(int color) {
        mYAxisColor = color;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    /** Bar width in pixels; not positive lets the chart fit the bars to the gaps. */
    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public double getBarSpacing() {
        return mBarSpacing;
    }

    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public void setPanEnabled(boolean x, boolean y) {
        mPanX = x;
        mPanY = y;
    }

    @Override
    public boolean isPanEnabled() {
        return mPanX || mPanY;
    }
}
