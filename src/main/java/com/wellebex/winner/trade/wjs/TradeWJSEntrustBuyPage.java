/*
 * Drives a buy order screen with an entry view for code, price and amount, a five-level price
 * panel and a holdings list, all fed by one shared handler that dispatches server replies by
 * function id. Picking a stock sends a combined quote request and an availability query, and each
 * price edit repeats the availability query. The OK button checks the input and builds an order
 * packet, which is sent only from a confirmation dialog. Every trade request chooses the credit or
 * the ordinary packet family from the current broker's bar value. After a successful order the
 * input is cleared and holdings are queried again, and restoreFocus schedules a timed quote
 * refresh.
 */
package com.wellebex.winner.trade.wjs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.trade.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.BuyEntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldingsPacket;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.client.CreditEntrustPacket;
import com.wellebex.winner.packet.client.CreditOrderPacket;
import com.wellebex.winner.packet.client.CreditQueryPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.FivePriceInfoView;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.wjs.views.TradeWJSEntrustView;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses override submitOrder, queryMaxVolume and handleExtraMessage to change the order
 * direction while keeping the layout, the holdings list and the reply handling.
 */
public class TradeWJSEntrustBuyPage extends TabPage implements TradeNormalEntrustView.EntrustCallback,
        TitleListListener {

    protected FivePriceInfoView fivePriceView;
    protected TradeWJSEntrustView entrustView;
    protected TitleListAdapter priceAdapter;
    protected Stock stock;

    /**
     * Event id of an outstanding credit availability query, or -1 when there is none; a 13008
     * reply fills the holdings list only while this is -1.
     */
    protected int pendingRequestId = -1;
    /**
     * Event id of the last refresh snapshot request; a function-513 reply is used only when its
     * event id matches this value.
     */
    private int quoteRequestId = -1;
    private int queryRequestId = -1;
    /**
     * Built on the first restoreFocus and reused after that; onHide cancels it.
     */
    private DelayedTask refreshTask;
    /**
     * Holdings reply last drawn in the list; onTitleClick reads a stock code from it.
     */
    private BusinessPacket lastResponse;

    protected View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only emptiness is checked, and price comes before amount, so the first missing field
            // gets a toast and nothing is sent.
            if (TextUtils.isEmpty(entrustView.getPrice())) {
                WinnerUtils.showToast("请输入价格");
            } else if (TextUtils.isEmpty(entrustView.getAmount())) {
                WinnerUtils.showToast("请输入数量");
            } else {
                submitOrder();
            }
        }
    };

    protected final HsHandler handler = new HsHandler() {

        @Override
        public void onRequestEnd() {

        }

        @Override
        public void onMessage(Message message) {
            ResponseMessage msg = (ResponseMessage) message.obj;

            // Subclasses see each reply first; returning true skips every branch below.
            if (handleExtraMessage(msg)) {
                return;
            }

            // Ordinary buy availability reply. An error code other than empty or "0" becomes a
            // toast; otherwise the reply's value goes into the view's available-amount field. Each
            // branch below repeats this error test.
            if (msg.getFunctionId() == 301) {
                BuyEntrustPacket packet = new BuyEntrustPacket(msg.getMessageBody());
                String s = packet.getErrorCode();
                if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                    WinnerUtils.showToast(packet.getErrorInfo());
                } else {
                    entrustView.setEnableAmount(packet.getStockName());
                }
            } else if (13001 == msg.getFunctionId()) {
                // Credit counterpart of the branch above, with the same error test.
                CreditEntrustPacket packet = new CreditEntrustPacket(msg.getMessageBody());
                String s = packet.getErrorCode();
                if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                    WinnerUtils.showToast(packet.getErrorInfo());
                } else {
                    entrustView.setEnableAmount(packet.getStockName());
                }

            } else if (msg.getFunctionId() == 302) {
                // Order reply: on success the entrust number is shown in a dialog, then the input
                // is reset and holdings are requested again.
                EntrustPacket packet = new EntrustPacket(msg.getMessageBody());
                String s = packet.getErrorCode();
                if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                    WinnerUtils.showToast(packet.getErrorInfo());
                } else {
                    WinnerUtils.showWarningDialog(TradeWJSEntrustBuyPage.this.getContext(), "委托成功, 委托号:"
                            + packet.getEntrustNo());
                    resetAfterEntrust();
                }
            } else if (msg.getFunctionId() == 13003) {
                // Credit order reply, handled the same way as the ordinary one.
                CreditOrderPacket packet = new CreditOrderPacket(msg.getMessageBody());
                String s = packet.getErrorCode();
                if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                    WinnerUtils.showToast(packet.getErrorInfo());
                } else {
                    WinnerUtils.showWarningDialog(TradeWJSEntrustBuyPage.this.getContext(), "委托成功, 委托号:"
                            + packet.getEntrustNo());
                    resetAfterEntrust();
                }
            } else if (36862 == msg.getFunctionId()) {
                // Reply to the combined request from onStockChanged; it is dropped if the stock
                // was cleared in the meantime.
                if (stock == null) {
                    return;
                }
                CombinationPacket dPacket = new CombinationPacket(msg.getMessageBody());
                int count = dPacket.getCount();

                QuoteSnapshot snapshot = null;

                for (int i = 0; i < count; i++) {
                    QuoteMessage quoteMsg = MessageFactory.createMessage(dPacket.getPacket(i));
                    if (quoteMsg instanceof StockQuote) {
                        StockQuote quote = (StockQuote) quoteMsg;
                        if (quote != null && quote.getPacket() != null) {
                            // Storing the previous close here enables requestQuote, which sends
                            // nothing while that value is 0 or less.
                            if (quote.select(stock.getCodeInfo())) {
                                stock.setPrevClosePrice(quote.getPrevClose());
                            }
                        }
                    } else if (quoteMsg instanceof QuoteSnapshot) {
                        snapshot = (QuoteSnapshot) quoteMsg;
                        if (snapshot != null && snapshot.getPacket() != null) {
                            snapshot.loadCode(stock.getCodeInfo());
                            // The price field is prefilled from the snapshot's
                            // getPreClosePriceText value.
                            entrustView.setPrice(snapshot.getPreClosePriceText());
                        }

                    }
                }

                // When the combination holds several snapshots, only the last one reaches the
                // five-price panel.
                if (snapshot != null) {
                    fivePriceView.onTradeUpdated(stock, snapshot);
                }

            } else if (quoteRequestId == msg.getEventId()
                    && msg.getFunctionId() == 513) {
                // Periodic refresh reply; it is applied only while a stock is selected and the
                // snapshot loads that stock's code.
                QuoteSnapshot snapshot = new QuoteSnapshot(msg.getMessageBody());
                if (snapshot != null && snapshot.getPacket() != null && stock != null
                        && snapshot.loadCode(stock.getCodeInfo())) {

                    fivePriceView.onTradeUpdated(stock, snapshot);

                }
            } else if (msg.getFunctionId() == 403) {
                // Holdings reply: each row becomes one list item, and the new list replaces the
                // old one.
                HoldingsPacket packet = new HoldingsPacket(msg.getMessageBody());

                List<TitleListItem> itemList = new ArrayList<>();

                packet.beforeFirst();

                while (packet.nextRow()) {

                    // Change ratio against the previous close. For example, a previous close of
                    // 10.00 and a last price of 10.50 give upDown 0.5 and a ratio of 0.05 in the
                    // up color. An unchanged price gets the down color, because only upDown > 0
                    // counts as up. A zero or unparseable previous close leaves the ratio at 0
                    // with the neutral color.
                    double zhangDie = 0;
                    int zhangDieColor = R.color.tab_level2_textcolor;
                    try {
                        float preferPrice = WinnerUtils.parseFloatOrDefault(packet.getPreClose(), 0.0F);
                        if (preferPrice != 0) {
                            float today = WinnerUtils.parseFloatOrDefault(packet.getLastPrice(), 0.0F);
                            float upDown = today - preferPrice;
                            zhangDie = upDown / preferPrice;
                            zhangDieColor = upDown > 0 ? R.color.stock_up_color : R.color.stock_down_color;
                        }
                    } catch (Exception e) {
                    }

                    // Turns the color resource id into a color value, which reaches the list
                    // through setSelectedIndex on columns 3 and 4.
                    zhangDieColor = getResources().getColor(zhangDieColor);

                    TitleListItem item = new TitleListItem();
                    item.setColumn1(new TitleSortInfo(packet.getStockName()));
                    item.setColumn2(new TitleSortInfo(NumberFormatter.formatAmountText(packet.getTurnover())));
                    TitleSortInfo sortInfo = new TitleSortInfo(NumberFormatter.formatAmountText(packet.getVolume()));
                    sortInfo.setSelectedIndex(zhangDieColor);
                    item.setColumn3(sortInfo);
                    sortInfo = new TitleSortInfo(NumberFormatter.formatPercent(zhangDie));
                    sortInfo.setSelectedIndex(zhangDieColor);
                    item.setColumn4(sortInfo);
                    item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(packet.getHighPrice(), 0L))));
                    item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(packet.getLowPrice(), 0L))));
                    item.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getPreClose(), 0.0), 3)));
                    item.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getLastPrice(), 0.0), 3)));
                    itemList.add(item);
                }

                priceAdapter.setItems(itemList);
                priceAdapter.notifyDataSetChanged();

                // Kept so that a title click can look up a stock code from these rows.
                lastResponse = packet;

            } else if (msg.getFunctionId() == 13008) {
                // Function 13008 carries both the credit holdings list and the credit availability
                // reply; pendingRequestId tells the two apart.
                CreditQueryPacket packet = new CreditQueryPacket(msg.getMessageBody());

                if (pendingRequestId == -1) {
                    List<TitleListItem> itemList = new ArrayList<>();

                    packet.beforeFirst();

                    while (packet.nextRow()) {

                        double zhangDie = 0;
                        int zhangDieColor = R.color.tab_level2_textcolor;
                        try {
                            float preferPrice = WinnerUtils.parseFloatOrDefault(packet.getPreClose(), 0.0F);
                            if (preferPrice != 0) {
                                float today = WinnerUtils.parseFloatOrDefault(packet.getLastPrice(), 0.0F);
                                float upDown = today - preferPrice;
                                zhangDie = upDown / preferPrice;
                                zhangDieColor = upDown > 0 ? R.color.stock_up_color : R.color.stock_down_color;
                            }
                        } catch (Exception e) {
                        }

                        zhangDieColor = getResources().getColor(zhangDieColor);

                        TitleListItem item = new TitleListItem();
                        item.setColumn1(new TitleSortInfo(packet.getStockName()));
                        // Unlike the ordinary holdings branch, turnover and volume are parsed to
                        // double first, with Double.MIN_VALUE as the fallback for text that does
                        // not parse.
                        item.setColumn2(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(packet.getTurnover(), Double.MIN_VALUE))));
                        TitleSortInfo sortInfo = new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(packet.getVolume(), Double.MIN_VALUE)));
                        sortInfo.setSelectedIndex(zhangDieColor);
                        item.setColumn3(sortInfo);
                        sortInfo = new TitleSortInfo(NumberFormatter.formatPercent(zhangDie));
                        sortInfo.setSelectedIndex(zhangDieColor);
                        item.setColumn4(sortInfo);
                        item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(packet.getHighPrice(), 0L))));
                        item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(packet.getLowPrice(), 0L))));
                        item.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getPreClose(), 0.0), 3)));
                        item.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(packet.getLastPrice(), 0.0), 3)));
                        itemList.add(item);
                    }

                    priceAdapter.setItems(itemList);
                    priceAdapter.notifyDataSetChanged();

                    lastResponse = packet;

                } else {
                    // While a query is pending, a reply with any other event id is dropped and the
                    // list is left untouched.
                    if (pendingRequestId == msg.getEventId()) {
                        String s = packet.getErrorCode();
                        if (!TextUtils.isEmpty(s) && !s.equals("0")) {
                            WinnerUtils.showToast(packet.getErrorInfo());
                        } else {
                            entrustView.setEnableAmount(packet.getLowPrice());
                        }
                        // Clearing the id lets later 13008 replies fill the holdings list again.
                        pendingRequestId = -1;
                    }
                }


            }
        }
    };

    public TradeWJSEntrustBuyPage(Context context) {
        super(context);
    }

    public TradeWJSEntrustBuyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        // Inflates the layout and wires the views; this must run before any handler branch or
        // callback that uses entrustView, fivePriceView or priceAdapter.
        inflate(getContext(), R.layout.trade_wjs_entrust_page, this);

        entrustView = (TradeWJSEntrustView) findViewById(R.id.trade_entrust_view);
        fivePriceView = (FivePriceInfoView) findViewById(R.id.trade_five_price);
        TitleListView listView = (TitleListView) findViewById(R.id.trade_titlelist);
        View okView = findViewById(R.id.trade_ok_btn);
        okView.setOnClickListener(okClickListener);

        entrustView.clearInput();
        entrustView.setEntrustListener(this);

        priceAdapter = new TitleListAdapter(getContext());
        // Eight header slots match the eight item columns; the null entries leave the second and
        // fourth headers blank.
        priceAdapter.setColumnHeader(new ListItemTexts("市值", null, "盈亏",
                null, "持仓", "可用", "成本", "现价"));
        listView.bindAdapter(priceAdapter);
        listView.setListener(this);

        ScrollView sv = (ScrollView) findViewById(R.id.sv);
        // The inherited softKeyBoard gets the scroll view and is then bound to the entry view.
        softKeyBoard.setScrollView(sv);

        entrustView.bindSoftKeyBoard(softKeyBoard);
        entrustView.setEnableAmountLabel("可买");

        // Tapping a level copies its price into the entry view only when the text parses as a
        // double; any other text is ignored without a message.
        fivePriceView.setClickListener(new FivePriceInfoView.PriceClickListener() {
            @Override
            public void onPriceClick(String s, int i) {
                try {
                    Double.parseDouble(s);
                    entrustView.setPrice(s);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Sends a snapshot request for the current stock and records its event id. Nothing is sent
     * until a quote reply has stored a positive previous close.
     */
    private void requestQuote() {
        if (stock != null && stock.getPrevClosePrice() > 0) {
            QuoteSnapshot snapshot = new QuoteSnapshot();
            snapshot.addCode(stock.getCodeInfo());
            quoteRequestId = ConnectionManager2.getInstance().sendRequest(snapshot, handler);
        }
    }

    @Override
    protected void restoreFocus() {
        // The refresh delay comes from the app config value quote_wjs_refresh_time in seconds, so
        // a value of 5 becomes 5000 ms.
        if (refreshTask == null) {
            refreshTask = new DelayedTask() {
                @Override
                public void execute() {
                    requestQuote();
                }
            };
            refreshTask.setDelay(WinnerApplication.getInstance().getAppManager().getAppConfig()
                    .getInt("quote_wjs_refresh_time") * 1000);
        }
        // Posted each time the page regains focus; onHide cancels it.
        TimerHelper.postTask(refreshTask);

        Bundle bundle = getPageArguments();
        Stock stock = (Stock) bundle.get("stock_key");
        String stockCode = bundle.getString("stock_code");
        // A Stock object passed as an argument overrides a plain stock_code argument.
        if (stock != null) {
            stockCode = stock.getCode();
        }
        if (stockCode != null) {
            entrustView.setStockCode(stockCode);
            // Both keys are removed once applied, so a later restoreFocus does not apply them
            // again.
            bundle.remove("stock_code");
            bundle.remove("stock_key");
        }

        //请求持仓信息
        queryHoldings();

    }

    /**
     * Sends the credit or the ordinary holdings query; the reply is decoded by the 13008 or the
     * 403 branch of the handler.
     */
    private void queryHoldings() {
        // The credit path is chosen when the current trade account's broker has bar value "1";
        // submitOrder and queryMaxVolume repeat the same test.
        boolean isCredit = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1");

        if (isCredit) {
            TradeRequests.sendPacket(new CreditQueryPacket(), handler);
        } else {
            TradeRequests.sendPacket(new HoldingsPacket(), handler);
        }
    }

    /**
     * Builds the order but does not send it; only the confirm dialog's positive button sends it.
     */
    protected void submitOrder() {
        boolean isCredit = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                .getBrokerBar().equals("1");

        if (isCredit) {
            CreditOrderPacket orderPacket = new CreditOrderPacket();
            orderPacket.setStockCode(entrustView.getStockCode());
            orderPacket.setValidity(entrustView.getExchangeType());
            orderPacket.setQty(entrustView.getAmount());
            orderPacket.setPrice(entrustView.getPrice());
            orderPacket.setTradeAccount(entrustView.getStockAccount());
            orderPacket.setBatchNo("0B0");

            showConfirmDialog(true, orderPacket);
        } else {
            EntrustPacket entrustPacket = new EntrustPacket();
            entrustPacket.setStockCode(entrustView.getStockCode());
            entrustPacket.setValidity(entrustView.getExchangeType());
            entrustPacket.setQty(entrustView.getAmount());
            entrustPacket.setPrice(entrustView.getPrice());
            // The sell page uses batch number "2" here and "0S0" in place of "0B0" for credit
            // orders.
            entrustPacket.setBatchNo("1");
            entrustPacket.setEntrustType("0");
            entrustPacket.setTradeAccount(entrustView.getStockAccount());

            showConfirmDialog(true, entrustPacket);
        }

    }

    /**
     * isBuy changes only the direction text in the message. The packet is sent unchanged with
     * sendRequestWithFlag(false, ...) after the dialog is dismissed, and cancel does nothing.
     */
    protected void showConfirmDialog(boolean isBuy, final BusiPacket packet) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext())
                .setTitle(R.string.tradeconfirm_dialog_title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        TradeRequests.sendRequestWithFlag(false, packet,
                                handler);
                    }
                }).setNegativeButton("取消", null).setIcon(android.R.drawable.ic_menu_agenda);

        String msgTip = entrustView.getStockName() + "\n委托方向：" + (isBuy ? "买入" : "卖出");

        LinearLayout body = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 1);
        params.setMargins(5, 5, 5, 5);
        body.setLayoutParams(params);
        body.setOrientation(LinearLayout.VERTICAL);

        TextView message = new TextView(getContext());
        message.setText(msgTip);
        message.setPadding(20, 10, 10, 0);
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        message.setTextColor(getResources().getColor(R.color.main_textcolor));
        body.addView(message);

        builder.setCustomView(body);

        builder.createAndShow();
    }

    @Override
    public void onAccountChanged(String tradeAccount) {

    }

    @Override
    public void onCodeInput(String code) {

    }

    @Override
    public void onPriceInput(String price) {
        // Each price edit asks again for the available amount, because the query carries the
        // entered price.
        queryMaxVolume();
    }

    @Override
    public void onStockChanged(Stock stock) {
        // A new stock is stored and its available amount is queried. Then one combined request
        // holding a StockQuote and a QuoteSnapshot is sent, and the 36862 branch answers it. A
        // null stock clears the stock and the input.
        if (stock != null) {

            this.stock = stock;
            queryMaxVolume();// 可买股数
            CombinationPacket packet = new CombinationPacket();
            StockQuote quote = new StockQuote();
            quote.addCode(stock.getCodeInfo());
            quote.addByte((byte) 2);

            QuoteSnapshot snapshot = new QuoteSnapshot();
            snapshot.addCode(stock.getCodeInfo());

            packet.addPacket(quote);
            packet.addPacket(snapshot);
            ConnectionManager2.getInstance().sendRequest(packet, handler);
        } else {
            clearStockInfo(false);
        }
    }

    @Override
    public void onReset() {
        clearStockInfo(false);
    }

    @Override
    public void onTitleClick(int column) {
        // Moves the last holdings reply to the given index and copies that row's stock_code into
        // the entry view.
        lastResponse.setIndex(column);
        entrustView.setStockCode(lastResponse.getString("stock_code"));
    }

    @Override
    public void onRowAction(TitleListAdapter adapter, TextWithIcon cell, int row, int col) {

    }


    /**
     * Queries the available amount at the entered price. It returns without sending when the price
     * is empty, unparseable or below 0.00001, for example "0" or "abc". The ordinary path also
     * needs a selected stock.
     */
    protected void queryMaxVolume() {
        String priceText = entrustView.getPrice();
        if (!TextUtils.isEmpty(priceText)) {

            float price = 0;
            try {
                price = Float.parseFloat(priceText);
                if (0.00001 > price) {
                    return;
                }
            } catch (Exception e) {
                return;
            }


            boolean isCredit = WinnerApplication.getInstance().getAppManager().getSettingsStore()
                    .findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
                    .getBrokerBar().equals("1");

            if (isCredit) {
                CreditEntrustPacket buyEntrustPacket = new CreditEntrustPacket();
                buyEntrustPacket.setTradeAccount(entrustView.getStockAccount());
                buyEntrustPacket.setStockCode(entrustView.getStockCode());
                // The credit packet carries the exchange type in its remark field.
                buyEntrustPacket.setRemark(entrustView.getExchangeType());
                buyEntrustPacket.setPrice(priceText);
                buyEntrustPacket.setBatchNo("0B0");
                TradeRequests.sendPacket(buyEntrustPacket, handler);
            } else {
                if (stock == null) {
                    return;
                }
                BuyEntrustPacket buyEntrustPacket = new BuyEntrustPacket();
                buyEntrustPacket.setTradeAccount(entrustView.getStockAccount());//设置账号
                buyEntrustPacket.setStockCode(entrustView.getStockCode());//设置代码
                buyEntrustPacket.setCode(stock.getCode());
                buyEntrustPacket.setPrice(priceText);//设置价格
                buyEntrustPacket.setBatchNo(entrustView.getBatchNo());//设置委托方式
                buyEntrustPacket.setEntrustType("1");
                TradeRequests.sendPacket(buyEntrustPacket, handler);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stops the refresh task so no quote requests are sent while the page is hidden.
        TimerHelper.cancelTask(refreshTask);
    }

    /**
     * Hook for subclasses; returning true marks a reply as consumed.
     */
    protected boolean handleExtraMessage(ResponseMessage msg) {
        return false;
    }


    /**
     * Passes true to resetInput, unlike onReset and onStockChanged(null), and then requests
     * holdings again.
     */
    public void resetAfterEntrust() {
        clearStockInfo(true);
        queryHoldings();
    }

    /**
     * The five-price panel is reset only when a stock was selected; the entry view is reset every
     * time.
     */
    private void clearStockInfo(boolean refreshHolds) {
        if (stock != null) {
            stock = null;
            fivePriceView.resetPrices();
        }
        entrustView.resetInput(refreshHolds);
    }
}
