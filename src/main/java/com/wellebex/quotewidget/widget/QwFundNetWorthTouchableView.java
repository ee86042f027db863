/*
 * Adds long-press crosshair inspection on top of the net-value chart drawn by the parent view. An
 * ACTION_DOWN only records the touch point. A long press then switches to FOCUS_MOVE mode, stops
 * the parent from intercepting touches, and turns that point into a focused item index. Later
 * ACTION_MOVE events re-derive the index while that mode holds, and any up, cancel or pointer-up
 * clears focus and mode. Each focus change posts a redraw, where onDraw overlays a horizontal
 * line, a vertical line, a circle and an optional value label, and an optional IFundNetWorthEvent
 * listener is told of focus and unfocus.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;

public class QwFundNetWorthTouchableView extends QwFundNetWorthView {

    /**
     * 触屏事件的模式（非事件模式）
     */
    private enum TouchMode {
        /**
         * 默认、不处理任何事件
         */
        NONE,
        /**
         * 拖拽
         */
        DRAG,
        /**
         * 焦点移动
         */
        FOCUS_MOVE,
        /**
         * 缩放
         */
        ZOOM
    }

    /**
     * 回调接口
     */
    public interface IFundNetWorthEvent {
        /**
         * 获得焦点时调用
         *
         * @param index 焦点数据索引
         * @param viewModel
         * @param view
         */
        void onFocus(int index, FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);

        /**
         * 失去焦点时调用
         *
         * @param viewModel
         * @param view
         */
        void onUnFocus(FundNetWorthViewModel viewModel, QwFundNetWorthTouchableView view);
    }

    /**
     * 是否显示焦点线条，默认显示
     */
    private boolean isShowFocusLine = true;

    private boolean mEnableTouch;
    /**
     * Index of the focused item, or -1 when nothing is focused. onDown and onMove set it, onUp
     * resets it, and drawFocusLine reads it.
     */
    int mFocueIndex; // 坐标下标
    /**
     * True only from a long press that lands inside the chart until the next up or cancel. While
     * it is false, drawFocusLine draws nothing.
     */
    protected boolean mIsShowFocusInfo;

    /**
     * Only NONE and FOCUS_MOVE are ever assigned, and the field starts as null. ACTION_MOVE is
     * ignored unless the mode is FOCUS_MOVE, so dragging before the long press fires does not move
     * the focus.
     */
    private TouchMode mTouchMode;

    /**
     * 触点屏幕坐标
     */
    private PointF startPoint = new PointF();

    /**
     * May be null; every callback site checks it before calling.
     */
    private IFundNetWorthEvent mFundNetWorthEvent;

    /**
     * Each constructor installs the listeners after the parent's init has created the paint and
     * chart rectangle that the touch handlers read.
     */
    public QwFundNetWorthTouchableView(Context context) {
        super(context);
        setTouchListener();
    }


    public QwFundNetWorthTouchableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchListener();
    }

    public QwFundNetWorthTouchableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTouchListener();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after the parent's curve and fill, so it sits on top of them.
        super.onDraw(canvas);
        if (isShowFocusLine) {
            drawFocusLine(canvas); // 显示交叉星线和信息
        }
    }

    /**
     * 绘制十字交叉线
     *
     * @param canvas
     */
    private void drawFocusLine(Canvas canvas) {
        if (mIsShowFocusInfo) { // 第一个数据点应该是左正好在border上的，所以不能从0开始x坐标
            // A null item, meaning no data at that index, skips the whole overlay.
            StockFundNetWorth.Item item = mViewModel.getFundNetWorthItem(mFocueIndex);
            if (item != null) {
                float y = getCorrectFundNetWorthY(item.getUnitNetValue());
                float singleHourWidth = getSingleItemWidth();
                // Uses the same slot layout as getCorrectFundNetWorthX: item i sits (i + 1) slots
                // right of the chart's left edge. For example, with a 5 px slot, index 3 lands at
                // left + 20.
                float x = mFocueIndex * singleHourWidth + mFundNetWorthChartRect.left + singleHourWidth;

                mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);

                canvas.drawLine(mFundNetWorthChartRect.left, y, mFundNetWorthChartRect.right, y, mPaint); // 画基准线
                canvas.drawLine(x, mFundNetWorthChartRect.top, x, mFundNetWorthChartRect.bottom, mPaint); // 画时间线
                // The radius is four border widths, which is 4 px with the default 1 px border.
                canvas.drawCircle(x, y, mBorderWidth * 4, mPaint); // 在交叉点画圆圈

                // 显示价格对应的值
                drawCurPrice(canvas, item.getUnitNetValue(), x, y);
            }
        }
    }

    /**
     * 显示基准线对应的价格
     *
     * @param canvas
     */
    private void drawCurPrice(Canvas canvas, float fundNetWorth, float x, float y) {
        float left, right, top, bottom;
        // The value label is drawn only when axis content is drawn inside the chart.
        if (mIsDrawAxisInside) {
            String text = QWFormatUtils.formatPrice(mViewModel.getStock(), fundNetWorth);

            // 矩形区域大小            
            int textWidth = (int) mPaint.measureText(text);
            int gap = QWResUtil.dip2px(getContext(), 4);
            // Box width is the text width plus 2 px plus a 4 dp gap on each side. For example, 40
            // px of text with an 8 px gap gives 58 px.
            float rWidth = textWidth + 2 + gap * 2;
            float rHeight = QWResUtil.dip2px(getContext(), 12);

            if (x + rWidth > mFundNetWorthChartRect.right) { // 如果交叉点处x轴距离控件右边界不足以显示矩形区，则将矩形显示在左侧
                left = mFundNetWorthChartRect.left;
                right = mFundNetWorthChartRect.left + rWidth;
                top = y - rHeight / 2;
                bottom = y + rHeight / 2;
            } else {
                // Otherwise the box sits flush with the chart's right edge. In both branches it
                // spans rHeight, centred on the focus line's y.
                left = mFundNetWorthChartRect.right - rWidth;
                right = mFundNetWorthChartRect.right;
                top = y - rHeight / 2;
                bottom = y + rHeight / 2;
            }

            // 边框
            {
                // The outline is stroked first, then the fill is drawn inset by 1 px so the 1 px
                // outline stays visible. Rounded corners are used only on Lollipop and later,
                // where the float drawRoundRect overload exists.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1);
                mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(left, top, right, bottom, 2, 2, mPaint);
                } else {
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
            }

            // 背景 
            Paint.Style oldStyle = mPaint.getStyle();
            {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setStrokeWidth(1);
                mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(left + 1, top + 1, right - 1, bottom - 1, 2, 2, mPaint);
                } else {
                    canvas.drawRect(left + 1, top + 1, right - 1, bottom - 1, mPaint);
                }
            }

            // 绘制文字，垂直居中于矩形
            int fontHeight = QWResUtil.getTextHeight(mPaint);
            // Places the baseline so the text height is centred in the box: top + (box height +
            // text height) / 2 + 1. For example, top 100, box 24 and text 12 give a baseline of
            // 119.
            y = top + (rHeight + fontHeight) / 2 + 1;
            mPaint.setStyle(oldStyle);
            mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);
            canvas.drawText(text, left + gap, y, mPaint);
        }
    }

    //-------------------------------------------------------------------------------------------------
    // private methods
    //-------------------------------------------------------------------------------------------------

    private void onMove(MotionEvent event) {
        // x becomes relative to the chart's left edge while y stays in view coordinates. Moves
        // outside the vertical range 0..chart height are ignored, which leaves the previous focus
        // in place.
        final float x = event.getX() - mFundNetWorthChartRect.left;
        final float y = event.getY();
        int chartHeight = getTrendChartHeight();

        if (0 <= y && y <= chartHeight) {
            final float xMin = mBorderWidth;
            final float xMax = mChartWidth + mBorderWidth;
            float curX = x; // 移动时屏幕坐标
            // Clamps x: anything at or below the border goes to the border, and anything at or
            // past mChartWidth + border becomes mChartWidth.
            if (xMin >= curX) {
                curX = xMin;
            } else if (curX >= xMax) {
                curX = mChartWidth;
            }

            final float singleDataPointWidth = getSingleItemWidth();
            // 处理由于移动到边缘而导致的数组越界
            mFocueIndex = (int) (curX / singleDataPointWidth);
            int count = getVisibleCount();
            if (mFocueIndex >= count && count > 0)
                mFocueIndex = count - 1;

            if (isShowFocusLine)
                repaint();

            // Fires on every qualifying move event, even when the index has not changed.
            if (mFundNetWorthEvent != null) {
                mFundNetWorthEvent.onFocus(mFocueIndex, mViewModel, QwFundNetWorthTouchableView.this);
            }

        }

    }

    private boolean onDown() {
        // Reads startPoint rather than a live event because it runs from the long-click callback,
        // which receives no MotionEvent. The point comes from the ACTION_DOWN that the touch
        // listener recorded before the view's own handling ran.
        final float x = this.startPoint.x - mFundNetWorthChartRect.left;
        final float y = this.startPoint.y;
        final float chartHeight = mFundNetWorthChartRect.height();
        if (0 <= y && y <= chartHeight) {
            final float xMin = mBorderWidth;
            final float xMax = mChartWidth + mBorderWidth;

            if (xMin <= x && x <= xMax) {
                // The index is x scaled by total point count over chart width, then kept within
                // 0..count-1. For example, x 300 with 120 points over 600 px gives 60.
                final float singleDataPointWidth = x * mTotalCount / mChartWidth;
                mIsShowFocusInfo = true;
                mFocueIndex = (int) singleDataPointWidth;
                int count = getVisibleCount();
                if (mFocueIndex >= count && count > 0)
                    mFocueIndex = count - 1;
                else if (mFocueIndex < 0)
                    mFocueIndex = 0;

                if (isShowFocusLine)
                    repaint();

                if (mFundNetWorthEvent != null) {
                    mFundNetWorthEvent.onFocus(mFocueIndex, mViewModel, QwFundNetWorthTouchableView.this);
                }
            } else {
                // A press outside the chart clears focus without repainting or calling onUnFocus.
                mFocueIndex = -1;
                mIsShowFocusInfo = false;
            }

        } else {

            mFocueIndex = -1;
            mIsShowFocusInfo = false;

        }

        return true;
    }

    private void setTouchListener() {
        // 长按
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true from this callback consumes the long press, so no click follows
                // it.
                mTouchMode = TouchMode.FOCUS_MOVE;
                // Keeps the parent from taking over the drag while the focus is moving.
                ViewParent parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                onDown();
                return true;
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("onClick", "not finished");
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking off the pointer index lets ACTION_POINTER_UP match, so lifting any
                // finger ends focus mode.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN: { // 手指按下
                        // The only place startPoint is written; onDown reads it later.
                        startPoint.set(event.getX(), event.getY());
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (mTouchMode == TouchMode.FOCUS_MOVE)
                            onMove(event);
                        break;
                    }
                    // 手指离开
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: { // 手指离屏
                        onUp();
                        break;
                    }
                }
                // Returning false passes the event on to the view's own onTouchEvent, which is
                // what detects long presses and clicks.
                return false;
            }
        });
    }

    /**
     * Undoes what onDown and the long press set and lets the parent intercept again. It runs on
     * every up or cancel even without a prior long press, so onUnFocus can arrive without an
     * earlier onFocus.
     */
    private void onUp() {
        Log.d("1", "ACTION_UP");

        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(false);

        mTouchMode = TouchMode.NONE;
        mIsShowFocusInfo = false;
        mFocueIndex = -1;

        if (mFundNetWorthEvent != null) {
            mFundNetWorthEvent.onUnFocus(mViewModel, QwFundNetWorthTouchableView.this);
        }

        repaint();
    }

    /**
     * 重新绘制视图
     */
    private void repaint() {
        // postInvalidate only schedules a redraw and can be called from any thread.
        postInvalidate();
    }

    public IFundNetWorthEvent getFundNetWorthEvent() {
        return mFundNetWorthEvent;
    }

    public void setFundNetWorthEvent(IFundNetWorthEvent mFundNetWorthEvent) {
        this.mFundNetWorthEvent = mFundNetWorthEvent;
    }

    /**
     * Turning this off suppresses both the overlay and the repaints in onDown and onMove, but
     * listener callbacks still fire.
     */
    public void setShowFocusLine(boolean isShowFocusLine) {
        this.isShowFocusLine = isShowFocusLine;
    }
}
