/*
 * Shows a landscape quote screen for one stock, with a trend chart or a K-line chart in a shared
 * container, a realtime header, and a focus panel that replaces the header while a chart is
 * touched. onInitPage reads the stock and style config from the intent extras, wires the period
 * tabs, requests realtime and tick data, and replays the last saved tab with performClick. Every
 * request goes to an IDataCenter with mHandler as the callback. The handler branches on
 * message.what and merges each response into the shared trend and K-line view models. A QWTimer,
 * registered in onResume and removed in onPause, drives the periodic reloads through onTimer.
 */
package com.wellebex.tzyjstockdetaillandscapegmu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.utils.ColorUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.quotationbase.datacenter.DataCenterFactory;
import com.wellebex.quotationbase.datacenter.IDataCenter;
import com.wellebex.quotationbase.datacenter.QiiDataCenterMessage;
import com.wellebex.quotationbase.utils.QuoteUtils;
import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.quotewidget.item.StockFundNetWorth;
import com.wellebex.quotewidget.item.StockTrend;
import com.wellebex.quotewidget.kline.StockKline;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;
import com.wellebex.quotewidget.utils.QWResUtil;
import com.wellebex.quotewidget.utils.QWTimer;
import com.wellebex.quotewidget.viewmodel.FundNetWorthViewModel;
import com.wellebex.quotewidget.viewmodel.KlineViewModel;
import com.wellebex.quotewidget.viewmodel.RealtimeViewModel;
import com.wellebex.quotewidget.viewmodel.TickViewModel;
import com.wellebex.quotewidget.viewmodel.TrendViewModel;
import com.wellebex.quotewidget.widget.QWStockInfoLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiFocusInfoWidget;
import com.wellebex.quotewidget.widget.QiiFundNetWorthWidget;
import com.wellebex.quotewidget.widget.QiiKlineLandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2LandscapeWidget;
import com.wellebex.quotewidget.widget.QiiLevel2Widget;
import com.wellebex.quotewidget.widget.QiiTrendLandscapeWidget;
import com.wellebex.quotewidget.widget.QwFundNetWorthTouchableView;
import com.wellebex.quotewidget.widget.QwKlineView;
import com.wellebex.quotewidget.widget.QwTrendViewTouchable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * The activity itself is the K-line event listener: showKline passes this to setKlineEvent, so
 * onFocus, onUnFocus, onLeftDataChanged and onKlineModeChanged below are called by the K-line
 * view.
 */
public class QiiQuoteStockLandscapeActivity extends GMUBaseActivity implements QWTimer.ITimerCallback,QwKlineView.IKlineEvent {
    /**
     * Holds the latest realtime snapshot, set by the 3001 branch of the handler. It stays null
     * until the first response arrives, and onTimer polls nothing while it is null.
     */
    protected Realtime mStockRealtime;
    private ImageView mBackButtonImage;
    /**
     * Closes the screen for either the landscape back image or a view with the "back_button" id.
     * Any other click, including one on the chart container, goes to the protected onViewClick
     * hook.
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (id == ResUtil.getID(getActivity(), "landscape_back_button_image") || (id == ResUtil.getID(getActivity(), "back_button"))) {
                finish();
            } else {
                onViewClick(view);
            }
        }
    };

    /**
     * Created lazily by the first showKline call and then reused for every K-line period.
     */
    private QiiKlineLandscapeWidget mKlineView;
    private IDataCenter mDataCenter;
    /**
     * Divisor that turns raw volume into hands in the focus panels. It starts at 1 and is reset to
     * 1 whenever a realtime response gives zero or less, so the division never uses zero; for
     * example, a volume of 25000 with 100 per hand shows 250.
     */
    private float mHand;

    private Stock mStock;
    /**
     * Data-center period code from QWQuoteBase.getKlinePeroid for the selected tab. It is also
     * part of the "refreshKline" tag, which lets the handler tell refresh responses apart from
     * other K-line responses.
     */
    private int mPeroid;
    private JSONObject mGmuStyleConfig;
    private GmuConfig config;
    /**
     * Set when onLeftDataChanged asks for older bars and cleared by any 6002 response, so only one
     * left-load request is outstanding at a time.
     */
    private boolean mIsKlineDataLoading;
    /**
     * Starts at 0, so the first timer tick after realtime data exists already passes the 30-second
     * check and refreshes the visible chart.
     */
    private long lastRefreshTime;
    /**
     * Text and underline color of the selected tab.
     */
    private String focusColor = "#60a0ff";
    /**
     * ARGB colors for rising and falling values, passed to both trend views and to the K-line
     * view.
     */
    private int upColor =0xFFF1786B, downColor=0xFF3AC29E;
    private int peroid;

    private TextView landscapeTrendButton;
    private View landscapeTrendButtonLine;
    private TextView landscapeDayButton;
    private View landscapeDayButtonLine;
    private TextView landscapeWeekButton;
    private View landscapeWeekButtonLine;
    private TextView landscapeMonthButton;
    private View landscapeMonthButtonLine;
    private TextView landscape5minutesButton;
    private View landscape5minutesButtonLine;
    private TextView landscape15minutesButton;
    private View landscape15minutesButtonLine;
    private TextView landscape30minutesButton;
    private View landscape30minutesButtonLine;
    private TextView landscape60minutesButton;
    private View landscape60minutesButtonLine;
    /**
     * The selected tab and its underline. The tab listener resets these two to the unselected look
     * before it points them at the clicked tab.
     */
    private TextView landscapeHistoryButton;
    private View landscapeHistoryButtonLine;
    private QiiLevel2Widget mLevel2View;

