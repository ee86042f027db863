/*
 * Shows one security in landscape as a live quote header above a period tab that swaps between an
 * intraday time-share chart and K-line charts. For stock types that get a right-hand panel, the
 * time-share layout also holds a tabbed five-price and tick-detail panel. initChart must run
 * first: it stores the stock, builds the header and period tab, opens the starting period and
 * starts HTTP status polling. Network replies arrive on messageHandler, which decodes them and
 * routes them to refreshTrendData, onQuoteUpdate, updateQuoteViews, updateStockInfo or the tick
 * layout. Child views send events back through uiHandler. The pollingEnabled flag is shared by the
 * HTTP status callback, onQuoteUpdate and stopPolling to run or halt a 60-second status refresh,
 * and startRefresh and stopRefresh drive a separate timer for composite-index codes.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeSharePacket;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeShareData;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.quote.TradeDetailData;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.SimpleCallback;
import com.wellebex.winner.keys.TradeConstants;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.web.stockstatus.StockStatusRequest;
import com.wellebex.winner.quote.kline.BaseDrawer;
import com.wellebex.winner.quote.kline.FreehandDrawer;
import com.wellebex.winner.quote.kline.KlineCallback;
import com.wellebex.winner.quote.kline.KlineSetDialog;
import com.wellebex.winner.quote.kline.KlineView;
import com.wellebex.winner.quote.kline.KlineViewMain;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.quote.tick.ChengjiaomingxiLayout;
import com.wellebex.winner.quote.trend.FenshiMainView;
import com.wellebex.winner.quote.trend.FenshiView;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.FivePriceInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 横屏综合行情图表
 */
@SuppressLint("HandlerLeak")
public class ColligateLandscapeChartView extends LinearLayout {

    /**
     * Timer task built lazily by startRefresh for composite-index codes and reused afterwards, so
     * repeated starts and stops post and cancel the same object.
     */
    private DelayedTask refreshTask;

    /**
     * The displayed security. Several paths dereference it without a null check (createFenshiView,
     * createKlineView, getStockType, startRefresh, stopRefresh, requestStockPrice), so initChart
     * or setStock must run before them.
     */
    private Stock stock = null;

    private MyTabView periodTab; // 周期切换
    /**
     * The period index last passed to switchPeriod, where 1 is time-share and 2 to 8 are K-line
     * periods. refreshTrendData only installs the time-share layout while this is still 1.
     */
    private int currentPeriod = 0; // 当前周期

    // 分时图
    private FenshiMainView fenshiMainView;
    /**
     * Inner chart found inside fenshiMainView by bindFenshiView. It receives price, extended and
     * snapshot data.
     */
    private FenshiView fenshiView;
    /**
     * Null until period 1 is first opened, so it also serves as the flag that createFenshiView has
     * already run.
     */
    private View fenshiLayout;

    // K线图
    private KlineViewMain klineMainView;
    private KlineView klineView;
    /**
     * Null until a K-line period is first opened, which keeps createKlineView to a single run per
     * initChart.
     */
    private View klineLayout;
    /**
     * Host activity, obtained by casting the constructor context. Combination-packet results are
     * moved onto its UI thread with runOnUiThread.
     */
    private Activity activity;

    private QuoteObjectStockView quoteStockView; // 行情信息

    private FivePriceInfoView fivePriceView; // 右侧五档
    /**
     * Created only in initRightPanel, so it stays null for stock types without a right panel.
     * Every update path checks it first.
     */
    private ChengjiaomingxiLayout tickDetailLayout; // 右侧成交明细
    private MyTabView infoTab; // 右侧tab选择
    /**
     * Index of the right-panel tab last selected by the user, set to 1 when the panel is built.
     * requestStockPrice asks for tick detail only when it equals 2.
     */
    private int detailTabIndex = 0; // tab标签

    /**
     * Toggles freehand drawing on the K-line chart through brushEnabled and applyPaintType.
     */
    private ImageView brushIcon;

    private ImageView klineSetIcon; // k线设置图标

    /**
     * A new dialog is built on every click of klineSetIcon. Its refresh callback reloads the
     * K-line data.
     */
    private KlineSetDialog klineSettingDialog; // k线设置Dialog

    /**
     * Shape drawer created once in applyPaintType and bound to the KlineView passed on that first
     * call.
     */
    private BaseDrawer paintListener;

