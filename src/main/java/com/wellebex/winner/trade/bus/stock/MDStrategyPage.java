/*
 * Provides the shared base for strategy order-entry pages. A trader picks a stock, the page shows
 * its live quote, and the order is checked and submitted under the rules of the purchased
 * value-added services. onActivated inflates the layout and wires the views in setupViews, which
 * also creates quoteState, so it must run before restoreFocus. restoreFocus then loads the service
 * states into strategyItems, the remaining order count, and the account flags. A chosen stock
 * flows through applyStock, loadStock and requestQuote; the snapshot replies in quoteHandler and
 * the pushes in ReceiveAuto update quoteState, the price views and the current EntrustTab. Order
 * results come back through orderHandler, and showNotice keeps the single notice bar keyed by its
 * tag.
 */
package com.wellebex.winner.trade.bus.stock;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockCodeTipAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ResultCallback;
import com.wellebex.winner.cache.StockInfoLoader;
import com.wellebex.winner.cache.VAServiceLoader;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.BonusAlertPacket;
import com.wellebex.winner.packet.mdb.EntrustBasePacket;
import com.wellebex.winner.packet.mdb.MaidanStatusPacket;
import com.wellebex.winner.packet.web.usercenter.VapsQueryPacket;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteFormatter;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.main.MDMainActivity;
import com.wellebex.winner.trade.main.TradeMainActivity;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.trade.simulation.StrategyTipDialog;
import com.wellebex.winner.trade.views.TradeMaidanAutoCompleteTextView;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.ViewUtils;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.CurrentTabPageProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 策略界面基类
 */
public abstract class MDStrategyPage extends AbstractMDTabPage implements AutoPushListener {


    /**
     * Serial number of the main strategy service. getStrategyStatus uses it as the lookup key, it
     * is the only key that can yield status 2, and buyStrategy and buyService also receive it as
     * the dialog title.
     */
    protected static final String strategyType = "1";

