/*
 * Draws a money-flow chart with three regions. A ring at the top splits total turnover into inflow
 * and outflow per order-size category. Legend columns beside the ring show each share as a
 * percentage. A net-flow bar chart below gives one bar per category. setMoneyFlowData loads
 * [inflow, outflow] pairs into four shared FundFlowData objects, lists them in mDatas in the order
 * received, sums them into mTotal and asks for a redraw. Each onDraw first sizes the ring with
 * mesureChart, then draws the ring, the legend and the bars, all with the single mPaint, whose
 * style and stroke each step resets.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 资金流向图表
 */
public class QiiStockMoneyFlowWidget extends View {
    /**
     * These are in dp and are scaled by screen density in the constructor. For example, density
     * 3.0 gives a 720 px view height and a 390 px ring band.
     */
    static final int TOTAL_HEIGHT = 240;
    static final int CIRCLE_HEIGHT = 130;
    static final int BAR_HEIGHT = 110;

    private int mTotalHeight;
    private int mCircleHeight;
    private int mBarHeight;
    private float mTextStrokeWidth;

    /**
     * This is a public, non-final static, so changing it alters the text colour for every
     * instance.
     */
    public static int  COLOR_TEXT = 0xff333333;

    /**
     * Each category has an inflow colour, used for the ring's right side and the right legend, and
     * an outflow colour for the left side.
     */
    static final int COLOR_SUPER_IN = 0xffD70135;
    static final int COLOR_SUPER_OUT = 0xff024689;

    static final int COLOR_LARGE_IN = 0xffEB2A8B;
    static final int COLOR_LARGE_OUT = 0xff4F4F87;

    static final int COLOR_MEDIUM_IN = 0xffFF99CB;
    static final int COLOR_MEDIUM_OUT = 0xff6699CC;

    static final int COLOR_LITTLE_IN = 0xffFFD05E;
    static final int COLOR_LITTLE_OUT = 0xff99CCFF;

    private Paint mPaint;

    private int mStrokeWidth;
    private int mTextSize;
    /**
     * Measured once from sample strings at the 10-size font. The legend uses these widths to leave
     * room for a percentage and a label.
     */
    private int mPrecentWidth;
    private int mLabelWidth;
    private int mMargin;
    /**
     * The sum of inflow plus outflow over mDatas. It is the denominator for both the ring angles
     * and the legend percentages, so all eight shares add up to 100%.
     */
    private float mTotal;
    private int mTextHeight;


    /**
     * A single static formatter shared by every instance, giving one-decimal percentages.
     */
    private static DecimalFormat df = new DecimalFormat("0.0%");

    private RectF mRectF;
    /**
     * Categories from the last setMoneyFlowData, in JSON order. They are the same objects held in
     * mFundFLowMap, not copies.
     */
    private ArrayList<FundFlowData> mDatas;
    private HashMap<String, FundFlowData> mFundFLowMap;
    /**
     * The fixed top-to-bottom order of the legend rows. It is independent of the order in mDatas.
     */
    private String[] mKeys = new String[]{"super","large", "medium", "little"};
    private Stock mStock;

    public QiiStockMoneyFlowWidget(Context context) {
        this(context, null);
    }

    public QiiStockMoneyFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mRectF = new RectF();

        mTextSize = getResources().getDimensionPixelSize(R.dimen.font_size_10);
        mMargin = getResources().getDimensionPixelSize(R.dimen.hlsdb_activity_horizontal_margin);
        mPaint.setTextSize(mTextSize);
        // Text metrics depend on the paint's text size, so setTextSize must come before these
        // measurements.
        mPrecentWidth = getTextWidth(mPaint,"00.0%");
        mLabelWidth = getTextWidth(mPaint,"超大流入:");

        mDatas = new ArrayList<>(4);
        mTextStrokeWidth = getResources().getDimension(R.dimen.hlsdb_trend_line_width);
        mTextHeight = getTextHeight(mPaint);

        float scale = getResources().getDisplayMetrics().density;
        // Truncation to int drops fractions. For example, density 1.5 turns 130 into 195 px.
        mTotalHeight = (int) (TOTAL_HEIGHT * scale);
        mCircleHeight = (int) (CIRCLE_HEIGHT * scale);
        mBarHeight = (int) (BAR_HEIGHT * scale);