    /**
     * True while status polling should go on. stopPolling, a failed status reply, or a status
     * other than "0" or "3" clears it. onQuoteUpdate sets it again, and httpCallback discards
     * replies while it is false.
     */
    private boolean pollingEnabled = true;
    private boolean brushEnabled = false;
    private boolean klineSetEnabled = false;
    /**
     * PaintShape has one constant, so applyPaintType always builds a FreehandDrawer.
     */
    private PaintShape paintShape = PaintShape.LineShape;

    /**
     * Category codes returned by getStockType. None and Fund get the right five-price panel in the
     * time-share layout, and only None keeps the price-adjustment buttons in the K-line layout.
     */
    private final byte stockTypeNone = 0;
    private final byte stockTypeIndex = 1;
    private final byte stockTypeFund = 2;
    private final byte stockTypeBond = 3;

    /**
     * Receives replies to requests sent with this handler and dispatches on the response function
     * id. Objects that are not a ResponseMessage are ignored.
     */
    public Handler messageHandler = new HsHandler() {

        @Override
        public void onMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage) msg.obj;
                switch (responseMessage.getFunctionId()) {
                    case 0x0201:
                        // Function id 0x0201 carries one snapshot. It is applied only when
                        // loadCode succeeds for this stock's code, so snapshots for other codes
                        // are dropped.
                        QuoteSnapshot singleQuote = new QuoteSnapshot(
                                responseMessage.getMessageBody());
                        if (singleQuote != null && singleQuote.getPacket() != null
                                && singleQuote.loadCode(stock.getCodeInfo())) {
                            onQuoteUpdate(singleQuote);
                        }
                        break;
                    case 0x8FFE:// 组合包
                        // Function id 0x8FFE bundles several sub-packets. Each one is rebuilt by
                        // MessageFactory and routed by its runtime type, and only the first
                        // matching instanceof branch runs for each message.
                        CombinationPacket combination = new CombinationPacket(
                                responseMessage.getMessageBody());
                        if (combination != null
                                && combination.getCombined() != null) {
                            int count = combination.getCount();
                            for (int i = 0; i < count; i++) {
                                final QuoteMessage message = MessageFactory
                                        .createMessage(combination.getPacket(i));
                                if (message instanceof StockQuote) {
                                    StockQuote data = (StockQuote) message;
                                    if (data == null || data.getPacket() == null) {
                                        continue;
                                    }
                                    // A StockQuote matching this stock writes its name and
                                    // previous close into the shared stock, then pushes static
                                    // info to the views. This branch does not go through
                                    // runOnUiThread.
                                    if (data.select(stock.getCodeInfo())) {
                                        stock.setStockName(data.getStockName());
                                        stock.setPrevClosePrice(data.getPrevClose());
                                        updateStockInfo(data);
                                        if(stock.getCodeType() == 9729) {
                                        }
                                    }
                                    if (data.getCount() == 4) {
                                    }
                                } else if (message instanceof TimeShareBase) {
                                    // Trend data touches views, so it is handed to the activity's
                                    // UI thread before refreshTrendData runs.
                                    activity.runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshTrendData((TimeShareBase) message);
                                                        }
                                                    });
                                } else if (message instanceof IndexTrendData) {
                                    activity.runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshTrendData((TimeShareBase) message);
                                                        }
                                                    });
                                } else if (message instanceof QuoteSnapshot) {
                                    final QuoteSnapshot singleQuo = (QuoteSnapshot) message;
                                    if (singleQuo != null
                                            && singleQuo.getPacket() != null
                                            && singleQuo
                                            .loadCode(stock.getCodeInfo())) {
                                        // Before redrawing, the stock's new price is set to the
                                        // snapshot's previous close and its cached percentage is
                                        // cleared.
                                        activity.runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                stock.setNewPrice(singleQuo.getPreClosePrice());
                                                                stock.setAnyPersent(null); // 清空之前的数据
                                                                updateQuoteViews(singleQuo);
                                                            }
                                                        });
                                    }
                                } else if (message instanceof RealtimeMessage) {
                                    // Same handling as the snapshot branch. Passing realtime to
                                    // updateQuoteViews compiles only because RealtimeMessage is
                                    // assignable to QuoteSnapshot.
                                    final RealtimeMessage realtime = (RealtimeMessage) message;
                                    if (realtime != null
                                            && realtime.getPacket() != null
                                            && realtime.loadCode(stock
                                            .getCodeInfo())) {
                                        activity.runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                stock.setNewPrice(realtime.getPreClosePrice());
                                                                stock.setAnyPersent(null); // 清空之前的数据
                                                                updateQuoteViews(realtime);
                                                            }
                                                        });
                                    }
                                } else if (message instanceof StockTimeSharePacket) {
                                    activity.runOnUiThread(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshTrendData((TimeShareBase) message);
                                                        }
                                                    });
                                }
                            }
                        }
                        break;
                    case 0x0603:
                        // Function id 0x0603 carries tick detail. The stock's code is applied to
                        // the data before it is handed to the tick layout, and the reply is
                        // ignored when there is no right panel.
                        TradeDetailData tData = new TradeDetailData(
                                responseMessage.getMessageBody());
                        if (tickDetailLayout != null && tData != null
                                && tData.getPacket() != null) {
                            tData.applyCode(stock.getCodeInfo());
                            tickDetailLayout.updateTicks(tData, stock);
                        }
                        break;
                }
            }
        }

        @Override
        public void onRequestEnd() {

        }

    };

    public ColligateLandscapeChartView(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        super(context);
        activity = (Activity) context;
    }

    public ColligateLandscapeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    private void createFenshiView() {
        // Inflates the time-share layout with 12 dp side padding and binds the main view to the
        // stock. Only None and Fund stock types get the right panel, and for the rest the right
        // container is hidden.
        fenshiLayout = inflate(getContext(), R.layout.fenshi_landscape_layout, null);
        int pad = WinnerUtils.dpToPx(12);
        fenshiLayout.setPadding(pad, 0, pad, 0);
        // 分时图
        fenshiMainView = (FenshiMainView) fenshiLayout.findViewById(R.id.fenshi_mainview);
        fenshiMainView.initView(getContext(), true);
        bindFenshiView(fenshiMainView);
        if (getStockType(stock) == stockTypeNone
                || getStockType(stock) == stockTypeFund) {
            initRightPanel(fenshiLayout); // 初始化右侧五档页面
        } else {
            fenshiLayout.findViewById(R.id.fenshi_right_layout).setVisibility(
                    View.GONE);
        }
    }

    private void createKlineView() {
        // Inflates the K-line layout, binds it to the stock, header and period tab, then wires the
        // adjustment and indicator buttons. The refresh listener puts the layout back into the
        // period tab when the K-line view reports a refresh, replacing the loading view that
        // switchPeriod showed.
        klineLayout = inflate(getContext(), R.layout.kline_landscape_layout,
                null);
        // K线图
        klineMainView = (KlineViewMain) klineLayout.findViewById(R.id.kline_mainview);
        int pad = WinnerUtils.dpToPx(12);
        klineLayout.setPadding(pad, 0, pad, 0);
        klineMainView.setupView(true);
        klineMainView.setRefreshListener(new SimpleCallback() {
            @Override
            public void invoke() {
                periodTab.setContent(klineLayout);
            }
        });
        bindKlineView(klineMainView);

        // 除权处理
        if (getStockType(stock) != stockTypeNone) {
            klineLayout.findViewById(R.id.bufuquan).setVisibility(View.GONE);
            klineLayout.findViewById(R.id.qianfuquan).setVisibility(View.GONE);
            klineLayout.findViewById(R.id.houfuquan).setVisibility(View.GONE);
        } else {
            klineLayout.findViewById(R.id.bufuquan).setOnClickListener(adjustClickListener);
            klineLayout.findViewById(R.id.qianfuquan).setOnClickListener(adjustClickListener);
            klineLayout.findViewById(R.id.houfuquan).setOnClickListener(adjustClickListener);
        }
        // 指标切换
        klineLayout.findViewById(R.id.volume).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.macd).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.kdj).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.rsi).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.vol).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.boll).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.psy).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.obv).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.dmi).setOnClickListener(indicatorClickListener);
        klineLayout.findViewById(R.id.wr).setOnClickListener(indicatorClickListener);
        // 默认为前复权
        ((TextView) klineLayout.findViewById(R.id.qianfuquan)).performClick();
        // 默认为成交量
        TextView volume = (TextView) klineLayout.findViewById(R.id.volume);
        // Selects the volume indicator by default through indicatorClickListener, which needs
        // klineMainView to be set already.
        volume.performClick();
        // For special board types the volume button's label becomes 成交额 and the OBV and VOL
        // buttons are hidden.
        if(WinnerUtils.isSpecialBoardType(stock.getCodeType())) {
            volume.setText("成交额");
            klineLayout.findViewById(R.id.obv).setVisibility(GONE);
            klineLayout.findViewById(R.id.vol).setVisibility(GONE);
        }
    }

    /**
     * Entry point, which can be called again because it removes all existing children first. The
     * period value is 1-based and the tab's initial selection is period - 1, so period 2 selects
     * index 1, "日K". The header and period tab must exist before switchPeriod, because it toggles
     * icons found in the header and the create methods bind to both.
     */
    public void initChart(Stock stockArg, int period, String fromTag) {
        removeAllViews();
        stock = stockArg;
        setOrientation(LinearLayout.VERTICAL);
        // 周期切换
        periodTab = new MyTabView(getContext(), 1);
        periodTab.setTabs(new String[]{"分时", "日K", "周K", "月K", "5分", "15分", "30分",
                "60分"}, 16, 35, MyTabView.TabType.INDICATOR, period - 1);
        periodTab.setBackgroundColor(getResources().getColor(R.color.bg_color2));
        periodTab.setContentBackground(R.color._f6f6f8);
        periodTab.setContainerMargins(0, WinnerUtils.dpToPx(15), 0, 0);
        periodTab.setContentHeightWeight(0, 1);
        periodTab.invalidate();
        periodTab.showLoading();
        periodTab.setClickInterval(500);
        // Each tab selection switches period and redraws any shapes on an existing K-line view.
        periodTab.setTabListener(new MyTabView.TabListener() {
            @Override
            public void onTabSelected(int index) {
                switchPeriod(index);
                if(klineView != null) {
                    klineView.refreshShape();
                }
            }
        });

        // 动态股票信息
        quoteStockView = new QuoteObjectStockView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(WinnerUtils.dpToPx(12), 0, WinnerUtils.dpToPx(12),
                WinnerUtils.dpToPx(10));
        quoteStockView.setLayoutParams(lp);
        addView(quoteStockView);
        addView(periodTab);
        brushIcon = (ImageView) quoteStockView.findViewById(R.id.brush_iv);
        // The brush icon toggles drawing mode. Turning it off also refreshes the shapes.
        // applyPaintType does nothing while no K-line view exists.
        brushIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brushEnabled = !brushEnabled;
                if(brushEnabled) {
                    brushIcon.setImageResource(R.drawable.brush_o);
                } else {
                    brushIcon.setImageResource(R.drawable.brush_c);
                    if(klineView != null) {
                        klineView.refreshShape();
                    }
                }
                applyPaintType(klineView);
            }
        });
        klineSetIcon = (ImageView) quoteStockView.findViewById(R.id.kline_set);
        // Each click flips the icon image and opens a fresh settings dialog. The icon is hidden
        // while period 1 is shown, which is the only period that can leave klineMainView null.
        klineSetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klineSetEnabled = !klineSetEnabled;
                if(klineSetEnabled) {
                    klineSetIcon.setImageResource(R.drawable.kline_set);
                } else {
                    klineSetIcon.setImageResource(R.drawable.kline_set_o);
                }
                klineSettingDialog = new KlineSetDialog(getContext());
                klineSettingDialog.setChangeListener(new KlineCallback() {
                    @Override
                    public void onViewClick(View view) {
                    }

                    @Override
                    public void onRefresh() {
                        klineMainView.reloadData(true);
                    }
                });
                klineSettingDialog.show();
            }
        });
        // Called after the header icons are wired, because switchPeriod sets their visibility.
        switchPeriod(period);
        quoteStockView.setStock(stockArg);
        // Starts the status polling chain, which httpCallback keeps alive.
        requestQuoteInfo();
    }

    private void switchPeriod(int index) {
        // For period 1, the first visit builds the layout and shows loading until refreshTrendData
        // installs it, and later visits show it at once. Both paths resend the combined
        // subscription. For periods 2 to 8 the K-line layout is built once, loading is shown, and
        // the matching period resource goes to klineMainView. Any other index only updates
        // currentPeriod and the icon visibility.
        currentPeriod = index;
        switch (index) {
            // 分时走势
            case 1:
                if (fenshiLayout == null) {
                    createFenshiView();
                    periodTab.showLoading();
                } else {
                    periodTab.setContent(fenshiLayout);
                }
                requestKlineData();
                break;
            // 日线
            case 2:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.PeriodDay);
                break;
            // 周线
            case 3:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.PeriodWeek);
                break;
            // 月线
            case 4:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.PeriodMonth);
                break;
            // 5分钟线
            case 5:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.Period5Minute);
                break;
            // 15分钟线
            case 6:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.Period15Minute);
                break;
            // 30分钟线
            case 7:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.Period30Minute);
                break;
            // 60分钟线
            case 8:
                if (klineLayout == null) {
                    createKlineView();
                }
                periodTab.showLoading();
                klineMainView.onPeriodSelected(R.string.Period60Minute);
                break;

            default:
                break;
        }
        // The brush and settings icons act on the K-line chart, so they are hidden on the
        // time-share period.
        if(index == 1) {
            brushIcon.setVisibility(View.GONE);
            klineSetIcon.setVisibility(View.GONE);
        } else {
            brushIcon.setVisibility(View.VISIBLE);
            klineSetIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setStock(Stock stock) {
        // Only replaces the field. Views that were already bound keep the stock they were given.
        this.stock = stock;
    }

    private void bindFenshiView(FenshiMainView fv) {
        // Does nothing when the view or stock is null. Otherwise it keeps the inner FenshiView and
        // gives it uiHandler for its messages back to this view.
        if (fv == null || stock == null)
            return;
        FenshiView fenshiView = (FenshiView) fv.findViewById(R.id.fenshi_view);
        fenshiView.setStock(stock);
        fv.setCodeInfo(stock.getCodeInfo());
        this.fenshiView = fenshiView;
        fenshiView.setMessageHandler(uiHandler);
    }

    private void bindKlineView(KlineViewMain kv) {
        // Gives the K-line main view the header, stock and period tab, keeps the inner KlineView,
        // applies the current paint mode and gives it uiHandler.
        if (kv == null || stock == null)
            return;
        KlineView klineView = (KlineView) kv.findViewById(R.id.kline_view);
        kv.setStockView(quoteStockView);
        kv.setStock(stock);
        kv.setTabView(periodTab);
        this.klineView = klineView;
        applyPaintType(klineView);
        klineView.setEventHandler(uiHandler);
    }

    private void applyPaintType(KlineView klineView) {
        // The drawer is created and attached only on the first call with a non-null view. Later
        // calls only switch between SHAPE and NORMAL, and NORMAL also invalidates the view so it
        // redraws.
        if(klineView == null) {
            return;
        }
        if(paintListener == null) {
            switch (paintShape) {
                case LineShape:
                    paintListener = new FreehandDrawer(klineView);
            }
            klineView.setShapeHandler(paintListener);
        }
        if(brushEnabled) {
            klineView.setPaintType(KlineView.PaintType.SHAPE);
        } else {
            klineView.setPaintType(KlineView.PaintType.NORMAL);
            klineView.invalidate();
        }
    }

    public void refreshTrendData(TimeShareBase data) {
        // StockTimeShareData becomes price data and IndexTrendData becomes extended data, while
        // other types only refresh the code and stock. The posted runnable checks currentPeriod
        // when it runs, so data that arrives after the user moved to a K-line period does not
        // replace that content.
        if (stock == null)
            return;
        if (fenshiMainView != null) {
            fenshiMainView.setCodeInfo(stock.getCodeInfo());
        }
        if (fenshiView != null) {
            fenshiView.setStock(stock);
            if (data instanceof StockTimeShareData) {
                fenshiView.setPriceData(((StockTimeShareData) data),
                        stock.getCodeInfo());
            } else if (data instanceof IndexTrendData) {
                fenshiView.setExtendedData(((IndexTrendData) data),
                        stock.getCodeInfo()); // 分时图扩展数据
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (currentPeriod == 1) {
                    periodTab.setContent(fenshiLayout);
                }
            }
        });
    }

    /**
     * Handles a pushed snapshot. updateQuoteViews runs before the null checks because it does its
     * own stock check. If polling had stopped, it is turned back on and refreshRunnable is posted
     * to run at once.
     */
    public void onQuoteUpdate(QuoteSnapshot snapShot) {
        // 行情实时推送;
        updateQuoteViews(snapShot);

        if (stock == null || snapShot == null)
            return;

        if (!pollingEnabled) {
            // 轮询状态被关闭, 打开
            pollingEnabled = true;
            messageHandler.post(refreshRunnable);
        }

        if (quoteStockView != null) {
            quoteStockView.onPushQuote(snapShot);
        }

        if (fenshiView != null) {
            fenshiView.bindSecuData(snapShot, stock.getCodeInfo());
        }
    }

    /**
     * 用行情快照更新K线、五档和明细界面
     *
     * @param snapShot
     */
    public void updateQuoteViews(QuoteSnapshot snapShot) {
        if (stock == null) {
            return;
        }
        // Tick price updates are skipped for composite indexes.
        if (klineMainView != null) {
            klineMainView.setQuoteData(snapShot);
        }
        if (fivePriceView != null) {
            fivePriceView.onTradeUpdated(stock, snapShot);
        }
        if (tickDetailLayout != null
                && !WinnerUtils.isCompositeIndex(stock.getCodeInfo())) {
            tickDetailLayout.updatePrice(snapShot);
        }
        if (fivePriceView != null) {
            fivePriceView.onTradeUpdated(stock, snapShot);
        }
        // For Hong Kong codes with the hk_price_orders_hide config set, the right panel shows only
        // the tick list, so every snapshot also requests fresh ticks.
        if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo()) && WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("hk_price_orders_hide")) {
            requestTickDetail();
        }
    }

    public void updateStockInfo(StockQuote stockQuote) {
        // Forwards static quote info to each view that exists, and returns early when the stock or
        // the quote is null.
        if (stock == null || stockQuote == null) {
            return;
        }
        if (klineMainView != null) {
            klineMainView.updateStockInfo(stockQuote);
        }
        if (fivePriceView != null) {
            fivePriceView.onQuoteUpdated(stock, stockQuote);
        }
        if (tickDetailLayout != null) {
            tickDetailLayout.updatePriceLabels(stock, stockQuote);
        }
    }

    // 初始化右侧五档
    private void initRightPanel(View v) {
        // Builds the five-price and tick-detail views and puts them in a two-tab MyTabView inside
        // fenshi_right_layout. The first tab label becomes 盘口 for primary-market codes. The tick
        // layout gets uiHandler for its events.
        fivePriceView = new FivePriceInfoView(getContext());
        fivePriceView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tickDetailLayout = new ChengjiaomingxiLayout(getContext());
        tickDetailLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tickDetailLayout.setStock(stock);
        tickDetailLayout.setHandler(uiHandler);
        LinearLayout rightLayout = (LinearLayout) v
                .findViewById(R.id.fenshi_right_layout);
        infoTab = new MyTabView(getContext());
        infoTab.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        infoTab.setFirstBackground(R.drawable.fiveinfo_mingxi_tab_bg);
        infoTab.setMiddleBackground(R.drawable.fiveinfo_mingxi_tab_bg);
        infoTab.setLastBackground(R.drawable.fiveinfo_mingxi_tab_bg);
        infoTab.setNormalTextColor(R.color.font_color3);
        String tabs[] = { "五档", "明细" };
        if (WinnerUtils.isPrimaryMarketInfo(stock.getCodeInfo())) {
            tabs[0] = "盘口";
        }
        infoTab.setTabs(tabs, 14, 30, MyTabView.TabType.NORMAL, 0);
        infoTab.setContentMargins(0, 0, 0, 0);
        infoTab.setContainerMargins(0, 0, 0, 0);
        infoTab.setContentHeightWeight(0, 1);
        rightLayout.addView(infoTab);
        detailTabIndex = 1;
        infoTab.setTabListener(new MyTabView.TabListener() {
            @Override
            public void onTabSelected(int index) {
                detailTabIndex = index;
                if (index == 1) {
                    infoTab.showLoading();
                    infoTab.setContent(fivePriceView);
                } else {
                    infoTab.showLoading();
                    infoTab.setContent(tickDetailLayout);
                    requestTickDetail();
                }
            }
        });
        // With the Hong Kong hide flag, only the tick layout is shown and the tabs are hidden.
        // Otherwise the five-price view is shown, and clicking a price in it selects tab 1.
        if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo()) && WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("hk_price_orders_hide")) {
                infoTab.setContent(tickDetailLayout);
                infoTab.hideTabs();
        } else {
            infoTab.setContent(fivePriceView);
            fivePriceView.setClickListener(new FivePriceInfoView.PriceClickListener() {
                @Override
                public void onPriceClick(String price, int enumSort) {
                    infoTab.clickTab(1);
                }
            });
        }
    }

    private void requestTickDetail() {
        // Sends a code query with the default limit, whose reply arrives on messageHandler. It
        // does nothing when stock is null.
        if (stock != null)
            TradeRequests.sendCodeQuery(stock.getCodeInfo(), messageHandler,
                    TradeConstants.defaultLimitValue); // 请求逐笔成交
    }

    /**
     * 根据代码类型获取股票分类
     *
     * @param stock
     * @return
     */
    private byte getStockType(Stock stock) {
        // The first matching predicate wins, checked in this order: tradable code gives Index,
        // primary market gives Fund, special category gives Bond, and anything else gives None.
        byte stockType = stockTypeNone;
        if (WinnerUtils.isTradableCode(stock.getCodeType())) {
            stockType = stockTypeIndex;
        } else if (WinnerUtils.isPrimaryMarketType(stock.getCodeType())) {
            stockType = stockTypeFund;
        } else if (WinnerUtils.isSpecialCategory(stock.getCodeType())) {
            stockType = stockTypeBond;
        }
        return stockType;
    }

    /**
     * 请求分时走势请求
     */
    private void requestKlineData() {
        if (stock == null) {
            return;
        }

        // 合并发送
        CodeInfo codeInfo = stock.getCodeInfo();
        List<Byte> list = buildSubscribeTypes(codeInfo);
        TradeRequests.sendCodeListRequestWithCallback(codeInfo, list, null, messageHandler);
    }

    private List<Byte> buildSubscribeTypes(CodeInfo codeInfo) {
        // Starts from eight fixed ids and adds 12 when the code kind is 2, otherwise 14. More ids
        // are added unless the market is 4096 and the kind is 3 at the same time. For example, a
        // kind-2 code outside special categories and not code type 9729 ends with 11 entries, and
        // a market-4096 kind-3 code ends with 9.
        List<Byte> list = new ArrayList<Byte>();
        list.add((byte) 2);
        list.add((byte) 3);
        list.add((byte) 4);
        list.add((byte) 5);
        list.add((byte) 8);
        list.add((byte) 41);
        list.add((byte) 1);
        list.add((byte) 77);
        if (codeInfo.getKind() == 2) {
            list.add((byte) 12);
        } else {
            list.add((byte) 14);
        }
        if (codeInfo.getMarket() != 4096
                || codeInfo.getKind() != 3) {
            if (WinnerUtils
                    .isSpecialCategory(codeInfo.getCodeType())) {
                list.add((byte) 0x75); // 117
            } else if(codeInfo.getCodeType() == 9729) {
                list.add((byte) 6);
                list.add((byte) 8);
                list.add((byte) 120);
                list.add((byte) 40);
                list.add((byte) 31);
                list.add((byte) 41);
                list.add((byte) 17);
                list.add((byte) 121);
                list.add((byte) 44);
                list.add((byte) 42);
                list.add((byte) 18);
            } else {
                list.add((byte) 40);
                list.add((byte) 7);
            }
        }

        return list;
    }

    public Handler getUiHandler() {
        // Lets child views created elsewhere post events into this view.
        return uiHandler;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs this view. Message
     * 798 selects the right panel's first tab, and 987, 988, 9997 and 9998 are forwarded to the
     * header.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 798:
                    infoTab.clickTab(0);
                    break;
                case 987:
                case 988:
                case 9997:
                case 9998:
                    quoteStockView.handleQuoteMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Remembers its own selected button, so clicking the selected one again does nothing. No
     * adjustment button is highlighted until the default performClick in createKlineView runs.
     */
    private OnClickListener adjustClickListener = new OnClickListener() {
        private TextView selectedView;

        @Override
        public void onClick(View v) {
            if (selectedView != v) {
                if (selectedView != null)
                    selectedView.setTextColor(QuoteColors
                            .getColorById(R.color.font_color5));
                selectedView = (TextView) v;
                selectedView.setTextColor(QuoteColors.getColorById(R.color.font_color9));
                switch (v.getId()) {
                    case R.id.bufuquan:
                        klineMainView.switchTrend(3, 0);
                        break;
                    case R.id.qianfuquan:
                        klineMainView.switchTrend(0, 0);
                        break;
                    case R.id.houfuquan:
                        klineMainView.switchTrend(1, 0);
                        break;
                }
            }
        }
    };

    /**
     * Highlighted indicator button. It is kept outside the listener, and the default volume click
     * in createKlineView sets it first.
     */
    private TextView selectedIndicatorView;

    /**
     * Repeats the adjustment listener's pattern, and passes the clicked view's id to
     * klineMainView.selectIndicator.
     */
    private OnClickListener indicatorClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectedIndicatorView != v) {
                if (selectedIndicatorView != null)
                    selectedIndicatorView.setTextColor(QuoteColors
                            .getColorById(R.color.font_color5));
                selectedIndicatorView = (TextView) v;
                selectedIndicatorView.setTextColor(QuoteColors.getColorById(R.color.font_color9));
                klineMainView.selectIndicator(v.getId());
            }
        }
    };

    /**
     * 请求行情状态
     */
    private void requestQuoteInfo() {
        // Sends the stock code and its code type as a string over HTTP, and the reply goes to
        // httpCallback.
        if (stock != null) {
            StockStatusRequest sResponse = new StockStatusRequest();
            sResponse.setStockCode(stock.getCode());
            sResponse.setMarketType(String.valueOf(stock.getCodeType()));
            ConnectionManager2.getInstance().sendPacket(sResponse, httpCallback);
        }
    }

    /**
     * Posted by httpCallback 60 seconds after each successful reply whose status is "0" or "3",
     * and posted at once when onQuoteUpdate re-enables polling.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestQuoteInfo();
        }
    };

    public void stopPolling() {
        // Removes the pending poll and clears the flag, so a reply already in flight is discarded
        // by httpCallback.
        messageHandler.removeCallbacks(refreshRunnable);
        pollingEnabled = false;
    }

    public void startRefresh() {
        // Only composite-index codes are refreshed. The task is built once with a delay read from
        // config in seconds, so a value of 5 becomes 5000, and it is posted on every call.
        if(WinnerUtils.isCompositeIndex(stock.getCodeInfo())) {
            if(refreshTask == null) {
                refreshTask = new DelayedTask() {
                    @Override
                    public void execute() {
                        requestStockPrice();
                    }
                };
                int refreshTime = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("quote_wjs_refresh_time");
                refreshTask.setDelay(refreshTime * 1000);
            }
            TimerHelper.postTask(refreshTask);
        }
    }

    public void stopRefresh() {
        // Cancels the composite-index refresh task. Other codes are left alone.
        if(WinnerUtils.isCompositeIndex(stock.getCodeInfo())) {
            TimerHelper.cancelTask(refreshTask);
        }
    }

    private void requestStockPrice() {
        // Tick detail is requested only when the last selected right tab index is 2. The snapshot
        // request that follows sends its reply to messageHandler.
        if (detailTabIndex == 2) {
            requestTickDetail();
        }
        QuoteSnapshot quoteSnap = new QuoteSnapshot();
        quoteSnap.addCode(stock.getCodeInfo());
        ConnectionManager2.getInstance().sendRequest(quoteSnap, messageHandler);
    }

    /**
     * Discards the reply once polling has stopped. On success the reply date is formatted as HH:mm
     * in GMT+08 and passed to the header with the status code. Status "0" or "3" schedules the
     * next poll 60 seconds later, and any other status stops polling. A non-zero error code stops
     * polling and clears the header time.
     */
    private ResponseListener httpCallback = new ResponseListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            if (!pollingEnabled) {
                return; // 已被停止, 丢弃本次请求
            }
            StockStatusRequest sResponse = new StockStatusRequest(response);
            if (sResponse.getErrorCode() == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                TimeZone hktz = TimeZone.getTimeZone("GMT+08");
                sdf.setTimeZone(hktz);
                String timStr = sdf.format(sResponse.getDate());
                String status = sResponse.getLastStatusCode();
                if (status.equals("0") || status.equals("3")) {
                    pollingEnabled = true;
                    messageHandler.postDelayed(refreshRunnable, 60 * 1000); // 60秒刷新一次状态
                } else {
                    pollingEnabled = false;
                }
                quoteStockView.updateTime(timStr, status);
            } else {
                pollingEnabled = false;
                quoteStockView.updateTime(null, null);
            }
        }
    };

    /**
     * Drawing shapes for applyPaintType, which handles its single constant, LineShape.
     */
    public enum PaintShape {LineShape}
}
