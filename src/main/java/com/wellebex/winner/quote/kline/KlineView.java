/*
 * Draws a stock K-line chart: a row of moving-average labels, a candlestick panel with MA lines
 * and price labels, one lower panel showing either volume bars or a chosen technical indicator,
 * and a date row. Every value comes from the IndicatorSeries in klineData through a shared cursor
 * (setIndex, then getCurrent* reads), over the window that starts at startIndex and spans
 * visibleCount bar slots. onDraw must run drawMainChart first, because it fixes the window, bar
 * geometry and crosshair position that the other panels and the touch code reuse. Touch, key and
 * trackball input scroll, zoom or move the 1-based selectedIndex, then post a redraw. While a bar
 * is selected, its details go to eventHandler.
 */
package com.wellebex.winner.quote.kline;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.SimplifiedAdjustData;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndicatorSeries;
import com.wellebex.armo.sdk.common.busi.quote.BatchMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.callback.IndexListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.quote.colligate.QuoteUpdateListener;
import com.wellebex.winner.quote.views.HistoryTrendDialog;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Of the QuoteUpdateListener callbacks, only onStockChanged and onQuoteUpdated do any work here.
 * The tick, trade, bundle, no-data and state callbacks are empty.
 */
public class KlineView extends View implements QuoteUpdateListener {

    /**
     * Holds the same string as KEY_CLOSE_PRICE_COLOR, "closePriceColor", so either name reads the
     * colour that sendInfoMessage stores for the close price.
     */
    public static final String KEY_CLOSE_COLOR = "closePriceColor";
    /**
     * Bundle key for the previous close. sendInfoMessage copies it unchanged from
     * getPrevCloseText() and does not run it through a price format.
     */
    public static final String KEY_PREV_CLOSE_PRICE = "prevClosePrice";
    public static final String KEY_PREV_CLOSE_PRICE_COLOR = "prevClosePriceColor";
    /**
     * 换手
     */
    public static final String KEY_HAND = "hand";
    public static final String KEY_HAND_COLOR = "handColor";
    /**
     * Bundle key for the selected record's date, produced by formatDate from
     * getCurrentTimestamp().
     */
    public static final String KEY_TIME = "time";

    /**
     * The INDICATOR_* codes select the lower-panel drawer in drawIndicatorPanel. MACD, code 0, is
     * also the fallback for codes without a case and for names that indicatorIndexOf does not
     * recognise.
     */
    public final static int INDICATOR_MACD = 0;

    /**
     * 相对强弱指标
     */
    public final static int INDICATOR_RSI = 1;

    /**
     * 威廉指标
     */
    public final static int INDICATOR_WR = 2;

    /**
     * KDJ随机指标
     */
    public final static int INDICATOR_KDJ = 3;

    /**
     * PSY心理线
     */
    public final static int INDICATOR_PSY = 4;

    /**
     * BIAS乖离率
     */
    public final static int INDICATOR_BIAS = 5;

    /**
     * BOLL 布林极值
     */
    public final static int INDICATOR_BOLL = 6;

    /**
     * DMA平均差
     */
    public final static int INDICATOR_DMA = 7;

    /**
     * ASI 震荡升降指标
     */
    public final static int INDICATOR_ASI = 8;

    /**
     * VR 成交量值
     */
    public final static int INDICATOR_VR = 9;

    /**
     * OBV 能量潮指标
     */
    public final static int INDICATOR_OBV = 10;

    /**
     * DMI 动向指标
     */
    public final static int INDICATOR_DMI = 11;

    /**
     * VOL 成交量
     */
    public final static int INDICATOR_VOL = 12;

    /**
     * CCI 顺势指标
     */
    public final static int INDICATOR_CCI = 13;

    public static final int MSG_RESET_CHART = 9999;
    /**
     * 最小显示的间隔像素
     */
    private static final int MIN_SPACING = 7;
    public static final String LOG_TAG = "KlineView";
    /**
     * Sent to eventHandler by clearSelection, with no data attached, each time the crosshair is
     * cleared or clearSelection is called directly.
     */
    public static final int MSG_CLEAR_SELECTION = 9998;
    private static final int PANEL_MAIN = 0;
    private static final int PANEL_SUB = 1;
    /**
     * Sent by sendInfoMessage with a Bundle whose entries use the KEY_* names defined in this
     * class, one message per draw while a bar is selected.
     */
    public final static int MSG_INFO_UPDATE = 9997;
    public final static int MSG_ZOOM_IN = 9996;
    public final static int MSG_ZOOM_OUT = 9995;
    public final static int MSG_SCROLL = 9994;
    /**
     * Sent by onTouchEvent when a finger lifts with no crosshair shown, no long press fired and no
     * move beyond touchSlop.
     */
    public final static int MSG_CLICK_RELEASE = 9993;
    public final static int DISPLAY_MODE_0 = 0;
    public final static int DISPLAY_MODE_1 = 1;
    public final static int DISPLAY_MODE_2 = 2;
    public final static int DISPLAY_MODE_3 = 3;
    /**
     * Bundle key for the selected record's open. A near-zero open is replaced by the previous
     * close before formatting.
     */
    public static final String KEY_OPEN_PRICE = "openPrice";
    /**
     * 开盘价颜色
     */
    public static final String KEY_OPEN_PRICE_COLOR = "openPriceColor";
    /**
     * Bundle key for the high price. It falls back to the open value when the stored high is near
     * zero.
     */
    public static final String KEY_MAX_PRICE = "maxPrice";
    public static final String KEY_MAX_PRICE_COLOR = "maxPriceColor";
    /**
     * Bundle key for the change percentage text. A positive rate gets a "+" prefix and the text
     * always ends with "%".
     */
    public static final String KEY_RANGE = "range";
    public static final String KEY_RANGE_COLOR = "rangeColor";
    /**
     * 金额
     */
    public static final String KEY_MONEY = "money";
    public static final String KEY_MONEY_COLOR = "moneyColor";
    /**
     * Bundle key for the low price. Like the high, it falls back to the open value when near zero.
     */
    public static final String KEY_MIN_PRICE = "minPrice";
    /**
     * 最低价颜色
     */
    public static final String KEY_MIN_PRICE_COLOR = "minPriceColor";
    /**
     * Bundle key for the volume text. It carries the unit 股 or 手, or is "--" when
     * getCurrentAmount() is negative.
     */
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_AMOUNT_COLOR = "amountColor";
    /**
     * Bundle key for the formatted close of the selected record, coloured against the previous
     * record's comparison price.
     */
    public static final String KEY_CLOSE_PRICE = "closePrice";
    public static final String KEY_CLOSE_PRICE_COLOR = "closePriceColor";
    /**
     * Same string as KEY_CLOSE_PRICE, so both names address one Bundle entry.
     */
    public static final String KEY_CLOSE = "closePrice";
    /**
     * 格式化字符串
     */
    private static final String[] DECIMAL_PATTERNS = new String[] { "0", "0.0", "0.00", "0.000" };
    /**
     * Shared across instances. initDimensions, onDraw and updateYAxisWidth measure with
     * TYPEFACE_NORMAL, so measured widths and heights match the drawn text.
     */
    public final static Typeface TYPEFACE_BOLD = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    public final static Typeface TYPEFACE_NORMAL = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