        initFundDataObject();
    }

    /**
     * Recomputes mTotal from scratch. It has to run after mDatas changes, because drawing and
     * formatPercent read the cached total.
     */
    private void calculate() {
        mTotal = 0;
        int count = mDatas.size();
        for (int i = 0; i < count; i++) {
            FundFlowData data = mDatas.get(i);
            mTotal += data.inflow + data.outflow;
        }
    }

    /**
     * Mutable per-category record. setMoneyFlowData overwrites inflow and outflow in place, while
     * label and colours stay fixed.
     */
    static class FundFlowData {
        public String label;
        public float inflow;
        public float outflow;
        public int inColor;
        public int outColor;
        public boolean flag;

        public FundFlowData(String label, int inColor, int outColor) {
            this.label = label;
            this.inColor = inColor;
            this.outColor = outColor;
        }
    }

    /**
     * Creates the four category records once. The keys must match both the category strings in the
     * JSON and the mKeys entries.
     */
    void initFundDataObject() {
        mFundFLowMap = new HashMap<>();
        FundFlowData data = new FundFlowData("小单", COLOR_LITTLE_IN, COLOR_LITTLE_OUT);
        mFundFLowMap.put("little", data);

        data = new FundFlowData("中单", COLOR_MEDIUM_IN, COLOR_MEDIUM_OUT);
        mFundFLowMap.put("medium", data);

        data = new FundFlowData("大单", COLOR_LARGE_IN, COLOR_LARGE_OUT);
        mFundFLowMap.put("large", data);

        data = new FundFlowData("超大", COLOR_SUPER_IN, COLOR_SUPER_OUT);
        mFundFLowMap.put("super", data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Nothing is drawn until the view has a non-zero size.
        if (w == 0 || h == 0)
            return;

        // mesureChart must run first on every frame: drawText leaves the paint in FILL style, and
        // the ring needs STROKE style plus a fresh mRectF.
        mesureChart(w, mCircleHeight);
        drawCircle(canvas);

        drawText(canvas);

        int margin = w / 10;
        // The bar area is inset by a tenth of the width on each side. It starts three text heights
        // below the ring and ends three text heights above the bottom, leaving space for the value
        // and name labels.
        RectF r = new RectF(margin + mTextStrokeWidth, mRectF.bottom + mTextHeight * 3, w - margin - mTextStrokeWidth, h - mTextHeight * 3);

        drawBarChar(canvas, r);
    }

    private void drawBarChar(Canvas canvas, RectF rect) {
        // 计算最大值
        float max = 0f;
        float min = 0f;
        for (int i = 0; i < mDatas.size(); i++) {
            FundFlowData data = mDatas.get(i);
            float total = data.inflow - data.outflow;
            if (total <= -0.001) {
                min = Math.max(min, Math.abs(total));
            } else {
                max = Math.max(max, total);
            }
        }

        int textHeight = getTextHeight(mPaint);
        float rectH = rect.bottom - rect.top;
        // The zero axis sits at the positive share of the height. For example, max 300, min 100
        // and height 200 put the axis 150 px below the top. If both are 0, 0/0 gives NaN, the
        // comparison with textHeight fails, and the NaN check below centres the axis.
        float half = (max / (max + min)) * rectH;
        if (half < textHeight) {
            half = textHeight;
        }
        float x = rect.top + half;
        if (Double.isNaN(x)) {
            x = (rect.top + rect.bottom) / 2.0f;
        }
        // The area is split into four equal columns, and bars start at the centre of the first.
        // For example, an 800 px width gives 200 px columns and a first centre 100 px from the
        // left.
        float startX = rect.left + (int) ((rect.right - rect.left) / 4.0f) / 2;

        float right = rect.top + x;
        int strokeWidth = (int) ((rect.right - rect.left) / 4.0f);
        int count = mDatas.size();

        mPaint.setTextAlign(Paint.Align.CENTER);

        // Iterating from the last item puts mDatas in reverse order from left to right.
        for (int i = count - 1; i >= 0; i--) {
            FundFlowData data = mDatas.get(i);
            float total = data.inflow - data.outflow;
            // The height uses the same scale as the axis position. A net of 300 with max+min 400
            // and height 200 rises 150 px, while -100 drops 50 px. The zero guard keeps a sum of 0
            // from dividing by zero.
            float height = (max + min) > 0 ? total / (max + min) * rectH : 0f;

            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(String.format("净%s", data.label), startX, rect.bottom + textHeight * 2, mPaint);
            // The value label goes on the side of the axis opposite the bar. Negative and zero
            // nets get a green label above, positive nets a red label below.
            if (total < 0.001) {
                mPaint.setColor(QWColorUtils.COLOR_GREEN);
                canvas.drawText(QWFormatUtils.formatBigNumber(total), startX, x - textHeight, mPaint);
            } else {
                mPaint.setColor(QWColorUtils.COLOR_RED);
                canvas.drawText(QWFormatUtils.formatBigNumber(total), startX, x + textHeight * 2, mPaint);
            }

            mPaint.setStrokeWidth(mStrokeWidth);
            // Each bar is a line as thick as the ring stroke, drawn from the axis to axis minus
            // height, so positive nets point upward.
            canvas.drawLine(startX, x, startX, x - height, mPaint);

            startX += strokeWidth;
        }

        // 画横轴
        mPaint.setStrokeWidth(mTextStrokeWidth);
        mPaint.setColor(COLOR_TEXT);
        if (Double.isNaN(x)) {
            x = (rect.top + rect.bottom) / 2.0f;
        }
        canvas.drawLine(rect.left, x, rect.right, x, mPaint);
    }

    private int getTextHeight(Paint p) {
        Rect rect = new Rect();
        // Only the first character's bounds are measured. The absolute value guards against
        // inverted bounds.
        p.getTextBounds("123", 0, 1, rect);
        int height = rect.bottom - rect.top;
        if (height < 0) {
            height = -height;
        }
        return height;
    }

    private int getTextWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.right - rect.left;
    }

    /**
     * Returns the value's share of mTotal, rounded half-up to one decimal. For example, 1234 of
     * 5000 gives "24.7%". A value or total below 0.001 gives "0.0%", which also avoids dividing by
     * zero.
     */
    String formatPercent(float total) {
        if (total < 0.001) {
            return "0.0%";
        }

        if (mTotal < 0.001) {
            return "0.0%";
        }

        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(total / mTotal);
    }

    private void drawText(Canvas canvas) {
        mPaint.setStrokeWidth(mTextStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setTextAlign(Paint.Align.RIGHT);

        // The outflow column is right-aligned just past the ring's outer edge. With a stroke of 55
        // it ends 33 px left of mRectF.left, because 55 / 2 is 27 in integer division.
        float x = mRectF.left - mStrokeWidth / 2 - 6;
        // Four legend rows share the ring box height. Baselines are at 1/4, 2/4, 3/4 and 4/4 of
        // that height, measured from the canvas top.
        float rowHeight = (mRectF.bottom - mRectF.top) / 4f;
        float y = rowHeight;

        int boxHeight = getTextHeight(mPaint);
        // The colour box sits further left, past the percentage, the label and a margin, and is a
        // square as wide as the text is tall.
        float leftAlign = (x - mPrecentWidth - mLabelWidth - mMargin - boxHeight);
        for (int i = 0; i < mKeys.length; i++) {
            FundFlowData data = mFundFLowMap.get(mKeys[i]);
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(formatPercent(data.outflow), x, y, mPaint);
            canvas.drawText(String.format("%s流出: ", data.label), x - mPrecentWidth, y, mPaint);

            mPaint.setColor(data.outColor);
            canvas.drawRect(leftAlign, y - boxHeight, leftAlign + boxHeight, y, mPaint);
            y += rowHeight;
        }

        // The inflow column mirrors the outflow column on the right: colour box first, then the
        // label, then the percentage.
        x = mRectF.right + mStrokeWidth / 2 + 6;
        float end = x + boxHeight;
        mPaint.setTextAlign(Paint.Align.LEFT);

        y = rowHeight;
        for (int i = 0; i < mKeys.length; i++) {
            FundFlowData data = mFundFLowMap.get(mKeys[i]);
            mPaint.setColor(data.inColor);
            canvas.drawRect(x, y - boxHeight, end, y, mPaint);
            mPaint.setColor(COLOR_TEXT);
            canvas.drawText(String.format("%s流入:", data.label), end + mMargin, y, mPaint);
            canvas.drawText(formatPercent(data.inflow), end + mMargin + mLabelWidth + 2f, y, mPaint);
            y += rowHeight;
        }

        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(COLOR_TEXT);
        // The centre caption depends on the same 0.001 threshold that makes drawCircle show an
        // empty grey ring.
        if (mTotal < 0.001) {
            canvas.drawText("暂无资金数据", (mRectF.left + mRectF.right) / 2f, (mRectF.top + mRectF.bottom) / 2f, mPaint);
        } else {
            canvas.drawText("今日资金", (mRectF.left + mRectF.right) / 2f, (mRectF.top + mRectF.bottom) / 2f, mPaint);
        }
    }

    private void drawCircle(Canvas canvas) {
        // With no data, a full grey ring is drawn instead of category arcs.
        if (mTotal < 0.001) {
            mPaint.setColor(getResources().getColor(R.color.hlsdb_solid_dark_gray));
            canvas.drawArc(mRectF, 0, 360, false, mPaint);
        } else {
            int count = mDatas.size();
            float x = -90;
            for (int i = 0; i < count; i++) {
                FundFlowData data = mDatas.get(i);
                mPaint.setColor(data.inColor);
                // Inflow arcs go clockwise from the top (-90°). For example, an inflow of 50 in a
                // total of 200 sweeps 90°, and each arc is drawn 2° longer so it overlaps the next
                // one.
                float value = (float) (data.inflow / mTotal * 360.0);

                if (i == count - 1) {
                    // The last inflow arc always ends at the bottom (90°) plus 1°, whatever its
                    // own share.
                    float end = 90 - x + 1;
                    canvas.drawArc(mRectF, x, end, false, mPaint);
                } else {
                    canvas.drawArc(mRectF, x, value + 2, false, mPaint);
                }
                x += value;
            }

            x = -90;
            for (int i = 0; i < count; i++) {
                FundFlowData data = mDatas.get(i);
                mPaint.setColor(data.outColor);
                // Outflow angles are rounded to whole degrees and are negative, so they run
                // counter-clockwise from the top. For example, 25 of 100 gives -90°.
                float value = Math.round(data.outflow / mTotal * -360);
                if (i == count - 1) {
                    // The last outflow arc always ends at -270°, the same bottom point as 90°,
                    // plus 1° more.
                    float end = -270 - x - 1;
                    canvas.drawArc(mRectF, x, end, false, mPaint);
                } else {
                    canvas.drawArc(mRectF, x, value - 2, false, mPaint);
                }
                x += value;
            }
        }
    }

    private void mesureChart(int _w, int _h) {
        // Sizes the ring from the band height. For a 390 px band, size 195 gives radius 167 and
        // stroke 55. The box then spans 27 to 363 px vertically, and 167 px either side of the
        // horizontal centre.
        int size = _h / 2;
        int radius = size * 6 / 7;
        mStrokeWidth = size * 2 / 7;
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        int offsetX = _w / 2;
        mRectF.top = mStrokeWidth / 2;
        mRectF.left = offsetX - radius;
        mRectF.bottom = _h - mStrokeWidth / 2;
        mRectF.right = offsetX + radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec size. The height is always the density-scaled
        // total, whatever mode the spec has.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mTotalHeight;

        setMeasuredDimension(width, height);
    }

    public void setMoneyFlowData(JSONArray data,JSONArray categorys) {
        // If either array is null, the previous data stays and nothing is redrawn.
        if(data == null || categorys == null){
            return;
        }
        int count = data.length();
        if(mDatas != null)
            mDatas.clear();
        // All four categories are zeroed first, so categories missing from this update read as 0
        // in the legend.
        for (FundFlowData f : mFundFLowMap.values()) {
            f.inflow = 0;
            f.outflow = 0;
        }
        for (int i = 0; i < count; i++) {
            try {
                // Each data entry is an [inflow, outflow] array, paired by index with a category
                // key. Unknown keys are skipped. A repeated key adds the same object again,
                // holding the later pair but counted twice in mTotal.
                JSONArray item = data.getJSONArray(i);
                String key = categorys.getString(i);

                FundFlowData flow = mFundFLowMap.get(key);
                if (flow != null) {
                    long in = item.getLong(0);
                    flow.outflow = item.getLong(1);
                    flow.inflow = in;
                    mDatas.add(flow);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        calculate();
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
