/*
 * Draws a fund net-value line chart on a software layer from a FundNetWorthViewModel, which must
 * be set before anything is drawn. Each onDraw lays out the chart rectangle from the view size and
 * axis text widths, then draws the border. It takes the max and min net value over the visible
 * index range as vertical limits and labels three price levels. If the model holds data, it adds
 * month separators along the bottom and a stroked curve with a filled area beneath. All steps
 * share one Paint, so each sets the style, color and path effect it needs, and the touchable
 * subclass reuses getSingleItemWidth, getCorrectFundNetWorthY and these limits for its overlay.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.wellebex.quotewidget.R;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

import java.text.SimpleDateFormat;

/**
 * 基金净值（共用）
 */
public class QwFundNetWorthView extends View {

    public static final Typeface REGULAR_TEXT_FONT = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);// 常规字体

    // 数据点个数常量
    private static final int FUND_NET_WORTH_COUNT = 120;

    private static final int VERSION_CODES_HONEYCOMB = 11;

    // 矩形相关
    protected int mBorderWidth = 0;
    protected int mChartWidth = 0; // 第一个数欤点应该是左正好在border上的，所以不加border的width

    // 价格Y坐标文字框
    protected int mLeftAxisWidth = 0;
    // 右侧坐标文字框
    protected int mRightAxisWidth = 0;

    // 前N项数据
    protected int mTotalCount = 0;
    /**
     * When true, measureChart reserves no side axis width and the touchable subclass draws its
     * value label inside the chart.
     */
    public boolean mIsDrawAxisInside;
    // 控规绘画区域
    protected Rect mFundNetWorthChartRect;
    protected DashPathEffect mDashPath;
    protected Paint mPaint;
    // 记录当前重新画的点
    private int _nStartIDX = 0;
    /**
     * Together with _nStartIDX this forms the half-open visible range [start, end), which init
     * sets to 0..120. The limits, the slot width and getVisibleCount all derive from it.
     */
    private int _nEndIDX = 0;
    // 记录绘制时的上线
    private float _upLimit = 0;
    // 记录绘制时的下限
    private float _downLimit = 0;
    private float mFundNwIntervals = 0;

    /**
     * While null, onDraw draws nothing and measureChart returns early.
     */
    protected FundNetWorthViewModel mViewModel;

    public QwFundNetWorthView(Context context) {
        super(context);
        init(context);
    }

    public QwFundNetWorthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QwFundNetWorthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @return 可见的数据点个数
     */
    protected int getVisibleCount() {
        // For example, the initial range 0..120 gives 120.
        return (_nEndIDX - _nStartIDX);
    }

    /**
     * Shared by all three constructors. Creates the paint, rectangle and dash pattern that every
     * draw step reuses, and sets the 120-point range.
     */
    private void init(Context context) {
        // 设置软件渲染
        setViewUseSoftwareLayerType();

        // 控件的初始数据
        mBorderWidth = 1;
        mTotalCount = FUND_NET_WORTH_COUNT;
        _nStartIDX = 0;
        _nEndIDX = FUND_NET_WORTH_COUNT;

        mPaint = new Paint();
        mPaint.setTextSize(QWResUtil.dip2px(getContext(), 12));
        mPaint.setTypeface(REGULAR_TEXT_FONT);
        mFundNetWorthChartRect = new Rect();
        // The dash pattern is 1 px on, 2 px off.
        mDashPath = new DashPathEffect(new float[]{1, 2}, 0);

        // 是否在图表内部绘制坐标轴内容
        mIsDrawAxisInside = false;
    }

    /**
     * 是否在图表内部绘制坐标轴内容
     *
     * @param isDrawInner
     */
    public void setIsDrawAxisInside(boolean isDrawInner) {
        mIsDrawAxisInside = isDrawInner;
    }

    /**
     * 主要是计算左右宽度和矩形
     */
    protected void measureChart() {
        int width = this.getWidth();
        int height = this.getHeight();
        // Before layout, or without a model, the rectangle keeps its previous bounds, which start
        // out empty.
        if (width <= 0 || height <= 0 || mViewModel == null)
            return;

        if (!mIsDrawAxisInside) {
            String rightAxisSample = "+10.00%";
            // Reserves the rounded width of a sample percentage string.
            mRightAxisWidth = Math.round(mPaint.measureText(rightAxisSample) + 0.5f);

            // Sizes the left axis from the formatted maximum over the first 120 items, regardless
            // of the visible range.
            float maxVol = mViewModel.getMaxFundNetWorth(0, FUND_NET_WORTH_COUNT);

            String leftAxisSample = QWFormatUtils.formatPrice(mViewModel.getStock(), maxVol);
            mLeftAxisWidth = Math.round(mPaint.measureText(leftAxisSample) + 0.5f);
        } else {
            mRightAxisWidth = 0;
            mLeftAxisWidth = 0;
        }

        // For example, width 400, border 1, left axis 40 and right axis 50 give 400 - 6 - 40 - 50
        // = 304.
        mChartWidth = width - mBorderWidth * 6 - mLeftAxisWidth - mRightAxisWidth;

        // Leaves at least 30 px, plus 10 px more, below the chart for month labels. For example,
        // height 300 and a 14 px text height give bottom = 260.
        int bottomGap = Math.max(30, getTextHeight(mPaint)); // 底边日期参考坐标，

        mFundNetWorthChartRect.left = mBorderWidth + mLeftAxisWidth;
        mFundNetWorthChartRect.right = width - mBorderWidth - mRightAxisWidth;

        mFundNetWorthChartRect.top = mBorderWidth;

        mFundNetWorthChartRect.bottom = height - bottomGap - 10;
    }

    /**
     * 画边框
     *
     * @param canvas
     */
    private void drawBoundsInRect(Canvas canvas) {
        mPaint.setColor(QWColorUtils.BORDER_COLOR);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width matches the border, and the path effect is cleared so the frame is solid
        // even if a previous step left the dash on.
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(null);

        canvas.drawRect(mFundNetWorthChartRect, mPaint); // 周边框

        PathEffect pathEffect = mPaint.getPathEffect();
        mPaint.setPathEffect(mDashPath); // 虚线间隔

        float margin = 0;
        int fundNetWorthCount = mTotalCount / 30;

        margin = (float) (mChartWidth / (fundNetWorthCount * 1.0));
        for (int i = 1; i < fundNetWorthCount; i++) {
            float x = i * margin + mFundNetWorthChartRect.left;
        }
        mPaint.setPathEffect(pathEffect); // 恢复原路径效果

        float y = (float) (mFundNetWorthChartRect.bottom + mFundNetWorthChartRect.top) / 2;

    }

    /**
     * 在矩形中画价格与涨/跌幅线
     *
     * @param canvas
     */
    private void drawPriceCalInRect(Canvas canvas){
        mPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.hlsdb_trend_line_width)); // 价格曲线的宽度
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.LEFT);

        //计算出间距
        float calcGap = (_upLimit - _downLimit) / 2;

        //曲线半高
        float height = mFundNetWorthChartRect.height() / 2;
        float left = mFundNetWorthChartRect.left;
        float top = mFundNetWorthChartRect.top;

        int textHeight = getTextHeight(mPaint); // 文字高度

        // Draws labels at the upper limit, the midpoint and the lower limit. For example, limits
        // 1.20 and 1.00 give 1.20, 1.10 and 1.00.
        for (int i = 0; i < 3; i++) {
            float calValue = 0;
            float y;

            // 计算值和坐标
            calValue = _upLimit - i * calcGap;
            mPaint.setPathEffect(mDashPath); // 虚线间隔
            if (i == 0) {
                // The top label's baseline sits text height + 2 px below the top edge, keeping the
                // text inside the frame.
                y = top + textHeight + 2;
            } else if (i == 2) {
                // The bottom label's baseline sits 2 px above the bottom edge.
                y = mFundNetWorthChartRect.bottom - 2;
            } else {
                // The middle label's baseline is half a text height above the vertical centre, and
                // only this level gets a dashed line across the chart at that same y.
                y = top + i * height - (float) textHeight / 2;
                canvas.drawLine(left, y, mFundNetWorthChartRect.right, y, mPaint);
            }

            // The dash is cleared before text so glyphs are not drawn dashed.
            mPaint.setPathEffect(null); // 实线写文字
            String text = QWFormatUtils.formatPrice(mViewModel.getStock(), calValue);
            canvas.drawText(text, left, y, mPaint);
        }
    }

    /**
     * 在矩形框中画时间线
     *
     * @param canvas
     */
    private void drawTimeLineInRect(Canvas canvas) {

        mPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.hlsdb_trend_line_width)); // 时间横线宽度
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);

        int fontHeight = getTextHeight(mPaint); // 文字高度
        // The label baseline is 10 px plus text height below the chart's bottom, inside the gap
        // measureChart reserved.
        int y = mFundNetWorthChartRect.bottom + 10 + fontHeight;
        if (mViewModel != null) {
            float singleTimeWidth = getSingleItemWidth();

            boolean isFirstTimePoint = true;
            // 按月份变化添加分割线
            String yyyyMM = "2015-08";
            String lastYyyyMM = "";

            float leftX = mFundNetWorthChartRect.left;
            // The sample value in yyyyMM only sets the label width. A label is drawn only if its
            // centre stays at least half that width inside each chart edge.
            float textAreaWidth = QWResUtil.getTextWidth(yyyyMM, mPaint);
            float minTextPosXForYYMMDD = leftX + textAreaWidth / 2; // 标签最小的x坐标
            float maxTextPosXForYYMMDD = mFundNetWorthChartRect.right - textAreaWidth / 2; // 标签最大的x坐标
            // Counts separators at or right of the minimum label position. Starting at -1 makes
            // the first such separator 0, so labels go on the 1st, 3rd, 5th and so on.
            int hourPieceCount = -1; // 写入的文本次数（+),

            for (int idx = _nStartIDX; idx < _nEndIDX; ++idx) {
                StockFundNetWorth.Item item = mViewModel.getFundNetWorthItem(idx);

                // Null items are skipped before x advances, so x moves only for items that exist.
                if (item == null)
                    continue; // 数据完成度达不到100%可能出现
                leftX += singleTimeWidth;

                // Consecutive items in the same month are skipped, so separators appear only where
                // the month changes.
                yyyyMM = sdf.format(item.getEndDate());
                if (lastYyyyMM.equals(yyyyMM))
                    continue;

                if (isFirstTimePoint) { // 忽略由于点坐标开始偏移所产生的第一个点
                    isFirstTimePoint = false;
                    // lastYyyyMM starts empty, so the first present item always lands here. It
                    // only records its month, so no separator is drawn at the start.
                    lastYyyyMM = yyyyMM;
                    continue;
                } else {
                    lastYyyyMM = yyyyMM;
                }

                // 获取日期的值
                mPaint.setPathEffect(mDashPath); // 竖线间隔
                // Dashed vertical separator drawn at each later month change.
                canvas.drawLine(leftX, mFundNetWorthChartRect.top, leftX, mFundNetWorthChartRect.bottom, mPaint); // 竖线

                if (minTextPosXForYYMMDD <= leftX)
                    hourPieceCount++;

                // 两点间才可能绘制文字，隔一条分割线绘制一次
                if (minTextPosXForYYMMDD <= leftX && leftX <= maxTextPosXForYYMMDD && hourPieceCount % 2 == 0) {
                    mPaint.setPathEffect(null); // 实线写文字
                    canvas.drawText(yyyyMM, leftX, y, mPaint); // 文字为 时间
                }
            }
        }
    }

    protected float getSingleItemWidth(){
        // The slot is the rectangle width divided by visible count + 1. For example, 605 px and
        // 120 points give 5 px. The +1.0F forces float division and keeps the divisor at 1 when
        // the range is empty.
        return mFundNetWorthChartRect.width() / (_nEndIDX - _nStartIDX + 1.0F);
    }

    /**
     * 绘制价格曲线
     *
     * @param canvas
     *            画布
     * @param count
     *            数据点个数
     */
    private void drawPriceCurvesInRect(Canvas canvas, int count) {
        float median = _upLimit + _downLimit / 2.0F;
        float topGap = Math.abs(_upLimit - median);
        float bottomGap = Math.abs(_downLimit - median);
        mFundNwIntervals = Math.max(topGap, bottomGap) * 2.0F;
        if (0 == mFundNwIntervals) {
            mFundNwIntervals = median * 0.02F;
        }

        // Returns before touching the paint when there is no model.
        if (mViewModel == null)
            return;

        // Here the slot is computed from mChartWidth rather than from the rectangle width used by
        // getSingleItemWidth.
        float singleTimeWidth = mChartWidth / (_nEndIDX - _nStartIDX + 1.0F);

        mViewModel.getFundNetWorthItem(0);
        mPaint.setStrokeWidth(this.getResources().getDimension(R.dimen.hlsdb_trend_line_width)); // 价格曲线的宽度
        Path cpPricePath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setPathEffect(null);

        float rightX = mFundNetWorthChartRect.left;
        rightX += singleTimeWidth;

        // Searches forward from index 0 for the first present item to anchor the path; if none
        // exists, nothing is drawn.
        StockFundNetWorth.Item firstItem = mViewModel.getFundNetWorthItem(0);
        for (int i = 1; firstItem == null && i < _nEndIDX; ++i)
            firstItem = mViewModel.getFundNetWorthItem(i);
        if (firstItem == null)
            return;
        mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
        float y = getCorrectFundNetWorthY(firstItem.getUnitNetValue());
        // The path starts one slot right of the chart's left edge, at the first item's y.
        cpPricePath.moveTo(rightX, y);
        for (int skip = _nStartIDX; skip < _nEndIDX; ++skip) {
            StockFundNetWorth.Item item = mViewModel.getFundNetWorthItem(skip);

            if (item == null) {
                Log.d("1", "stockFnwItem");
            } else {
                float unitNetValue = item.getUnitNetValue();
                // Zero values, like null items, do not advance x, so the line joins straight to
                // the next real value.
                if (0 != unitNetValue) {
                    cpPricePath.lineTo(rightX, getCorrectFundNetWorthY(unitNetValue));
                    rightX += singleTimeWidth;
                }
            }
        }

        mPaint.setStyle(Paint.Style.STROKE);
        // The curve is stroked first. The same path is then closed down to the bottom, across to
        // the left edge and up to the start y, and filled with the background color.
        canvas.drawPath(cpPricePath, mPaint);
        cpPricePath.lineTo(rightX, mFundNetWorthChartRect.bottom);
        cpPricePath.lineTo(mFundNetWorthChartRect.left, mFundNetWorthChartRect.bottom);
        cpPricePath.lineTo(mFundNetWorthChartRect.left, y);

        mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR_BG);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(cpPricePath, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewModel == null)
            return;

        // Re-measured on every frame, so size changes and the axis mode take effect without a
        // separate layout hook.
        measureChart();

        drawBoundsInRect(canvas);

        // 设置相关数值
        _upLimit = mViewModel.getMaxFundNetWorth(_nStartIDX, _nEndIDX);
        _downLimit = mViewModel.getMinFundNetWorth(_nStartIDX, _nEndIDX);

        drawPriceCalInRect(canvas);

        // 有数据点才绘制时间线和曲线
        int fundNetWorthCount = mViewModel.getFundNetWorthCount();
        // Time lines and the curve are drawn only when the model has points. The curve is also
        // skipped when the limits are equal.
        if (fundNetWorthCount > 0) {
            drawTimeLineInRect(canvas);

            // 上下限相同时不绘制曲线
            if (_upLimit != _downLimit)
                drawPriceCurvesInRect(canvas, fundNetWorthCount);
        }
    }

    public float getCorrectFundNetWorthX(int index) {
        float singleTimeWidth = getSingleItemWidth();
        // For example, slot 5, left 40 and index 3 give 40 + 15 + 5 = 60.
        return singleTimeWidth + (index * singleTimeWidth + mFundNetWorthChartRect.left);
    }

    /**
     * 获取基金净值Y坐标在控件中的正确位置
     *
     * @param fundNetWorth 基金净值
     * @return
     */
    public float getCorrectFundNetWorthY(float fundNetWorth) {
        // Pads the limits 0.4% outward, then maps linearly so higher values get smaller y. For
        // example, limits 1.0 and 0.9 become 1.004 and 0.8964; with a 200 px height, 1.0 maps to
        // top + 7.4 and 0.9 to top + 193.3.
        float max = _upLimit * 1.004f;
        float min = _downLimit * 0.996f;
        float top = mFundNetWorthChartRect.top;

        float distY = max - fundNetWorth;
        float scale = mFundNetWorthChartRect.height() / (max - min);
        return distY * scale + top;
    }

    /**
     * Year-month formatter used for both the bottom labels and month-change detection.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

    /**
     * 取出stringPaint的文字高度(px)
     */
    private int getTextHeight(Paint stringPaint) {
        int ret = -1;
        Rect r = new Rect();
        // Measures only the first character of "123", so the height is that digit's ink bounds,
        // not the font's full line height.
        stringPaint.getTextBounds("123", 0, 1, r);
        ret = Math.abs(r.bottom - r.top);
        return ret;
    }

    protected int getTrendChartHeight() {
        // Same value as the rectangle height; onMove uses it as the vertical touch range.
        return mFundNetWorthChartRect.bottom - mFundNetWorthChartRect.top;
    }

    protected int getTrendChartWidth() {
        return mFundNetWorthChartRect.right - mFundNetWorthChartRect.left;
    }

    public void setViewUseSoftwareLayerType() {
        if (Build.VERSION.SDK_INT >= VERSION_CODES_HONEYCOMB) {
            try {
                // Invokes setLayerType(LAYER_TYPE_SOFTWARE, null) through reflection. Any failure
                // is only logged, leaving the default layer type.
                getClass().getMethod("setLayerType", int.class, Paint.class).invoke(this, View.LAYER_TYPE_SOFTWARE, null);
            } catch (Throwable e) {
                Log.v("qii view", "not support setLayerType!");
            }
        }
    }

    public void setFundNetWorthViewModel(FundNetWorthViewModel mViewModel) {
        // Setting the model does not request a redraw; the next onDraw picks it up.
        this.mViewModel = mViewModel;
    }

    public Rect getUpRect() {
        // Returns the live rectangle itself, whose bounds measureChart rewrites on each draw.
        return mFundNetWorthChartRect;
    }

}