    /**
     * The chart now shown in mChartContainer. Each show method hides it, switches it and shows it
     * again, so only one chart is visible at a time.
     */
    private View mCurrentContentView;
    private QiiTrendLandscapeWidget mTrendWidget;
    private QiiLevel2LandscapeWidget mLevel2LandscapeWidget;
    private QiiFundNetWorthWidget mFundNetWorthView;
    private FrameLayout mChartContainer;
    private QWStockInfoLandscapeWidget mRealtimeWidget;
    private boolean isLogin = true;

    /**
     * Keeps the K-line mode as a runtime config string under "qii_kline_mode". getKlineMode
     * returns 0 when nothing is stored, and a stored value that is not an integer makes
     * Integer.parseInt throw.
     */
    private QiiKlineLandscapeWidget.IKlineLandscapeWidget mIKlineViewInterface = new QiiKlineLandscapeWidget.IKlineLandscapeWidget() {

        @Override
        public void saveKlineMode(String mode) {
            AppConfig.setRuntimeConfig("qii_kline_mode", mode);
        }

        @Override
        public int getKlineMode() {
            int mode = 0;
            String _tradeMode = AppConfig.getRuntimeConfig("qii_kline_mode");

            if (!TextUtils.isEmpty(_tradeMode)) {
                mode = Integer.parseInt(_tradeMode);
            }
            return mode;
        }

    };