    /**
     * The five choices offered by bindDefaultPriceMenu, in menu order. createPricePopup gives each
     * entry its array index as the view id, so here index 0 is the latest price and index 4 is
     * sell level five.
     */
    private static final PriceType[] priceColumns = {
            PriceType.NEWPRICE, PriceType.BUYPRICE1, PriceType.SELLPRICE1,
            PriceType.BUYPRICE5, PriceType.SELLPRICE5};
    protected View rootView;
    /**
     * Holds the input views found in setupViews; subclasses and helpers reach it through
     * getOrderPanel.
     */
    private MaidanViewHolder inputHolder;
    /**
     * Holds the quote for the selected stock: code, market type, exchange type, last and previous
     * close, and change text. It is created in setupViews, reset by clearStock and loadStock, and
     * written by both the snapshot handler and the push callback.
     */
    private StockHoldingInfo quoteState;
    /**
     * Keeps the code input text and pending exchange type. Its listener, set in setupViews, routes
     * selection, invalid, not-found and empty input to applyStock, resetInput and clearStock.
     */
    private SimulationStockInput simulation = new SimulationStockInput();
    /**
     * Refers to this page so the anonymous handlers can call getQuoteTable without qualifying the
     * outer class.
     */
    private MDStrategyPage self = this;
    /**
     * Request id returned by the last snapshot request. quoteHandler accepts a reply only if its
     * sender id equals this value or is 0. The value stays -1 until requestQuote first runs.
     */
    private int requestId = -1;
    /**
     * Kept in the same order as the drop-down rows built by onStockListResult, so a clicked row
     * index maps straight to its Stock.
     */
    private List<Stock> searchResults = new ArrayList<Stock>();
    /**
     * Mirrors whether the code drop-down is open. It is refreshed before every draw and toggled by
     * the holding button, which decides whether to open or close the list.
     */
    private boolean popupShowing = false;
    private TradeMaidanAutoCompleteTextView stockInput;
    private Button submitButton;
    private TextView priceText;
    private TextView changeText;
    private ArrayList<CodeInfo> codeInfos;
    /**
     * Remaining number of orders from the status query; -1 means unknown. Only an exact 0,
     * together with service status 1, makes the order button show the purchase notice instead of
     * submitting.
     */
    private int remainingOrders = -1;
    /**
     * Service serial number reported by the status query. It falls back to "2" when the reply has
     * none and is used for status lookups, purchase calls and the notice key.
     */
    private String serialNo = "2";
    /**
     * 所有增值服务状态
     */
    private List<VapsQueryPacket.VapsItem> strategyItems;
    /**
     * Container into which setupViews inflates the subclass layout named by getInnerLayoutId.
     */
    private FrameLayout tabLayout;
    /**
     * The notice bar. Its tag holds the key of the notice on show and is cleared when showNotice
     * hides it, so callers can tell whose notice is visible.
     */
    private View noticeItem;
    private TextView noticeText;
    /**
     * 策略弹出框
     */
    private StrategyTipDialog simulationDialog;
    /**
     * 策略数据
     */
    private MaidanStrategy strategy;
    /**
     * 策略状态回调
     */
    private ResponseListener strategyCallback = new ResponseListener() {
        // Handles the service status query sent in restoreFocus. It replaces strategyItems as a
        // whole, which every later getStrategyStatus call reads.
        @Override
        public void onHttpResponse(HttpResponse2 response) {
            // Only response code 100 with error code 0 is applied; any other reply leaves the
            // previous service list in place.
            if (response.getCode() == 100) {
                VapsQueryPacket vapsQuery = new VapsQueryPacket(response);
                if (vapsQuery.getErrorCode() == 0) {
                    strategyItems = vapsQuery.getItems();
                    //刷新按钮状态
                    refreshBuyButton();
                    // Each service whose enable flag is "0", meaning status 0 in
                    // getStrategyStatus, is reported to subclasses through onStrategyResult with
                    // status 0.
                    if (strategyItems != null) {
                        for (VapsQueryPacket.VapsItem item : strategyItems) {
                            if (item.getServEnable().equals("0")) {
                                onStrategyResult(item.getSno(), 0);
                            }
                        }
                    }
                    // 隐藏 未购买提示
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread. The notice is hidden only when it has no key
                            // or its key names a service whose status is now 0. Any other key,
                            // such as one with the "_not_buy" suffix, matches no service and
                            // leaves the notice visible.
                            if (noticeItem != null && noticeItem.getVisibility() == View.VISIBLE) {
                                String tag = (String) noticeItem.getTag();
                                if (tag == null || getStrategyStatus(tag) == 0) {
                                    noticeItem.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * 剩余可埋单数量查询回调
     */
    private ResponseHandler ordersCountCallback = new ResponseHandler() {
        // Handles the reply to queryRemainingOrders: it stores the count and service number, then
        // may show a not-purchased notice.
        @Override
        public void onResponse(final ResponseMessage msg) {
            // Replies that failed or carry another function id are ignored, so remainingOrders and
            // serialNo keep their old values.
            if (msg.getReturnCode() == 0 && 818060 == msg.getFunctionId()) {
                MaidanStatusPacket packet = new MaidanStatusPacket(msg.getMessageBody());
                // A missing or non-numeric count becomes -1, the unknown state, rather than 0;
                // this keeps the order button from showing the limit notice.
                remainingOrders = WinnerUtils.parseIntOrDefault(packet.getRemains(), -1);
                serialNo = packet.getString("sno");
                if (TextUtils.isEmpty(serialNo)) {
                    // 默认值
                    serialNo = "2";
                }
                // The notice appears only when the service needs no purchase and the reply asks
                // for a notification. For example, serialNo "2" with 5 remaining shows the count 5
                // under key "2_not_buy". That suffix lets showNotice replace the notice again
                // instead of answering with a toast.
                if (getStrategyStatus(serialNo) == 0 && packet.getNotify().equals("1")) {
                    SpannableString spannableString = new SpannableString(
                            "您剩余可埋单条数为" + remainingOrders + "条");

                    showNotice(spannableString, serialNo + "_not_buy");
                }
            }
        }
    };
    protected TextView priceTypeView;
    /**
     * Receives the position query started by loadStockList and fills the code drop-down; holding
     * results are not used here.
     */
    HoldingHandler searchHandler = new HoldingHandler(
            Looper.getMainLooper()) {

        @Override
        public void onHoldingResult(String code, double availableAmount,
                                    long notProcessedSellCount) {

        }

        @Override
        public void onStockListResult(List<Stock> stock) {
            // Each row reads as code, dash, trimmed name; for example code "000001" with name " X
            // " gives "000001-X". A null list only clears searchResults and leaves the current
            // adapter and drop-down as they are.
            List<String> datas = new ArrayList<String>();
            searchResults.clear();
            if (stock != null) {
                searchResults.addAll(stock);
                for (Stock queryedStock : stock) {
                    datas.add(queryedStock.getCode() + "-"
                            + queryedStock.getStockName().trim());
                }
                CodeTipAdapter adapter = new CodeTipAdapter(getContext(), datas);
                stockInput.setAdapter(adapter);
                // The drop-down is a quarter of the stored "screen_height" setting, so it has zero
                // height when that setting is absent.
                stockInput.setDropDownHeight(WinnerApplication.getInstance().getAppManager()
                        .getSettingsStore().getInt("screen_height", 0) / 4);
                stockInput.showDropDown();
            }

        }

    };
    /**
     * Handles snapshot quote replies for the stock in quoteState. It updates the state at once on
     * the handler thread and posts the price view refresh to the UI thread.
     */
    final Handler quoteHandler = new HsHandler() {
        @Override
        public void onMessage(Message message) {
            if (message != null && message.obj != null) {

                if (message.obj instanceof ResponseMessage) {
                    ResponseMessage respMsg = (ResponseMessage) message.obj;
                    if (respMsg.getReturnCode() == 0) {
                        // Replies to an older request, whose sender id no longer matches
                        // requestId, are dropped, so switching stocks quickly cannot show the
                        // previous stock's quote.
                        if (requestId == respMsg.getSenderId()
                                || respMsg.getSenderId() == 0) {
                            StockQuote quote = new StockQuote(respMsg.getMessageBody());
                            if (quote != null && quote.getData() != null) {

                                // The quote body may hold several records; select picks the one
                                // for the code and market currently in quoteState and returns
                                // false when there is none.
                                final CodeInfo code = new CodeInfo(quoteState
                                        .getStockCode(), quoteState.getMarketType());
                                if (quote.select(code)) {
                                    final float price = quote.getLastPrice();
                                    final float preclose = quote.getPrevClose();

                                    quoteState.setClosePrice(price);
                                    quoteState.setChange(QuoteFormatter.formatDifference(code, price, preclose));
                                    quoteState.setExchangeType(quote.getExchangeType());
                                    quoteState.setStockCode(quote.getCodeInfo().getCode());
                                    quoteState.setStockName(quote.getStockName());
                                    updateSellTabLevels(quote.getHighPriceText());
                                    updateBuyTabLevels(quote.getLowPriceText());
                                    // 通知委托管理页面相关操作
                                    EntrustTab tab = getPositionPanel();
                                    if (tab != null) {
                                        tab.onQuoteUpdated();
                                    }
                                    // 更新昨收
                                    quoteState.setPreClose(preclose);

                                    // 更新盘口价格
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Without a previous close no change can be computed,
                                            // so the quote is left as it is.
                                            if (preclose <= 0) {
                                                return;
                                            } else {
                                                // 保存涨跌和涨跌幅
                                                String upDown = QuoteFormatter
                                                        .formatDifference(code, price, preclose);
                                                quoteState.setChange(upDown);
                                                String upDownRangePrice = QuoteFormatter
                                                        .formatChangeRate(price, preclose);
                                                quoteState
                                                        .setChangePercent(upDownRangePrice);

                                                String priceStr = WinnerUtils
                                                        .formatPriceValue(code, Double
                                                                .parseDouble(String
                                                                        .valueOf(price)));

                                                // The colour used when the price is neither above
                                                // nor below the previous close; it is also the reset
                                                // colour used elsewhere in this page.
                                                int color = -10066330;
                                                // With no last price, the previous close is shown
                                                // instead and the rate becomes "--". For example,
                                                // price 0 and previous close 10.5 shows 10.5
                                                // formatted. With both at 0 the price shows "--".
                                                if (price <= 0) {
                                                    priceStr = (preclose > 0) ? WinnerUtils
                                                            .formatPriceValue(code, Double
                                                                    .parseDouble(String
                                                                            .valueOf(preclose)))
                                                            : "--";
                                                    upDownRangePrice = "--";
                                                } else if (preclose > 0
                                                        && price > preclose) {
                                                    // A rise gets the red colour and a "+" prefix, for
                                                    // example price 10.6 against previous close 10.5.
                                                    // The prefixed upDown is local only, because the
                                                    // stored change was set before the prefix was added.
                                                    color = COLOR_RED;
                                                    upDown = "+" + upDown;
                                                    upDownRangePrice = "+"
                                                            + upDownRangePrice;
                                                } else if (preclose > 0
                                                        && price < preclose) {
                                                    color = COLOR_GREEN;
                                                }
                                                priceText.setTextColor(color);
                                                priceText.setText(priceStr);
                                                changeText.setTextColor(color);
                                                changeText.setText(upDownRangePrice);

                                                // 更新委买卖价格
                                                if (!priceStr.equals("--")
                                                        && WinnerUtils
                                                        .isDoubleString(priceStr)) {
                                                    float priceFloat = Float
                                                            .parseFloat(priceStr);
                                                    if (priceFloat > 0) {
                                                        quoteState.setClosePrice(priceFloat);
                                                        EntrustTab tab = getPositionPanel();
                                                        if (tab instanceof MaidanHandlerProvider) {
                                                            ((MaidanHandlerProvider) tab).getHandler()
                                                                    .sendEmptyMessage(1);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    } else {
                        // Failed replies are only logged; the shown quote is left unchanged.
                        WinnerLog.logError("examplecorp-error",
                                "在价格埋单界面获取实时行情数据发生错误,返回号："
                                        + respMsg.getReturnCode() + ",错误号:"
                                        + respMsg.getErrorNo() + ",错误信息："
                                        + respMsg.getErrorInfo());
                    }
                } else {
                    WinnerLog.logError("examplecorp-error",
                            "在价格埋单界面获取实时行情数据-消息格式不合法");
                }
            }
        }

        @Override
        public void onRequestEnd() {

        }

        @Override
        public void onAppError(AppExceptionHelper.AppException e) {
            WinnerLog.logError(getClass().getSimpleName(), e
                    .getLocalizedMessage());
        }
    };

    /**
     * 价格类型菜单
     */
    private PopupWindow pricePopup;
    /**
     * Passed to buyService from the remaining-orders notice. Progress 0 resets remainingOrders to
     * unknown, so the order button no longer blocks on 0 until the next status query.
     */
    private StartupManager.ProgressCallback resetCallback = new StartupManager.ProgressCallback() {
        @Override
        public void onProgress(int msg) {
            if (msg == 0) {
                remainingOrders = -1;
            }
        }
    };
    /**
     * Account options loaded by StockInfoLoader in restoreFocus. Its price flag "1" turns on the
     * price-type menu.
     */
    protected OrderParams accountInfo;
    /**
     * Receives the create-order reply; getCallbackHandler returns it. The loading dialog is
     * dismissed by broadcast first, whatever the outcome, and the rest runs on the UI thread.
     */
    protected Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                    new Intent("com.wellebex.hsnet.maidanbao.local.dismiss_loading_dialog"));
            post(new Runnable() {
                @Override
                public void run() {
                    if (msg != null && msg.obj != null) {
                        if (msg.obj instanceof ResponseMessage) {
                            ResponseMessage respMsg = (ResponseMessage) msg.obj;
                            if (respMsg.getReturnCode() != 0) {
                                WinnerLog.logError("examplecorp-error",
                                        "创建埋单发生错误,返回号："
                                                + respMsg.getReturnCode() + ",错误号:"
                                                + respMsg.getErrorNo() + ",错误信息："
                                                + respMsg.getErrorInfo());
                                // The return code is compared with the function id plus a
                                // two-digit suffix. For example, function id 12345 with return
                                // code 1234503 offers the strategy purchase, and 1234504 offers
                                // the service purchase; other codes only show the error text.
                                final String s = String.valueOf(respMsg.getReturnCode());
                                final String b = String.valueOf(respMsg.getFunctionId());
                                if (s.equals(b + "03") || s.equals(b + "04")) {
                                    new CustomAlertDialog.Builder(getContext())
                                            .setTitle("提示").setMessage(
                                            respMsg.getErrorInfo())
                                            .setNegativeButton("确定", null)
                                            .setPositiveButton("购买服务", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (s.equals(b + "03")) {
                                                        buyStrategy(strategyType, getStrategyServiceId());
                                                    } else if (s.equals(b + "04")) {
                                                        buyService(strategyType, serialNo, null);
                                                    }
                                                }
                                            }).createAndShow();
                                } else {
                                    showMessage(getContext(), respMsg.getErrorInfo());
                                }
                            } else {
                                // 成功代码
                                WinnerLog.logInfo("examplecorp-info",
                                        "创建埋单成功,返回号：" + respMsg.getReturnCode());
                                // Success dialog. Its second button opens the order query page and
                                // picks the route from whether the current session has a pending
                                // logout.
                                showOptionDialog((Activity) getContext(),
                                        null, "创建埋单成功!",
                                        "确定", "看明细", null, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //跳转到埋单查询
                                        UserSession session = WinnerApplication.getInstance()
                                                .getDataManager().getCurrentSession();
                                        if (session != null && session.isLogoutPending()) {
                                            PageRouter.openPage(getContext(), "1-82-4-1-5");
                                        } else {
                                            PageRouter.openPage(getContext(), "1-21-4-1-5");
                                        }
                                    }
                                });
                                // After success, the tab's order fields are reset, the remaining
                                // count is queried again, and the stock input is cleared before
                                // the subclass hook runs.
                                EntrustTab tab = getPositionPanel();
                                if (tab != null) {
                                    tab.resetOrder();
                                }
                                queryRemainingOrders();
                                clearStock();
                                onOrderCreated();

                            }
                        } else {
                            showMessage(getContext(), "创建埋单失败，消息格式不合法");
                            WinnerLog
                                    .logError("examplecorp-error",
                                            "创建埋单-消息格式不合法");
                        }
                    } else {
                        showMessage(getContext(),
                                "创建埋单失败，无消息返回");
                    }
                }
            });

        }
    };
    /**
     * Index of the price menu item last picked, taken from the item's view id; -1 means nothing
     * has been picked since the last bindPriceMenu or reset.
     */
    private int selectedIndex = -1;

    public MDStrategyPage(Context context) {
        super(context);
    }

    public MDStrategyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only when the main strategy has status 0. A strategy that needs purchase and a status
     * list that has not loaded, which gives -1, both return false.
     */
    public boolean isStrategyReady() {
        return getStrategyStatus(strategyType) == 0;
    }

    /**
     * Builds the page on activation. Because quoteState is created inside setupViews, this must
     * run before restoreFocus or before any quote arrives.
     */
    @Override
    public void onActivated() {
        inflate(getContext(), getLayoutId(), this);
        setupViews();

    }


    protected int getLayoutId() {
        return R.layout.div_maidan_fragment;
    }

    /**
     * Applies the page arguments once, then starts the service status, remaining-count and account
     * queries. The argument keys are removed after use, so a later restoreFocus does not select
     * the same stock again.
     */
    @Override
    public void restoreFocus() {
        Bundle bundle = getPageArguments();
        if (bundle.containsKey("stock_code")) {
            String code = bundle.getString("stock_code");
            simulation.setInputText(code);
            bundle.remove("stock_code");
        }
        if (bundle.containsKey("exchange_type")) {
            String type = bundle.getString("exchange_type");
            // The exchange type is stored both as the helper's pending code and in quoteState, so
            // the stock the helper resolves carries this type.
            simulation.setPendingCode(type);
            quoteState.setExchangeType(type);
            bundle.remove("exchange_type");
        }
        // 加载策略、账户信息和剩余埋单数
        String openid = WinnerApplication.getInstance().getAppManager().getClientPrefs()
                .getString("hs_openid");
        boolean isOffline = WinnerApplication.getInstance().getDataManager().getCurrentSession()
                .isLogoutPending();
        VapsQueryPacket packet = new VapsQueryPacket();
        packet.setHsOpenid(openid);
        packet.setIntOption(100);
        ConnectionManager2.getInstance().sendPacket(packet, strategyCallback);

        queryRemainingOrders();

        // Starts the value-added service loader without a result callback.
        WinnerApplication.getInstance().getAppManager().getSettingsStore().loadAsync(new VAServiceLoader("1", "1"), null);
        WinnerApplication.getInstance().getAppManager().getSettingsStore().loadAsync(new StockInfoLoader(openid, isOffline), new ResultCallback<OrderParams>() {
            @Override
            public void onResult(int error, OrderParams dataItem) {
                // Only a successful load replaces accountInfo; the price menu is then rebound on
                // the UI thread because its visibility depends on the loaded price flag.
                if (error == 0) {
                    accountInfo = dataItem;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            bindDefaultPriceMenu(priceTypeView);
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询剩余埋单数
     */
    private void queryRemainingOrders() {
        // Sends the status query for the current fund account and broker; ordersCountCallback
        // handles the reply. It is called from restoreFocus and again after each successful order.
        String openid = WinnerApplication.getInstance().getAppManager().getClientPrefs()
                .getString("hs_openid");
        UserSession session = WinnerApplication.getInstance().getDataManager()
                .getCurrentSession();
        // 资产账户
        String assetNo = session.getFundAccount();
        String brokerId = session.getTradeAccount().getBrokerId();

        MaidanStatusPacket packet = new MaidanStatusPacket();
        packet.setHsOpenid(openid);
        packet.setFundAccount(assetNo);
        packet.setBrokerCode(brokerId);
        ConnectionManager2.getInstance().sendBusiness(packet, ordersCountCallback);

    }

    /**
     * Loads the position list for the code drop-down; the result arrives in
     * searchHandler.onStockListResult.
     */
    private void loadStockList() {
        TradeRequests.queryPosition(searchHandler, null, TradeHelper
                .isSpecialTrade());
    }

    /**
     * Wires every view, listener and helper of the page and creates quoteState. Listeners set here
     * read fields such as strategyItems and remainingOrders that are filled later by the queries
     * in restoreFocus.
     */
    private void setupViews() {
        TradingTimeManager.getInstance().resyncTime();

        tabLayout = (FrameLayout) findViewById(R.id.tablayout);
        // The subclass layout is inflated before the views are looked up, so MaidanViewHolder can
        // find views from both layouts.
        LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), tabLayout);

        // 策略通知
        noticeItem = findViewById(R.id.notice_item);
        noticeText = (TextView) findViewById(R.id.notice_text);

        // 基本数据处理帮助类
        inputHolder = new MaidanViewHolder(this);
        inputHolder.findViews();

        // 搜索框
        stockInput = inputHolder.codeInput;
        stockInput.setDropDownVerticalOffset(0);
        // 通过反射把下拉框锚定到输入行

        try {
            if (WinnerUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                // Reflection reads a private field declared by the direct superclass of the
                // input's class. On Honeycomb and later it anchors the list popup to the whole
                // input row; on older versions it sets the anchor view field instead.
                Field popupField = stockInput.getClass().getSuperclass()
                        .getDeclaredField("mPopup");
                popupField.setAccessible(true);
                ListPopupWindow mPopup = (ListPopupWindow) popupField
                        .get(stockInput);
                mPopup.setAnchorView(findViewById(R.id.stockinput_row));
            } else {
                Field anchorField = stockInput.getClass().getSuperclass()
                        .getDeclaredField("mDropDownAnchorView");
                anchorField.setAccessible(true);
                anchorField.set(stockInput, findViewById(R.id.stockinput_row));
            }
        } catch (Exception e) {
            // 反射失败则忽略
        }
        // 按钮
        submitButton = inputHolder.holdButton;

        stockInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Two adapters can feed the drop-down. Rows from the helper's own adapter are
                // resolved by the helper, while rows from the position list are mapped through
                // searchResults by index.
                if (parent.getAdapter() instanceof StockCodeTipAdapter) {
                    simulation.showStock(position);
                } else if (parent.getAdapter() instanceof CodeTipAdapter) {
                    String code = searchResults.get(position).getCode();
                    simulation.setInputText(code);
                }
            }
        });

		/* 价格，涨跌 */
        priceText = inputHolder.newPriceView;
        changeText = inputHolder.percentView;

        stockInput.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Syncs popupShowing before each draw so that the next button click
                        // toggles from the real state. Returning true lets the drawing go ahead.
                        popupShowing = stockInput.isPopupShowing();
                        return true;
                    }

                });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opening, the adapter is cleared and an empty list is shown at once;
                // loadStockList later fills it. When closing, the height is set to 0 before
                // dismissing.
                popupShowing = !popupShowing;
                if (popupShowing) {
                    stockInput.setAdapter(null);
                    stockInput.setDropDownHeight(WinnerApplication
                            .getInstance().getAppManager().getSettingsStore().getInt(
                                    "screen_height", 0) / 4);
                    stockInput.showDropDown();

                    loadStockList();// 拉取备选股票列表
                } else {
                    stockInput.setDropDownHeight(0);
                    stockInput.dismissDropDown();
                }
            }
        });

        // 模拟键盘双向绑定
        simulation.bindInput(stockInput);
        // onStockSelected first copies the resolved exchange type into quoteState and then loads
        // the stock. Invalid input keeps the quote display, unknown input clears it, and empty
        // input clears the whole stock.
        simulation.setListener(new SimulationStockInput.StockInputListener() {
            @Override
            public void onStockSelected(Stock stock) {
                quoteState.setExchangeType(simulation.getCode());
                applyStock(stock);
            }

            @Override
            public void onInvalid() {
                resetInput(false);
            }

            @Override
            public void onNotFound() {
                resetInput(true);
            }

            @Override
            public void onEmpty() {
                clearStock();
            }
        });
        // 下单对象自动滚到可见区域
        final ScrollView scrollView = inputHolder.scrollView;
        // Only with a soft keyboard present does the helper attach to it and scroll the focused
        // input into view.
        if (softKeyBoard != null) {
            softKeyBoard.setScrollView(scrollView);
            simulation.attachKeyboard(softKeyBoard);
            // 对焦完成后回调
            softKeyBoard
                    .setInputPositionListener(new MySoftKeyBoard.InputPositionListener() {

                        @Override
                        public void onInputPosition(EditText input, int bottom) {
                            // 搜索框需额外加上下拉框高度
                            int below = (input == inputHolder.codeInput) ? inputHolder.codeInput
                                    .getDropDownHeight()
                                    : 0;
                            bottom += below;
                            final int offset = bottom;
                            if (offset > 0) {
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.smoothScrollBy(0, offset);
                                    }
                                });
                            }
                        }
                    });
        }

        // Created here rather than in the field so each activation starts with a fresh quote
        // state; restoreFocus and the quote handlers rely on it being non-null.
        quoteState = new StockHoldingInfo();
        quoteState.resetPrices();

        refreshBuyButton();

        // Three cases. A true tag, set by refreshBuyButton, starts the strategy purchase. Service
        // status 1 with exactly 0 orders left shows the limit notice. Everything else, including
        // an unknown count of -1, goes to MaidanSubmitHandler.
        inputHolder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮状态为购买策略
                if (v.getTag() != null && (Boolean) v.getTag()) {
                    buyStrategy(strategyType, getStrategyServiceId());
                }
                //剩余埋单数量不足
                else if (getStrategyStatus(serialNo) == 1 && remainingOrders == 0) {
                    Spannable span = new SpannableString("埋单数量超过15条上限,点击购买提升到50条埋单");
                    // The clickable range 12 to 16 covers the four characters 点击购买. Clicking it
                    // buys the service with resetCallback, so the count is reset after a
                    // successful purchase.
                    span.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            buyService(strategyType, serialNo, resetCallback);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(getResources().getColor(R.color.font_color10));
                            ds.setUnderlineText(false);
                        }
                    }, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    showNotice(span, serialNo);
                } else {
                    MaidanSubmitHandler handler = new MaidanSubmitHandler(MDStrategyPage.this);
                    handler.submitOrder();
                }
            }
        });
        // 策略详情
        View infoView = findViewById(R.id.strategy_info);
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("strategy_id", String.valueOf(strategy.getStrategyId()));
                PageRouter.openPageWithIntent(getContext(), "1-107", intent);
            }
        });

    }

    /**
     * Shows the purchase dialog on the UI thread. msg is the dialog text and also the service
     * number: when progress is 0, the matching entries in strategyItems are marked enabled "0" so
     * the button turns back into the order button without a new query.
     */
    private void buyStrategy(final String title, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showMessageDialog(getContext(), title, msg, new StartupManager.ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (progress == 0) {
                            //策略已经变为不需购买状态，刷新购买按钮
                            if (strategyItems != null) {
                                for (VapsQueryPacket.VapsItem item : strategyItems) {
                                    if (item.getSno().equals(msg)) {
                                        item.setServEnable("0");
                                    }
                                }
                            }
                            refreshBuyButton();
                        }
                    }
                });
            }
        });
    }

    /**
     * Like buyStrategy, but on success it also hides a notice keyed by msg and shows a toast.
     * Every progress value, success or not, is passed to onStrategyResult and then to the optional
     * cb.
     */
    private void buyService(final String title, final String msg, final StartupManager.ProgressCallback cb) {
        post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showMessageDialog(getContext(), title, msg, new StartupManager.ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (progress == 0) {
                            //策略已经变为不需购买状态
                            if (strategyItems != null) {
                                for (VapsQueryPacket.VapsItem item : strategyItems) {
                                    if (item.getSno().equals(msg)) {
                                        item.setServEnable("0");
                                    }
                                }
                            }
                            // Hides the notice only when it belongs to this service, so a notice
                            // about another service stays on screen.
                            if (noticeItem.getTag() != null && noticeItem.getTag().equals(msg)) {
                                showNotice((Spannable) null, msg);
                            }
                            WinnerUtils.showToast("购买成功");
                        }
                        onStrategyResult(msg, progress);
                        if (cb != null) {
                            cb.onProgress(progress);
                        }
                    }
                });
            }
        });
    }

    /**
     * Default true, so refreshBuyButton changes nothing unless a subclass returns false and also
     * provides a non-empty service id.
     */
    protected boolean keepsOrderButtonStyle() {
        return true;
    }

    private void refreshBuyButton() {
        // 若不保持默认样式，则按策略状态更改按钮样式
        if (!keepsOrderButtonStyle() && !TextUtils.isEmpty(getStrategyServiceId())) {
            // Status 1 turns the button into the red purchase button with tag true. Any other
            // status, including -1 before the list loads, gives the blue order button with tag
            // false. The order button's click listener reads this tag.
            boolean isInited = getStrategyStatus(getStrategyServiceId()) == 1;
            final boolean isInited0 = isInited;
            post(new Runnable() {
                @Override
                public void run() {
                    if (isInited0) {
                        inputHolder.orderButton.setText("购买策略");
                        inputHolder.orderButton.setBackgroundResource(R.drawable.new_red_right_button_bg);
                        inputHolder.orderButton.setTextColor(getResources().getColor(
                                R.color.font_color7));
                        inputHolder.orderButton.setTag(isInited0);
                    } else {
                        inputHolder.orderButton.setText("埋一单");
                        inputHolder.orderButton.setBackgroundResource(R.drawable.new_blue_cir_button_bg);
                        inputHolder.orderButton.setTextColor(getResources().getColor(
                                R.color.font_color1));
                        inputHolder.orderButton.setTag(isInited0);
                    }
                }
            });
        }
    }

    /**
     * The flag is also passed to the input helper. When it is true, the price and change views go
     * back to "--" in the neutral colour and the tab rebuilds its views.
     */
    private void resetInput(boolean clear) {
        simulation.clearInput(clear);
        if (clear) {
            // 清空行情数据
            priceText.setTextColor(-10066330);
            priceText.setText("--");
            changeText.setTextColor(-10066330);
            changeText.setText("--");
            //刷新委托价格
            getPositionPanel().initViews();
        }
    }

    /**
     * A null stock only resets the input without clearing the quote. Otherwise the quote is loaded
     * and the tab is told about the new stock.
     */
    private void applyStock(Stock stock) {
        if (stock != null) {
            String symbol = stock.getStockName();
            String code = stock.getCode();
            int exchangeType = stock.getCodeType();

            loadStock(symbol, code, exchangeType);
            //调用股票变化通知委托管理
            getPositionPanel().onStockChanged(symbol, code, exchangeType);

        } else {
            resetInput(false);
        }
    }


    /**
     * Clears the input and prices, drops the subscription list and stops pushes. With codeInfos
     * null, the next requestQuote builds a new list.
     */
    private void clearStock() {
        resetInput(true);
        quoteState.resetPrices();
        codeInfos = null;
        AutoPushManager.removeSubscriber(this);
    }


    /**
     * 切换股票：清空行情并重新请求
     */
    public void loadStock(String symbol, String code, int exchangeType) {
        // Runs only when the market type is positive and the code and name are present.
        if (exchangeType > 0 && code != null && symbol != null) {// 检查输入
            // 与原输入相同且已有价格时不刷新
            if (quoteState.getStockCode() == null
                    || !quoteState.getStockCode().equals(code)
                    || !(quoteState.getClosePrice() > 0)) {
                quoteState.resetPrices();
                quoteState.resetAmounts();
                self.getQuoteTable().setRemark(null);
                priceText.setText("--");
                changeText.setText("--");
                priceText.setTextColor(-10066330);
                changeText.setTextColor(-10066330);
                //判断是否为可埋单证券类型
                if (!WinnerUtils.isFundBEnabled(exchangeType, symbol)) {
                    showMessage(getContext(), "对不起，暂不支持此类型证券" + "["
                            + symbol + ":" + code
                            + "]，请重新选择证券");
                } else {
                    quoteState.setMarketType(exchangeType);
                    quoteState.setStockCode(code);
                    quoteState.setStockName(symbol);
                    BonusAlertPacket packet = new BonusAlertPacket();
                    final QueryResultHolder resultHolder = new QueryResultHolder();
                    packet.setStockCode(code);
                    packet.setCodeType("" + exchangeType);
                    // The bonus alert query waits on a latch in a background thread. The latch is
                    // handed to resultHolder before the send, so the reply can count it down; the
                    // message is shown only when the holder's flag is set.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final CountDownLatch mLatch = new CountDownLatch(1);
                                resultHolder.setLatch(mLatch);
                                packet.send(resultHolder);
                                mLatch.await();
                                if (resultHolder.isFlag()) {
                                    showMessage(getContext(), resultHolder.getValue());
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // The quote request does not wait for the bonus alert thread.
                    requestQuote();
                }
            }
        }
    }

    /**
     * 查询股票价格，通过行情接口
     * */
    private void requestQuote() {
        // Rebuilds the push subscription for the single stock in quoteState. An existing list is
        // emptied and the subscriber updated before the new code is added, then the subscriber is
        // updated again and registered for ReceiveAuto.
        AutoPushManager.removeSubscriber(this);
        if (codeInfos != null && codeInfos.size() > 0) {
            codeInfos.clear();
            AutoPushManager.updateSubscriber(this);
        } else {
            codeInfos = new ArrayList<CodeInfo>();
        }
        codeInfos.add(new CodeInfo(quoteState.getStockCode(), quoteState
                .getMarketType()));
        AutoPushManager.updateSubscriber(this);
        AutoPushManager.register(this);
        byte[] fields = new byte[]{49, 2};
        // The returned id is kept so quoteHandler can drop replies to earlier requests.
        requestId = TradeRequests.sendCodeListIfValid(codeInfos, fields, null,
                quoteHandler);
    }

    /**
     * 将盘口数据刷新到涨跌卖出页
     */
    private void updateSellTabLevels(String buySellPrice) {
        // The high price text reaches only a RaiseFallSellTab; any other tab ignores it.
        EntrustTab tab = getPositionPanel();
        if (tab instanceof RaiseFallSellTab) {
            RaiseFallSellTab sumTab = (RaiseFallSellTab) tab;
            sumTab.updateRaiseFallSell(buySellPrice);
        }
    }

    private void updateBuyTabLevels(String buySellPrice) {
        // The low price text reaches only a ReboundBuyTab.
        EntrustTab tab = getPositionPanel();
        if (tab instanceof ReboundBuyTab) {
            ReboundBuyTab sumTab = (ReboundBuyTab) tab;
            sumTab.updateLastPrice(buySellPrice);
        }
    }

    /**
     * Push callback, handled on the UI thread. It updates only when the push holds the current
     * stock, stores a positive price, and passes the high and low texts to the tabs.
     */
    @Override
    public void ReceiveAuto(final PushQuote quote) {
        post(new Runnable() {
            @Override
            public void run() {
                StockHoldingInfo quoteState2 = self.getQuoteTable();
                CodeInfo code = new CodeInfo(quoteState2
                        .getStockCode(), quoteState2
                        .getMarketType());
                if (quote.loadCode(code)) {
                    float price = quote.getLastPrice();
                    if (price > 0) {
                        quoteState2.setClosePrice(price);
                    }
                    quoteState2.setChange(quote.formatChange(quoteState2.getPreClose()));
                    updateSellTabLevels(quote.getHighPriceText());
                    updateBuyTabLevels(quote.getLowPriceText());
                    // 昨收
                    float preclose = quoteState2.getPreClose();

                    // 更新盘口价格
                    if (preclose <= 0) {
                        // Without a previous close no rate can be computed, so a snapshot is
                        // requested to fill it. Each such push sends another request until the
                        // previous close arrives.
                        requestQuote();
                    } else {
                        // 保存涨跌和涨跌幅
                        String upDown = quote.formatChange(preclose);
                        quoteState.setChange(upDown);
                        String upDownRangePrice = quote.formatChangePercent(preclose);
                        quoteState.setChangePercent(upDownRangePrice);

                        String priceStr = WinnerUtils.formatPriceValue(code, Double.parseDouble(String.valueOf(price)));


                        int color = -10066330;
                        // Unlike the snapshot path, there is no branch for a missing price here: a
                        // price of 0 is formatted as is. Colour and "+" follow the same rule as in
                        // quoteHandler.
                        if (preclose > 0 && price > preclose) {
                            color = COLOR_RED;
                            upDown = "+" + upDown;
                            upDownRangePrice = "+" + upDownRangePrice;
                        } else if (preclose > 0 && price < preclose) {
                            color = COLOR_GREEN;
                        }
                        priceText.setTextColor(color);
                        priceText.setText(priceStr);
                        changeText.setTextColor(color);
                        changeText.setText(upDownRangePrice);
                    }
                }
            }
        });
    }


    /**
     * Colours a price view against the previous close. Blue is kept when either value is -1.
     * Otherwise a higher base is red and an equal or lower one is green; for example, base 10
     * against previous close 10 is green.
     */
    public void setPriceText(int id, String value, float base) {
        int color = COLOR_BLUE;
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            if (base != -1 && quoteState.getPreClose() != -1)
                color = (base > quoteState.getPreClose()) ? COLOR_RED
                        : COLOR_GREEN;
            view.setTextColor(color);
            view.setText(value);
        }

    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Current push subscription list; it is null before the first load and after clearStock.
        return codeInfos;
    }

    /**
     * Checks a sell quantity and returns true only when it passes, hiding the main strategy's
     * notice at the same time. A negative available amount with empty input means the holdings
     * have not loaded yet.
     */
    @Override
    protected boolean checkVolume(Context context, double availableNumber, String number) {
        if (availableNumber < 0 && TextUtils.isEmpty(number)) {
            showMessage(context, "对不起，还未获取到可卖股票数量");
            return false;
        }
        int num;
        try {
            num = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            showMessage(context, "对不起，请输入正确的数量");
            return false;
        }

        // The quantity must be between 1 and 1000000. The holdings limit applies only when the
        // main strategy's status is not 0: status 2 shows a plain message, and status 1 or -1
        // shows the purchase notice. For example, available 500 and quantity 600 under status 2 is
        // rejected with the amount.
        if (num <= 0) {
            showMessage(context, "对不起，数量必须大于0");
        } else if (num > 1000000) {
            showMessage(context, "数量不可超过1000000");
        } else if (getStrategyStatus(strategyType) != 0 && num > availableNumber) {
            if (getStrategyStatus(strategyType) == 2) {
                showMessage(getContext(), "对不起，您的可用持仓不足，可卖股票数量为" + availableNumber + "股");
            } else {
                Spannable span = new SpannableString("埋单数量超过可用持仓,点击购买开放持仓限制埋单服务");
                // The clickable range 11 to 15 covers 点击购买 and buys the main strategy service.
                span.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        buyService(strategyType, strategyType, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.font_color10));
                        ds.setUnderlineText(false);
                    }
                }, 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                showNotice(span, strategyType);
            }
        } else {
            showNotice((Spannable) null, strategyType);
            return true;
        }
        return false;
    }

    /**
     * Checks a buy quantity. It works like checkVolume but also requires a multiple of 100; for
     * example, 250 is rejected, and 300 with 200 available is accepted only when the main
     * strategy's status is 0.
     */
    @Override
    protected boolean checkPrice(Context context, double availableNumber, String number) {
        if (availableNumber < 0 && TextUtils.isEmpty(number)) {
            showMessage(context, "对不起，还未获取到可买股票数量");
            return false;
        }
        int num;
        try {
            num = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            showMessage(context, "对不起，请输入正确的数量");
            return false;
        }

        if (num <= 0) {
            showMessage(context, "对不起，数量必须大于0");
        } else if (num > 1000000) {
            showMessage(context, "数量不可超过1000000");
        } else if (num % 100 != 0) {
            showMessage(context, "买入数量必须为100的整数倍");
        } else if (getStrategyStatus(strategyType) != 0 && num > availableNumber) {
            if (getStrategyStatus(strategyType) == 2) {
                // A zero or negative available amount is shown as "0".
                String available = availableNumber <= 0 ? "0" : String.valueOf(availableNumber);
                showMessage(getContext(), "对不起，数量不可超过可买股票数量" + available + "股");
            } else {
                Spannable span = new SpannableString("埋单金额超过可用资金,点击购买开放资金限制埋单服务");
                span.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        buyService(strategyType, strategyType, null);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.font_color10));
                        ds.setUnderlineText(false);
                    }
                }, 11, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                showNotice(span, strategyType);
            }
        } else {
            showNotice((Spannable) null, strategyType);
            return true;
        }
        return false;
    }

    /**
     * Fills an order packet from the current session, the broker settings and quoteState.
     * setStockCode receives the symbol argument, while the stock account lookup uses stockCode;
     * the integer price is sent as text.
     */
    @Override
    public void refreshOrder(EntrustBasePacket packet, String symbol,
                             int exchangeType, String stockCode, int price) {

        UserSession session = WinnerApplication.getInstance().getDataManager()
                .getCurrentSession();
        BrokerParam param = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .getBrokerParam(session.getTradeAccount().getBrokerId());

        packet.setAssetNo(session.getFundAccount());
        packet.setStockAccount(session.getAccountOption(stockCode, 0));// 设置股票账号信息
        packet.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs()
                .getString("hs_openid"));
        packet.setPrice("" + price);
        packet.setBrokerId(session.getTradeAccount().getBrokerId());
        packet.setCompId(param.getCompId());
        packet.setEntrustMode("0");
        packet.setOffline(session.isLogoutPending());

        packet.setStockCode(symbol);
        packet.setCodeType("" + exchangeType);
        // The exchange type comes from quoteState, so a quote must have been loaded for the
        // order's stock.
        packet.setExchangeType(self.getQuoteTable().getExchangeType());
        packet.setRemark("");
        packet.setNote("");
        packet.setSource("1");
    }

    @Override
    Handler getCallbackHandler() {
        // orderHandler receives the create-order reply.
        return orderHandler;
    }

    /**
     * Hook for subclasses, called after a successful order once the input has been cleared.
     */
    protected void onOrderCreated() {

    }

    /**
     * An empty id means refreshBuyButton does nothing; subclasses override it to link the button
     * to a service.
     */
    protected String getStrategyServiceId() {
        return "";
    }

    @Override
    public StockHoldingInfo getQuoteTable() {
        return quoteState;
    }

    @Override
    public MaidanViewHolder getOrderPanel() {
        return inputHolder;
    }

    @Override
    public SimulationStockInput getSimulationHelper() {
        return simulation;
    }

    /**
     * Meant to be called after each edit, since it removes at most one character per call. With a
     * decimal point and more than suffLen digits after it, the last character is removed and false
     * is returned; for example, suffLen 2 turns "1.234" into "1.23". Truncation without a point
     * still returns true.
     */
    protected boolean trimDecimals(Editable text, boolean truncate,
                                   int precision, int suffLen) {
        boolean ok = true;
        int dot = text.toString().indexOf(".");
        int len = text.length();
        // With no point and truncate, the text is limited to precision. For example, with
        // precision 4, "12345" becomes "1234".
        if (dot < 0) {// 无"."
            // 长度超过precision时删除最后一个字符
            if (truncate && len > precision && len > 0)
                text.delete(len - 1, len);
        } else {// 有"."

            if (len - dot - 1 > suffLen) {// "."后位数超过suffLen
                // 截断多余字符
                text.delete(len - 1, len);
                ok = false;
            }
        }

        return ok;
    }

    public boolean isMDTabPageShowing() {
        // Logs the top activity, then reports whether its current tab is an order page.
        Activity topActivity = ActivityStack.getInstance()
                .getTopActivity();
        WinnerLog.debug("activity :" + topActivity);
        // Only these two host activities are checked. The cast relies on both being CurrentTabPageProvider.
        if (!(topActivity instanceof TradeMainActivity)
                && !(topActivity instanceof MDMainActivity))
            return false;

        return ((CurrentTabPageProvider) topActivity)
                .getCurrentTabPage() instanceof AbstractMDTabPage;
    }

    /**
     * 埋单确认对话框
     * */
    public void showConfirmDialog(final Context context, final EntrustBasePacket packet,
                                  final Handler handler, String msg) {

        // On confirm, a loading broadcast carrying the given text is sent before the packet. The
        // handler passed in, such as orderHandler, is expected to dismiss it. Cancel only closes
        // the dialog.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("埋单确认");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("com.wellebex.hsnet.maidanbao.local.show_loading_dialog");
                intent.putExtra("text", "埋单创建中...");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // 提交数据
                packet.send(handler);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Builds the price menu as a vertical list with 1 px dividers between items. Each item is
     * tagged with its PriceType and given its index as id, which PriceItemClickListener reads. The
     * background drawable with outside touch lets a tap outside the popup close it.
     */
    private PopupWindow createPricePopup(TextView view, PriceType[] itemList) {
        PriceItemClickListener listener = new PriceItemClickListener(view);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.top_popmenu_bg);

        for (int i = 0; i < itemList.length; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(param);
                divider.setBackgroundColor(getResources().getColor(
                        R.color.divider_line_color));
                layout.addView(divider);
            }

            TextView menu = new TextView(getContext());
            menu.setTag(itemList[i]);
            menu.setText(itemList[i].getLabel());
            menu.setId(i);
            menu.setTextColor(getResources().getColor(R.color.main_textcolor));
            menu.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.text_size_24));
            menu.setGravity(Gravity.CENTER);
            menu.setOnClickListener(listener);
            int pad = WinnerUtils.dpToPx(5.0F);
            menu.setPadding(pad, pad, pad, pad);
            layout.addView(menu);
        }

        PopupWindow popup = new PopupWindow(layout,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }

    /**
     * Shows the type's label and keeps the type in the tag, where the menu highlight and order
     * code can read it. A null view or type is ignored.
     */
    protected void setPriceType(TextView view, PriceType type) {
        if (view != null && type != null) {
            view.setText(type.getLabel());
            view.setTag(type);
        }
    }

    protected int getSelectedPriceIndex() {
        return selectedIndex;
    }

    protected void resetSelectedPriceIndex() {
        selectedIndex = -1;
    }

    /**
     * Resets the picked index and shows the menu only when the account price flag is "1".
     * Otherwise the view is hidden and tagged DEFAULT.
     */
    protected void bindPriceMenu(TextView priceView, final PriceType[] priceTypes) {
        selectedIndex = -1;
        if (accountInfo != null && accountInfo.getPrice().equals("1")) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is built once, with the anchor's width at that time, and then
                    // reused; later calls with other priceTypes keep the first items.
                    if (pricePopup == null) {
                        pricePopup = createPricePopup((TextView) v, priceTypes);
                        pricePopup.setWidth(v.getWidth());
                    }
                    pricePopup.showAsDropDown(v);
                    pricePopup
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                    // Each time the menu opens, the item whose type equals the view's current tag
                    // is drawn red and the rest in the normal colour.
                    for (int i = 0; i < priceTypes.length; i++) {
                        TextView menu = (TextView) pricePopup.getContentView()
                                .findViewWithTag(priceTypes[i]);
                        if (menu.getTag().equals(priceView.getTag())) {
                            menu.setTextColor(getResources().getColor(
                                    R.color.red_text_color));
                        } else {
                            menu.setTextColor(getResources().getColor(
                                    R.color.main_textcolor));
                        }
                    }
                }
            });
        } else {
            priceView.setVisibility(View.GONE);
            // 不支持选择价格类型时使用默认价格
            priceView.setTag(PriceType.DEFAULT);
        }
    }

    /**
     * Binds the menu with the five default price columns.
     */
    protected void bindDefaultPriceMenu(TextView priceView) {
        bindPriceMenu(priceView, priceColumns);
    }

    /**
     * Updates the notice bar on the UI thread. A null text hides the bar only if no key is given,
     * no notice is shown, or the shown notice has the same key, so one caller cannot hide
     * another's notice.
     */
    protected final void showNotice(final Spannable spannable, final String key) {
        post(new Runnable() {
            @Override
            public void run() {
                if (spannable == null) {
                    if (key == null || noticeItem.getTag() == null || key.equals(noticeItem.getTag())) {
                        noticeItem.setVisibility(View.GONE);
                        noticeItem.setTag(null);
                    }
                } else {
                    // Asking again for the same visible key shows a toast and keeps the notice,
                    // except for "_not_buy" keys, which are replaced. The link movement method
                    // makes ClickableSpan ranges respond to taps.
                    if (noticeItem.getVisibility() == View.VISIBLE && noticeItem.getTag() != null
                            && noticeItem.getTag().equals(key)) {
                        if (!key.endsWith("_not_buy")) {
                            WinnerUtils.showToast("请购买服务");
                            return;
                        }
                    }
                    noticeItem.setVisibility(View.VISIBLE);
                    noticeItem.setTag(key);
                    noticeText.setText(spannable);
                    noticeText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    protected final boolean isPriceTypeEnabled() {
        // Same test as bindPriceMenu; false until the account options have loaded.
        return accountInfo != null && accountInfo.getPrice().equals("1");
    }

    public void setStrategy(MaidanStrategy strategy) {
        // Used by the strategy detail link and by showStrategyTip.
        this.strategy = strategy;
    }

    /**
     * 弹出购买策略提示
     */
    public final synchronized void showStrategyTip() {
        // The dialog is created once with the strategy set at that time; later setStrategy calls
        // do not reach an existing dialog. It is shown only when it is not already on screen.
        if (simulationDialog == null) {
            simulationDialog = new StrategyTipDialog(getContext());
            simulationDialog.setStrategy(strategy);
        }
        if (!simulationDialog.isShowing()) {
            simulationDialog.show();
        }
    }

    /**
     * 返回策略状态 <br />
     * -1：服务状态未加载或无此策略  <br />
     * 0：不需要购买策略 <br />
     * 1：需要购买策略<br />
     * 2：策略限额（仅策略"1"）<br />
     *
     * @param strategy 策略编号
     * @return 策略状态码
     */
    protected final int getStrategyStatus(String strategy) {
        if (strategyItems != null) {
            for (VapsQueryPacket.VapsItem item : strategyItems) {
                if (item.getSno().equals(strategy)) {
                    String status = item.getServEnable();
                    // Mapping for a matching service: the main strategy "1" with flag "2" or "3"
                    // gives 2, flag "1" or "4" gives 1, and any other flag gives 0. For example,
                    // service "2" with flag "3" gives 0, and a list that has not loaded gives -1.
                    if (strategy.equals("1") && (status.equals("2") || status.equals("3"))) {
                        return 2;
                    }
                    return (status.equals("1") || status.equals("4")) ? 1 : 0;
                }
            }
        }
        return -1;
    }

    /**
     * Subclass layout placed into the tab container by setupViews.
     */
    abstract int getInnerLayoutId();

    /**
     * Plain string adapter for the position list; its type tells the item click listener to use
     * searchResults.
     */
    private class CodeTipAdapter extends ArrayAdapter<String> {

        public CodeTipAdapter(Context context, List<String> objects) {
            super(context, R.layout.trade_code_tip_item, objects);
        }

    }

    /**
     * Handles a tap on a price menu item: it closes the popup, records the item's index from its
     * view id, and sets the chosen type on the target price view.
     */
    private class PriceItemClickListener implements View.OnClickListener {

        private TextView textView;

        public PriceItemClickListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (pricePopup != null) {
                pricePopup.dismiss();
            }
            selectedIndex = v.getId();
            if (v instanceof TextView) {
                setPriceType(textView, (PriceType) v.getTag());
            }
        }
    }

    /**
     * 策略状态回调
     *
     * @param type   策略编号
     * @param status 状态码，0 表示成功
     */
    protected void onStrategyResult(String type, int status) {

    }

    /**
     * 价格类型
     */
    enum PriceType {
        /**
         * Each type has a display label and a key; the two combined types join a buy key and a
         * sell key with "|". DEFAULT is set when the price menu is not available.
         */
        BUYPRICE1("买一价", "BuyPrice1"), BUYPRICE2("买二价", "BuyPrice2"), BUYPRICE3(
                "买三价", "BuyPrice3"), BUYPRICE4("买四价", "BuyPrice4"), BUYPRICE5(
                "买五价", "BuyPrice5"), SELLPRICE1("卖一价", "SellPrice1"), SELLPRICE2(
                "卖二价", "SellPrice2"), SELLPRICE3("卖三价", "SellPrice3"), SELLPRICE4(
                "卖四价", "SellPrice4"), SELLPRICE5("卖五价", "SellPrice5"), BUYSELLPRICE1(
                "买/卖一", "BuyPrice1|SellPrice1"), BUYSELLPRICE5("买/卖五",
                "BuyPrice5|SellPrice5"), NEWPRICE("最新价", "NewPrice"),DEFAULT("默认","Default");

        private String label;
        private String key;

        private PriceType(String label, String key) {
            this.label = label;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * String keys matching those of the single-level PriceType values.
     */
    protected static final class PriceKeys {
        public static final String BUY_PRICE_1 = "BuyPrice1";
        public static final String BUY_PRICE_2 = "BuyPrice2";
        public static final String BUY_PRICE_3 = "BuyPrice3";
        public static final String BUY_PRICE_4 = "BuyPrice4";
        public static final String BUY_PRICE_5 = "BuyPrice5";
        public static final String SELL_PRICE_1 = "SellPrice1";
        public static final String SELL_PRICE_2 = "SellPrice2";
        public static final String SELL_PRICE_3 = "SellPrice3";
        public static final String SELL_PRICE_4 = "SellPrice4";
        public static final String SELL_PRICE_5 = "SellPrice5";
    }
}
