/*
 * Adds press-and-drag inspection to the five-day trend chart that the parent view draws. A long
 * press turns focus mode on at the point recorded on ACTION_DOWN. Later moves map the finger's x
 * to a trend item index, and lifting a finger or a cancel ends the mode. While focus is on, onDraw
 * paints a cached bitmap of the parent's chart and then overlays crosshair lines, a dot and boxed
 * price, time and percent labels for the focused item. mFocueIndex, mIsShowFocusInfo and
 * isCutSnapshot carry state between the touch handlers and drawing, and an optional listener hears
 * each focus change.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.utils.QWColorUtils;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Qw5DayTrendViewTouchable extends Qw5DayTrendView {

    /**
     * 是否启用事件响应
     */
    private boolean mEnableTouch;

    /**
     * 触摸模式
     */
    private TouchMode mTouchMode;

    /**
     * 焦点所在索引
     */
    int mFocueIndex;

    /**
     * True from a long press inside the chart until release; it switches onDraw to the snapshot
     * path and lets drawFocusLine paint.
     */
    protected boolean mIsShowFocusInfo;

    /**
     * 事件监听
     */
    private ITrendEvent mTrendEvent;
    /**
     * When false, focus still moves and listeners are still told, but press and move do not
     * repaint the view.
     */
    private boolean isShowFocusLine = true;
    /**
     * Invoked from the click listener, which Android fires only when the press was not consumed as
     * a long click.
     */
    private ISwitchtoLandscape switchtoLandscapeImpl;


    /**
     * The parent's chart rendered once per press and drawn as the background of every focus frame,
     * so moving the finger does not repaint the whole chart.
     */
    private Bitmap snapshotBitmap;
    /**
     * Set on press so the next onDraw retakes the snapshot; cleared once it is taken or when focus
     * ends.
     */
    private boolean isCutSnapshot = false;


    public Qw5DayTrendViewTouchable(Context context) {

        super(context);
    }

    public Qw5DayTrendViewTouchable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Qw5DayTrendViewTouchable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Renders the parent's chart, without focus overlays, into a new ARGB_8888 bitmap the size of
     * the view. A size of 0, such as before layout, is raised to 1 because Bitmap.createBitmap
     * rejects zero dimensions. Returns null when resources are missing, and onDraw then draws only
     * the overlays.
     */
    Bitmap createSnapshot() {
        int width = getWidth();
        int height = getHeight();

        Resources res = getResources();
        if (res == null) {
            Log.e("createSnapshot", "getResources failed");
            return null;
        } else {
            Bitmap result = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);

            if (result == null) {
                Log.e("createSnapshot", "createBitmap failed");
                return null;
            }

            // Matches the bitmap density to the screen so drawBitmap draws it without scaling.
            result.setDensity(res.getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(result);
            super.onDraw(canvas);
            // Detaches the bitmap from the temporary canvas so only the returned reference holds
            // it.
            canvas.setBitmap(null);
            return result;
        }
    }


    /**
     * Without focus info this is plain parent drawing. With focus info, the first frame after a
     * press recycles the previous snapshot and takes a new one, and every frame then blits the
     * snapshot and draws the focus overlay on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsShowFocusInfo) {
            super.onDraw(canvas);
        } else {
            if (isCutSnapshot) {
                isCutSnapshot = false;
                if (snapshotBitmap != null) {
                    snapshotBitmap.recycle();
                }
                snapshotBitmap = createSnapshot();
            }

            if (snapshotBitmap != null) {
                canvas.drawBitmap(snapshotBitmap, 0, 0, mPaint);
            }

            drawFocusLine(canvas);
        }
    }

    /**
     * Draws the crosshair for mFocueIndex and returns early when the view model has no item at
     * that index. x scales the index across the chart width minus both margins: with mChartWidth
     * 300, mMargin 10, mTotalCount 1200 and index 600, x is 280 * 600 / 1200 = 140, plus the rect
     * left and three border widths. y comes from the parent's price-to-pixel mapping.
     */
    private void drawFocusLine(Canvas canvas) {
        if (mIsShowFocusInfo) {
            StockTrend.Item trend = mViewModel.getTrendItem(mFocueIndex);
            if (trend == null) {
                return;
            }

            float x, y;
            y = getCorrectTrendY(trend.getPrice());
            x = (float) ((double) ((mChartWidth - mMargin * 2) * mFocueIndex) / mTotalCount) + mTrendChartRect.left + mBorderWidth * 3;

            //绘制焦点垂线
            mPaint.setColor(QWColorUtils.FOCUS_LINE_COLOR);
            //绘制水平线
            canvas.drawLine(mTrendChartRect.left, y, mTrendChartRect.right, y, mPaint);
            // 上半部分垂线
            canvas.drawLine(x, mTrendChartRect.top, x, mTrendChartRect.bottom, mPaint);//线
            // 下半部分垂线
            canvas.drawLine(x, mVolumeChartRect.top, x, mVolumeChartRect.bottom, mPaint);//线

            //绘制价格点
            mPaint.setColor(QWColorUtils.TREND_PRICE_LINE_COLOR);
            // A dot of radius 5 px marks the price where the two lines cross.
            canvas.drawCircle(x, y, 5, mPaint);

            //绘制坐标
            drawCurPrice(canvas, trend.getPrice(), x, y);
            // The labels are drawn after the lines so they sit on top of them.
            drawCurTime(canvas, trend.getTime(), x, y);
            // Change against the previous close: a price of 10.5 against a close of 10 gives 0.05,
            // which gets a leading plus. For zero and negative changes, any sign comes from
            // formatPercent.
            float preClosePrice = mViewModel.getStock().getPreClosePrice();
            float compare = trend.getPrice() - preClosePrice;
            String percent;
            if (compare > 0) {
                percent = "+" + QWFormatUtils.formatPercent(compare / preClosePrice);
            } else {
                percent = QWFormatUtils.formatPercent(compare / preClosePrice);
            }
            drawCurPercent(canvas, percent, x, y);
        }
    }

    /**
     * Draws the change percent in a box whose right edge is the trend rect's right edge, centred
     * vertically on the crosshair y; each branch below gives this same placement. The box width is
     * the text width plus 2 plus padding on both sides: text 40 px wide with 4 dp of padding at
     * density 2 (8 px) gives 58 px.
     */
    private void drawCurPercent(Canvas canvas, String percent, float x, float y) {

        int textLength = (int) mPaint.measureText(percent);
        float leftDip = 4f;

        int paddingHor = QWResUtil.dip2px(getContext(), leftDip);

        float xLeft;
        float xRight;
        float yDown;
        float yTop;

        float warp = 2;
        float bgWidth = textLength + warp + paddingHor * 2;
        float bgHeight = QWResUtil.dip2px(getContext(), 12);

        if (!isDrawAxisInside()) {
            xLeft = (float) mTrendChartRect.right - bgWidth;
            xRight = mTrendChartRect.right;
            yTop = y - bgHeight / 2;
            yDown = y + bgHeight / 2;
        } else {
            if (x + bgWidth > mTrendChartRect.right) {
                xLeft = (float) mTrendChartRect.right - bgWidth;
                xRight = mTrendChartRect.right;
                yTop = y - bgHeight / 2;
                yDown = y + bgHeight / 2;
            } else {
                xLeft = (float) mTrendChartRect.right - bgWidth;
                xRight = mTrendChartRect.right;
                yTop = y - bgHeight / 2;
                yDown = y + bgHeight / 2;
            }
        }

        // Only the paint style is saved and restored. Colour and stroke width are left as set
        // here, so any later drawing sets its own.
        Paint.Style bgStyle = mPaint.getStyle();

        //画背景外框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The float-coordinate drawRoundRect overload exists only from API 21, so older
            // devices get a square-cornered box.
            canvas.drawRoundRect(xLeft, yTop, xRight, yDown, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft, yTop, xRight, yDown, mPaint);
        }

        //画背景色
        mPaint.setStyle(Paint.Style.FILL);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The fill is inset 1 px on each side so the outline drawn above stays visible.
            canvas.drawRoundRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, mPaint);
        }

        // This baseline centres the text vertically: half of box height plus text height below the
        // box top, plus the 1 px inset.
        float yStringValue = (bgHeight + QWResUtil.getTextHeight(mPaint)) / 2 + yTop + 1;

        //恢复画笔
        mPaint.setStyle(bgStyle);

        //设置文字颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);

        //画文字
        canvas.drawText(percent, xLeft + paddingHor, yStringValue, mPaint);

    }

    /**
     * Draws the focused item's time in a box centred horizontally on the crosshair x, 8 px below
     * the trend rect; every branch gives this placement. When showBjTime is on, the formatted
     * HH:mm is read back and converted from GMT-4 (summer-time flag above zero) or GMT-5 into
     * GMT+8.
     */
    private void drawCurTime(Canvas canvas, int time, float x, float y) {

        String curTime = formatTime(time);
        if (showBjTime) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            try {
                Date date = simpleDateFormat.parse(curTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                int summerTimeFlag = QWQuoteBase.getMarketTypeSummerTimeFlag(mViewModel.getStock().getCodeType());
                TimeZone tz;
                if (summerTimeFlag > 0) {
                    tz = TimeZone.getTimeZone("GMT-4");
                } else {
                    tz = TimeZone.getTimeZone("GMT-5");
                }
                TimeZone desTimeZone = TimeZone.getTimeZone("GMT+8");
                curTime = dateTransformBetweenTimeZone(cal.getTime(), simpleDateFormat, tz, desTimeZone);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int textLength = (int) mPaint.measureText(curTime);
        float leftDip = 4f;

        int paddingHor = QWResUtil.dip2px(getContext(), leftDip);

        float xLeft;
        float xRight;
        float yDown;
        float yTop;

        float warp = 2;
        float bgWidth = textLength + warp + paddingHor * 2;
        float bgHeight = QWResUtil.dip2px(getContext(), 12);

        if (!isDrawAxisInside()) {
            xLeft = x - bgWidth / 2;
            xRight = x + bgWidth / 2;
            yTop = mTrendChartRect.bottom + 8;
            yDown = mTrendChartRect.bottom + 8 + bgHeight;
        } else {
            if (x + bgWidth > mTrendChartRect.right) {
                xLeft = x - bgWidth / 2;
                xRight = x + bgWidth / 2;
                yTop = mTrendChartRect.bottom + 8;
                yDown = mTrendChartRect.bottom + 8 + bgHeight;
            } else {
                xLeft = x - bgWidth / 2;
                xRight = x + bgWidth / 2;
                yTop = mTrendChartRect.bottom + 8;
                yDown = mTrendChartRect.bottom + 8 + bgHeight;
            }
        }

        Paint.Style bgStyle = mPaint.getStyle();

        //画背景外框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(xLeft, yTop, xRight, yDown, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft, yTop, xRight, yDown, mPaint);
        }

        //画背景色
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1f);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, mPaint);

        }

        float yStringValue = (bgHeight + QWResUtil.getTextHeight(mPaint)) / 2 + yTop + 1;

        //恢复画笔
        mPaint.setStyle(bgStyle);

        //设置文字颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);

        //画文字
        canvas.drawText(curTime, xLeft + paddingHor, yStringValue, mPaint);

    }

    /**
     * Draws the focused price as a label on the horizontal line. With the axis outside the chart,
     * the label sits left of the trend rect with an 8 px gap. With the axis inside, it sits just
     * inside the left edge unless a box of that width starting at the crosshair x would pass the
     * right edge; in that case it takes the outside-left spot.
     */
    private void drawCurPrice(Canvas canvas, float price, float x, float y) {

        String curPrice = QWFormatUtils.formatPrice(mViewModel.getStock(), price);

        int textLength = (int) mPaint.measureText(curPrice);
        float leftDip = 4f;

        int paddingHor = QWResUtil.dip2px(getContext(), leftDip);

        float xLeft;
        float xRight;
        float yDown;
        float yTop;

        float warp = 2;
        float bgWidth = textLength + warp + paddingHor * 2;
        float bgHeight = QWResUtil.dip2px(getContext(), 12);

        if (!isDrawAxisInside()) {
            xLeft = (float) mTrendChartRect.left - 8 - bgWidth;
            xRight = mTrendChartRect.left - 8;
            yTop = y - bgHeight / 2;
            yDown = y + bgHeight / 2;
        } else {
            if (x + bgWidth > mTrendChartRect.right) {
                //左侧
                xLeft = (float) mTrendChartRect.left - 8 - bgWidth;
                xRight = mTrendChartRect.left - 8;
                yTop = y - bgHeight / 2;
                yDown = y + bgHeight / 2;
            } else {
                xLeft = mTrendChartRect.left;
                xRight = mTrendChartRect.left + bgWidth;
                yTop = y - bgHeight / 2;
                yDown = y + bgHeight / 2;
            }
        }

        Paint.Style bgStyle = mPaint.getStyle();

        //画背景外框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR_STROKE);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(xLeft, yTop, xRight, yDown, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft, yTop, xRight, yDown, mPaint);
        }

        //画背景色
        mPaint.setStyle(Paint.Style.FILL);
        //设置颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_BG_COLOR);
        //使用圆角矩形
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, 2, 2, mPaint);
        } else {
            canvas.drawRect(xLeft + 1, yTop + 1, xRight - 1, yDown - 1, mPaint);
        }

        float yStringValue = (bgHeight + QWResUtil.getTextHeight(mPaint)) / 2 + yTop + 1;

        //恢复画笔
        mPaint.setStyle(bgStyle);

        //设置文字颜色
        mPaint.setColor(QWColorUtils.TREND_FOCUSDATA_CUR_PRICE_TEXT_COLOR);

        //画文字
        canvas.drawText(curPrice, xLeft + paddingHor, yStringValue, mPaint);
    }

    /**
     * 触摸移动
     *
     * @param event
     */
    private void onMove(MotionEvent event) {
        //计算横坐标
        float x = event.getX() - mTrendChartRect.left;
        // Only moves within the trend chart's height update focus; other moves are ignored and the
        // last focus stays shown. The x offset from the rect left is raised to the border width at
        // the left and capped at mChartWidth at the right before it is scaled to an index.
        float y = event.getY();
        if (0 <= y && y <= getTrendChartHeight()) {
            if (mBorderWidth >= x) {
                x = mBorderWidth;
            } else if (x >= mChartWidth + mBorderWidth) {
                x = mChartWidth;
            }
            // With mTotalCount 1200 and mChartWidth 300, x = 150 gives 600, as on press. The
            // index is clamped to [0, trendsCount - 1].
            mFocueIndex = (int) (x * mTotalCount / mChartWidth);
            if (mFocueIndex >= mViewModel.getTrendsCount()) {
                mFocueIndex = mViewModel.getTrendsCount() - 1;
            } else if (mFocueIndex < 0) {
                mFocueIndex = 0;
            }

            // Listeners are told even when the line is not repainted.
            if (isShowFocusLine) {
                repaint();
            }
            //事件通知
            if (mTrendEvent != null) {
                mTrendEvent.onFocus(mFocueIndex, mViewModel, this);
            }
        }
    }

    /**
     * Finger position at ACTION_DOWN. The long click fires later, so onDown reads the press point
     * from here instead of from a current event.
     */
    private PointF startPoint = new PointF();

    /**
     * Starts focus when the press point lies inside the trend area: y within the rect's height,
     * and x, measured from the rect left, between the border width and mChartWidth plus the
     * border. Otherwise the index becomes -1 and focus stays off. In both cases the parent is
     * asked not to intercept touches, so an enclosing scroll container cannot take over the drag
     * that follows.
     */
    private boolean onDown() {
        //计算横坐标
        float x = startPoint.x - mTrendChartRect.left;
        float y = startPoint.y;
        float endY = mTrendChartRect.bottom - mTrendChartRect.top;
        if (0 <= y && y <= endY && mBorderWidth <= x && x <= mChartWidth + mBorderWidth) {
            mIsShowFocusInfo = true;
            isCutSnapshot = true;
            mFocueIndex = (int) (x * mTotalCount / mChartWidth);
            if (mFocueIndex >= mViewModel.getTrendsCount()) {
                mFocueIndex = mViewModel.getTrendsCount() - 1;
            } else if (mFocueIndex < 0) {
                mFocueIndex = 0;
            }

            if (isShowFocusLine) {
                repaint();
            }
            if (mTrendEvent != null) {
                mTrendEvent.onFocus(mFocueIndex, mViewModel, this);
            }
        } else {
            mFocueIndex = -1;
            mIsShowFocusInfo = false;
            isCutSnapshot = false;
        }

        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Ends focus on release or cancel. The parent may intercept again, the mode returns to NONE,
     * the index becomes -1, listeners get onUnFocus and a repaint shows the plain chart. It runs
     * even when no focus was started.
     */
    private void onUp() {
        ViewParent parent = this.getParent();
        if(parent != null){
            parent.requestDisallowInterceptTouchEvent(false);
        }
        mTouchMode = TouchMode.NONE;
        mIsShowFocusInfo = false;
        isCutSnapshot = false;
        mFocueIndex = -1;
        if (mTrendEvent != null) {
            mTrendEvent.onUnFocus(mViewModel, this);
        }
        repaint();
    }

    /**
     * Attaches three listeners that work together. The touch listener records the press point and
     * handles move and release, the long-click listener enters focus mode, and the click listener
     * requests landscape. The touch listener returns false so the view's own handling still runs
     * and can recognise clicks and long presses.
     */
    private void setTouchListener() {

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mTouchMode = TouchMode.FOCUS_MOVE;
                onDown();
                return true;
            }
        });

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchtoLandscapeImpl != null) {
                    switchtoLandscapeImpl.clickToLandScape();
                }
            }
        });

        // 触摸事件
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index so second-finger events match their action
                // constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        startPoint.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves made before a long press is recognised are ignored, so ordinary
                        // swipes do not move the focus.
                        if (mTouchMode == TouchMode.FOCUS_MOVE) {
                            onMove(event);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                    // A second finger lifting, the last finger lifting and a cancel all end focus
                    // the same way.
                    case MotionEvent.ACTION_UP:
                        //手指抬起
                    case MotionEvent.ACTION_CANCEL:
                        onUp();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化操作
     *
     * @param context 上下文
     */
    @Override
    void init(Context context) {
        // Parent setup runs first, then touch is enabled and the listeners are attached.
        super.init(context);
        mEnableTouch = true;
        setTouchListener();
    }

    public ITrendEvent getTrendEvent() {
        return mTrendEvent;
    }

    public void setTrendEvent(ITrendEvent mTrendEvent) {
        this.mTrendEvent = mTrendEvent;
    }

    public void setISwitchtoLandscapeImple(ISwitchtoLandscape mswitchtoLandscapeImpl) {
        this.switchtoLandscapeImpl = mswitchtoLandscapeImpl;
    }


    public void setShowFocusLine(boolean showFocusLine) {
        this.isShowFocusLine = showFocusLine;
    }

    /**
     * onFocus comes with the new index on every press inside the chart and on every in-range move
     * during focus. onUnFocus comes on every release or cancel, even when focus was never on.
     */
    public interface ITrendEvent {
        void onFocus(int nfoucsIndex, TrendViewModel viewModel, Qw5DayTrendViewTouchable v);

        void onUnFocus(TrendViewModel viewModel, Qw5DayTrendViewTouchable v);
    }

    /**
     * Called on a plain click that was not consumed as a long press.
     */
    public interface ISwitchtoLandscape {
        void clickToLandScape();
    }


    /**
     * Of these modes, only NONE and FOCUS_MOVE are assigned in this class.
     */
    private enum TouchMode {
        /**
         * 无操作
         */
        NONE,
        /**
         * 拖动
         */
        DRAG,
        /**
         * 移动焦点
         */
        FOCUS_MOVE,
        /**
         * 手势缩放
         */
        ZOOM
    }
}