    /**
     * First greys the previous tab's text and makes its underline fully transparent (alpha 00). It
     * then switches the selection, shows the matching chart and records the choice. An id that
     * matches no branch leaves the selection unchanged, so the previous tab is simply painted in
     * the focus color again.
     */
    private View.OnClickListener landscapeOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int color = Color.parseColor("#333333");
            landscapeHistoryButton.setTextColor(color);
            landscapeHistoryButtonLine.setBackgroundColor(Color.parseColor("#00328DEB"));
            if (v.getId() == ResUtil.getID(getActivity(), "landscape_trendbutton")) {
                landscapeHistoryButton = landscapeTrendButton;
                landscapeHistoryButtonLine = landscapeTrendButtonLine;
                showTrend();
                // The trend tab records -1 as its period because it shows no K-line.
                setReturnQiiQuoteStocckActivityParams(true, -1, "trend");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_daybutton")) {
                landscapeHistoryButton = landscapeDayButton;
                landscapeHistoryButtonLine = landscapeDayButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_DAY);
                setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_DAY, "day");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_weekbutton")) {
                landscapeHistoryButton = landscapeWeekButton;
                landscapeHistoryButtonLine = landscapeWeekButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_WEEK);
                setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_WEEK, "week");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_monthbutton")) {
                landscapeHistoryButton = landscapeMonthButton;
                landscapeHistoryButtonLine = landscapeMonthButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_MONTH);
                setReturnQiiQuoteStocckActivityParams(true, QWQuoteBase.KLinePeroid.PEROID_MONTH, "month");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_5minutesbutton")) {
                landscapeHistoryButton = landscape5minutesButton;
                landscapeHistoryButtonLine = landscape5minutesButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_5MIN);
                // The minute tabs also record -1; only the mode string, such as "trend5", tells
                // them apart when onInitPage restores the tab.
                setReturnQiiQuoteStocckActivityParams(true, -1, "trend5");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_15minutesbutton")) {
                landscapeHistoryButton = landscape15minutesButton;
                landscapeHistoryButtonLine = landscape15minutesButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_15MIN);
                setReturnQiiQuoteStocckActivityParams(true, -1, "trend15");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_30minutesbutton")) {
                landscapeHistoryButton = landscape30minutesButton;
                landscapeHistoryButtonLine = landscape30minutesButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_30MIN);
                setReturnQiiQuoteStocckActivityParams(true, -1, "trend30");
            } else if (v.getId() == ResUtil.getID(getActivity(), "landscape_60minutesbutton")) {
                landscapeHistoryButton = landscape60minutesButton;
                landscapeHistoryButtonLine = landscape60minutesButtonLine;
                showKline(QWQuoteBase.KLinePeroid.PEROID_60MIN);
                setReturnQiiQuoteStocckActivityParams(true, -1, "trend60");
            }

            // Runs after every branch, so the newly selected tab and its underline always end up
            // in focusColor.
            int focuscolor = Color.parseColor(focusColor);
            landscapeHistoryButton.setTextColor(focuscolor);
            landscapeHistoryButtonLine.setBackgroundColor(focuscolor);
        }
    };
    private TrendViewModel mTrendViewModel;
    private KlineViewModel mKlineViewModel;
    private QiiFocusInfoWidget mFocusInfoWiddget;

    private QwTrendViewTouchable mTrendView;

    /**
     * The header and the focus panel take turns: the focus callbacks hide the header while the
     * panel is shown and bring it back when focus ends.
     */
    private void hideStockInfoHeader() {
        mRealtimeWidget.setVisibility(View.GONE);
    }

    private void showStockInfoHeader() {
        mRealtimeWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Sets seven label and seven value TextViews of the focus panel to 16dip. Each lookup uses a
     * fixed id name, and findViewById gives null for an id that is missing from the layout, so the
     * next setTextSize call would throw.
     */
    private void intFocusInfowin() {
        TextView v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_1"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_2"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_3"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_4"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_5"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_6"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_label_7"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_1"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_2"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_3"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_4"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_5"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_6"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        v = (TextView) findViewById(QWResUtil.getID(this, "qii_quote_focus_info_value_7"));
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    /**
     * Static launcher. The context is cast to Activity, and the JSON, when given, is stored as a
     * string under "GMU_JSON_OBJECT_PARAM" in the caller's bundle before that bundle becomes the
     * intent extras. It returns true in every case.
     */
    public static boolean openGMU(Context context, JSONObject json, Bundle bundle) {

        Activity act = ((Activity) context);
        Intent intent = new Intent();
        intent.setClass(act, QiiQuoteStockLandscapeActivity.class);

        if (json != null) {
            bundle.putSerializable("GMU_JSON_OBJECT_PARAM", json.toString());
        }
        intent.putExtras(bundle);
        act.startActivity(intent);

        return true;
    }

    /**
     * Left empty; the layout is set in onInitPage.
     */
    @Override
    protected void onSetContentView(Context context, ViewGroup viewGroup) {
    }

    /**
     * Called by mOnClickListener for every click other than a back click. It does nothing here,
     * and subclasses may override it.
     */
    protected void onViewClick(View v) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The order matters here. setContentView comes before every findViewById, getIntentData comes
     * before the view models and style lookups that read mStock and mGmuStyleConfig, and
     * mDataCenter is created before the first load call.
     */
    @Override
    public void onInitPage() {
        setContentView(ResUtil.getLayout(getActivity(), "tzyjsdlg_activity_qii_stock_landscape"));

        getIntentData();
        LinearLayout backgroundColor = (LinearLayout) findViewById(ResUtil.getID(getActivity(), "StockDetailLandscapeMainBg"));

        // Needs mStock, which is why getIntentData runs first.
        mKlineViewModel = new KlineViewModel(mStock);
        mTrendViewModel = new TrendViewModel();
        mRealtimeWidget = (QWStockInfoLandscapeWidget) findViewById(ResUtil.getID(getActivity(), "realtime_widget"));
        // Gives the header, in order, the four field names it should display.
        mRealtimeWidget.setDisplayProperty(new String[]{"成交量","52周高","总市值","52周低"});
        mChartContainer = (FrameLayout) findViewById(ResUtil.getID(getActivity(), "quote_widget"));
        mChartContainer.setOnClickListener(mOnClickListener);

        landscapeTrendButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_trendbutton"));
        landscapeTrendButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_trendbuttonline"));

        landscapeDayButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_daybutton"));
        landscapeDayButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_daybuttonline"));

        landscapeWeekButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_weekbutton"));
        landscapeWeekButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_weekbuttonline"));

        landscapeMonthButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_monthbutton"));
        landscapeMonthButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_monthbuttonline"));

        landscape5minutesButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_5minutesbutton"));
        landscape5minutesButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_5minutesbuttonline"));

        landscape15minutesButton = (TextView) this.findViewById(ResUtil.getID(getActivity(), "landscape_15minutesbutton"));
        landscape15minutesButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_15minutesbuttonline"));

        landscape30minutesButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_30minutesbutton"));
        landscape30minutesButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_30minutesbuttonline"));

        landscape60minutesButton = (TextView) findViewById(ResUtil.getID(getActivity(), "landscape_60minutesbutton"));
        landscape60minutesButtonLine = findViewById(ResUtil.getID(getActivity(), "landscape_60minutesbuttonline"));

        // Trend is the first selection, so the first tab click resets the trend tab's colors.
        landscapeHistoryButton = landscapeTrendButton;
        landscapeHistoryButtonLine = landscapeTrendButtonLine;

        landscapeTrendButton.setOnClickListener(landscapeOnclickListener);
        landscapeDayButton.setOnClickListener(landscapeOnclickListener);
        landscapeWeekButton.setOnClickListener(landscapeOnclickListener);
        landscapeMonthButton.setOnClickListener(landscapeOnclickListener);
        landscape5minutesButton.setOnClickListener(landscapeOnclickListener);
        landscape15minutesButton.setOnClickListener(landscapeOnclickListener);
        landscape30minutesButton.setOnClickListener(landscapeOnclickListener);
        landscape60minutesButton.setOnClickListener(landscapeOnclickListener);

        int defaultColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewSelectedTextColoe2");
        int normalColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewTextColor");
        mFocusInfoWiddget = (QiiFocusInfoWidget) findViewById(ResUtil.getID(getActivity(), "qii_quote_focus_info"));

        mBackButtonImage = (ImageView) findViewById(ResUtil.getID(getActivity(), "landscape_back_button_image"));
        mBackButtonImage.setBackgroundResource(ResUtil.getDrawableId(this, "tzyjsdlg_qii_quote_landscape_close"));
        ViewGroup.LayoutParams layoutParams = mBackButtonImage.getLayoutParams();
        // Makes the close icon a 16dip square, converted to pixels for this screen.
        layoutParams.height = GmuUtils.dip2px(this, 16);
        layoutParams.width = GmuUtils.dip2px(this, 16);
        mBackButtonImage.setLayoutParams(layoutParams);
        mBackButtonImage.setOnClickListener(mOnClickListener);
        // Volume is shown unscaled until a realtime response sets the real hand size.
        mHand = 1;

        mDataCenter = DataCenterFactory.getDataCenter(this);
        intFocusInfowin();

        loadRealtime();
        loadDealDetail();

        // Restores the tab saved under "trendOrKMode" by setReturnQiiQuoteStocckActivityParams. An
        // empty or unknown value falls back to the trend tab, and performClick runs the tab
        // listener at once, so the chart and its first request start here.
        String trendOrKmodeType = AppConfig.getRuntimeConfig("trendOrKMode");
        View button = landscapeTrendButton;
        if (!TextUtils.isEmpty(trendOrKmodeType)) {
            if (trendOrKmodeType.equals("day")) {
                button = landscapeDayButton;
            } else if (trendOrKmodeType.equals("week")) {
                button = landscapeWeekButton;
            } else if (trendOrKmodeType.equals("month")) {
                button = landscapeMonthButton;
            } else if (trendOrKmodeType.equals("trend")) {
                button = landscapeTrendButton;
            } else if (trendOrKmodeType.equals("trend5")) {
                button = landscape5minutesButton;
            } else if (trendOrKmodeType.equals("trend15")) {
                button = landscape15minutesButton;
            } else if (trendOrKmodeType.equals("trend30")) {
                button = landscape30minutesButton;
            } else if (trendOrKmodeType.equals("trend60")) {
                button = landscape60minutesButton;
            }
        }
        if (button != null) {
            button.performClick();
        }
        // Integer.MIN_VALUE means the style has no backgroundColor. When the color exists, the
        // main background gets the fixed light grey 0xFFF6F6F8 and the focus panel gets the
        // configured color.
        int color = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "backgroundColor");
        GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewBackgroundColor");
        if (color != Integer.MIN_VALUE) {
            backgroundColor.setBackgroundColor(0xFFF6F6F8);
            mFocusInfoWiddget.setBackgroundColor(color);
        }

    }

    /**
     * Locks the screen to landscape.
     */
    @Override
    public void setScreenOritention() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /*
     *获得整形参数
     */
    public int getIntegerProperty(String tag, int defaultValue) {
        Intent intent = this.getIntent();//先获取Intent
        Bundle bundle = intent.getExtras();//bundle
        int proper = defaultValue;//默认
        if (bundle != null) {//判断是否为null

            // The tag is lower-cased with the default locale before lookup, so callers must store
            // keys in lower case.
            String key = tag.toLowerCase(Locale.getDefault());
            Integer obj;
            // A missing key gives null, which keeps the default. A value stored as another type
            // fails the cast and is parsed from its toString, so a string "12" gives 12, while a
            // non-numeric string throws NumberFormatException.
            try {
                obj = (Integer) bundle.get(key);//整形:参数
            } catch (ClassCastException e) {
                obj = Integer.parseInt(bundle.get(key).toString());
            }
            if (obj != null) {
                proper = obj;
            }

        }
        return proper;
    }

    /**
     * Built on the thread that constructs the activity, so responses are delivered on that
     * thread's Looper. The callback returns false in every case.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A message without a QiiDataCenterMessage payload is ignored.
            if (message == null || message.obj == null)
                return false;

            final QiiDataCenterMessage quoteMessage = (QiiDataCenterMessage) message.obj;
            // 6001 carries StockTrend.Data for the trend chart.
            if (message.what == 6001) {
                StockTrend.Data trendData = quoteMessage.getMessageData(null);
                // Recreates the model with the stock only if it was cleared; onInitPage normally
                // creates it first.
                if (mTrendViewModel == null) {
                    mTrendViewModel = new TrendViewModel();
                    mTrendViewModel.setStock(mStock);
                }

                mTrendViewModel.setRealtime(mStockRealtime);

                // CRC 相同且首个点时间不同时，去掉最后一个点并接上新的点，否则整体替换
                if (mTrendViewModel.getTrends() != null && mTrendViewModel.getTrends().getCrc() == trendData.getCrc() && mTrendViewModel.getTrendItem(0).getTime() != trendData.getItems().get(0).getTime()) {
                    mTrendViewModel.getTrends().getItems().remove(mTrendViewModel.getTrendsCount() - 1);
                    mTrendViewModel.getTrends().getItems().addAll(trendData.getItems());
                } else {
                    mTrendViewModel.setTrends(trendData);

                }

                // US stocks and indexes draw on the touchable trend view; all other stocks draw on
                // the trend widget. The same split is used in showTrend and onTimer.
                if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
                    mTrendView.setTrendViewModel(mTrendViewModel);
                    mTrendView.invalidate();
                } else {
                    if (mTrendWidget != null) {
                        mTrendWidget.setTrendViewModel(mTrendViewModel);
                        mTrendWidget.invalidate();
                    }
                }
                if (mLevel2LandscapeWidget != null) {
                    mLevel2LandscapeWidget.setTrendViewModel(mTrendViewModel);
                    mLevel2LandscapeWidget.invalidate();
                }
            } else if (message.what == 3001) {
                Realtime realtime = quoteMessage.getMessageData(null);
                if (mStock != null) {
                    mStock.setPreClosePrice(realtime.getPreClosePrice());
                }

                mStockRealtime = realtime;
                mKlineViewModel.setRealtime(realtime);
                mTrendViewModel.setRealtime(realtime);

                RealtimeViewModel realtimeViewModel = new RealtimeViewModel();
                realtimeViewModel.setRealtime(realtime);
                int stockNameColor = config.getStyleColor("stockNameColor");
                int stockCodeColor = config.getStyleColor("stockCodeColor");
                // US stocks take the hand size from getPerHandAmount, and all others from
                // getStocksPerHand. Only the trend widget for non-US stocks gets the realtime view
                // model.
                if (QWQuoteBase.isUsStock(mStock)) {
                    mRealtimeWidget.setViewModel(realtimeViewModel, stockNameColor, stockCodeColor);
                    if (mTrendView != null) {
                        mTrendView.invalidate();
                    }
                    mHand = realtimeViewModel.getPerHandAmount();
                } else {
                    mHand = realtimeViewModel.getStocksPerHand();
                    mRealtimeWidget.setViewModel(realtimeViewModel, stockNameColor, stockCodeColor);
                    if (mTrendWidget != null) {
                        mTrendWidget.setRealtimeViewModel(realtimeViewModel);
                    }
                }

                if (mHand <= 0) {
                    mHand = 1;
                }
            } else if (message.what == 6002) {
                StockKline.Data klineData = quoteMessage.getMessageData(null);
                ArrayList<StockKline.Item> newData = klineData.getKlineDatas();
                String userInfo = "refreshKline" + mPeroid;
                ArrayList<StockKline.Item> datas = mKlineViewModel.getStockDatas();

                // Stays 0 unless bars were prepended. It reaches dataAdded as the count of bars
                // inserted at the front.
                int newDataSize = 0;
                if (datas == null || datas.size() == 0) {
                    datas = newData;
                } else {

                    if (userInfo.equals(quoteMessage.getUserInfo())) {
                        // 刷新请求：用新数据覆盖本地最后一条数据
                        datas.remove(datas.size() - 1);
                        datas.addAll(newData);
                    } else {
                        // 向左加载更多：把更早的数据插到前面
                        if (newData == null || newData.size() == 0) {
                            newDataSize = 0;
                        } else if (datas.get(0).date != newData.get(0).date) {
                            newDataSize = newData.size();
                            datas.addAll(0, newData);
                        }
                    }
                }

                // The merged list is set back on the model, which also covers the case where the
                // cache was empty and the response list was taken over as it is.
                mKlineViewModel.setStockDatas(datas);

                if (mKlineView != null) {

                    mKlineView.dataAdded(newDataSize);
                    mKlineView.invalidateKlineView();
                }
                // Cleared on every K-line response, whether initial, refresh or left-load, so the
                // next scroll to the left edge can ask again.
                mIsKlineDataLoading = false;
            } else if (message.what == 6005) {
                DealDetails details = quoteMessage.getMessageData(null);
                TickViewModel ticks = new TickViewModel();
                ticks.setDealDetailsData(details);
                ticks.setStock(mStock);

                if (mTrendWidget != null) {
                    mTrendWidget.setTickViewModel(ticks);
                }
            }

            return false;
        }
    });


    /**
     * Requests tick data tagged "dealdetail", which the handler's 6005 branch consumes.
     */
    private void loadDealDetail() {
        mDataCenter.loadStockTick(mStock, 0, 50, mHandler, "dealdetail");
    }

    /**
     * Registering here and removing in onPause means onTimer fires only while the screen is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        QWTimer.getInstance().register(QiiQuoteStockLandscapeActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QWTimer.getInstance().remove(QiiQuoteStockLandscapeActivity.this);
        if (mKlineView != null) {
            // Saves the enum name of the current technical indicator; showKline turns it back into
            // an enum with valueOf the next time it creates the K-line view.
            AppConfig.setConfig("kline_technical_indicator_type", mKlineView.getTechnicalIndicatorType().toString());
        }
    }

    /**
     * Writes the tab choice as three runtime strings. For example, the week tab stores "true", the
     * numeric value of PEROID_WEEK, and "week". onInitPage reads "trendOrKMode" back to reselect
     * the tab.
     */
    public void setReturnQiiQuoteStocckActivityParams(Boolean isFromLandscape, int mPeroidFromLandScape, String trendOrKMode) {
        AppConfig.setRuntimeConfig("isFromLandScape", "" + isFromLandscape);
        AppConfig.setRuntimeConfig("mPeroidFromLandScape", "" + mPeroidFromLandScape);
        AppConfig.setRuntimeConfig("trendOrKMode", trendOrKMode);
    }

    private void loadRealtime() {
        // 请求实时行情数据
        mDataCenter.loadRealtime(mStock, mHandler, null);

    }

    /**
     * Applies the same grid, mid-time, color and price settings to whichever trend views exist.
     * Each is null-checked, so it is called right after either one is created.
     */
    private void setParamTrend() {
        if (mTrendView != null) {
            mTrendView.setVlineNum(4);
            mTrendView.setHlineNum(4);
            mTrendView.setShowMidTime(true, 1);
            mTrendView.setUpDownColor(upColor, downColor);
            mTrendView.setShowMorePrice(true);
            mTrendView.setOnePriceColor(true);
        }
        if (mTrendWidget != null) {
            mTrendWidget.getTrendView().setVlineNum(4);
            mTrendWidget.getTrendView().setHlineNum(4);
            mTrendWidget.getTrendView().setShowMidTime(true, 1);
            mTrendWidget.getTrendView().setUpDownColor(upColor, downColor);
            mTrendWidget.getTrendView().setShowMorePrice(true);
            mTrendWidget.getTrendView().setOnePriceColor(true);
        }
    }

    /**
     * Trend touch callbacks: focus fills the panel for the touched point and hides the header, and
     * unfocus reverses that.
     */
    private QwTrendViewTouchable.ITrendEvent mTrendEvent = new QwTrendViewTouchable.ITrendEvent() {

        @Override
        public void onUnFocus(TrendViewModel model, QwTrendViewTouchable view) {
            if (mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.GONE);
                showStockInfoHeader();
            }
        }

        @Override
        public void onFocus(int index, TrendViewModel model, QwTrendViewTouchable view) {
            final StockTrend.Item item = model.getTrendItem(index);
            if (item != null) {

                if (!mFocusInfoWiddget.isShown()) {
                    mFocusInfoWiddget.setVisibility(View.VISIBLE);
                    hideStockInfoHeader();
                }

                final float preCloseP = mStock.getPreClosePrice();
                final float currentPrice = item.getPrice();

                // Change relative to the previous close: a close of 10.00 and a price of 10.50
                // give 0.05. A previous close of 0 gives Infinity or NaN in float arithmetic, not
                // an exception.
                float percent = (currentPrice - preCloseP) / preCloseP;
                // 涨跌幅
                String upDown = QWFormatUtils.formatPercent(percent);

                // 均价
                float wavg = item.getWavg();

                float volumeHand = item.getVol() / mHand;

                String volume = QWFormatUtils.formatStockVolume(mStock, volumeHand);

                // The average-price row is colored by comparing the average price, not the current
                // price, with the previous close.
                int curColor = ColorUtils.getColor(wavg, preCloseP);

                final String time = model.getTime(index);

                // "HH:mm" parses only a clock time, so the timestamp falls on the epoch day. A
                // failed parse leaves 0, and a converted label then shows the epoch time.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                long timeStamp = 0;
                try {
                    timeStamp = sdf.parse(time).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date = new Date(timeStamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // A positive summer-time flag picks GMT-4 for the source zone, and any other value
                // picks GMT-5.
                int dst = QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType());

                TimeZone timeZone = dst > 0 ? TimeZone.getTimeZone("GMT-4") : TimeZone.getTimeZone("GMT-5");
                TimeZone timeZone_cn = TimeZone.getTimeZone("GMT+8");

                // 按 GMT-4/GMT-5 与 GMT+8 的差值换算为北京时间
                String labels[] = {QWQuoteBase.isUsStock(mStock) ? dateTransformBetweenTimeZone(calendar.getTime(), sdf, timeZone, timeZone_cn) : time, "价格", "涨跌", "涨跌幅", "成交量", "均价"};

                // 指数代码为 1A0001 或 2A01 时，最后一项显示领先指标
                if ("1A0001".equalsIgnoreCase(mStock.getStockCode()) || "2A01".equalsIgnoreCase(mStock.getStockCode())) {
                    labels[5] = "领先";
                    // The last row then uses this fixed orange in place of the average-price
                    // color.
                    curColor = 0xFFFF8F2D;
                }

                mFocusInfoWiddget.setLabels(labels);
                // The first value is null because the first row shows only the time label. The
                // price, change and percentage rows share one color from the price against the
                // previous close, and the volume row is always orange.
                String[] values = {null, QWFormatUtils.formatPrice(mStock, currentPrice), QWFormatUtils.formatPrice(mStock, currentPrice - preCloseP), upDown, volume, QWFormatUtils.formatPrice(mStock, wavg)};

                int c = ColorUtils.getColor(currentPrice, preCloseP);
                int[] color = {0, c, c, c, 0xFFFF8F2D, curColor};
                mFocusInfoWiddget.setValues(values, color);
            }
        }
    };
    /**
     * Fund net-worth touch callbacks: the panel shows a date and one value row in the color that
     * ColorUtils gives for two equal prices.
     */
    private QwFundNetWorthTouchableView.IFundNetWorthEvent mIFundNetWorthEvent = new QwFundNetWorthTouchableView.IFundNetWorthEvent() {

        @Override
        public void onUnFocus(FundNetWorthViewModel model, QwFundNetWorthTouchableView view) {
            if (mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.GONE);
                showStockInfoHeader();
            }
        }

        @Override
        public void onFocus(int index, FundNetWorthViewModel model, QwFundNetWorthTouchableView view) {
            final StockFundNetWorth.Item item = model.getFundNetWorthItem(index);
            if (item != null) {

                if (!mFocusInfoWiddget.isShown()) {
                    mFocusInfoWiddget.setVisibility(View.VISIBLE);
                    hideStockInfoHeader();
                }

                final String date = model.getDateString(index);

                String labels[] = {date, "净值"};
                mFocusInfoWiddget.setLabels(labels);
                String[] values = {null, QWFormatUtils.formatPrice(mStock, item.getUnitNetValue())};

                int c = ColorUtils.getColor(1.0F, 1.0F);
                int[] color = {0, c};
                mFocusInfoWiddget.setValues(values, color);
            }
        }
    };
    FundNetWorthViewModel mFundNetWorthViewModel;

    /**
     * Hides the current chart, builds the right trend view once and adds it to the container, then
     * requests trend data on every selection. Later selections reuse the view, and loadTrendData
     * sends the cached last point so the request is incremental.
     */
    private void showTrend() {
        hideCurrentContentView();

        int defaultColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewSelectedTextColoe2");
        int normalColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tabViewTextColor");

        int crossLineColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "tableCellHighlightedColor");
        int fouceInfoWinColor = GmuConfig.getGmuStyleColorValue(mGmuStyleConfig, "infoBackgroundColor");

        // 美股或指数使用可触摸的分时走势图
        if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
            if (mTrendView == null) {
                mTrendView = new QwTrendViewTouchable(QiiQuoteStockLandscapeActivity.this);
                mChartContainer.addView(mTrendView);
                setParamTrend();
                mTrendView.setIsShowBjTime(true);
                mTrendView.setTrendEvent(mTrendEvent);
            }
            loadTrendData();
            mTrendView.setTrendViewModel(mTrendViewModel);
            mCurrentContentView = mTrendView;
        } else {
            if (mTrendWidget == null) {
                // The widget gets the selected and normal tab colors, the cross-line color and the
                // info-panel background from the style config; any of them may be
                // Integer.MIN_VALUE when the style lacks the key.
                mTrendWidget = new QiiTrendLandscapeWidget(QiiQuoteStockLandscapeActivity.this,defaultColor,normalColor,crossLineColor, fouceInfoWinColor);
                mChartContainer.addView(mTrendWidget);
                setParamTrend();
                mTrendWidget.setTrendEvent(mTrendEvent);
            }
            loadTrendData();
            mTrendWidget.setTrendViewModel(mTrendViewModel);
            mCurrentContentView = mTrendWidget;
        }
        showCurrentContentView();

    }

    /**
     * A null current view means no chart has been shown yet, so there is nothing to hide.
     */
    private void hideCurrentContentView() {
        if (mCurrentContentView != null) {
            mCurrentContentView.setVisibility(View.GONE);
        }
    }

    private void showCurrentContentView() {
        if (mCurrentContentView != null) {
            mCurrentContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the fund net-worth widget once and makes it the visible chart. It does not request
     * any data.
     */
    void showFundNetWorthTouchableView() {
        hideCurrentContentView();

        if (mFundNetWorthView == null) {
            mFundNetWorthView = new QiiFundNetWorthWidget(this);
            mFundNetWorthView.setViewType(true);
            mFundNetWorthView.setIsDrawAxisInside(true);
            mFundNetWorthView.setStock(mStock);
            mChartContainer.addView(mFundNetWorthView);
            mFundNetWorthView.setFundNetWorthEvent(mIFundNetWorthEvent);
        }

        mCurrentContentView = mFundNetWorthView;

        showCurrentContentView();
    }

    /**
     * The same three colors are used for the moving-average lines and the technical-indicator
     * lines, and the parameters are drawn on the left.
     */
    private void setParamKline() {
        if (mKlineView != null) {
            int[] colorsNew = new int[] {0xFFFFAE00, 0xFFEC44AB, 0xFF068CE1};
            mKlineView.getKlineView().setMAColors(colorsNew, colorsNew.length);
            mKlineView.getKlineView().setTechnicalColors(colorsNew, colorsNew.length);

            mKlineView.getKlineView().setParamOnLeft(true);
            mKlineView.getKlineView().setUpDownColor(upColor, downColor);
            mKlineView.getKlineView().setShowMorePrices(true);
        }
    }

    /**
     * Converts the tab period to the data-center code, builds the K-line widget on first use, and
     * reloads bars for the new period.
     */
    private void showKline(int klinePeroid) {
        mPeroid = QWQuoteBase.getKlinePeroid(mStock, klinePeroid);

        hideCurrentContentView();

        if (mKlineView == null) {
            mKlineView = new QiiKlineLandscapeWidget(QiiQuoteStockLandscapeActivity.this, mGmuStyleConfig);
            mKlineView.getKlineView().setIsShowBjTime(false);
            setParamKline();
            mKlineView.setInterface(mIKlineViewInterface);
            mChartContainer.addView(mKlineView);
            mKlineView.setKlineEvent(this);
            String value = AppConfig.getConfig("kline_technical_indicator_type");
            if (!TextUtils.isEmpty(value)) {
                // valueOf throws IllegalArgumentException if the saved name matches no
                // TechnicalIndicatorType constant.
                mKlineView.setTechnicalIndicatorType(QwKlineView.TechnicalIndicatorType.valueOf(value));
            }
        }
        mCurrentContentView = mKlineView;
        // Clearing the cache makes the next 6002 response take the empty-cache branch. A new
        // period then replaces the bars instead of being merged with bars of the old period.
        mKlineViewModel.setStockDatas(null);
        mKlineView.setVisibility(View.VISIBLE);
        loadKlineData();
        mKlineView.setViewModel(mKlineViewModel);
        mKlineView.invalidateKlineView();
        // The K-line mode selector is shown only for stocks in the CN_STOCK category that are not
        // indexes.
        boolean isShowKlineModel = QWQuoteBase.getStockCategory(mStock) == QWQuoteBase.StockCategory.CN_STOCK;
        isShowKlineModel = isShowKlineModel && QWQuoteBase.isIndex(mStock) == false;
        mKlineView.showKlineModeView(isShowKlineModel);

        showCurrentContentView();
    }

    /**
     * Reads the stock and GmuConfig from the extras. Without extras, mStock, config and
     * mGmuStyleConfig stay null, and later calls that use them without a check would throw.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            final Stock stock = (Stock) bundle.get("stock_key");
            mStock = stock;
            config = (GmuConfig) bundle.get("bundle_key_gmu_config");
            if (config != null) {
                mGmuStyleConfig = config.getStyle();
            }
            this.peroid = bundle.getInt("kline_period_type", -1);

        }
    }

    /**
     * The first load sends time 0 and crc 0. Later loads send the cached last point's time and the
     * trend crc, which the 6001 branch uses to decide between appending and replacing.
     */
    private void loadTrendData() {
        int time = 0;
        int crc = 0;
        if (mTrendViewModel != null && mTrendViewModel.getTrends() != null) {
            time = mTrendViewModel.getTrendItem(mTrendViewModel.getTrendsCount() - 1).getTime();
            crc = mTrendViewModel.getTrends().getCrc();
        }
        mDataCenter.loadTrends(mStock, time, crc, mHandler, null);
    }

    private void loadKlineData() {
        if (mStock != null) {
            // Asks for 200 bars with zero start values and a null tag, so the handler never treats
            // the response as a refresh.
            mDataCenter.loadKline(mStock, 0L, 0L, mPeroid, 200, mHandler, null);
        }
    }

    @Override
    public void onFocus(int index, KlineViewModel model, QwKlineView view) {
        // An index outside the model's data range is ignored, and the panel keeps its current
        // state.
        if (index < model.getDataSize() && index >= 0) {
            if (!mFocusInfoWiddget.isShown()) {
                mFocusInfoWiddget.setVisibility(View.VISIBLE);
                hideStockInfoHeader();
            }

            String date = model.getDateTimeStr(index);

            // US date strings longer than seven characters are parsed with a date-time pattern
            // when they contain two spaces, and with a date-only pattern otherwise. They are
            // formatted back with the same pattern, so a date-only bar can show only a shifted
            // date.
            if (!TextUtils.isEmpty(date) && date.length() > 7 && QWQuoteBase.isUsStock(mStock)) {
                SimpleDateFormat sdf = null;
                if (date.contains("  ")) {
                    sdf = new SimpleDateFormat("yyyyMMdd  HH:mm");
                } else {
                    sdf = new SimpleDateFormat("yyyyMMdd");
                }

                long timeStamp = 0;
                try {
                    timeStamp = sdf.parse(date).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date _date = new Date(timeStamp);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(_date);

                int dst = QWQuoteBase.getMarketTypeSummerTimeFlag(mStock.getCodeType());

                TimeZone timeZone = dst > 0 ? TimeZone.getTimeZone("GMT-4") : TimeZone.getTimeZone("GMT-5");
                TimeZone timeZone_cn = TimeZone.getTimeZone("GMT+8");

                // 按 GMT-4/GMT-5 与 GMT+8 的差值换算为北京时间
                date = dateTransformBetweenTimeZone(calendar.getTime(), sdf, timeZone, timeZone_cn);
            }

            // Seven labels: the date followed by six fixed row names.
            String labels[] = {date, "开", "高", "低", "收", "幅", "量"};
            mFocusInfoWiddget.setLabels(labels);

            // The model's getters read the bar at the current index, so the index is set before
            // each read.
            model.setIndex(index);

            String volume = QWFormatUtils.formatStockVolume(mStock, model.getTotalDealAmount() / mHand);

            float preClose = model.getClosePrice();
            // The reference price is the bar's own close for index 0, and the previous bar's
            // close from index 1 on.
            if (index > 0) {
                model.setIndex(index - 1);
                preClose = model.getClosePrice();
            }
            // Restores the focused bar after reading the previous bar's close, so the values below
            // describe the focused bar.
            model.setIndex(index);

            // Futures show the raw deal amount, not the amount divided by mHand.
            if (QWQuoteBase.isFuture(mStock)) {
                volume = QWFormatUtils.formatBigNumber(model.getTotalDealAmount());
                // 期货的涨跌相对于昨结算价
                if (model.getSettlement(index - 1) > 0.00001) {
                    preClose = model.getSettlement(index - 1);
                }

            }

            String[] values = {null, QWFormatUtils.formatPrice(mStock, model.getOpenPrice()), QWFormatUtils.formatPrice(mStock, model.getMaxPrice()), QWFormatUtils.formatPrice(mStock, model.getMinPrice()),
                    QWFormatUtils.formatPrice(mStock, model.getClosePrice()), model.getUpDownPercentStr(), volume};

            // Open, high, low, close and the percentage row are each colored against the same
            // reference price, and volume uses the fixed CHAR_COLOR.
            int[] color = {0, ColorUtils.getColor(model.getOpenPrice(), preClose), ColorUtils.getColor(model.getMaxPrice(), preClose), ColorUtils.getColor(model.getMinPrice(), preClose),
                    ColorUtils.getColor(model.getClosePrice(), preClose), ColorUtils.getColor(model.getClosePrice(), preClose), ColorUtils.CHAR_COLOR};

            mFocusInfoWiddget.setValues(values, color);
        }
    }

    @Override
    public void onLeftDataChanged(int offset, KlineViewModel model, QwKlineView view) {
        // When the view comes within 100 bars of the left edge and no left-load is pending, the
        // next 100 bars before the cached first bar are requested, anchored at that bar's date and
        // time.
        if (offset < 100 && mIsKlineDataLoading == false) {
            mIsKlineDataLoading = true;
            final ArrayList<StockKline.Item> datas = mKlineViewModel.getStockDatas();
            if (datas != null && datas.size() != 0) {
                StockKline.Item item = datas.get(0);
                mDataCenter.loadKline(mStock, item.getDate(), item.getTime(), mPeroid, 100, mHandler, null);
            }
        }
    }

    /**
     * A new K-line mode clears the cache and reloads 200 bars, so the response takes the
     * empty-cache branch.
     */
    @Override
    public void onKlineModeChanged(int type) {
        mKlineViewModel.setStockDatas(null);
        loadKlineData();

    }

    @Override
    public void onUnFocus(KlineViewModel model, QwKlineView view) {
        if (mFocusInfoWiddget.isShown()) {
            mFocusInfoWiddget.setVisibility(View.GONE);
            showStockInfoHeader();
        }
    }
    /**
     * Anchors the refresh at the second-to-last bar when there are at least two bars, and at the
     * only bar otherwise; with 200 cached bars it uses index 198. The tag makes the handler drop
     * the cached last bar and append the response.
     */
    public void refreshKline() {
        if (mKlineViewModel != null) {
            ArrayList<StockKline.Item> stockDatas = mKlineViewModel.getStockDatas();
            if (stockDatas != null && stockDatas.size() != 0) {
                int size = stockDatas.size() - 1;
                if (size > 0) {
                    --size;
                }
                StockKline.Item lastItem = stockDatas.get(size);
                mDataCenter.loadKline(mStock, lastItem.getDate(), lastItem.getTime(), mPeroid, 100, mHandler, "refreshKline" + mPeroid, 2);
            }
        }
    }

    @Override
    public void onTimer() {
        // Nothing is polled before the first realtime response or while the trade status is 5.
        if (mStockRealtime != null && mStockRealtime.getTradeStatus() != 5) {
            loadRealtime();
            loadDealDetail();

            // Realtime and ticks reload on every tick. Charts reload at most once per 30000 ms,
            // and only the chart that is shown.
            long now = System.currentTimeMillis();
            // 30秒就刷新一下
            if (now - lastRefreshTime >= 30000) {
                lastRefreshTime = now;
                if (mKlineView != null && mKlineView.isShown()) {
                    refreshKline();
                }
                if (QWQuoteBase.isUsStock(mStock) || QWQuoteBase.isIndex(mStock)) {
                    if (mTrendView != null && mTrendView.isShown()) {
                        loadTrendData();
                    }
                } else {
                    if (mTrendWidget != null && mTrendWidget.isShown()) {
                        loadTrendData();
                    }
                }
            }
        }

    }

    /**
     * The tick interval comes from QuoteUtils.getRefreshTime.
     */
    @Override
    public void setTimerInterval() {
        QWTimer.getInstance().setTimerInteval(QuoteUtils.getRefreshTime());
    }

    // 不同时区通过差值进行时间转换
    public String dateTransformBetweenTimeZone(Date date, DateFormat format, TimeZone sourceTimeZone, TimeZone desTimeZone) {
        Long time = date.getTime();
        // Shifts the instant by the difference in raw offsets and ignores daylight rules. From
        // GMT-5 to GMT+8 the shift is +13 hours, so "10:30" becomes "23:30"; from GMT-4 it is +12
        // hours, so "10:30" becomes "22:30".
        time = time - sourceTimeZone.getRawOffset() + desTimeZone.getRawOffset();
        return getTime(new Date(time), format);
    }

    // 按给定格式格式化时间
    public String getTime(Date date, DateFormat sdf) {
        // Formats in the formatter's own time zone, the same one used to parse, so only the offset
        // shift above changes the shown time.
        return sdf.format(date);
    }

}