    /**
     * Created by addZoomButtons with view id 0. zoomClickListener maps id 0 to DPAD_DOWN, so this
     * button narrows the bars and fits more of them.
     */
    ImageButton zoomOutButton;
    /**
     * The chart data. It carries a current-record cursor: most methods call setIndex(i) and then
     * read getCurrent*(), so every draw step and message build moves it. Code that depends on a
     * position must set it first. It stays null until setKlineData, and onDraw draws nothing while
     * it is null.
     */
    private IndicatorSeries klineData;
    /**
     * Handler delivered together with the data. It is reused as the reply target for history
     * requests and handed to the detail popup.
     */
    private Handler dataHandler;
    /**
     * One of the INDICATOR_* codes, set through setIndicatorType, cycleIndicatorType or
     * infoHandler. Any value without a case in drawIndicatorPanel draws MACD.
     */
    private int indicatorType;
    /**
     * Used only when paintType is SHAPE and the screen is landscape. In that state it receives
     * every touch event and draws on a canvas clipped to the main chart.
     */
    private BaseDrawer shapeHandler;                 //叠加画线处理者
    /**
     * When it holds at least one entry, applyIndexAction uses the period-aware adjustment calls
     * for actions 0 and 1.
     */
    private BatchMessage indicatorConfig;
    /**
     * Set by onStockChanged. onDraw draws nothing until it is set, and the price formats, units
     * and market checks all read its code info.
     */
    private Stock currentStock;
    private LinearLayout parentLayout;
    /**
     * Number of bar slots across the main chart, width / (barWidth + 1), recomputed on every
     * drawMainChart. A 600 px chart with barWidth 5 has 100 slots.
     */
    private int visibleCount;
    /**
     * chartLeft, chartTop and chartWidth hold the main chart bounds from the last drawMainChart.
     * Touch code maps x to a bar slot and tests hits against them.
     */
    private float chartLeft;
    private int chartTop;
    private float chartWidth;
    public DecimalFormat priceFormat; // 价格格式化
    /**
     * For kind 0 codes this is a whole-number pattern; for other kinds it is the same
     * DecimalFormat object as priceFormat.
     */
    public DecimalFormat volumeFormat; // 成交量格式化
    /**
     * Crosshair slot. 0 means nothing is selected; otherwise it is a 1-based position in the
     * visible window, so the data index is startIndex + selectedIndex - 1. With startIndex 40 and
     * selectedIndex 3 the selected record is 42.
     */
    public int selectedIndex;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    protected boolean isEnabled;
    ImageButton zoomInButton;
    private int markerHeight;
    private Bitmap zoomOutBitmap;
    /**
     * Hit rectangle for the scale bitmap drawn left of the other one. It is built on the first
     * right-axis draw and then kept as it is.
     */
    private Rect zoomOutRect;
    private int zoomOffset;
    private Bitmap zoomInBitmap;
    /**
     * Hit rectangle for the rightmost scale bitmap at the bottom of the main chart. Like
     * zoomOutRect, it is built once and reused by handleZoomButtonTouch.
     */
    private Rect zoomInRect;
    /**
     * Finger spacing that the last pinch step acted on. A new step fires only when the spacing
     * moves more than 1 px from this value, and the new spacing then becomes the reference.
     */
    private float pinchDistance;
    /**
     * 手指长按动作响应
     */
    private boolean longPressed;
    /**
     * 点击事件
     */
    private boolean clicked;
    private float volumeRatio;
    /**
     * Receives MSG_INFO_UPDATE, MSG_CLEAR_SELECTION and MSG_CLICK_RELEASE. Every send is skipped
     * while it is null.
     */
    private Handler eventHandler;
    /**
     * toolbarLeft and toolbarTop are set in onDraw when the volume panel is hidden. Together with
     * viewWidth and indicatorPanelHeight they bound the area that isInToolbar tests.
     */
    private float toolbarLeft;
    private float toolbarTop; // 下部面板区域位置
    /**
     * Full view width from the last onDraw. handleKeyMove stops widening bars at viewWidth / 15,
     * and it is 0 until the first draw.
     */
    private float viewWidth;
    /**
     * Label row height. initDimensions loads it from the kline_text_size_s dimension, but
     * drawHighLowLabels replaces it with the small font's measured height, and the field keeps
     * that value for later layout.
     */
    private int textHeight;
    /**
     * Width of "0" at textSize. The indicator title rows place their value labels at left +
     * digitWidth × character count.
     */
    private float digitWidth;
    /**
     * Main chart height from the last onDraw. isInChart uses it, and drawHighLowLabels places the
     * low label with it.
     */
    private int mainChartHeight;
    private int topSpace; // 顶部周期线部分的高度
    /**
     * After each onDraw, exactly one of volumePanelHeight and indicatorPanelHeight is non-zero,
     * chosen by isVolumeShown.
     */
    private int volumePanelHeight;
    private int indicatorPanelHeight;
    private int amountSpace; // 成交量与上下指标间的距离
    /**
     * Loaded in initDimensions but reset to 0 at the start of every onDraw, so after the first
     * draw every drawer adds 0 where it adds indicatorSpace.
     */
    private int indicatorSpace; // 副指标图与顶部及下部曲线的距离
    /**
     * Decoded on the first crosshair draw and reused afterwards through getGrayPointBitmap.
     */
    private Bitmap grayPointBitmap;
    /**
     * Asked for more data, with the current record count, when the user scrolls past the oldest
     * bar while hasPendingLoad is set.
     */
    private IndexListener pageLoader;
    private HistoryTrendDialog detailPopup;
    /**
     * When set, it takes precedence over secondaryEventSource in both drawEventMarkers and
     * applyIndexAction.
     */
    private SimplifiedAdjustData eventSource; // 事件数据源
    private com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource secondaryEventSource; // 副数据源
    /**
     * 触摸事件的Y坐标
     */
    private int touchY;
    private float markerX; // 小灰点
    /**
     * markerX, markerY, markerWidth and markerHeight hold the gray point bitmap's bounds from the
     * last crosshair draw. isNearMarker tests presses against them.
     */
    private int markerY;
    private int markerWidth;
    /**
     * Half-width, in pixels, of the vertical band around crossX that isNearMarker accepts.
     */
    private final int TOUCH_TOLERANCE = 50;
    private final int defaultBarSpacing = 5;
    /**
     * initDimensions converts this value from dp to pixels once, so it holds pixels after
     * construction.
     */
    private float lineWidth = 1.0F;            //在竖屏K线状态下的线宽,单位dip
    /**
     * setYAxisRight keeps this the inverse of isYAxisRight. When it is false, every panel starts
     * yAxisWidth pixels in and the price labels go into that strip.
     */
    public boolean isYAxisLeft = true;
    private final int initialTextSize = 14;
    Paint paint = new Paint();
    private boolean isVolumeShown = true;        //是否开启成交量显示
    private boolean isYAxisRight = false;        //是否Y轴在右边显示
    private int yAxisWidth = 0;        //Y轴宽度
    private ScaleGestureDetector scaleDetector = null;
    private Handler postHandler = new Handler();        //用于在线程中更新界面
    private PaintType paintType = PaintType.NORMAL;            //画笔类型，是普通画笔画K线还是叠加画线画笔
    /**
     * Id returned by ConnectionManager2 for the last history request sent by requestHistory. It is
     * -1 until a request is sent.
     */
    private int pendingRequestId = -1;
    /**
     * 消息响应处理
     */
    public Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String value = msg.obj.toString();
            int kind = indicatorIndexOf(value);
            setIndicatorType(kind);
            postInvalidateSafe();
            super.handleMessage(msg);
        }
    };
    /**
     * Candle body width in pixels; each bar slot is barWidth + 1 wide. It is loaded from the
     * kline_bar_width dimension and changed in steps of 2 by handleKeyMove, pinches and the scale
     * buttons.
     */
    int barWidth = 5; //k线图宽度(柱形宽度)
    /**
     * Data index of the leftmost visible bar. The value -1 asks the next drawMainChart to show the
     * newest bars, starting at count - visibleCount, or at 0 when every record fits.
     */
    int startIndex = -1; // 画图过程中起始下标
    /**
     * x of the vertical crosshair line from the last drawMainChart. drawDateAxis centres the date
     * label there, and isNearMarker measures from it.
     */
    private float crossX = 0.0F;
    private int textSize = 14;
    private Context context = null;
    /**
     * Set to the incoming record count in setKlineData, and only when the Y axis is on the right.
     */
    private int savedCount = 90;
    private int reservedHeight = 90;
    /**
     * Set by setKlineData and cleared when a page request goes out. This allows one request per
     * data delivery.
     */
    private boolean hasPendingLoad = false;
    /**
     * While true, onDraw draws nothing at all.
     */
    private boolean hidden = false;
    /**
     * maxValue and minValue hold the main chart's value range from the last drawMainChart, widened
     * by the MA series. drawHighLowLabels places the low label with them.
     */
    float maxValue = 0.0F; // 最大值
    float minValue = 0.0F; // 最小值
    /**
     * 比最小的字体还小
     */
    int smallTextSize = 10;
    /**
     * The startIndex value from just before the last setKlineData call.
     */
    public int previousStartIndex = -1;
    int unusedOffset = 0;
    private boolean isLandscape = false;
    /**
     * Period code set through setPeriod. getPriceAt compares it with 16, 128 and 144, and
     * applyIndexAction passes it on.
     */
    private short period = 16;
    /**
     * Replaced by SecurityDetail.status in onStockChanged when a detail is found for the stock's
     * code type.
     */
    protected float priceUnit = 1000.0F;

    /**
     * 长按响应操作等待时间
     */
    private final int LONG_PRESS_DELAY = 300;
    /**
     * Runs longPressRunnable LONG_PRESS_DELAY ms after a press. UP, CANCEL and any move beyond
     * touchSlop remove the pending callback.
     */
    private Handler handler = new Handler();

    /**
     * 判定为拖动的阈值
     */
    private float touchSlop = 30.0F;

    /**
     * 是否是拖动操作
     */
    private boolean isDragging = false;

    /**
     * 是否是由多个手指同时触发
     */
    private boolean isMultiTouch = false;

    /**
     * 此次触屏移动的事件个数
     */
    private int moveCount = 0;

    /**
     * 手指按下触发点
     */
    float downX = 0.0F;
    float downY = 0.0F;
    /**
     * pinchDeltaX and pinchDeltaY start at the press point on DOWN. getPinchDistance then
     * overwrites them with the pointer-0 minus pointer-1 offsets, and UP and CANCEL zero them.
     */
    float pinchDeltaX = 0.0F;
    float pinchDeltaY = 0.0F;

    /**
     * 上一触屏点坐标
     */
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;

    /**
     * Fires LONG_PRESS_DELAY ms after DOWN unless it is cancelled. longPressed is set even when
     * nothing gets selected, so the following UP never counts as a click.
     */
    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            longPressed = true;
            float x = downX;
            float yPos = downY;

            // Acts only for one finger, no drag in progress and a press inside the main chart.
            // With no selection it selects the slot under downX. With a selection, a press near
            // the gray point or the crosshair keeps it, and any other press moves it to the
            // pressed slot.
            if (!isMultiTouch && !isDragging && isInChart(x, yPos)) {
                if (!hasSelection()) {
                    selectedIndex = touchToIndex(x);
                    postInvalidateSafe();
                } else if (isNearMarker(x, yPos)) {
                    postInvalidateSafe();
                } else {
                    int index = touchToIndex(x);
                    selectedIndex = index;
                    postInvalidateSafe();
                }
                isDragging = false;
                isMultiTouch = false;
            }
        }
    };

    /**
     * 缩放按下状态
     */
    private boolean isZoomButtonPressed = false;
    /**
     * Set when a move passes touchSlop. A lift while it is set is not reported as a click.
     */
    private boolean isMoved = false;
    /**
     * Prevents addZoomButtons from adding the buttons again until clearButtonsAdded resets it.
     */
    private boolean buttonsAdded = false;

    /**
     * 缩放按钮点击事件监听器
     */
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The ids are assigned in addZoomButtons. Id 0, zoomOutButton, narrows the bars; id 1,
            // zoomInButton, widens them. Other ids are ignored.
            switch (v.getId()) {
                case 0:
                    handleKeyMove(KeyEvent.KEYCODE_DPAD_DOWN);
                    break;
                case 1:
                    handleKeyMove(KeyEvent.KEYCODE_DPAD_UP);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both constructors keep the context and run initDimensions. That also pushes the configured
     * indicator parameters into IndicatorSeries' static settings.
     */
    public KlineView(Context context) {
        super(context);
        this.context = context;
        initDimensions();
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimensions();
    }

    /**
     * 设置Paint类型
     */
    public void setPaintType(PaintType paintType) {
        this.paintType = paintType;
    }

    public PaintType getPaintType() {
        return paintType;
    }

    /**
     * 设置画图处理类
     */
    public void setShapeHandler(BaseDrawer shapeHandler) {
        this.shapeHandler = shapeHandler;
    }

    /**
     * 更换品种时及时刷新画线数据
     */
    public void refreshShape() {
        // Clears only the drawn shapes. The handler itself stays set and keeps drawing when
        // paintType is SHAPE.
        if (shapeHandler != null) {
            shapeHandler.clear();
        }
    }

    /**
     * 公式索引
     */
    private int indicatorIndexOf(String value) {
        // Matches exact, case-sensitive names. ASI, OBV, VOL and CCI have no branch here, so those
        // names map to MACD, as do null, empty and unknown names.
        int kind = INDICATOR_MACD;
        if (!TextUtils.isEmpty(value) && !value.equals("MACD")) {
            if (value.equals("RSI")) {
                kind = KlineView.INDICATOR_RSI;
            } else if (value.equals("WR")) {
                kind = KlineView.INDICATOR_WR;
            } else if (value.equals("KDJ")) {
                kind = KlineView.INDICATOR_KDJ;
            } else if (value.equals("PSY")) {
                kind = KlineView.INDICATOR_PSY;
            } else if (value.equals("BIAS")) {
                kind = KlineView.INDICATOR_BIAS;
            } else if (value.equals("BOLL")) {
                kind = KlineView.INDICATOR_BOLL;
            } else if (value.equals("DMA")) {
                kind = KlineView.INDICATOR_DMA;
            } else if (value.equals("VR")) {
                kind = KlineView.INDICATOR_VR;
            } else if (value.equals("DMI")) {
                kind = KlineView.INDICATOR_DMI;
            }
        }
        return kind;
    }

    /**
     * 初始化与分辨率相关的尺寸
     */
    private void initDimensions() {
        // The detector only prints the scale factor. onTouchEvent implements pinch zooming itself
        // from the spacing between pointers 0 and 1.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                System.out.println(detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        });
        // lineWidth holds dp before this line and pixels after it.
        lineWidth = WinnerUtils.dpToPx(lineWidth);
        touchSlop = WinnerUtils.dpToPx(30.0F);

        // textSize comes from the kline_text_size dimension. The height measured next from "test"
        // is overwritten a few lines later by the kline_text_size_s dimension.
        textSize = getResources().getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_text_size);
        // 获取文字的高度
        Paint temp = new Paint();
        temp.setTextSize(textSize);
        temp.setTypeface(TYPEFACE_NORMAL);
        String testStr = "test";
        temp.measureText(testStr);
        Rect bounds = new Rect();
        temp.getTextBounds(testStr, 0, testStr.length(), bounds);
        textHeight = bounds.height();
        // Provisional value; it is replaced below by the measured width of "0".
        digitWidth = 7.0F;

        setBackgroundDrawable(null);

        // 初始化与分辩率相关的常量
        textHeight = context.getResources().getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_text_size_s);
        // Measured with the same paint and typeface as textSize, so label spacing in the indicator
        // title rows matches the drawn font.
        digitWidth = temp.measureText("0");
        topSpace = context.getResources().getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_M5height);
        amountSpace = context.getResources()
                .getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_spacetoamount_height);
        indicatorSpace = context.getResources()
                .getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_spacetozhibiao_height);
        // Starting bar width. drawMainChart narrows it by 2 on any draw where it exceeds a
        // fifteenth of the chart width.
        barWidth = context.getResources().getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.kline_bar_width);
        smallTextSize = context.getResources()
                .getDimensionPixelSize(com.wellebex.hsnet.maidanbao.R.dimen.font_super_smallest);
        // Runs from the constructor while klineData is still null, so only the static parameters
        // are set and no recalculation happens.
        loadIndicatorParams();
    }

    public void setPageLoader(IndexListener pageLoader) {
        this.pageLoader = pageLoader;
    }

    /**
     * Splits date into a part above 10^8 and an eight-digit remainder. For 20240115 the upper part
     * is 0 and the text is "20240115". For 3401151030 the remainder is 1151030, padded to
     * "01151030", and 34 + 1990 = 2024 is prepended, giving "202401151030". Remainders shorter
     * than seven digits are not padded.
     */
    private String formatDate(long date) {
        String result = String.valueOf(date % 100000000L);
        if (result.length() == 7) {
            result = "0" + result;
        }
        int year = (int) (date / 100000000L);
        if (year != 0) {
            year += 1990;
            result = year + result;
        }
        return result;
    }

    /**
     * 加载 K 线数据
     */
    public void setKlineData(IndicatorSeries quotes, Handler dataHandler, boolean loadAfter) {
        // Null quotes are ignored. With loadAfter the page is merged into the current series
        // through mergeFrom; otherwise the series is replaced and startIndex is reset to -1, so
        // the next draw shows the newest bars. Both paths set hasPendingLoad, which allows one
        // more page request.
        if (quotes != null) {
            if (loadAfter) {
                previousStartIndex = startIndex;
                // Read from the incoming page before the merge, so startIndex becomes the number
                // of records that page brought.
                int currentIndex = quotes.getCount();
                klineData.mergeFrom(quotes);
                startIndex = currentIndex;
                if (isYAxisRight) {
                    savedCount = quotes.getCount();
                }
            } else {
                if (isYAxisRight) {
                    savedCount = quotes.getCount();
                }
                previousStartIndex = startIndex;
                startIndex = -1;
                klineData = quotes;
            }
            this.dataHandler = dataHandler;
            hasPendingLoad = true;
        }
    }

    /**
     * 品种变更
     */
    @Override
    public void onStockChanged(Stock stock) {
        // The format and unit work below runs only when the stock has code info. Without it, only
        // currentStock changes.
        this.currentStock = stock;
        if (stock.getCodeInfo() != null) {
            int decimals = BusiConfig.getDecimalDigits(stock.getCodeInfo());
            // Decimal counts of 4 or more keep whatever priceFormat was set before.
            if (decimals < DECIMAL_PATTERNS.length) {
                priceFormat = new DecimalFormat(DECIMAL_PATTERNS[decimals]);
            }
            // Kind 0 volumes use the whole-number pattern "0". Every other kind shares the price
            // format object.
            if (stock.getCodeInfo().getKind() == 0) {
                volumeFormat = new DecimalFormat(DECIMAL_PATTERNS[0]);
            } else {
                volumeFormat = priceFormat;
            }

            // 设置价格单位
            SecurityDetail securityDetail = BusiConfig.getInstance().getSecurityDetail(this.currentStock.getCodeType());
            if (securityDetail != null) {
                priceUnit = securityDetail.status;
            }

            // Recomputes yAxisWidth from the current isYAxisRight: the width of "999.99" plus 7
            // px, or 0.
            updateYAxisWidth();
        }
    }

    /**
     * 只有在横屏情况下绘制叠加画线图形
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records the orientation on every size change. Shape drawing and shape touch handling
        // both require landscape.
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (shapeHandler != null && isLandscape) {
            // The handler receives the new size to prepare its bitmap, and only in landscape.
            shapeHandler.ensureBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while hidden, before onStockChanged has supplied a stock, or before
        // setKlineData has supplied data.
        if (!hidden && currentStock != null && klineData != null) {
            int width = getWidth();
            viewWidth = width;
            // Forced to 0 on every draw, so each indicator offset below that adds indicatorSpace
            // adds nothing.
            indicatorSpace = 0;

            paint.setTextSize(textSize);
            paint.setTypeface(TYPEFACE_NORMAL);
            paint.setAntiAlias(true);

            // 绘制 MA 均线文字
            drawMaLabels(0, 0 + (topSpace - textHeight) / 2, width, textHeight, canvas, paint);

            // Splits the height under the label row into quarters: one quarter goes to the lower
            // panel and the rest to the main chart. With height 800, topSpace 40 and amountSpace
            // 20, the lower panel gets (800 - 60) / 4 = 185 and the main chart 800 - 60 - 185 =
            // 555.
            this.indicatorPanelHeight = (getHeight() - topSpace - amountSpace - indicatorSpace) / 4;
            volumePanelHeight = this.indicatorPanelHeight;
            // Only one lower panel gets space: the volume panel when isVolumeShown, otherwise the
            // indicator panel.
            if (isVolumeShown) {
                this.indicatorPanelHeight = 0;
            } else {
                volumePanelHeight = 0;
            }

            mainChartHeight = getHeight() - topSpace - amountSpace - indicatorSpace - this.indicatorPanelHeight
                    - volumePanelHeight;
            // Must run before the other panels, because it sets visibleCount, startIndex, crossX
            // and the chart bounds they read.
            drawMainChart(0, 0 + topSpace, width, mainChartHeight, canvas, paint);

            // 绘制最值标签
            if (isYAxisRight) {
                // High and low labels appear only in right-axis mode. That call also changes
                // textHeight, which the date row drawn below then uses.
                drawHighLowLabels(0, topSpace + 0, canvas);
            }

            if (isVolumeShown) {
                int volumeTop = topSpace + 0 + mainChartHeight;
                drawVolumeChart(0, amountSpace + volumeTop, width, volumePanelHeight, canvas, paint);
            } else {
                toolbarLeft = 0;
                // toolbarTop marks the top of the indicator panel for isInToolbar.
                toolbarTop = topSpace + 0 + mainChartHeight + amountSpace + volumePanelHeight + indicatorSpace;
                int panelTop = topSpace + 0 + mainChartHeight + amountSpace;
                int indicatorTop = volumePanelHeight + panelTop;
                int panelHeight = this.indicatorPanelHeight;
                drawIndicatorPanel(0, indicatorTop, width, indicatorSpace + panelHeight, canvas, paint);
            }
            // The date row sits 3 px below the main chart, inside the amountSpace gap above the
            // lower panel.
            drawDateAxis(0, topSpace + 0 + mainChartHeight + 3, width, textHeight, canvas, paint);

            // 长按时发送详细交易数据到上层
            if (selectedIndex != 0 && klineData.getCount() > 0) {
                // Runs on every draw while a bar is selected, so eventHandler gets fresh details
                // after each crosshair move.
                sendInfoMessage();
            }
            // 绘制用户手绘
            if (paintType == PaintType.SHAPE && shapeHandler != null && isLandscape) {
                // Shapes are clipped to the main chart. When the axis strip is on the left, the
                // clip starts yAxisWidth pixels in and is that much narrower.
                float x = 0;
                float top = topSpace + 0;
                float clipWidth = width;
                float height = mainChartHeight;
                if (!isYAxisLeft) {
                    float offset = yAxisWidth;
                    x += offset;
                    clipWidth -= offset;
                }
                canvas.save();
                canvas.clipRect(x, top, clipWidth + x, top + height);
                shapeHandler.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * 周期修改
     */
    public void setPeriod(short period) {
        this.period = period;
    }

    /**
     * 获取指定下标的价格
     */
    private float getPriceAt(int index) {
        // For a primary market code on period 16, 128 or 144, the comparison value is
        // getTradeCountAt(index); otherwise it is getCloseAt(index). getChangeRate and
        // sendInfoMessage use it as the previous bar's value.
        return WinnerUtils.isPrimaryMarketInfo(currentStock.getCodeInfo())
                && (period == 16 || period == 128 || period == 144) ? klineData.getTradeCountAt(index) : klineData.getCloseAt(index);
    }

    /**
     * 计算涨幅
     */
    public double getChangeRate(int pos) {
        double result = 0.0;
        if (pos >= 0 && pos < klineData.getCount()) {
            if (pos > 0) {
                // Change in percent is (getCloseAt(pos) * 10000 / getPriceAt(pos - 1) - 10000) / 100. With
                // 10.5 over 10 this gives (10500 - 10000) / 100 = 5.0. A non-positive previous
                // price, or an index outside the data, returns 0.
                if (!(getPriceAt(pos - 1) <= 0.0F)) {
                    result = klineData.getCloseAt(pos) * 10000.0 / getPriceAt(pos - 1) - 10000.0;
                }
            } else if (pos == 0) {
                result = klineData.getCloseAt(pos) * 10000.0 / klineData.getCurrentOpen() - 10000.0;
            }
            result /= 100.0;
        }
        return result;
    }

    /**
     * 发送详细交易数据到上层
     */
    private void sendInfoMessage() {
        // Moves the cursor to the selected record so every getCurrent* call below reads it.
        // lastValue is the previous record's comparison price, or record 0's when the first record
        // is selected, and the price colours below are decided against it.
        if (eventHandler != null) {
            klineData.setIndex(startIndex + selectedIndex - 1);
            float lastValue = getPriceAt(
                    startIndex + selectedIndex - 1 <= 0 ? 0 : startIndex + selectedIndex - 1 - 1);
            Message msg = new Message();
            msg.what = KlineView.MSG_INFO_UPDATE;
            Bundle allInfoContainer = new Bundle();
            allInfoContainer.putString(KlineView.KEY_TIME, formatDate(klineData.getCurrentTimestamp()));
            float open = klineData.getCurrentOpen();
            if (WinnerUtils.isNearZero(open)) {
                // A near-zero getCurrentOpen() is replaced by getPrevClose(), the same substitution drawCandles makes.
                // High and low then fall back to that value when they are near zero.
                open = klineData.getPrevClose();
            }
            // Every price in the Bundle is formatted with BusiConfig.getFormat for the stock's
            // code info, so the decimals match the axis labels.
            allInfoContainer.putString(KlineView.KEY_OPEN_PRICE, BusiConfig.getFormat(currentStock.getCodeInfo()).format(open));
            allInfoContainer.putInt(KlineView.KEY_OPEN_PRICE_COLOR, QuoteColors.getPriceColor(open, lastValue));
            float high = klineData.getCurrentHigh();
            float low = klineData.getCurrentLow();
            if (WinnerUtils.isNearZero(low)) {
                low = open;
            }
            if (WinnerUtils.isNearZero(high)) {
                high = open;
            }
            allInfoContainer.putString(KlineView.KEY_MAX_PRICE, BusiConfig.getFormat(currentStock.getCodeInfo()).format(high));
            allInfoContainer.putInt(KlineView.KEY_MAX_PRICE_COLOR, QuoteColors.getPriceColor(high, lastValue));
            // Only a positive rate gets the "+" prefix. Zero and negative rates are formatted
            // without one.
            String prefix = "";
            if (getChangeRate(startIndex + selectedIndex - 1) > 0.0) {
                prefix = "+";
            }
            // Both branches build the same range text and differ only in colour. The first record
            // is coloured by record 0's close against the open; later records by their close
            // against lastValue.
            if (startIndex + selectedIndex - 1 <= 0) {
                allInfoContainer.putString(KlineView.KEY_RANGE,
                        prefix + BusiConfig.percentFormat.format(getChangeRate(startIndex + selectedIndex - 1)) + "%");
                allInfoContainer.putInt(KlineView.KEY_RANGE_COLOR, QuoteColors.getPriceColor(klineData.getCloseAt(0), open));
            } else {
                allInfoContainer.putString(KlineView.KEY_RANGE,
                        prefix + BusiConfig.percentFormat.format(getChangeRate(startIndex + selectedIndex - 1)) + "%");
                allInfoContainer.putInt(KlineView.KEY_RANGE_COLOR,
                        QuoteColors.getPriceColor(klineData.getCloseAt(startIndex + selectedIndex - 1), lastValue));
            }

            // When getMarket() is 16384 the amount is shown as "--". The colour entry is the same
            // in both branches.
            if (16384 == currentStock.getCodeInfo().getMarket()) {
                allInfoContainer.putString(KlineView.KEY_MONEY, "--");
                allInfoContainer.putInt(KlineView.KEY_MONEY_COLOR, -859136);
            } else {
                // The amount text is passed through formatPlainDecimal with two decimals.
                allInfoContainer.putString(KlineView.KEY_MONEY, WinnerUtils.formatPlainDecimal(klineData.getCurrentAmountText(), 2));
                allInfoContainer.putInt(KlineView.KEY_MONEY_COLOR, -859136);
            }
            allInfoContainer.putString(KlineView.KEY_MIN_PRICE, BusiConfig.getFormat(currentStock.getCodeInfo()).format(low));
            allInfoContainer.putInt(KlineView.KEY_MIN_PRICE_COLOR, QuoteColors.getPriceColor(low, lastValue));
            String currentAmountText;
            // A negative getCurrentAmount() shows "--". Otherwise the unit is 股 for HK or special board codes and
            // 手 for all others.
            if (klineData.getCurrentAmount() < 0L) {
                currentAmountText = "--";
            } else {
                String amountText = WinnerUtils.formatPlainDecimal(klineData.getCurrentVolumeText(), 2);
                currentAmountText = currentStock != null && (WinnerUtils.isHkMarketInfo(currentStock.getCodeInfo())
                        || WinnerUtils.isSpecialBoardType(currentStock.getCodeType())) ? amountText + "股"
                        : amountText + "手";
            }
            allInfoContainer.putString(KlineView.KEY_AMOUNT, currentAmountText);
            allInfoContainer.putInt(KlineView.KEY_AMOUNT_COLOR, -859136);
            allInfoContainer.putString(KlineView.KEY_CLOSE_PRICE,
                    BusiConfig.getFormat(currentStock.getCodeInfo()).format(klineData.getCurrentClose()));
            allInfoContainer.putInt(KlineView.KEY_CLOSE_PRICE_COLOR,
                    QuoteColors.getPriceColor(klineData.getCurrentClose(), lastValue));
            // The previous close is passed through as the series' own text, with a fixed colour.
            allInfoContainer.putString(KlineView.KEY_PREV_CLOSE_PRICE, klineData.getPrevCloseText()); // 昨收
            allInfoContainer.putInt(KlineView.KEY_PREV_CLOSE_PRICE_COLOR, -13421773);
            msg.setData(allInfoContainer);

            if (eventHandler != null) {
                eventHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 绘制 MA 均线文字
     */
    private void drawMaLabels(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // The MA periods come from the app config key kline_set_ma, a comma-separated list that
        // defaults to "5,10,30". An entry that does not parse becomes period 0.
        paint.setColor(QuoteColors.MA_COLORS[0]);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);

        if (!isYAxisLeft) {
            int offset = yAxisWidth;
            left += offset;
            width -= offset;
        }
        int baseline = top + height;

        String klineSetMa = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("kline_set_ma");
        String[] para = (TextUtils.isEmpty(klineSetMa) ? "5,10,30" : klineSetMa).split(",");
        int[] values = new int[para.length];
        DecimalFormat format = BusiConfig.getFormat(currentStock.getCodeInfo());
        String str = "";
        // 12 px are left between labels, so three periods leave 24 px of gaps.
        int gapWidth = (para.length - 1) * 12; // 中间空出来的长度

        // First pass: builds the full label text only to find a text size at which it fits the
        // width minus the gaps.
        if (klineData != null && klineData.getCount() > 0) {
            int index = getSelectedDataIndex();
            // The cursor goes to the selected record, or to the last record when nothing is
            // selected, so the labels show that record's MA values.
            if (index >= 0) {
                klineData.setIndex(index);
            }
            for (int k = 0; k < para.length; k++) {
                values[k] = WinnerUtils.parseIntOrDefault(para[k], 0);
                float maValue = klineData.getMaValueAt(values[k]);
                str = str + "MA" + values[k] + "  " + format.format(maValue);
            }
            paint.setTextSize(ViewUtils.fitTextSize(str, width - gapWidth, textSize, paint));
        }
        // Second pass: draws each label in its MA colour, advancing by the label's measured width
        // plus the 12 px gap.
        if (klineData != null && klineData.getCount() > 0) {
            int index = getSelectedDataIndex();
            if (index >= 0) {
                klineData.setIndex(index);
            }
            float contentWidth = 0.0F;
            for (int k = 0; k < para.length; k++) {
                values[k] = WinnerUtils.parseIntOrDefault(para[k], 0);
                paint.setColor(QuoteColors.MA_COLORS[k]);
                float maValue = klineData.getMaValueAt(values[k]);
                canvas.drawText("MA" + values[k] + "  " + format.format(maValue), left + contentWidth, baseline,
                        paint);
                contentWidth += paint.measureText("MA" + values[k] + "  " + format.format(maValue)) + 12.0F;
            }
        }
        // Restores the base size because the caller keeps using this shared paint.
        paint.setTextSize(textSize);
    }

    /**
     * 获取灰色的点图片
     */
    private Bitmap getGrayPointBitmap() {
        if (grayPointBitmap == null) {
            grayPointBitmap = BitmapFactory.decodeResource(getResources(), com.wellebex.hsnet.maidanbao.R.drawable.graypoint);
        }
        return grayPointBitmap;
    }

    private Bitmap getZoomOutBitmap() {
        // Unlike the other two getters, this one recycles the previous bitmap and decodes a new
        // one on each call, which happens on every right-axis draw.
        if (zoomOutBitmap != null) {
            zoomOutBitmap.recycle();
        }
        zoomOutBitmap = BitmapFactory.decodeResource(getResources(), com.wellebex.hsnet.maidanbao.R.drawable.kline_scale_a);
        return zoomOutBitmap;
    }

    private Bitmap getZoomInBitmap() {
        // Decoded on first use and cached for later draws.
        if (zoomInBitmap == null) {
            zoomInBitmap = BitmapFactory.decodeResource(getResources(), com.wellebex.hsnet.maidanbao.R.drawable.kline_scale_d);
        }
        return zoomInBitmap;
    }

    /**
     * 绘制k线图表格区域
     *
     * @param horizontalGrids 水平格数
     * @param verticalGrids   垂直格数
     * @param x               起始点x轴坐标
     * @param top             起始点y轴坐标
     * @param width           宽
     * @param height          高
     */
    private void drawGrid(Canvas canvas, int horizontalGrids, int verticalGrids, int x, int top, int width, int height,
                          Paint paint) {
        // Draws grids + 1 lines in each direction at integer steps. drawMainChart's call with 4
        // grids and a height of 200 puts horizontal lines at top, +50, +100, +150 and +200. When
        // the size does not divide evenly, the last line falls short of the far edge.
        int horizontalLineCount = horizontalGrids + 1;
        int verticalLineCount = verticalGrids + 1;
        int horizontalStep = height / horizontalGrids;
        int verticalStep = width / verticalGrids;
        // 画水平线
        for (int k = 0; k < horizontalLineCount; k++) {
            int startY = horizontalStep * k + top;
            canvas.drawLine(x, startY, x + width, startY, paint);
        }
        // 画垂直线
        for (int k = 0; k < verticalLineCount; k++) {
            int startX = verticalStep * k + x;
            canvas.drawLine(startX, top, startX, top + height, paint);
        }
    }

    /**
     * 主图(K线图)绘制(包含背景区域)
     */
    private void drawMainChart(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // With the axis strip on the left, the chart starts yAxisWidth pixels in and is that much
        // narrower.
        if (!isYAxisLeft) {
            int offset = yAxisWidth;
            left += offset;
            width -= offset;
        }

        // Saved for touch mapping, isInChart and the scrolling code.
        chartLeft = left;
        chartWidth = width;
        chartTop = top;
        // A bar wider than a fifteenth of the chart is narrowed by 2 on each draw until it fits. A
        // 600 px chart allows 40.
        if (barWidth > width / 15) {
            barWidth -= 2;
        }
        // Each slot is barWidth + 1 px wide: 600 / (5 + 1) = 100 slots.
        visibleCount = width / (barWidth + 1);
        // 绘制框架边
        paint.setColor(QuoteColors.GRID_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setAntiAlias(true);

        // Drawn one pixel narrower so the right border stays inside the view.
        drawGrid(canvas, 4, 1, left, top, width - 1, height, paint);

        if (klineData != null && klineData.getCount() > 0) {
            // -1 means show the newest bars. With 250 records and 100 slots the window starts at
            // 150; with 60 records it starts at 0.
            if (-1 == this.startIndex) {
                if (klineData.getCount() - visibleCount > 0) {
                    this.startIndex = klineData.getCount() - visibleCount;
                } else {
                    this.startIndex = 0;
                }
            }
            int endIndex = getVisibleEndIndex();
            maxValue = 0.0F;
            minValue = 0.0F;

            // The window's price range is then widened by each MA series. A larger MA maximum
            // raises maxValue, and a smaller MA minimum lowers minValue only when it is positive,
            // so zero MA values at the start of the data do not pull the scale to 0.
            maxValue = (float) klineData.getMaxPrice(this.startIndex, endIndex);
            minValue = (float) klineData.getMinPrice(this.startIndex, endIndex);

            String klineSetMa = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("kline_set_ma");
            String[] para = (TextUtils.isEmpty(klineSetMa) ? "5,10,30" : klineSetMa).split(",");
            int[] values = new int[para.length];
            for (int k = 0; k < para.length; k++) {
                values[k] = WinnerUtils.parseIntOrDefault(para[k], 0);
                float seriesMin = klineData.getSeriesMinValue(values[k], this.startIndex, endIndex);
                float seriesMax = klineData.getSeriesMaxRange(values[k], this.startIndex, endIndex);
                if (!(seriesMax > maxValue)) {
                    seriesMax = maxValue;
                }
                maxValue = seriesMax;
                if (seriesMin < minValue && seriesMin > 0.0F) {
                    minValue = seriesMin;
                }
            }
            // Avoids a zero divisor in the value-to-pixel mapping when every price in the window
            // is equal.
            if (maxValue == minValue) {
                minValue = (float) (minValue - 0.01);
            }

            // Y轴在左边时，上下各留出一行文字的位置
            if (!isYAxisRight) {
                top += textHeight + 3;
                height -= (textHeight + 3) * 2;
            }
            // Candles and MA lines both map a value v to top + height * (maxValue - v) / (maxValue
            // - minValue). With max 12, min 10 and height 200, the value 11 lands 100 px below
            // top.
            drawCandles(left, top, width, height, canvas, paint, maxValue, minValue);
            if (isYAxisRight) {
                // 缩小放大按钮画在k线最底部
                zoomInBitmap = getZoomInBitmap();
                // The hit rects are created on the first draw only; handleZoomButtonTouch tests
                // touches against them.
                if (zoomInRect == null) {
                    zoomInRect = new Rect(left + width - zoomInBitmap.getWidth() - WinnerUtils.dpToPx(10.0F),
                            top + height - zoomInBitmap.getHeight() - WinnerUtils.dpToPx(5.0F),
                            left + width - WinnerUtils.dpToPx(10.0F),
                            top + height - WinnerUtils.dpToPx(5.0F));
                }
                canvas.drawBitmap(zoomInBitmap, left + width - zoomInBitmap.getWidth() - WinnerUtils.dpToPx(10.0F),
                        top + height - zoomInBitmap.getHeight() - WinnerUtils.dpToPx(5.0F), paint);
                zoomOutBitmap = getZoomOutBitmap();
                if (zoomOutRect == null) {
                    zoomOutRect = new Rect(
                            left + width - zoomOutBitmap.getWidth() - zoomInBitmap.getWidth() - WinnerUtils.dpToPx(20.0F),
                            top + height - zoomInBitmap.getHeight() - WinnerUtils.dpToPx(5.0F),
                            left + width - zoomInBitmap.getWidth() - WinnerUtils.dpToPx(20.0F),
                            top + height - WinnerUtils.dpToPx(5.0F));
                }
                canvas.drawBitmap(zoomOutBitmap,
                        left + width - zoomOutBitmap.getWidth() - zoomInBitmap.getWidth() - WinnerUtils.dpToPx(20.0F),
                        top + height - zoomInBitmap.getHeight() - WinnerUtils.dpToPx(5.0F), paint);
            }

            paint.setStrokeWidth(lineWidth);
            paint.setAntiAlias(true);

            float[] smMa = new float[values.length];
            float[] lastsmMa = new float[values.length];
            // 移动平均线
            for (int index = this.startIndex; index < visibleCount + this.startIndex && index < klineData.getCount(); index++) {
                klineData.setIndex(index);
                // Slot k has its centre at left + k * (barWidth + 1) + (barWidth + 1) / 2, so with
                // barWidth 5, slot 2 is at left + 15.
                float startX = (barWidth + 1) * (index - this.startIndex) + left + (barWidth + 1) / 2;
                for (int k = 0; k < values.length; k++) {
                    smMa[k] = klineData.getMaValueAt(values[k]);
                    if (index == this.startIndex) {
                        lastsmMa[k] = smMa[k];
                    } else {
                        if (0.0F != lastsmMa[k] && 0.0F != smMa[k]) {
                            paint.setColor(QuoteColors.MA_COLORS[k]);
                            canvas.drawLine(startX - barWidth - 1.0F,
                                    (int) (top + height * (maxValue - lastsmMa[k]) / (maxValue - minValue)),
                                    startX,
                                    (int) (top + height * (maxValue - smMa[k]) / (maxValue - minValue)),
                                    paint);
                        }
                        lastsmMa[k] = smMa[k];
                    }
                }
            }
            // Gives back the label rows taken above, so the axis labels use the full panel height.
            if (!isYAxisRight) {
                top -= textHeight + 3;
                height += (textHeight + 3) * 2;
            }
            paint.setStrokeWidth(0.0F);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-6447715);   //设置y坐标所在栏目的画笔颜色
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setAntiAlias(true);
            String maxText = BusiConfig.getFormat(currentStock.getCodeInfo()).format(maxValue);
            String minText = BusiConfig.getFormat(currentStock.getCodeInfo()).format(minValue / 1.0F);
            // 绘制y 轴最大刻度值
            int yValuePaddingLeft;
            // In right-axis mode the labels are right-aligned 5 px left of the chart, inside the
            // yAxisWidth strip, and shrunk when longer than "999.99". In left-axis mode they are
            // left-aligned inside the chart.
            if (isYAxisRight) {
                yValuePaddingLeft = left - 5;
                paint.setTextSize(fitTextSize(maxText, minText));
            } else {
                paint.setTextAlign(Paint.Align.LEFT);
                yValuePaddingLeft = left;
            }
            canvas.drawText(maxText, yValuePaddingLeft, textHeight + top, paint);
            // Intermediate labels sit at quarter heights, each a quarter of the range below the
            // previous one. Max 12 and min 8 give 11, 10 and 9; only right-axis mode draws them.
            float valuePerGrid = (maxValue - minValue) / 4;
            float heightPerGrid = height / 4;
            // 绘制y 轴刻度值
            if (isYAxisRight) {
                for (int k = 1; k < 4; k++) {
                    float yAxisValue = maxValue - k * valuePerGrid;
                    String yAxisStr = BusiConfig.getFormat(currentStock.getCodeInfo()).format(yAxisValue);
                    float yAxisY = top + k * heightPerGrid;
                    canvas.drawText(yAxisStr, yValuePaddingLeft, isYAxisRight ? yAxisY + textHeight / 2 : yAxisY - 3.0F,
                            paint);
                }
            }
            // 绘制y 轴最小刻度值
            if (isYAxisRight) {
                canvas.drawText(minText, yValuePaddingLeft, top + height, paint);
            } else {
                canvas.drawText(minText, yValuePaddingLeft, top + height - 5, paint);
            }
            paint.setTextSize(textSize);
            // 十字光标
            if (selectedIndex > 0) {
                paint.setColor(QuoteColors.CROSS_COLOR);
                int x = (selectedIndex - 1) * (barWidth + 1) + left + (barWidth + 1) / 2;
                crossX = x;
                paint.setStrokeWidth(1.0F);
                canvas.drawLine(x, top + 1, x, top + height - 2, paint);
                float price = klineData.getCloseAt(this.startIndex + selectedIndex - 1);
                int touchYLine;
                // -1, set on DOWN, UP or CANCEL, puts the line at getCloseAt() of the selected bar.
                // Otherwise the line follows the finger, clamped to the chart.
                if (touchY == -1) {
                    // 根据收盘价绘制横线
                    touchYLine = (int) ((maxValue - price) * height / (maxValue - minValue) + top);
                } else {
                    // 根据手指位置绘制横线
                    touchYLine = touchY;
                }
                // Clamps the horizontal line to the chart, so a finger dragged above or below it
                // leaves the line on the edge.
                if (touchYLine <= top) {
                    touchYLine = top;
                }
                if (touchYLine >= top + height) {
                    touchYLine = top + height;
                }
                canvas.drawLine(left + 1, touchYLine, left + width - 2, touchYLine, paint);
                // The gray point's bounds are stored for isNearMarker before the bitmap is drawn.
                grayPointBitmap = getGrayPointBitmap();
                // 小灰点
                markerX = crossX - grayPointBitmap.getWidth() / 2;
                markerY = touchYLine - grayPointBitmap.getHeight() / 2;
                markerWidth = grayPointBitmap.getWidth();
                markerHeight = grayPointBitmap.getHeight();
                canvas.drawBitmap(grayPointBitmap, crossX - grayPointBitmap.getWidth() / 2,
                        touchYLine - grayPointBitmap.getHeight() / 2, paint);
                if (touchYLine < top) {
                    touchYLine = top;
                }
                // Turns the line's y back into a value: min + (max - min) / height * (top + height
                // - y). With max 12, min 10, height 200 and y 50 px below top, that is 10 + 0.01 *
                // 150 = 11.5. Exactly at top and bottom, max and min are used directly, and one y
                // near the middle uses the midpoint.
                double displayNum = (maxValue - minValue) / height * (top + height - touchYLine) + minValue;
                double topValue = touchYLine == top ? maxValue : displayNum;
                double bottomValue = touchYLine == top + height ? minValue : topValue;
                double shownValue = touchYLine == height / 2 + top + textHeight / 2
                        ? (maxValue - minValue) / 2.0F + minValue : bottomValue;
                String displayText = BusiConfig.getFormat(currentStock.getCodeInfo()).format(shownValue);
                float oldSize = paint.getTextSize();
                // The value text is shrunk only when it is longer than "999.99". The previous size
                // is restored after drawing.
                paint.setTextSize(fitTextSize(displayText, ""));
                int textWidth = (int) (paint.measureText(displayText) + 2.0F);
                Paint.FontMetrics fm = paint.getFontMetrics();
                int labelHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
                float labelX;
                // In right-axis mode the value box ends at the chart's left edge, in the axis
                // strip; otherwise it ends at the chart's right edge. The text is right-aligned 4
                // px inside the box's right end.
                if (isYAxisRight) {
                    labelX = left;
                } else {
                    labelX = left + width;
                }
                RectF rectF = new RectF(labelX - 11.0F - textWidth, touchYLine - 1 - labelHeight / 2, 1.0F + labelX,
                        labelHeight / 2 + (touchYLine - 1));
                paint.setColor(QuoteColors.CROSS_COLOR);
                canvas.drawRect(rectF, paint);
                paint.setColor(-1);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(displayText, labelX - 4.0F, touchYLine + textHeight / 2 - 1, paint);
                paint.setTextSize(oldSize);
            }
        }
    }

    /**
     * 绘制最大值和最小值对应的文字标签
     *
     * @param left 左边x坐标
     * @param top  顶部y坐标
     */
    private void drawHighLowLabels(int left, int top, Canvas canvas) {
        // Called only in right-axis mode. It scans the visible window and labels the highest and
        // lowest prices with arrows that point at their bars.
        if (!isYAxisLeft) {
            left += yAxisWidth;
        }
        int index = this.startIndex;
        float low = Float.MAX_VALUE;
        int minIndex = 0;
        int maxIndex = 0;
        // Float.MIN_VALUE is the smallest positive float, so any positive value replaces it. The
        // high side takes the largest of getCurrentClose(), getCurrentHigh() and getCurrentOpen().
        // The low side takes the smallest positive of getCurrentClose(), getCurrentLow(),
        // getCurrentHigh() and getCurrentOpen().
        float high = Float.MIN_VALUE;
        for (; index < visibleCount + this.startIndex && index < klineData.getCount(); index++) {
            klineData.setIndex(index);
            if (high < klineData.getCurrentClose()) {
                high = klineData.getCurrentClose();
                maxIndex = index;
            }
            if (high < klineData.getCurrentHigh()) {
                high = klineData.getCurrentHigh();
                maxIndex = index;
            }
            if (high < klineData.getCurrentOpen()) {
                high = klineData.getCurrentOpen();
                maxIndex = index;
            }
            if (low > klineData.getCurrentClose() && klineData.getCurrentClose() > 0.0F) {
                low = klineData.getCurrentClose();
                minIndex = index;
            }
            if (low > klineData.getCurrentLow() && klineData.getCurrentLow() > 0.0F) {
                low = klineData.getCurrentLow();
                minIndex = index;
            }
            if (low > klineData.getCurrentHigh() && klineData.getCurrentHigh() > 0.0F) {
                low = klineData.getCurrentHigh();
                minIndex = index;
            }
            if (low > klineData.getCurrentOpen() && klineData.getCurrentOpen() > 0.0F) {
                low = klineData.getCurrentOpen();
                minIndex = index;
            }
        }

        Paint labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setColor(-13421773);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(smallTextSize);

        String highLabel = formatLabel(maxIndex, high);
        String lowLabel;
        // When the high and low come from the same bar with the same value, only the high label is
        // drawn.
        if (maxIndex == minIndex && high == low) {
            lowLabel = null;
        } else {
            lowLabel = formatLabel(minIndex, low);
        }

        Rect bounds = new Rect();
        // From here on the textHeight field holds the small font's height, for the rest of this
        // draw and beyond.
        labelPaint.getTextBounds("test", 0, 4, bounds);
        textHeight = bounds.height();
        drawPriceLabel(left, top + textHeight, highLabel, maxIndex, canvas, labelPaint);
        if (lowLabel != null) {
            // The low label's baseline is the low's y over the full main chart height, measured
            // from the chart's top.
            drawPriceLabel(left, (int) (top + mainChartHeight * (maxValue - low) / (maxValue - minValue)), lowLabel,
                    minIndex, canvas, labelPaint);
        }
    }

    /**
     * x is the left edge of the bar's slot. In the right half the text ends there; otherwise it
     * starts one slot further right, so the arrow points back at the bar.
     */
    private void drawPriceLabel(int left, int baseline, String label, int index, Canvas canvas, Paint labelPaint) {
        int xPosition = (index - startIndex) * (barWidth + 1) + left;
        canvas.drawText(label,
                isInRightHalf(index) ? (int) (xPosition - labelPaint.measureText(label)) : xPosition + (barWidth + 1),
                baseline, labelPaint);
    }

    /**
     * 指定下标位置是否在绘制区域的右半边
     */
    private boolean isInRightHalf(int index) {
        // Compares the slot offset with half of the drawing width minus the axis strip. Width 600
        // and yAxisWidth 50 give 275, so with barWidth 5, offsets of 46 and more count as the
        // right half.
        float drawWidth = getWidth() - yAxisWidth;
        return (index - startIndex) * (barWidth + 1) > drawWidth / 2.0F;
    }

    private String formatLabel(int index, float value) {
        DecimalFormat format = BusiConfig.getFormat(currentStock.getCodeInfo());
        // The arrow follows isInRightHalf: "12.34-->" in the right half and "<--12.34" in the
        // left.
        return isInRightHalf(index) ? format.format(value) + "-->" : "<--" + format.format(value);
    }

    /**
     * 画出成交量图
     */
    private void drawVolumeChart(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // With the axis strip on the left, the panel shifts right and narrows by yAxisWidth,
        // matching the main chart above it.
        if (!isYAxisLeft) {
            int offset = yAxisWidth;
            left += offset;
            width -= offset;
        }

        paint.setColor(QuoteColors.GRID_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0F);
        paint.setAntiAlias(false);
        // Four separate lines frame the panel, each kept one pixel inside the right and bottom
        // edges.
        canvas.drawLine(left, top, left + width - 1, top, paint);
        canvas.drawLine(left, top + height - 1, left + width - 1, top + height - 1, paint);
        canvas.drawLine(left, top, left, top + height, paint);
        canvas.drawLine(left + width - 1, top, left + width - 1, top + height, paint);

        if (klineData.getCount() != 0) {
            int endIndex = getVisibleEndIndex();
            float maxVolume = klineData.getMaxAmount(startIndex, endIndex);
            float minVolume = klineData.getMinAmount(startIndex, endIndex);
            // Special board codes scale by getCurrentVolume() over the window instead of the
            // amount, matching the series drawVolumeBars draws for them.
            if (WinnerUtils.isSpecialBoardType(currentStock.getCodeType())) {
                maxVolume = getMaxVolume(startIndex, endIndex);
                minVolume = getMinVolume(startIndex, endIndex);
            }
            // One pixel less, so the bars stay inside the bottom border.
            int volumeHeight = height - 1;    //成交量的最大高度
            drawVolumeBars(left, top, width, volumeHeight, canvas, paint, maxVolume, minVolume);

            // The vertical crosshair line continues through this panel at the same slot centre as
            // in the main chart.
            if (selectedIndex != 0) {
                paint.setColor(QuoteColors.CROSS_COLOR);
                int x = (selectedIndex - 1) * (barWidth + 1) + left + (barWidth + 1) / 2;
                canvas.drawLine(x, top + 1, x, top + volumeHeight - 1, paint);
            }
        }
    }

    /**
     * 绘制除权等事件标记
     */
    private void drawEventMarkers(int index, int x, int baseline, Canvas canvas, Paint paint) {
        // Draws a "q" at (x, baseline) when an event falls within this bar's date span, and stops
        // at the first match. Nothing is drawn without an event source or data.
        if ((eventSource != null || secondaryEventSource != null) && klineData != null) {
            paint.setColor(QuoteColors.CANDLE_COLORS[0]);
            long previousDate;
            // A bar's span is (previous bar's date, this bar's date]. The first record has no
            // previous bar, marked by -1, and matches only an event on its own date.
            if (index > 0) {
                previousDate = klineData.getTimestampAt(index - 1);
            } else {
                previousDate = -1L;
            }
            long currentDate = klineData.getTimestampAt(index);
            // When both sources are set, eventSource is used; secondaryEventSource is read only
            // when eventSource is null.
            if (eventSource != null) {
                com.wellebex.armo.sdk.common.busi.quote.model.codes.CodeEntry eventBlock = eventSource.findEntry(currentStock.getCodeInfo());
                if (eventBlock != null) {
                    List<com.wellebex.armo.sdk.common.busi.quote.model.codes.PriceLevel> events = eventBlock.levels;
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    for (com.wellebex.armo.sdk.common.busi.quote.model.codes.PriceLevel event : events) {
                        calendar.setTimeInMillis(event.time * 1000L);
                        // The event time is in seconds. It is turned into the integer year * 10000
                        // + month * 100 + day so it can be compared with the values returned by
                        // getTimestampAt(index).
                        int eventDate = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                                + calendar.get(Calendar.DAY_OF_MONTH);
                        if (previousDate == -1L) {
                            if (currentDate == eventDate) {
                                canvas.drawText("q", x, baseline, paint);
                                return;
                            }
                        } else if (eventDate > previousDate && eventDate <= currentDate) {
                            canvas.drawText("q", x, baseline, paint);
                            return;
                        }
                    }
                }
            } else {
                com.wellebex.armo.sdk.common.busi.quote.dividend.DividendBlock eventBlock = secondaryEventSource.getBlock(currentStock.getCodeInfo());
                if (eventBlock != null) {
                    for (com.wellebex.armo.sdk.common.busi.quote.dividend.DividendEvent event : eventBlock.events) {
                        // Dividend event dates are compared with the bar timestamps as they are,
                        // with no conversion.
                        int eventDate = event.date;
                        if (previousDate == -1L) {
                            if (currentDate == eventDate) {
                                canvas.drawText("q", x, baseline, paint);
                                return;
                            }
                        } else if (eventDate > previousDate && eventDate <= currentDate) {
                            canvas.drawText("q", x, baseline, paint);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回选中的数据索引，没有选中时返回最后一条数据的索引
     */
    private int getSelectedDataIndex() {
        // With startIndex 40 and selectedIndex 3 this returns 42; with no selection it returns the
        // last record, count - 1.
        return selectedIndex == 0 ? klineData.getCount() - 1 : selectedIndex + startIndex - 1;
    }

    /**
     * 取得可视区域的结束下标
     */
    private int getVisibleEndIndex() {
        // Clamped to the last record. With startIndex 40, 100 slots and 120 records it returns
        // 119.
        int endIndex = startIndex + visibleCount;
        return endIndex > klineData.getCount() - 1 ? klineData.getCount() - 1 : endIndex;
    }

    /**
     * Draws the third MACD line as bars from the zero level and the first two lines as segments,
     * all on the window's min–max range of the series.
     */
    private void drawMacd(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("MACD (12,26,9)", left, indicatorSpace + top + textHeight + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getPriceLineIndicator().getMax(this.startIndex, endIndex);
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        float minValue = klineData.getPriceLineIndicator().getMin(this.startIndex, endIndex);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        // When the window's range is effectively zero, a middle line stands in for the zero level.
        if (range >= -1e-05 && range <= 1e-05) {
            // 画中间线
            canvas.drawLine(left, (textHeight + height) / 2 + top, left + width, (textHeight + height) / 2 + top, paint);
        } else {
            // The zero level sits maxValue / range of the way down from top + textHeight. Max 2
            // and min -2 over a 200 px panel with textHeight 20 put it at top + 20 + 90 = top +
            // 110. It is never placed above the top of the panel.
            int zeroY = (int) (textHeight + top + (height - textHeight) * maxValue / range);
            if (zeroY < indicatorSpace + top) {
                zeroY = indicatorSpace + top;
            }
            canvas.drawLine(left, zeroY, left + width, zeroY, paint);
        }
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastDea = 0.0F;
        float lastDiff = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float barValue = klineData.getPriceLineIndicator().getThirdLine(indexSub);
            float diff = klineData.getPriceLineIndicator().getFirstLine(indexSub);
            float dea = klineData.getPriceLineIndicator().getSecondLine(indexSub);
            // Positive bars take CANDLE_COLORS[0]; zero and negative bars take CANDLE_COLORS[1].
            if (barValue > 0.0F) {
                paint.setColor(QuoteColors.CANDLE_COLORS[0]);
            } else {
                paint.setColor(QuoteColors.CANDLE_COLORS[1]);
            }
            // Each bar runs from its value to the zero level at newTop + newHeight * maxValue /
            // range.
            canvas.drawLine(x, (int) ((maxValue - barValue) * newHeight / range + newTop), x,
                    (int) (newTop + newHeight * (maxValue - 0.0F) / range), paint);
            // Lines start at the second visible slot, joining each slot to the previous slot's
            // values.
            if (indexSub != this.startIndex) {
                if (0.0F != range) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                    canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + newHeight * (maxValue - lastDiff) / range), x,
                            (int) (newTop + newHeight * (maxValue - diff) / range), paint);
                }
                if (0.0F != range) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                    canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + newHeight * (maxValue - lastDea) / range), x,
                            (int) (newTop + newHeight * (maxValue - dea) / range), paint);
                }
            }
            indexSub++;
            lastDea = dea;
            lastDiff = diff;
        }
    }

    /**
     * 绘制RSI 相对强弱指标
     */
    private void drawRsi(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws three RSI lines over the visible window, with their current values for the
        // selected or last record in the title row.
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("RSI ", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        // Uses the same client preference keys and defaults as loadIndicatorParams, so the
        // looked-up periods match the configured series.
        int[] values = {WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi1"), 6),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi2"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi3"), 24)};
        // Label x positions count characters times digitWidth. "RSI " is 4 characters, so RSI1
        // starts 4 digit widths in and RSI2 starts after 4 plus RSI1's length.
        int length = "RSI ".length();
        String rsiStr = "RSI1 " + BusiConfig.percentFormat.format(klineData.getMultiPeriodIndicator().getValue(values[0], index));
        canvas.drawText(rsiStr, left + digitWidth * length, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        int offset = length + rsiStr.length();
        String rsiStr2 = "RSI2 " + BusiConfig.percentFormat.format(klineData.getMultiPeriodIndicator().getValue(values[1], index));
        canvas.drawText(rsiStr2, left + digitWidth * offset, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
        int offset2 = offset + rsiStr2.length();
        canvas.drawText("RSI3 " + BusiConfig.percentFormat.format(klineData.getMultiPeriodIndicator().getValue(values[2], index)), offset2 * digitWidth + left,
                baseline + 6, paint);
        // 获取RSI指标的最值
        float maxValue = klineData.getMultiPeriodIndicator().getMax(values[0], this.startIndex, endIndex);
        // The largest maximum of the three periods, with the first clamped to at least 0, ends up
        // in maxValue3, which sets the scale.
        if (!(maxValue > 0.0F)) {
            maxValue = 0.0F;
        }
        float tempValue = klineData.getMultiPeriodIndicator().getMax(values[1], this.startIndex, endIndex);
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        float maxValue3 = klineData.getMultiPeriodIndicator().getMax(values[2], this.startIndex, endIndex);
        if (!(maxValue3 > maxValue)) {
            maxValue3 = maxValue;
        }
        float minValue = klineData.getMultiPeriodIndicator().getMin(values[0], this.startIndex, endIndex);
        // A first minimum that is not below Float.MAX_VALUE, including NaN, becomes
        // Float.MAX_VALUE, so the other two periods decide.
        if (!(minValue < Float.MAX_VALUE)) {
            minValue = Float.MAX_VALUE;
        }
        float tempMin = klineData.getMultiPeriodIndicator().getMin(values[1], this.startIndex, endIndex);
        if (tempMin < minValue) {
            minValue = tempMin;
        }
        float tempMin2 = klineData.getMultiPeriodIndicator().getMin(values[2], this.startIndex, endIndex);
        if (tempMin2 < minValue) {
            minValue = tempMin2;
        }
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue3), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue3), left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        float range = maxValue3 - minValue;
        int indexSub = this.startIndex;
        float lastRsi2 = 0.0F;
        float lastRsi1 = 0.0F;
        float lastRsi = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            int x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float rsi = klineData.getMultiPeriodIndicator().getValue(values[0], indexSub);
            float rsi1 = klineData.getMultiPeriodIndicator().getValue(values[1], indexSub);
            float rsi2 = klineData.getMultiPeriodIndicator().getValue(values[2], indexSub);
            if (indexSub != this.startIndex) {
                // A segment is skipped when either end is 0, so periods without enough history
                // leave a gap instead of dropping to the bottom.
                if (0.0F != lastRsi && 0.0F != rsi) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                    canvas.drawLine(x - barWidth - 1, (int) ((maxValue3 - lastRsi) * newHeight / range + newTop), x,
                            (int) (newTop + newHeight * (maxValue3 - rsi) / range), paint);
                }
                if (0.0F != lastRsi1 && 0.0F != rsi1) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                    canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue3 - lastRsi1) / range), x,
                            (int) (newTop + newHeight * (maxValue3 - rsi1) / range), paint);
                }
                if (0.0F != lastRsi2 && 0.0F != rsi2) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
                    canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue3 - lastRsi2) / range), x,
                            (int) (newTop + newHeight * (maxValue3 - rsi2) / range), paint);
                }
            }
            indexSub++;
            lastRsi2 = rsi2;
            lastRsi1 = rsi1;
            lastRsi = rsi;
        }
    }

    /**
     * 绘制WR 威廉指标
     */
    private void drawWr(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws two Williams %R lines on a fixed 0–100 scale, with their values for the selected
        // or last record in the title row.
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("WR", left, baseline + 6, paint);
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The axis labels are fixed at "100" and "0" whatever the data holds.
        if (isYAxisLeft) {
            canvas.drawText("100", left, indicatorSpace + top + textHeight, paint);
        } else {
            canvas.drawText("100", left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText("0", left, top + height, paint);
        } else {
            canvas.drawText("0", left - 2, top + height, paint);
        }

        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        int[] values = {WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_wr1"), 14),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_wr2"), 28)};

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        // The second label starts after the first label's measured width plus 8 digit widths, so
        // it follows however long the first value is.
        String wrStr = "W%R " + BusiConfig.percentFormat.format(klineData.getWilliamsR().getValue(values[0], index));
        canvas.drawText(wrStr, left + digitWidth * 5.0F, baseline + 6, paint);
        float firstWidth = paint.measureText(wrStr);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        String wrStr2 = "W%R " + BusiConfig.percentFormat.format(klineData.getWilliamsR().getValue(values[1], index));
        float secondX = firstWidth + (left + digitWidth * 8.0F);
        baseline += 6;
        canvas.drawText(wrStr2, secondX, baseline, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastWr2 = 0.0F;
        float lastWr1 = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float wr1 = klineData.getWilliamsR().getValue(values[0], indexSub);
            float wr2 = klineData.getWilliamsR().getValue(values[1], indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                // y = newTop + (100 - wr) * newHeight / 100, so with newHeight 100 a value of 25
                // sits 75 px below newTop. Zero values are drawn here, unlike in the RSI and BIAS
                // panels.
                canvas.drawLine(x - barWidth - 1.0F, newTop + (100.0F - lastWr1) * newHeight / 100.0F, x,
                        newHeight * (100.0F - wr1) / 100.0F + newTop, paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1.0F, newHeight * (100.0F - lastWr2) / 100.0F + newTop, x,
                        newHeight * (100.0F - wr2) / 100.0F + newTop, paint);
            }
            indexSub++;
            lastWr2 = wr2;
            lastWr1 = wr1;
        }
    }

    /**
     * 绘制时间坐标
     */
    private void drawDateAxis(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Nothing is drawn without data. With the axis strip on the left, offset shifts both the
        // dates and the crosshair date box.
        if (klineData != null && klineData.getCount() != 0) {
            int offset = 0;
            if (!isYAxisLeft) {
                offset = yAxisWidth;
                left += offset;
                width -= offset;
            }
            paint.setColor(QuoteColors.DATE_TEXT_COLOR);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setAntiAlias(true);
            // 绘制日期坐标
            if (klineData != null) {
                // The first visible date is left-aligned at the chart's left edge and the last
                // visible date right-aligned at its right edge.
                canvas.drawText(formatDate(klineData.getTimestampAt(startIndex)), left, top + height, paint);
                // The end is the slot after the window, clamped to the last record, so both labels
                // always name existing records.
                int endIndex = startIndex + visibleCount;
                if (endIndex > klineData.getCount() - 1) {
                    endIndex = klineData.getCount() - 1;
                }
                if (endIndex >= klineData.getCount()) {
                    endIndex = klineData.getCount() - 1;
                }
                int lastIndex = endIndex < 0 ? 0 : endIndex;
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatDate(klineData.getTimestampAt(lastIndex)), left + width, top + height, paint);
            }
            // 十字光标对应的时间
            if (selectedIndex > 0) {
                // Reads the selected record's date, then centres a boxed label on crossX while
                // keeping the box inside the chart. With a 60 px label and offset 0, a crossX of
                // 10 moves the centre to 30.
                klineData.setIndex(startIndex + selectedIndex - 1);
                String note = formatDate(klineData.getCurrentTimestamp());
                int halfWidth = (int) (paint.measureText(note) + 2.0F) / 2;
                float x = this.crossX;
                if (this.crossX < halfWidth + offset) {
                    x = offset + halfWidth;
                } else if (this.crossX > width - halfWidth + offset) {
                    x = offset + (width - halfWidth);
                }
                paint.setAntiAlias(true);
                paint.setColor(-9208187);
                paint.setColor(QuoteColors.DATE_BG_COLOR);
                paint.setStyle(Paint.Style.FILL);
                Paint.FontMetrics fm = paint.getFontMetrics();
                int labelHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
                // The box is centred vertically on the date row's baseline, 5 px wider than the
                // text on each side.
                RectF rectF = new RectF(x - halfWidth - 5.0F, top + height - labelHeight / 2, halfWidth + x + 5.0F,
                        labelHeight / 2 + (top + height));
                paint.setColor(QuoteColors.CROSS_COLOR);
                canvas.drawRect(rectF, paint);
                paint.setColor(QuoteColors.DATE_LABEL_TEXT_COLOR);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setAntiAlias(true);
                canvas.drawText(note, x, top + height + textHeight / 2, paint);
            }
        }
    }

    /**
     * 绘制指标面板
     */
    private void drawIndicatorPanel(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // With the axis strip on the left, the panel shifts right and narrows by yAxisWidth.
        if (!isYAxisLeft) {
            int offset = yAxisWidth;
            left += offset;
            width -= offset;
        }
        paint.setStrokeWidth(lineWidth);
        // 绘制框架边
        paint.setColor(QuoteColors.GRID_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(QuoteColors.GRID_COLOR);
        // The frame starts indicatorSpace below top, which after onDraw's reset is top itself.
        canvas.drawRect(left, indicatorSpace + top, left + width, top + height, paint);
        int middleY = indicatorSpace + top + (height - indicatorSpace) / 2;
        // Every indicator except MACD gets a middle guide line; MACD draws its own zero line.
        if (indicatorType != 0) {
            canvas.drawLine(left, middleY, left + width, middleY, paint);
        }
        if (klineData.getCount() != 0) {
            paint.setStyle(Paint.Style.FILL);
            // indicatorType values without a case fall back to MACD.
            switch (indicatorType) {
                case INDICATOR_MACD:
                    drawMacd(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_RSI:
                    drawRsi(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_WR:
                    drawWr(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_KDJ:
                    drawKdj(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_PSY:
                    drawPsy(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_BIAS:
                    drawBias(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_BOLL:
                    drawBoll(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_DMA:
                    drawDma(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_ASI:
                    drawAsi(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_VR:
                    drawVr(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_OBV:
                    drawObv(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_DMI:
                    drawDmi(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_VOL:
                    drawVol(left, top, width, height, canvas, paint);
                    break;
                case INDICATOR_CCI:
                    drawCci(left, top, width, height, canvas, paint);
                    break;
                default:
                    drawMacd(left, top, width, height, canvas, paint);
                    break;
            }
            if (selectedIndex != 0) {
                paint.setColor(QuoteColors.CROSS_COLOR);
                int x = (selectedIndex - 1) * (barWidth + 1) + left + (barWidth + 1) / 2;
                // The crosshair line starts below the title row, one text height under top.
                canvas.drawLine(x, top + 1 + textHeight, x, top + height - 1, paint);
            }
        }
    }

    /**
     * 绘制 KDJ 随机指标
     */
    private void drawKdj(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws three KDJ lines without skipping zero values, then restores the caller's stroke
        // width.
        float backupStrokeWidth = paint.getStrokeWidth();
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("KDJ (9,3,3)", left, indicatorSpace + top + textHeight + 6, paint);
        // One range from the series covers all three lines, so they share a scale.
        float maxValue = klineData.getObosIndicator().getMax(this.startIndex, endIndex);
        float minValue = klineData.getObosIndicator().getMin(this.startIndex, endIndex);
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        float range = maxValue - minValue;
        int indexSub = this.startIndex;
        float lastCValue = 0.0F;
        float lastBValue = 0.0F;
        float lastAValue = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            int x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float aValue = klineData.getObosIndicator().getFirstLine(indexSub);
            float bValue = klineData.getObosIndicator().getSecondLine(indexSub);
            float cValue = klineData.getObosIndicator().getThirdLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1, (int) ((maxValue - lastAValue) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - aValue) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue - lastBValue) / range), x,
                        (int) (newTop + newHeight * (maxValue - bValue) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
                canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue - lastCValue) / range), x,
                        (int) (newTop + newHeight * (maxValue - cValue) / range), paint);
            }
            indexSub++;
            lastCValue = cValue;
            lastBValue = bValue;
            lastAValue = aValue;
        }
        paint.setStrokeWidth(backupStrokeWidth);
    }

    /**
     * 绘制 PSY 心理线
     */
    private void drawPsy(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws the PSY line and its average, with their values for the selected or last record in
        // the title row.
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("PSY", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        String psyStr = "PSY " + BusiConfig.percentFormat.format(klineData.getTwoLineIndicator().getFirstLine(index));
        canvas.drawText(psyStr, left + digitWidth * 5.0F, baseline + 6, paint);
        float psyWidth = paint.measureText(psyStr);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        canvas.drawText("PSYMA " + BusiConfig.percentFormat.format(klineData.getTwoLineIndicator().getSecondLine(index)), psyWidth + (left + digitWidth * 8.0F),
                baseline + 6, paint);
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        float maxValue = Math.max(klineData.getTwoLineIndicator().getMax(this.startIndex, endIndex), klineData.getTwoLineIndicator().getMin(this.startIndex, endIndex));
        float psyMin = klineData.getTwoLineIndicator().getMin(this.startIndex, endIndex);
        klineData.getTwoLineIndicator().getMin(this.startIndex, endIndex);
        float minValue = Math.min(psyMin, psyMin);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        // Values map from maxValue at newTop to minValue at newTop + newHeight.
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        float range = maxValue - minValue;
        float lastPsyX = 0.0F;
        float lastPsyY = 0.0F;
        float lastMaX = 0.0F;
        float lastMaY = 0.0F;
        int indexSub = this.startIndex;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            // Points are computed as pixel coordinates and the previous point is kept as (x, y),
            // so each segment joins the stored point to the new one.
            float psyY = newTop + (maxValue - klineData.getTwoLineIndicator().getFirstLine(indexSub)) * newHeight / range;
            float maY = newTop + (maxValue - klineData.getTwoLineIndicator().getSecondLine(indexSub)) * newHeight / range;
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(lastPsyX, lastPsyY, x, psyY, paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(lastMaX, lastMaY, x, maY, paint);
            }
            indexSub++;
            lastMaY = maY;
            lastMaX = x;
            lastPsyY = psyY;
            lastPsyX = x;
        }
    }

    /**
     * 填充背景区域
     */
    private void fillBackground(Canvas canvas, Paint paint, int left, int top, int width, int height) {
        // Paints the rectangle with getBackgroundColor() and leaves the paint in FILL style.
        paint.setColor(getBackgroundColor());
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, left + width, top + height, paint);
    }

    /**
     * 绘制BIAS乖离率
     */
    private void drawBias(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Same layout and scaling rules as drawRsi, but using the BIAS series and the
        // kline_index_bias keys with defaults 6, 12 and 24.
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        int[] values = {WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias1"), 6),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias2"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias3"), 24)};
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        // The title baseline is centred in the indicatorSpace band. With indicatorSpace 0, as
        // onDraw sets it, and textHeight 20, it lands at top + 10.
        int yStr = (indicatorSpace - textHeight) / 2 + top;
        canvas.drawText("BIAS ", left, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        int length = "BIAS ".length();
        String biasStr = "BIAS1 " + BusiConfig.percentFormat.format(klineData.getBiasIndicator().getValue(values[0], index));
        canvas.drawText(biasStr, left + digitWidth * length, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        int offset = length + biasStr.length();
        String biasStr2 = "BIAS2 " + BusiConfig.percentFormat.format(klineData.getBiasIndicator().getValue(values[1], index));
        canvas.drawText(biasStr2, left + digitWidth * offset, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
        int offset2 = offset + biasStr2.length();
        canvas.drawText("BIAS3 " + BusiConfig.percentFormat.format(klineData.getBiasIndicator().getValue(values[2], index)), offset2 * digitWidth + left,
                yStr + textHeight, paint);
        // 获取bias最值
        float maxValue = klineData.getBiasIndicator().getMax(values[0], this.startIndex, endIndex);
        if (!(maxValue > 0.0F)) {
            maxValue = 0.0F;
        }
        float tempValue = klineData.getBiasIndicator().getMax(values[1], this.startIndex, endIndex);
        if (tempValue > maxValue) {
            maxValue = tempValue;
        }
        float maxValue3 = klineData.getBiasIndicator().getMax(values[2], this.startIndex, endIndex);
        if (!(maxValue3 > maxValue)) {
            maxValue3 = maxValue;
        }
        float minValue = klineData.getBiasIndicator().getMin(values[0], this.startIndex, endIndex);
        if (!(minValue < Float.MAX_VALUE)) {
            minValue = Float.MAX_VALUE;
        }
        float tempMin = klineData.getBiasIndicator().getMin(values[1], this.startIndex, endIndex);
        if (tempMin < minValue) {
            minValue = tempMin;
        }
        float tempMin2 = klineData.getBiasIndicator().getMin(values[2], this.startIndex, endIndex);
        if (tempMin2 < minValue) {
            minValue = tempMin2;
        }
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue3), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue3), left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        float range = maxValue3 - minValue;
        int indexSub = this.startIndex;
        float lastBias2 = 0.0F;
        float lastBias1 = 0.0F;
        float lastBias = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            int x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float bias = klineData.getBiasIndicator().getValue(values[0], indexSub);
            float bias1 = klineData.getBiasIndicator().getValue(values[1], indexSub);
            float bias2 = klineData.getBiasIndicator().getValue(values[2], indexSub);
            if (indexSub != this.startIndex) {
                if (0.0F != lastBias && 0.0F != bias) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                    canvas.drawLine(x - barWidth - 1, (int) ((maxValue3 - lastBias) * newHeight / range + newTop), x,
                            (int) (newTop + newHeight * (maxValue3 - bias) / range), paint);
                }
                if (0.0F != lastBias1 && 0.0F != bias1) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                    canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue3 - lastBias1) / range), x,
                            (int) (newTop + newHeight * (maxValue3 - bias1) / range), paint);
                }
                if (0.0F != lastBias2 && 0.0F != bias2) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
                    canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue3 - lastBias2) / range), x,
                            (int) (newTop + newHeight * (maxValue3 - bias2) / range), paint);
                }
            }
            indexSub++;
            lastBias2 = bias2;
            lastBias1 = bias1;
            lastBias = bias;
        }
    }

    /**
     * 绘制K线蜡烛图
     */
    private void drawCandles(int left, int top, int width, int height, Canvas canvas, Paint paint,
                             float maxValue, float minValue) {
        // Draws one candle per visible record on the range passed in, so drawBoll can reuse it
        // with its own MA-based range.
        float backupStrokeWidth = paint.getStrokeWidth();
        float tempLineWidth = this.lineWidth;
        int adjustLineWidth;
        // In right-axis mode the wicks are shifted 1 px right of the slot centre.
        if (this.isYAxisRight) {
            tempLineWidth = this.lineWidth;
            adjustLineWidth = 1;
        } else {
            adjustLineWidth = 0;
        }
        // Same zero-range guard as drawMainChart, needed because drawBoll calls this with its own
        // range.
        if (maxValue == minValue) {
            minValue = (float) (minValue - 0.01);
        }
        for (int index = this.startIndex; index < visibleCount + this.startIndex && index < klineData.getCount(); index++) {
            klineData.setIndex(index);
            float startX = (barWidth + 1) * (index - this.startIndex) + left + (barWidth + 1) / 2;
            float openValue = klineData.getCurrentOpen();
            float closeValue = klineData.getCurrentClose();
            // Near-zero values are replaced: the open by the previous close, then the high and low
            // by that open. A record missing them therefore draws as a flat mark.
            if (WinnerUtils.isNearZero(openValue)) {
                openValue = klineData.getPrevClose();
            }
            float high = klineData.getCurrentHigh();
            float low = klineData.getCurrentLow();
            if (WinnerUtils.isNearZero(low)) {
                low = openValue;
            }
            if (WinnerUtils.isNearZero(high)) {
                high = openValue;
            }

            paint.setStyle(Paint.Style.FILL);

            // For a rising candle the wick is drawn in two parts, from the high down to the close
            // and from the open down to the low, leaving the body between them to the rectangle.
            if (closeValue > openValue) {
                // 上涨
                paint.setColor(QuoteColors.CANDLE_COLORS[0]);
                float closeY = (int) (top + height * (maxValue - closeValue) / (maxValue - minValue));
                paint.setStrokeWidth(tempLineWidth);
                canvas.drawLine(adjustLineWidth + startX, (int) ((maxValue - high) * height / (maxValue - minValue) + top),
                        startX + adjustLineWidth, closeY, paint);
                // closeY plus the scaled (close - open) is the open's y, where the lower wick
                // starts.
                canvas.drawLine(startX + adjustLineWidth,
                        closeY + (int) (height * (closeValue - openValue) / (maxValue - minValue)),
                        startX + adjustLineWidth, (int) (top + height * (maxValue - low) / (maxValue - minValue)), paint);
                if (barWidth > 1) {
                    float barLeft = startX - (barWidth - 1) / 2;
                    float barTop = (int) (top + height * (maxValue - closeValue) / (maxValue - minValue));
                    int barHeight = (int) (height * (closeValue - openValue) / (maxValue - minValue));
                    // A body less than one pixel tall gets a height of -1, so the rectangle covers
                    // the row just above the close.
                    if (barHeight == 0) {
                        barHeight = -1;
                    }
                    canvas.drawRect(barLeft, barTop, barWidth + barLeft, barTop + barHeight, paint);
                }
                paint.setColor(QuoteColors.GRID_COLOR);
                paint.setStyle(Paint.Style.FILL);
                float fillLeft = startX - (barWidth - 1) / 2 + 1.0F;
                float fillTop = (int) (top + height * (maxValue - closeValue) / (maxValue - minValue) + 1.0F);
                paint.setColor(QuoteColors.CANDLE_COLORS[0]);
            } else if (closeValue == openValue) {
                // When open equals close, the colour comes from comparing with getCloseAt() of the previous
                // record. The first record uses CANDLE_COLORS[1].
                if (index == 0) {
                    paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                } else if (closeValue < klineData.getCloseAt(index - 1)) {
                    paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                } else {
                    paint.setColor(QuoteColors.CANDLE_COLORS[0]);
                }
                paint.setStrokeWidth(tempLineWidth);
                // 绘制最高价和最低价之间的垂直线
                canvas.drawLine(adjustLineWidth + startX, (int) ((maxValue - high) * height / (maxValue - minValue) + top),
                        startX + adjustLineWidth, (int) (top + height * (maxValue - low) / (maxValue - minValue)), paint);
                // A flat record draws a full high-to-low wick and a horizontal tick at the open,
                // spanning the body width minus one pixel.
                canvas.drawLine(startX - (barWidth - 1) / 2,
                        (int) (top + height * (maxValue - openValue) / (maxValue - minValue)),
                        startX + (barWidth - 1) / 2,
                        (int) (top + height * (maxValue - openValue) / (maxValue - minValue)), paint);
            } else {
                // 下跌
                paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                paint.setStrokeWidth(tempLineWidth);
                // A falling candle's wick runs the full high-to-low length; the filled body drawn
                // next covers it.
                canvas.drawLine(adjustLineWidth + startX, (int) ((maxValue - high) * height / (maxValue - minValue) + top),
                        startX + adjustLineWidth, (int) (top + height * (maxValue - low) / (maxValue - minValue)), paint);
                // 画实体块
                if (barWidth > 1) {
                    paint.setStyle(Paint.Style.FILL);
                    float barLeft = startX - (barWidth - 1) / 2;
                    // The body starts at the open's y and extends the scaled (open - close)
                    // downward. A zero height becomes 1, so the body always shows.
                    float barTop = (int) (top + height * (maxValue - openValue) / (maxValue - minValue));
                    int barHeight = (int) (height * (openValue - closeValue) / (maxValue - minValue));
                    if (barHeight == 0) {
                        barHeight = 1;
                    }
                    canvas.drawRect(barLeft, barTop, barWidth + barLeft, barTop + barHeight, paint);
                }
            }
        }
        // Restores the stroke width the caller had.
        paint.setStrokeWidth(backupStrokeWidth);
    }

    /**
     * 绘制 BOLL 布林线
     */
    private void drawBoll(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // The title row shows MID, UPPER and LOWER for the selected or last record, each divided
        // by getScale().
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        // columnWidth, twice the width of "0000000:", spaces the UPPER and LOWER labels along the
        // row.
        int columnWidth = (int) (paint.measureText("0000000:") * 2.0F);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("BOLL ", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("MID " + BusiConfig.percentFormat.format(klineData.getBollIndicator().getFirstLine(index) / klineData.getScale()), left + digitWidth * 5.0F,
                baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        canvas.drawText("UPPER " + BusiConfig.decimalFormat.format(klineData.getBollIndicator().getSecondLine(index) / klineData.getScale()), left + columnWidth + 5,
                baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
        canvas.drawText("LOWER " + BusiConfig.decimalFormat.format(klineData.getBollIndicator().getThirdLine(index) / klineData.getScale()), columnWidth * 2 + left + 7,
                baseline + 6, paint);
        // The candles behind the bands are scaled like the main chart: the window's price range,
        // widened by the MA series from the kline_set_ma1 to kline_set_ma3 client preferences
        // (defaults 5, 10 and 30), with positive minimums only.
        float priceMax = (float) klineData.getMaxPrice(this.startIndex, endIndex);
        float priceMin = (float) klineData.getMinPrice(this.startIndex, endIndex);
        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        float ma1Max = klineData.getSeriesMaxRange(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma1"), 5), this.startIndex, endIndex);
        float ma2Max = klineData.getSeriesMaxRange(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma2"), 10), this.startIndex, endIndex);
        float ma3Max = klineData.getSeriesMaxRange(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma3"), 30), this.startIndex, endIndex);
        if (!(ma1Max > priceMax)) {
            ma1Max = priceMax;
        }
        if (!(ma2Max > ma1Max)) {
            ma2Max = ma1Max;
        }
        if (!(ma3Max > ma2Max)) {
            ma3Max = ma2Max;
        }
        float ma1Min = klineData.getSeriesMinValue(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma1"), 5), this.startIndex, endIndex);
        float ma2Min = klineData.getSeriesMinValue(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma2"), 10), this.startIndex, endIndex);
        float ma3Min = klineData.getSeriesMinValue(WinnerUtils.parseIntOrDefault(prefs.getString("kline_set_ma3"), 30), this.startIndex, endIndex);
        if (!(ma1Min < priceMin) || !(ma1Min > 0.0F)) {
            ma1Min = priceMin;
        }
        if (!(ma2Min < ma1Min) || !(ma2Min > 0.0F)) {
            ma2Min = ma1Min;
        }
        if (!(ma3Min < ma2Min) || !(ma3Min > 0.0F)) {
            ma3Min = ma2Min;
        }
        // Avoids a zero range for the candles when the price and MA extremes coincide.
        if (ma3Max == ma3Min) {
            ma3Min = (float) (ma3Min - 0.01);
        }
        // The bands use their own range from the BOLL series, so candles and bands are drawn on
        // separate scales.
        float maxValue = Math.max(Math.max(klineData.getBollIndicator().getMax(this.startIndex, endIndex),
                klineData.getBollIndicator().getMax(this.startIndex, endIndex)), klineData.getBollIndicator().getMax(this.startIndex, endIndex));
        float minValue = Math.min(Math.min(klineData.getBollIndicator().getMin(this.startIndex, endIndex),
                klineData.getBollIndicator().getMin(this.startIndex, endIndex)), klineData.getBollIndicator().getMin(this.startIndex, endIndex));
        // The axis labels show the band range divided by getScale(), shrunk when longer than
        // "999.99".
        String maxText = BusiConfig.percentFormat.format(maxValue / klineData.getScale());
        String minText = BusiConfig.percentFormat.format(minValue / klineData.getScale());
        paint.setTextSize(fitTextSize(maxText, minText));
        if (isYAxisLeft) {
            canvas.drawText(maxText, left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxText, left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(minText, left, top + height, paint);
        } else {
            canvas.drawText(minText, left - 2, top + height, paint);
        }
        paint.setTextSize(textSize);
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        // Candles are drawn before the bands, so the band lines appear on top of them.
        drawCandles(left, newTop, width, newHeight, canvas, paint, ma3Max, ma3Min);
        float lastLower = 0.0F;
        float lastUpper = 0.0F;
        float range = maxValue - minValue;
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        int indexSub = this.startIndex;
        float lastMid = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float mid = klineData.getBollIndicator().getFirstLine(indexSub);
            float upper = klineData.getBollIndicator().getSecondLine(indexSub);
            float lower = klineData.getBollIndicator().getThirdLine(indexSub);
            // The first slot only stores the previous values; later slots join upper, mid and
            // lower to them.
            if (indexSub == this.startIndex) {
                lastUpper = upper;
                lastLower = lower;
            } else {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastUpper) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - upper) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + newHeight * (maxValue - lastMid) / range), x,
                        (int) (newTop + newHeight * (maxValue - mid) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
                canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + (maxValue - lastLower) * newHeight / range), x,
                        (int) (newTop + newHeight * (maxValue - lower) / range), paint);
                lastUpper = upper;
                lastLower = lower;
            }
            indexSub++;
            lastMid = mid;
        }
    }

    /**
     * 绘制 DMA 平均差
     */
    private void drawDma(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws two lines from the deviation series on the window's min–max range. The title
        // baseline is centred in indicatorSpace, as in drawBias.
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        // columnWidth, twice the width of "0000000:", places the DMA value after the DDD value.
        int columnWidth = (int) (paint.measureText("0000000:") * 2.0F);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int yStr = (indicatorSpace - textHeight) / 2 + top;
        canvas.drawText("DMA ", left, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        canvas.drawText("DDD " + BusiConfig.decimalFormat.format(klineData.getDeviationIndicator().getFirstLine(index)), left + digitWidth * 5.0F, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("DMA " + BusiConfig.decimalFormat.format(klineData.getDeviationIndicator().getSecondLine(index)), columnWidth + left + digitWidth * 5.0F,
                yStr + textHeight, paint);
        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getDeviationIndicator().getMax(this.startIndex, endIndex);
        if (maxValue < klineData.getDeviationIndicator().getMax(this.startIndex, endIndex)) {
            maxValue = klineData.getDeviationIndicator().getMax(this.startIndex, endIndex);
        }
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        float minValue = klineData.getDeviationIndicator().getMin(this.startIndex, endIndex);
        if (minValue > klineData.getDeviationIndicator().getMin(this.startIndex, endIndex)) {
            minValue = klineData.getDeviationIndicator().getMin(this.startIndex, endIndex);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height - 3, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height - 3, paint);
        }
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastDma = 0.0F;
        float lastDdd = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float ddd = klineData.getDeviationIndicator().getFirstLine(indexSub);
            float dma = klineData.getDeviationIndicator().getSecondLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastDdd) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - ddd) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + newHeight * (maxValue - lastDma) / range), x,
                        (int) (newTop + newHeight * (maxValue - dma) / range), paint);
            }
            indexSub++;
            lastDma = dma;
            lastDdd = ddd;
        }
    }

    /**
     * 绘制 ASI 震荡升降指标
     */
    private void drawAsi(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws the ASI line and its average on one min–max range, with the title and values laid
        // out like drawDma.
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        int columnWidth = (int) (paint.measureText("0000000:") * 2.0F);
        paint.setTextAlign(Paint.Align.LEFT);
        int yStr = (indicatorSpace - textHeight) / 2 + top;
        canvas.drawText("ASI ", left, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        canvas.drawText("ASI " + BusiConfig.decimalFormat.format(klineData.getAsiIndicator().getFirstLine(index)), left + digitWidth * 5.0F, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("MASI " + BusiConfig.decimalFormat.format(klineData.getAsiIndicator().getSecondLine(index)), columnWidth + left + digitWidth * 5.0F,
                yStr + textHeight, paint);
        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getAsiIndicator().getMax(this.startIndex, endIndex);
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        float minValue = klineData.getAsiIndicator().getMin(this.startIndex, endIndex);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height - 3, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height - 3, paint);
        }
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastMasi = 0.0F;
        float lastAsi = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float asi = klineData.getAsiIndicator().getFirstLine(indexSub);
            float masi = klineData.getAsiIndicator().getSecondLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastAsi) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - asi) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1.0F, (int) (newTop + newHeight * (maxValue - lastMasi) / range), x,
                        (int) (newTop + newHeight * (maxValue - masi) / range), paint);
            }
            indexSub++;
            lastMasi = masi;
            lastAsi = asi;
        }
    }

    /**
     * 绘制 VR 成交量值
     */
    private void drawVr(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws a single VR line on the window's min–max range, showing its value for the selected
        // or last record.
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int yStr = (indicatorSpace - textHeight) / 2 + top;
        canvas.drawText("VR ", left, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("VR " + BusiConfig.decimalFormat.format(klineData.getVrIndicator().getFirstLine(index)), left + digitWidth * 5.0F, yStr + textHeight, paint);

        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getVrIndicator().getMax(this.startIndex, endIndex);
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        float minValue = klineData.getVrIndicator().getMin(this.startIndex, endIndex);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height - 3, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height - 3, paint);
        }
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastValue = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float value = klineData.getVrIndicator().getFirstLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastValue) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - value) / range), paint);
            }
            indexSub++;
            lastValue = value;
        }
    }

    /**
     * 绘制 OBV 能量潮指标
     */
    private void drawObv(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // OBV values are formatted with formatPlainDecimal to two places, and the axis labels are
        // shrunk when longer than "999.99".
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("OBV ", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("OBV " + WinnerUtils.formatPlainDecimal(String.valueOf(klineData.getObvIndicator().getFirstLine(index)), 2),
                left + digitWidth * 5.0F, baseline + 6, paint);

        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getObvIndicator().getMax(this.startIndex, endIndex);
        String maxText = WinnerUtils.formatPlainDecimal(String.valueOf(maxValue), 2);
        float minValue = klineData.getObvIndicator().getMin(this.startIndex, endIndex);
        String minText = WinnerUtils.formatPlainDecimal(String.valueOf(minValue), 2);
        paint.setTextSize(fitTextSize(maxText, minText));
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(maxText, left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(maxText, left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(minText, left, top + height - 3, paint);
        } else {
            canvas.drawText(minText, left - 2, top + height - 3, paint);
        }
        paint.setTextSize(textSize);
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastValue = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float value = klineData.getObvIndicator().getFirstLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastValue) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - value) / range), paint);
            }
            indexSub++;
            lastValue = value;
        }
    }

    /**
     * 绘制成交量柱体
     */
    private void drawVolumeBars(int left, int top, int width, int height, Canvas canvas, Paint paint,
                                float maxValue, float minValue) {
        // Draws one bar per visible record with a positive volume, from its scaled height down to
        // the panel bottom.
        for (int index = this.startIndex; index < visibleCount + this.startIndex && index < klineData.getCount(); index++) {
            klineData.setIndex(index);
            // 柱形的中点
            int x = (barWidth + 1) * (index - this.startIndex) + left + (barWidth + 1) / 2;
            long currentVolume = klineData.getCurrentAmount();
            // Special board types use getCurrentVolume() instead of getCurrentAmount(), as in the range computed by
            // drawVolumeChart and drawVol, so the bars and the scale come from one series.
            if (WinnerUtils.isSpecialBoardType(currentStock.getCodeType())) {
                currentVolume = klineData.getCurrentVolume();
            }
            // Records with zero or negative volume get neither a bar nor an event marker.
            if (currentVolume > 0L) {
                double openValue = klineData.getCurrentOpen();
                double closeValue = klineData.getCurrentClose();
                paint.setStyle(Paint.Style.FILL);
                // tempY is the bar top relative to top, one pixel above the scaled value. Max
                // 1000, min 0, height 100 and volume 250 give 75 - 1 = 74. The rectangle's bottom,
                // height + barTop - tempY, is always top + height.
                int tempY = (int) ((maxValue - currentVolume) * height / (maxValue - minValue)) - 1;
                // Colours follow the candle rule: up bars use CANDLE_COLORS[0], down bars
                // CANDLE_COLORS[1], and a flat record compares with the previous close, with the
                // first record coloured as down. Bars in the up colour are one pixel narrower than
                // those in the down colour.
                if (closeValue > openValue) {
                    paint.setColor(QuoteColors.CANDLE_COLORS[0]);
                    paint.setStyle(Paint.Style.FILL);
                    long barLeft = x - (barWidth - 1) / 2;
                    long barTop = top + tempY;
                    canvas.drawRect(barLeft, barTop, barLeft + barWidth - 1L, height + barTop - tempY, paint);
                } else if (closeValue == openValue) {
                    if (index == 0) {
                        paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                        paint.setStyle(Paint.Style.FILL);
                        long barLeft = x - (barWidth - 1) / 2;
                        long barTop = top + tempY;
                        canvas.drawRect(barLeft, barTop, barLeft + barWidth, height + barTop - tempY, paint);
                    } else if (closeValue < klineData.getCloseAt(index - 1)) {
                        paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                        paint.setStyle(Paint.Style.FILL);
                        long barLeft = x - (barWidth - 1) / 2;
                        long barTop = top + tempY;
                        canvas.drawRect(barLeft, barTop, barLeft + barWidth, height + barTop - tempY, paint);
                    } else {
                        paint.setColor(QuoteColors.CANDLE_COLORS[0]);
                        paint.setStyle(Paint.Style.FILL);
                        long barLeft = x - (barWidth - 1) / 2;
                        long barTop = top + tempY;
                        canvas.drawRect(barLeft, barTop, barLeft + barWidth - 1L, height + barTop - tempY, paint);
                    }
                } else {
                    paint.setColor(QuoteColors.CANDLE_COLORS[1]);
                    paint.setStyle(Paint.Style.FILL);
                    long barLeft = x - (barWidth - 1) / 2;
                    long barTop = top + tempY;
                    canvas.drawRect(barLeft, barTop, barLeft + barWidth, height + barTop - tempY, paint);
                }
                // 绘图时关键点标注
                drawEventMarkers(index, barWidth + x - 1, top - 2, canvas, paint);
            }
        }

        // 计算y坐标轴
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setAntiAlias(true);
        // The maximum is formatted with formatPlainDecimal. When its last character is not a
        // digit, it is split off as a suffix, so in right-axis mode it can be drawn with the unit
        // at the panel bottom.
        String maxText = WinnerUtils.formatPlainDecimal("" + (long) maxValue, 2);
        String unitSuffix = "";
        if (!WinnerUtils.isDigitsOnly(maxText.substring(maxText.length() - 1))) {
            unitSuffix = maxText.substring(maxText.length() - 1);
            maxText = maxText.substring(0, maxText.length() - 1);
        }
        paint.setTextSize(fitTextSize(maxText, ""));
        // Unit text: 手 by default, 股 when isHkMarketInfo is true, and 元 for special board codes,
        // the last check winning.
        String unit = "手";
        if (currentStock != null && WinnerUtils.isHkMarketInfo(currentStock.getCodeInfo())) {
            unit = "股";
        }
        if (currentStock != null && WinnerUtils.isSpecialBoardType(currentStock.getCodeType())) {
            unit = "元";
        }
        // Right-axis mode puts the maximum at the top of the axis strip, the unit at the bottom
        // and, with a selection, the selected volume inside the chart.
        if (isYAxisRight) {
            canvas.drawText(maxText, left - 5, textHeight + top, paint);
            paint.setTextSize(textSize);
            canvas.drawText(unitSuffix + unit, left, top + height - 2, paint);
            // 选中点的成交量
            if (selectedIndex != 0) {
                // Moves the cursor to the selected record. The text is right-aligned at left + 3 +
                // its own width + 2, so it starts about 5 px inside the chart's left edge.
                klineData.setIndex(this.startIndex + selectedIndex - 1);
                long amount = klineData.getCurrentAmount();
                String amountStr = WinnerUtils.formatPlainDecimal("" + (currentStock != null
                        && WinnerUtils.isSpecialBoardType(currentStock.getCodeType()) ? klineData.getCurrentVolume() : amount), 2) + unit;
                int amountTextWidth = (int) (paint.measureText(amountStr) + 2.0F);
                paint.setColor(QuoteColors.AXIS_TEXT_COLOR);
                canvas.drawText(amountStr, amountTextWidth + left + 3, textHeight + top + 5, paint);
            }
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(maxText + unitSuffix + unit, left, textHeight + top, paint);
            paint.setTextSize(textSize);
        }
    }

    /**
     * 获取最大成交量
     */
    private long getMaxVolume(int indexStart, int indexEnd) {
        // Starts at 0 and skips indexes outside the data, so an empty or out-of-range window
        // returns 0.
        long maxVolume = 0L;
        for (int index = indexStart; index <= indexEnd; index++) {
            if (index >= 0 && index < klineData.getCount()) {
                klineData.setIndex(index);
                if (maxVolume < klineData.getCurrentVolume()) {
                    maxVolume = klineData.getCurrentVolume();
                }
            }
        }
        return maxVolume;
    }

    /**
     * 获取最小成交量
     */
    private float getMinVolume(int indexStart, int indexEnd) {
        // Empty data returns 0. Otherwise the start is clamped into the data and its volume seeds
        // the minimum, so a one-record window returns that record's volume.
        float minVolume;
        if (klineData.getCount() <= 0) {
            minVolume = 0.0F;
        } else {
            if (indexStart < 0) {
                indexStart = 0;
            }
            if (indexStart >= klineData.getCount()) {
                indexStart = klineData.getCount() - 1;
            }
            klineData.setIndex(indexStart);
            minVolume = klineData.getCurrentVolume();
            for (int index = indexStart; index <= indexEnd && index < klineData.getCount(); index++) {
                klineData.setIndex(index);
                if (minVolume > klineData.getCurrentVolume()) {
                    minVolume = klineData.getCurrentVolume();
                }
            }
        }
        return minVolume;
    }

    /**
     * 绘制VOL 成交量
     */
    private void drawVol(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Shows the selected or last record's volume with its MA5 and MA10, then draws the volume
        // bars and the two MA lines.
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        paint.setColor(-13421773);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("VOL(5,10)", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        // The VOL value reads getCurrentVolume() for special board codes and getCurrentAmount()
        // otherwise, from the record the cursor was moved to above.
        canvas.drawText("VOL:" + WinnerUtils.formatPlainDecimal(String.valueOf(WinnerUtils.isSpecialBoardType(currentStock.getCodeType())
                        ? klineData.getCurrentVolume() : klineData.getCurrentAmount()), 2),
                left + digitWidth * 9.0F, baseline + 6, paint);
        // The MA labels sit at fixed offsets of 21 and 34 digit widths, after the VOL value.
        canvas.drawText("MA5: " + WinnerUtils.formatPlainDecimal(String.valueOf(klineData.getVolumeIndicator().getFirstLine(index)), 2),
                left + digitWidth * 21.0F, baseline + 6, paint);
        canvas.drawText("MA10: " + WinnerUtils.formatPlainDecimal(String.valueOf(klineData.getVolumeIndicator().getSecondLine(index)), 2),
                left + digitWidth * 34.0F, baseline + 6, paint);
        float maxValue = Math.max(klineData.getVolumeIndicator().getMax(this.startIndex, endIndex), klineData.getVolumeIndicator().getMax(this.startIndex, endIndex));
        float minValue = Math.min(klineData.getVolumeIndicator().getMin(this.startIndex, endIndex), klineData.getVolumeIndicator().getMin(this.startIndex, endIndex));
        // The bars use the volume range, while the MA lines use the range from getVolumeIndicator(), so the two
        // are on separate scales.
        float volMaxValue = klineData.getMaxAmount(this.startIndex, endIndex);
        float volMinValue = klineData.getMinAmount(this.startIndex, endIndex);
        int volTop = top + indicatorSpace;
        int volHeight = height - indicatorSpace;
        if (WinnerUtils.isSpecialBoardType(currentStock.getCodeType())) {
            volMaxValue = getMaxVolume(this.startIndex, endIndex);
            volMinValue = getMinVolume(this.startIndex, endIndex);
        }
        drawVolumeBars(left, volTop, width, volHeight, canvas, paint, volMaxValue, volMinValue);

        float lastMa5Value = 0.0F;
        float lastMa10Value = 0.0F;
        float range = maxValue - minValue;
        for (int indexSub = this.startIndex; indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount();
             indexSub++) {
            klineData.setIndex(indexSub);
            int x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float ma5Value = klineData.getVolumeIndicator().getFirstLine(indexSub);
            float ma10Value = klineData.getVolumeIndicator().getSecondLine(indexSub);
            // The first slot only stores the previous values; segments start at the second slot
            // and skip zero ends.
            if (indexSub == this.startIndex) {
                lastMa10Value = ma10Value;
                lastMa5Value = ma5Value;
            } else {
                if (0.0F != lastMa5Value && 0.0F != ma5Value) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                    canvas.drawLine(x - barWidth - 1, (int) ((maxValue - lastMa5Value) * volHeight / range + volTop), x,
                            (int) (volTop + volHeight * (maxValue - ma5Value) / range), paint);
                }
                if (0.0F != lastMa10Value && 0.0F != ma10Value) {
                    paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                    canvas.drawLine(x - barWidth - 1, (int) ((maxValue - lastMa10Value) * volHeight / range + volTop), x,
                            (int) (volTop + volHeight * (maxValue - ma10Value) / range), paint);
                }
                lastMa10Value = ma10Value;
                lastMa5Value = ma5Value;
            }
        }
    }

    /**
     * 绘制 DMI 趋向指标
     */
    private void drawDmi(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws four lines, PDI, MDI, ADX and ADXR, the last from getLine(3), all on the series'
        // single min–max range.
        int index = getSelectedDataIndex();
        int endIndex = getVisibleEndIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int baseline = indicatorSpace + top + textHeight;
        canvas.drawText("DMI", left, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("PDI " + BusiConfig.percentFormat.format(klineData.getDmiIndicator().getFirstLine(index)), left + digitWidth * 5.0F, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
        canvas.drawText("MDI " + BusiConfig.percentFormat.format(klineData.getDmiIndicator().getSecondLine(index)), left + digitWidth * 13.0F, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
        canvas.drawText("ADX " + BusiConfig.percentFormat.format(klineData.getDmiIndicator().getThirdLine(index)), left + digitWidth * 22.0F, baseline + 6, paint);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        // ADXR comes from line index 3, the fourth line of the DMI series.
        canvas.drawText("ADXR " + BusiConfig.percentFormat.format(klineData.getDmiIndicator().getLine(3, index)), left + digitWidth * 31.0F, baseline + 6, paint);
        float maxValue = klineData.getDmiIndicator().getMax(this.startIndex, endIndex);
        float minValue = klineData.getDmiIndicator().getMin(this.startIndex, endIndex);
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height, paint);
        }
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        float range = maxValue - minValue;
        int indexSub = this.startIndex;
        float lastValue3 = 0.0F;
        float lastValue2 = 0.0F;
        float lastValue1 = 0.0F;
        float lastValue0 = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            klineData.setIndex(indexSub);
            int x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            float value0 = klineData.getDmiIndicator().getFirstLine(indexSub);
            float value1 = klineData.getDmiIndicator().getSecondLine(indexSub);
            float value2 = klineData.getDmiIndicator().getThirdLine(indexSub);
            float value3 = klineData.getDmiIndicator().getLine(3, indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1, (int) ((maxValue - lastValue0) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - value0) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[1]);
                canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue - lastValue1) / range), x,
                        (int) (newTop + newHeight * (maxValue - value1) / range), paint);
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[2]);
                canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue - lastValue2) / range), x,
                        (int) (newTop + newHeight * (maxValue - value2) / range), paint);
                paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
                canvas.drawLine(x - barWidth - 1, (int) (newTop + newHeight * (maxValue - lastValue3) / range), x,
                        (int) (newTop + newHeight * (maxValue - value3) / range), paint);
            }
            indexSub++;
            lastValue3 = value3;
            lastValue2 = value2;
            lastValue1 = value1;
            lastValue0 = value0;
        }
    }

    /**
     * 绘制CCI 顺势指标
     */
    private void drawCci(int left, int top, int width, int height, Canvas canvas, Paint paint) {
        // Draws a single CCI line on the window's min–max range, showing its value for the
        // selected or last record.
        int index = getSelectedDataIndex();
        klineData.setIndex(index);
        paint.setColor(QuoteColors.INDEX_TITLE_COLOR);
        paint.setTextAlign(Paint.Align.LEFT);
        int yStr = (indicatorSpace - textHeight) / 2 + top;
        canvas.drawText("CCI  ", left, textHeight + yStr, paint);
        paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
        canvas.drawText("CCI " + BusiConfig.decimalFormat.format(klineData.getCciIndicator().getFirstLine(index)), left + digitWidth * 5.0F, yStr + textHeight, paint);

        int endIndex = getVisibleEndIndex();
        float maxValue = klineData.getCciIndicator().getMax(this.startIndex, endIndex);
        paint.setColor(-6447715);
        if (isYAxisLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left, indicatorSpace + top + textHeight, paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(BusiConfig.percentFormat.format(maxValue), left - 2, indicatorSpace + top + textHeight, paint);
        }
        float minValue = klineData.getCciIndicator().getMin(this.startIndex, endIndex);
        if (isYAxisLeft) {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left, top + height - 3, paint);
        } else {
            canvas.drawText(BusiConfig.percentFormat.format(minValue), left - 2, top + height - 3, paint);
        }
        paint.setAntiAlias(false);
        float range = maxValue - minValue;
        int newTop = top + indicatorSpace;
        int newHeight = height - indicatorSpace;
        int indexSub = this.startIndex;
        float lastValue = 0.0F;
        while (indexSub < visibleCount + this.startIndex && indexSub < klineData.getCount()) {
            float x = (barWidth + 1) * (indexSub - this.startIndex) + left + (barWidth + 1) / 2;
            klineData.setIndex(indexSub);
            float value = klineData.getCciIndicator().getFirstLine(indexSub);
            if (indexSub != this.startIndex) {
                paint.setColor(QuoteColors.INDEX_LINE_COLORS[0]);
                canvas.drawLine(x - barWidth - 1.0F, (int) ((maxValue - lastValue) * newHeight / range + newTop), x,
                        (int) (newTop + newHeight * (maxValue - value) / range), paint);
            }
            indexSub++;
            lastValue = value;
        }
    }

    public int getBackgroundColor() {
        return QuoteColors.BACKGROUND_COLOR;
    }

    /**
     * 通过主线程的handler异步刷新界面
     */
    public void postInvalidateSafe() {
        // Posts invalidate() to postHandler, which was created with the view and so belongs to the
        // constructing thread's looper. It can be called from other threads, and the redraw
        // happens on a later pass of that loop.
        postHandler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 键盘事件控制
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The four D-pad keys are consumed and passed to handleKeyMove followed by an immediate
        // redraw; every other key goes to the default handling.
        int direction = -1;
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            direction = 0;
        }

        if (direction >= 0) {
            handleKeyMove(keyCode);
            invalidate();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes D-pad key-ups to match onKeyDown; other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 键盘和轨迹球移动事件处理
     */
    public void handleKeyMove(int keyCode) {
        // UP widens the bars by 2 and DOWN narrows them by 2, both resetting startIndex to -1 so
        // the view jumps to the newest bars. LEFT and RIGHT clear the selection and scroll one
        // bar.
        if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
            startIndex = -1;
            // Growth stops when the next step would reach a fifteenth of viewWidth. With viewWidth
            // 600 the limit is 40, so 37 becomes 39 and 39 stays.
            if (barWidth + 2 < viewWidth / 15.0F) {
                barWidth += 2;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            startIndex = -1;
            // Narrowing stops when the result would not exceed 1.5 dp in pixels.
            if (barWidth - 2 > WinnerUtils.dpToPx(1.5F)) {
                barWidth -= 2;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (klineData == null) {
                return;
            }
            // 左移查看数据
            if (selectedIndex != 0) {
                selectedIndex = 0;
            }
            // Nothing scrolls when all records fit in the window.
            if (visibleCount > klineData.getCount()) {
                return;
            }
            if (startIndex > 0) {
                startIndex--;
            } else if (hasPendingLoad) {
                hasPendingLoad = false;
                pageLoader.onIndexSelected(klineData.getCount());
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (klineData == null) {
                return;
            }
            if (selectedIndex != 0) {
                selectedIndex = 0;
            }
            // Stops when the last record is already visible.
            if (startIndex + visibleCount >= klineData.getCount()) {
                return;
            }
            startIndex++;
        }
        postInvalidateSafe();
    }

    /**
     * 清除选择，通知上层
     */
    public void clearSelection() {
        // Always notifies eventHandler, even when nothing was selected.
        if (selectedIndex != 0) {
            selectedIndex = 0;
        }
        Message msg = new Message();
        msg.what = KlineView.MSG_CLEAR_SELECTION;
        if (eventHandler != null) {
            eventHandler.sendMessage(msg);
        }
    }

    private float getPinchDistance(MotionEvent event) {
        float result;
        // Distance between pointers 0 and 1; offsets of 30 and 40 give 50. The offsets are also
        // stored in pinchDeltaX and pinchDeltaY, and a single pointer gives 1.
        if (event.getPointerCount() > 1) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            pinchDeltaX = dx;
            pinchDeltaY = dy;
            result = (float) Math.sqrt(dx * dx + dy * dy);
        } else {
            result = 1.0F;
        }
        return result;
    }

    private boolean shouldIntercept(MotionEvent event) {
        return false;
    }

    /**
     * 如果触摸了缩放按钮，则触发相应画面操作
     */
    private boolean handleZoomButtonTouch(MotionEvent event) {
        boolean result = true;
        // zoomOutRect widens bars and zoomInRect narrows them. A press inside a rect steps once;
        // other events inside it are consumed without stepping.
        if (zoomOutRect != null && zoomOutRect.contains((int) event.getX(), (int) event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_UP);
            }
        } else if (zoomInRect != null && zoomInRect.contains((int) event.getX(), (int) event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_DOWN);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 长按
     */
    public boolean isLongPressed() {
        return longPressed;
    }

    /**
     * 点击事件是否触发
     */
    public boolean isClicked() {
        return clicked;
    }

    /**
     * 重设事件状态
     */
    public void resetTouchState() {
        longPressed = false;
        isMoved = false;
        clicked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Handling order: landscape shape drawing takes every event, then in right-axis mode
        // touches on the scale bitmaps, and only then the gesture handling below.
        if (paintType == PaintType.SHAPE && shapeHandler != null && isLandscape) {
            result = shapeHandler.onTouchEvent(event);
        } else if (isYAxisRight && handleZoomButtonTouch(event)) {
            // Stays true while the finger is down on a scale bitmap, so the gesture branch ignores
            // DOWN and MOVE until a lift or cancel clears it.
            isZoomButtonPressed = event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears longPressed, isMoved and clicked left over from the previous gesture.
                    resetTouchState();
                    if (!isZoomButtonPressed) {
                        // A touchY of -1 tells drawMainChart to place the horizontal crosshair
                        // line at getCloseAt() of the selected bar instead of at the finger.
                        touchY = -1;
                        downX = event.getX();
                        downY = event.getY();
                        pinchDeltaX = downX;
                        pinchDeltaY = downY;
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        // The long press fires after LONG_PRESS_DELAY ms unless UP, CANCEL or a
                        // move beyond touchSlop removes it first.
                        handler.postDelayed(longPressRunnable, LONG_PRESS_DELAY);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (isZoomButtonPressed) {
                        isZoomButtonPressed = false;
                    }
                    touchY = -1;
                    downX = 0.0F;
                    downY = 0.0F;
                    pinchDeltaX = 0.0F;
                    pinchDeltaY = 0.0F;
                    moveCount = 0;
                    isMultiTouch = false;
                    handler.removeCallbacks(longPressRunnable);
                    isDragging = false;
                    // A lift with a crosshair shown removes the crosshair and ends there, so that
                    // lift never counts as a click.
                    if (selectedIndex != 0) {
                        selectedIndex = 0;
                        clearSelection();
                        postInvalidateSafe();
                        break;
                    }
                    // A click is a lift with no long press and no move beyond touchSlop.
                    if (!longPressed && !isMoved) {
                        clicked = true;
                        if (eventHandler != null) {
                            Message msg = new Message();
                            msg.what = KlineView.MSG_CLICK_RELEASE;
                            eventHandler.sendMessage(msg);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!isZoomButtonPressed) {
                        moveCount++;
                        // touchY follows the finger from the first move, so the horizontal
                        // crosshair line tracks it instead of the close.
                        touchY = (int) event.getY();
                        // 超出微小区域视为移动，并取消长按
                        if (!(Math.abs(event.getX() - downX) > touchSlop) && !(Math.abs(event.getY() - downY) > touchSlop)) {
                            isMoved = false;
                        } else {
                            isMoved = true;
                            handler.removeCallbacks(longPressRunnable);
                        }
                        // The first move after DOWN only updates state; acting on moves starts
                        // with the second one.
                        if (moveCount > 1) {
                            // Two-finger moves zoom. Spreading more than 1 px past pinchDistance
                            // widens the bars, closing by more than 1 px narrows them, and the new
                            // spacing becomes the reference, so each further step needs another
                            // pixel of change.
                            if (isMultiTouch) {
                                float distance = getPinchDistance(event);
                                if (distance > pinchDistance + 1.0F) {
                                    handleKeyMove(KeyEvent.KEYCODE_DPAD_UP);
                                    pinchDistance = distance;
                                }
                                if (distance < pinchDistance - 1.0F) {
                                    handleKeyMove(KeyEvent.KEYCODE_DPAD_DOWN);
                                    pinchDistance = distance;
                                }
                                break;
                            }
                            // 没有十字光标时，移动手指滚动K线
                            if (selectedIndex == 0) {
                                // With no crosshair, a move counts as a drag only after passing
                                // touchSlop; until then the event is ignored.
                                if (!isDragging && !(Math.abs(event.getX() - downX) > touchSlop)
                                        && !(Math.abs(event.getY() - downY) > touchSlop)) {
                                    break;
                                }
                                isDragging = true;
                                // Dragging scrolls only in right-axis mode. Each event moves the
                                // window one bar: motion to the left shows newer bars, motion to
                                // the right older ones. At the oldest bar it requests another page
                                // once, as handleKeyMove does.
                                if (isYAxisRight) {
                                    if (event.getX() < lastTouchX) {
                                        lastTouchX = event.getX();
                                        if (startIndex + visibleCount < klineData.getCount()) {
                                            startIndex++;
                                        }
                                    } else if (event.getX() > lastTouchX) {
                                        lastTouchX = event.getX();
                                        if (startIndex > 0) {
                                            startIndex--;
                                        } else {
                                            startIndex = 0;
                                            if (pageLoader != null && hasPendingLoad) {
                                                hasPendingLoad = false;
                                                pageLoader.onIndexSelected(klineData.getCount());
                                            }
                                        }
                                    }
                                    postInvalidateSafe();
                                }
                                break;
                            }
                            // With a crosshair shown and no drag in progress, the crosshair
                            // follows the finger.
                            if (!isDragging) {
                                if (klineData == null) {
                                    result = false;
                                    break;
                                }
                                // 十字光标跟随手指移动
                                if (hasSelection()) {
                                    float touchX = event.getX();
                                    if (touchX >= chartLeft && touchX <= chartLeft + chartWidth) {
                                        // There are two mappings from x. The second, (x -
                                        // chartLeft) / (barWidth + 1) + 1, overwrites the first
                                        // except in the last 2 px of the chart, where only the
                                        // first applies. With barWidth 5, x 20 px into the chart
                                        // gives slot 4.
                                        selectedIndex = (int) ((touchX - chartLeft) * 241.0F / chartWidth);
                                    }
                                    if (touchX >= chartLeft && touchX < chartLeft + chartWidth - 2.0F) {
                                        selectedIndex = (int) ((touchX - chartLeft) / (barWidth + 1) + 1.0F);
                                    }
                                    if (selectedIndex > visibleCount) {
                                        selectedIndex = visibleCount;
                                    }
                                    // Keeps the selection on an existing record when the window
                                    // reaches past the end of the data.
                                    if (selectedIndex + startIndex > klineData.getCount() && klineData.getCount() > startIndex) {
                                        selectedIndex = klineData.getCount() - startIndex;
                                    }
                                    postInvalidateSafe();
                                }
                            }
                        }
                    }
                    break;

                // Resets the gesture state like UP, but keeps any crosshair and sends no message.
                case MotionEvent.ACTION_CANCEL:
                    if (isZoomButtonPressed) {
                        isZoomButtonPressed = false;
                    }
                    touchY = -1;
                    downX = 0.0F;
                    downY = 0.0F;
                    pinchDeltaX = 0.0F;
                    pinchDeltaY = 0.0F;
                    moveCount = 0;
                    isMultiTouch = false;
                    handler.removeCallbacks(longPressRunnable);
                    isDragging = false;
                    break;

                // getAction() keeps the pointer index bits, so a second finger going down arrives
                // as ACTION_POINTER_2_DOWN below. This case sees pointer index 0 going down while
                // another finger stays.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!isZoomButtonPressed) {
                        isMultiTouch = true;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_2_DOWN:
                    // Stores the starting spacing that the pinch steps in MOVE compare against.
                    pinchDistance = getPinchDistance(event);
                    isMultiTouch = true;
                    break;

                default:
                    break;
            }
        }
        return result;
    }

    public void setParentLayout(LinearLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * 触摸点是否在十字光标附近
     */
    protected boolean isNearMarker(float x, float yPos) {
        // True when x lies within the gray point's horizontal span, or y within its vertical span,
        // or x within TOUCH_TOLERANCE px of crossX; any one of the three is enough.
        return x > markerX && x < markerX + markerWidth || yPos > markerY && yPos < markerY + markerHeight
                || x >= crossX - TOUCH_TOLERANCE && x <= crossX + TOUCH_TOLERANCE;
    }

    // 返回的 index 需要加上 startIndex 才是数据下标
    private int touchToIndex(float touchX) {
        // Returns a 1-based slot. With chartLeft 0, barWidth 5 and x 20, 20 / 6 + 1 = 4.33 is cut
        // to 4. The slot is capped at visibleCount, and past the last record it becomes count -
        // startIndex.
        int index = (int) ((touchX - chartLeft) / (barWidth + 1) + 1.0F);
        if (index > visibleCount) {
            index = visibleCount;
        }
        return startIndex + index > klineData.getCount() && klineData.getCount() > startIndex ? klineData.getCount() - startIndex : index;
    }

    private boolean isInChart(float x, float yPos) {
        // Strict bounds of the main chart from the last draw, so a press exactly on an edge is
        // outside.
        return x > chartLeft && x < chartLeft + chartWidth && yPos > chartTop && yPos < chartTop + mainChartHeight;
    }

    private boolean isInToolbar(float x, float yPos) {
        // Uses the full view width and the indicator panel height, so it is empty while the volume
        // panel is shown and indicatorPanelHeight is 0.
        return x > toolbarLeft && x < toolbarLeft + viewWidth && yPos > toolbarTop
                && yPos < toolbarTop + indicatorPanelHeight;
    }

    /**
     * 变更副图显示的指标
     */
    public void cycleIndicatorType(int direction) {
        // Uses the magnitude of direction modulo the 14 indicator codes, so -3 gives 3 and 15
        // gives 1; the sign does not change the result.
        indicatorType = (direction < 0 ? 0 - direction : direction) % 14;
    }

    /**
     * 根据公式索引设置副图指标
     */
    public void setIndicatorType(int kind) {
        // Stored without range checks; a code without a case in drawIndicatorPanel draws MACD.
        this.indicatorType = kind;
    }

    /**
     * 捕捉轨迹球事件 左：x -1 右: x+1 上：y -1 下：y +1
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Purely horizontal motion scrolls one bar and redraws; purely vertical motion zooms, with
        // up widening and down narrowing the bars. Diagonal motion goes to the default handling.
        boolean result = true;
        float x = event.getX();
        float yPos = event.getY();
        if (yPos == 0.0F) {
            if (x > 0.0F) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if (x < 0.0F) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_LEFT);
            }
            invalidate();
        } else if (x == 0.0F) {
            if (yPos < 0.0F) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_UP);
            } else if (yPos > 0.0F) {
                handleKeyMove(KeyEvent.KEYCODE_DPAD_DOWN);
            }
        } else {
            result = super.onTrackballEvent(event);
        }
        return result;
    }

    // 是否有选择
    public boolean hasSelection() {
        // dispatchTouchEvent and the long-press and move handling branch on this test.
        return selectedIndex != 0;
    }

    public void showDetailPopup(int date) {
        // The popup is created once, and while it is showing further calls do nothing.
        if (detailPopup == null) {
            detailPopup = new HistoryTrendDialog(context);
        } else if (detailPopup.isShowing()) {
            return;
        }
        detailPopup.setHandler(dataHandler);
        detailPopup.setStock(currentStock);
        // Parks the window so its last slot is one past the data, then picks the slot whose record
        // is date. With 120 records and 100 slots, startIndex is 21; a date of 110 gives
        // selectedIndex 90, and 21 + 90 - 1 = 110.
        startIndex = klineData.getCount() - visibleCount + 1;
        if (startIndex < 0) {
            startIndex = 0;
        }
        selectedIndex = date - startIndex + 1;
        // The stock object shown in the popup gets the series' previous close and the selected
        // record's close.
        currentStock.setPrevClosePrice(klineData.getPrevClose()); // 设置前收盘
        currentStock.setNewPrice(klineData.getCloseAt(startIndex + selectedIndex - 1)); // 设置最新价
        detailPopup.show();
    }

    public void requestHistory(short period, int data) {
        // data -1 first steps the window one bar older through handleKeyMove, and 1 one bar newer;
        // other values leave the window alone.
        if (data == -1) {
            handleKeyMove(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (data == 1) {
            handleKeyMove(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        klineData.setIndex(startIndex + selectedIndex - 1);
        long trendTime = klineData.getCurrentTimestamp();
        // Long timestamps become yyyymmdd days: 3401151030 / 10000 + 19900000 = 340115 + 19900000
        // = 20240115.
        if (trendTime > 100000000L) {
            trendTime = trendTime / 10000L + 19900000L;
        }
        HistoryMinuteResponse request = new HistoryMinuteResponse();
        // Expects detailPopup to exist from showDetailPopup. A request goes out only when the day
        // differs from the popup's, and the popup gets the new day before the reply arrives on
        // dataHandler.
        if (detailPopup.getTrendTime() != trendTime) {
            detailPopup.setTrendTime(trendTime);
            // The day number is sent as the request sequence, narrowed through int.
            request.setSequence((long) (int) trendTime);
            request.addCode(currentStock.getCodeInfo());
            pendingRequestId = ConnectionManager2.getInstance().sendRequest(request, dataHandler);
        }
    }

    public int getPendingRequestId() {
        return pendingRequestId;
    }

    public void setPopupInfo(HistoryMinuteResponse quote) {
        // Expects detailPopup to exist from showDetailPopup and passes the reply straight on to
        // it.
        detailPopup.onQuote(quote);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setEventSource(SimplifiedAdjustData eventSource) {
        this.eventSource = eventSource;
    }

    public boolean hasEventSource() {
        return eventSource != null;
    }

    public void setSecondaryEventSource(com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource secondaryEventSource) {
        this.secondaryEventSource = secondaryEventSource;
    }

    public boolean hasSecondaryEventSource() {
        return secondaryEventSource != null;
    }

    /**
     * 按复权方式处理K线数据
     */
    public void applyIndexAction(int action, int beginDate) {
        // Actions 0 and 1 apply the two adjustment directions, 2 applies the adjustment from
        // beginDate, and 3 calls reset2(). Other values change nothing but still redraw. With
        // neither source set nothing happens and no redraw is posted.
        if (eventSource != null || secondaryEventSource != null) {
            if (eventSource != null) {
                switch (action) {
                    case 0:
                        // With a non-empty indicatorConfig, actions 0 and 1 use the variants that
                        // also take indicatorConfig and period.
                        if (indicatorConfig != null && indicatorConfig.getCount() > 0) {
                            klineData.applyAdjustmentForPeriod(eventSource, indicatorConfig, period);
                            break;
                        }
                        klineData.applyAdjustment(eventSource);
                        break;
                    case 1:
                        if (indicatorConfig != null && indicatorConfig.getCount() > 0) {
                            klineData.applyBackwardForPeriod(eventSource, indicatorConfig, period);
                            break;
                        }
                        klineData.applyBackward(eventSource);
                        break;
                    case 2:
                        klineData.applyAdjustmentFromDate(eventSource, beginDate);
                        break;
                    case 3:
                        klineData.reset2();
                        break;
                    default:
                        break;
                }
            } else {
                // The dividend source supports the same four actions through its factor-row calls,
                // with no period-aware variant.
                switch (action) {
                    case 0:
                        klineData.applyFactorRows(secondaryEventSource);
                        break;
                    case 1:
                        klineData.applyFactorRowsAll(secondaryEventSource);
                        break;
                    case 2:
                        klineData.applyFactorRowsFrom(secondaryEventSource, beginDate);
                        break;
                    case 3:
                        klineData.reset2();
                        break;
                    default:
                        break;
                }
            }
            postInvalidateSafe();
        }
    }

    /**
     * 加载各指标参数
     */
    public void loadIndicatorParams() {
        // Reads the MA periods from the app config, as drawMaLabels and drawMainChart do, and
        // every other period from client preferences.
        ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
        String klineSetMa = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("kline_set_ma");
        String[] para = (TextUtils.isEmpty(klineSetMa) ? "5,10,30" : klineSetMa).split(",");
        int[] values = new int[para.length];
        for (int k = 0; k < para.length; k++) {
            values[k] = WinnerUtils.parseIntOrDefault(para[k], 0);
        }
        // Parameters go into static settings on IndicatorSeries, which every instance shares.
        // Defaults apply to any missing or unparseable value, and the current data is then
        // recalculated when there is one.
        IndicatorSeries.setMaPeriods(values);
        IndicatorSeries.configurePriceLine(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_macd1"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_macd2"), 26),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_macd3"), 9)});
        IndicatorSeries.configureMultiPeriod(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi1"), 6),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi2"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_rsi3"), 24)});
        IndicatorSeries.configureWilliamsR(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_wr1"), 14),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_wr2"), 28)});
        IndicatorSeries.configureObos(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_kdj1"), 9),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_kdj2"), 3),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_kdj3"), 3)});
        IndicatorSeries.configureTwoLine(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_psy1"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_psy2"), 6)});
        IndicatorSeries.configureBias(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias1"), 6),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias2"), 12),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_bias3"), 24)});
        // The volume series takes three periods, defaulting to 5, 10 and 20, while drawVol labels
        // only the first two lines as MA5 and MA10.
        IndicatorSeries.configureVolume(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_volhs1"), 5),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_volhs2"), 10),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_volhs3"), 20)});
        IndicatorSeries.configureBoll(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_boll1"), 26),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_boll2"), 2)});
        IndicatorSeries.configureDeviation(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_dma1"), 10),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_dma2"), 50),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_dma3"), 10)});
        IndicatorSeries.configureVr(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_vr1"), 26)});
        IndicatorSeries.configureDmi(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_dmi1"), 14),
                WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_dmi2"), 6)});
        IndicatorSeries.configureCci(new int[]{WinnerUtils.parseIntOrDefault(prefs.getString("kline_index_cci1"), 14)});
        // 通知klineData重新计算指标
        if (klineData != null) {
            klineData.recalculate();
        }
    }

    /**
     * 重设标志位
     */
    public void clearButtonsAdded() {
        buttonsAdded = false;
    }

    /**
     * 增加缩放按钮
     */
    public void addZoomButtons() {
        // Acts only once per clearButtonsAdded and only when the parent is an AbsoluteLayout,
        // placing two ImageButtons at absolute positions over the chart.
        ViewParent parent = getParent();
        if (!buttonsAdded && parent instanceof AbsoluteLayout) {
            AbsoluteLayout layout = (AbsoluteLayout) parent;
            // 先设定按钮位置
            int buttonX = getWidth() - WinnerUtils.dpToPx(62.0F);
            // Overwrites indicatorPanelHeight with a fifth of the remaining height; isInToolbar
            // reads this value until the next onDraw recomputes it.
            indicatorPanelHeight = (getHeight() - topSpace - amountSpace - indicatorSpace - textHeight) / 5;
            int buttonY = getHeight() - indicatorPanelHeight * 2 - textHeight - indicatorSpace
                    - WinnerUtils.dpToPx(29.0F) - amountSpace;
            AbsoluteLayout.LayoutParams paramsOut = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, buttonX, buttonY);
            // Buttons are created on the first call. Later calls remove the existing ones and
            // re-add them with new layout params, so each appears once in the parent.
            if (zoomOutButton == null) {
                zoomOutButton = new ImageButton(getContext());
                zoomOutButton.setImageResource(com.wellebex.hsnet.maidanbao.R.drawable.zoom_out);
                zoomOutButton.setBackgroundResource(android.R.color.transparent);
                zoomOutButton.setPadding(5, 5, 5, 5);
                zoomOutButton.setId(0);
                zoomOutButton.setOnClickListener(zoomClickListener);
            } else {
                layout.removeView(zoomOutButton);
            }
            zoomOutButton.setLayoutParams(paramsOut);
            layout.addView(zoomOutButton);
            AbsoluteLayout.LayoutParams paramsIn = new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    buttonX + WinnerUtils.dpToPx(30.0F), buttonY);
            if (zoomInButton == null) {
                zoomInButton = new ImageButton(getContext());
                zoomInButton.setImageResource(com.wellebex.hsnet.maidanbao.R.drawable.zoom_in);
                zoomInButton.setBackgroundResource(android.R.color.transparent);
                zoomInButton.setPadding(5, 5, 5, 5);
                zoomInButton.setId(1);
                zoomInButton.setOnClickListener(zoomClickListener);
            } else {
                layout.removeView(zoomInButton);
            }
            zoomInButton.setLayoutParams(paramsIn);
            layout.addView(zoomInButton);
            buttonsAdded = true;
        }
    }

    @Override
    public void onTickUpdated(Stock stock, List<Byte> ticks) {
    }

    @Override
    public void onQuoteUpdated(Stock stock, StockQuote quoteData) {
        // Kind 2 reads getIssueVolume() and every other kind reads getCirculatingShares(). Both
        // are multiplied by 10000 into volumeRatio.
        if (stock.getCodeInfo().getKind() == 2) {
            volumeRatio = quoteData.getIssueVolume() * 10000.0F;
        } else {
            volumeRatio = quoteData.getCirculatingShares() * 10000.0F;
        }
    }

    @Override
    public void onTradeUpdated(Stock stock, QuoteSnapshot quote) {
    }

    @Override
    public void onBundleUpdated(Stock stock, Bundle quote) {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void onStateChanged(boolean visible) {
    }

    /**
     * 查找指定日期对应的数据索引
     *
     * @return 早于第一条返回-1，晚于最后一条返回-2，找不到返回-3
     */
    public int findDateIndex(int index) {
        // Linear scan that turns each timestamp into a day before comparing: values with a
        // non-zero part above 10^8 become date / 10000 + 19900000, so 3401151030 becomes 20240115.
        // The first record decides the before case, the last record the after case, and the first
        // exact match wins. Null data gives -1.
        int result = -3;
        if (klineData != null) {
            for (int k = 0; k < klineData.getCount(); k++) {
                long date = klineData.getTimestampAt(k);
                if (date / 100000000L > 0L) {
                    date = date / 10000L + 19900000L;
                }
                if (k == 0 && index < date) {
                    result = -1;
                    break;
                } else if (index == date) {
                    result = k;
                    break;
                } else if (k == klineData.getCount() - 1 && index > date) {
                    result = -2;
                    break;
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    private void updateYAxisWidth() {
        // In right-axis mode the strip is the width of "999.99" at textSize plus 7 px; otherwise
        // it is 0.
        Paint measurePaint = new Paint();
        measurePaint.setTextSize(textSize);
        measurePaint.setTypeface(TYPEFACE_NORMAL);
        if (isYAxisRight) {
            yAxisWidth = (int) measurePaint.measureText("999.99") + 7;
        } else {
            yAxisWidth = 0;
        }
    }

    /**
     * 文字超出 "999.99" 的长度时按比例缩小字号
     */
    private int fitTextSize(String max, String min) {
        // Scales textSize by 6 / the longer length when either text exceeds 6 characters. With
        // textSize 14 and an 8-character text the size is 14 * 6 / 8 = 10 after truncation; 6
        // characters or fewer keep 14.
        int baseTextSize = this.textSize;
        int infoLength = "999.99".length();
        int requireLength = max.length();
        if (max.length() < min.length()) {
            requireLength = min.length();
        }
        return (float) requireLength / infoLength > 1.0F
                ? (int) ((float) (this.textSize * infoLength) / requireLength) : baseTextSize;
    }

    /**
     * 取得选中数据的日期
     */
    public long getSelectedDate() {
        // Expects a selection; the record read is startIndex + selectedIndex - 1, so selectedIndex
        // must be at least 1.
        return klineData.getTimestampAt(startIndex + selectedIndex - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a crosshair is shown, the parent is asked not to intercept, so an enclosing scroll
        // container cannot take over the crosshair drag. Without one, the parent may intercept
        // again.
        if (hasSelection()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置是否显示成交量及副图指标
     */
    public void setVolumeShown(boolean isVolumeShown) {
        this.isVolumeShown = isVolumeShown;
    }

    /**
     * 设置Y轴在Kline上的位置，左还是右，左为默认
     */
    public void setYAxisRight(boolean isYAxisRight) {
        // Keeps isYAxisLeft the inverse. yAxisWidth is recomputed only in onStockChanged, so the
        // strip width follows the next stock change.
        this.isYAxisRight = isYAxisRight;
        isYAxisLeft = !isYAxisRight;
    }

    /**
     * 设置Handler
     */
    public void setEventHandler(Handler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public SimplifiedAdjustData getEventSource() {
        return eventSource;
    }

    public IndicatorSeries getKlineData() {
        return klineData;
    }

    public BatchMessage getIndicatorConfig() {
        return indicatorConfig;
    }

    public void setIndicatorConfig(BatchMessage indicatorConfig) {
        this.indicatorConfig = indicatorConfig;
    }

    /**
     * Declares the same onStateChanged(boolean) callback that this view implements from
     * QuoteUpdateListener.
     */
    public interface VisibilityListener {
        void onStateChanged(boolean visible);
    }

    /**
     * NORMAL draws and handles touches as a chart. SHAPE hands drawing and touches to shapeHandler
     * when one is set and the screen is landscape.
     */
    public enum PaintType {
        NORMAL,
        SHAPE
    }
}
