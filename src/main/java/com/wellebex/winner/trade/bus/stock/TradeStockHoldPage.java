/*
 * Shows the account's stock positions as a row list, plus a paged money summary with one entry per
 * money type, and turns row menu taps into page navigation. shouldLoad builds the row menu, the
 * summary type and the broker flag from the current session. onActivated inflates the layout and
 * creates both adapters. restoreFocus clears the summaries and calls requestHoldData, which sends
 * one of two request pairs depending on TradeRequests.isItnConnected. The shared handler
 * dispatches each response by function id, builds the list rows and folds position and account
 * figures into holdSummaries. The last position packet is kept so a menu tap can seek to the
 * tapped row and read its stock code.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Broker;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.PointFlipper;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易模块－持仓TabPage
 */
public class TradeStockHoldPage extends TabPage {
    private TitleListView titleListView;
    /**
     * One QuoteInfo per money type, found by matching getCode against the row's money type. Its
     * price slots are used as money totals: sellPrice for income balance, highPrice for market
     * value, buyPrice for total asset, lowPrice for enable balance, prevClose for fetch balance
     * and limitPrice for borrowed or day income balance.
     */
    protected List<QuoteInfo> holdSummaries = new ArrayList<QuoteInfo>(3);
    protected HoldMoneyAdapter moneyAdapter;
    protected TitleListAdapter holdListAdapter;
    /**
     * Last position packet shown in the list. Its rows are in the same order as the list rows, so
     * onMenuClick can seek to a row by list position.
     */
    private BusiPacket currentRecord;
    // 菜单列表
    protected List<TextWithIcon> menuItems;

    /**
     * Set in shouldLoad when the broker is a credit trade type or has broker type "10". The 405
     * branch then reads borrowed_balance and total_asset instead of the asset balance.
     */
    private boolean homsBroker = false;
    /**
     * Passed to every QuoteInfo created in the handler. If the session is neither logout-pending
     * nor a homsBroker, it keeps its previous value, which is null on the first load.
     */
    private TypeName typeName;

    /**
     * Receives the responses of both request pairs sent by requestHoldData. It writes to
     * holdListAdapter, moneyAdapter, menuItems and typeName, so onActivated and shouldLoad must
     * have run before any response arrives.
     */
    private HsHandler handler = new HsHandler() {

        @SuppressWarnings("deprecation")
        @Override
        public void onMessage(Message message) {
            ResponseMessage msg = (ResponseMessage) message.obj;

            // Hold query response. Each row becomes one list item, and its income and market value
            // are added to the summary for its money type.
            if (msg.getFunctionId() == 403) {// 持仓查询

                // highPrice is summed per row below. Zeroing it first stops a repeated response
                // from counting market value twice. sellPrice is not reset here.
                for(QuoteInfo quoteInfo : holdSummaries){
                    quoteInfo.setHighPrice(0);
                }

                HoldQueryPacket holdResponse = new HoldQueryPacket(msg.getMessageBody());
                TitleListItem row;
                int selectedColor;
                List<TitleListItem> listItems = new ArrayList<TitleListItem>();
                holdResponse.beforeFirst();
                while (holdResponse.nextRow()) {
                    // The income balance is read through WinnerUtils.getIncomeBalance using the
                    // current broker. A missing or unparsable value counts as 0, and 0 gets the
                    // down color.
                    float valueChange = WinnerUtils.parseFloatOrDefault(WinnerUtils.getIncomeBalance(WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()),
                            holdResponse), 0f);

                    float costPrice = WinnerUtils.parseFloatOrDefault(holdResponse.getCostPrice(), 0f);// 成本价
                    int currentAmount = WinnerUtils
                            .getEnrouteOrCurrentAmount(WinnerApplication
                                            .getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()),
                                    holdResponse);
                    // Rate is income over cost basis. For example, income 150, amount 100 and cost
                    // 10 give 150 / (100 × 10) × 100 = 15 percent. A zero cost or amount gives 0
                    // and avoids dividing by zero.
                    double changeRate;
                    if (costPrice > 0 && currentAmount != 0)
                        changeRate = (valueChange / (currentAmount * costPrice)) * 100;
                    else
                        changeRate = 0;

                    if (valueChange > 0) {
                        selectedColor = R.color.stock_up_color;
                    } else {
                        selectedColor = R.color.stock_down_color;
                    }
                    // Resolves the color resource to an ARGB int, which setSelectedIndex then
                    // carries for the income and rate columns.
                    selectedColor = getResources().getColor(selectedColor);

                    row = new TitleListItem();
                    row.setColumn1(new TitleSortInfo(holdResponse.getStockName()));
                    // An unparsable market value falls back to Double.MIN_VALUE, the smallest
                    // positive double, not to zero.
                    row.setColumn2(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(holdResponse.getMarketValue(),
                            Double.MIN_VALUE))));

                    // 1.2 盈亏金额
                    TitleSortInfo tempColumn = new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils
                            .parseDoubleOrDefault(WinnerUtils.getIncomeBalance(WinnerApplication.getInstance().getAppManager()
                                    .getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()), holdResponse),
                                    Double.MIN_VALUE)));
                    tempColumn.setSelectedIndex(selectedColor);
                    row.setColumn3(tempColumn);
                    // 1.3 收益率
                    tempColumn = new TitleSortInfo(NumberFormatter.formatPercent(changeRate));
                    tempColumn.setSelectedIndex(selectedColor);
                    row.setColumn4(tempColumn);

                    // 2.1 持仓量
                    currentAmount = WinnerUtils
                            .getEnrouteOrCurrentAmount(WinnerApplication
                                            .getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()),
                                    holdResponse);
                    row.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(currentAmount)));
                    // 2.2 可用数量
                    row.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(holdResponse.getEnableAmount(), 0L))));
                    // 2.3 成本价 ￥12.345
                    row.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(holdResponse
                            .getCostPrice(), 0d), 3)));
                    // 2.4 现价 ￥12.345
                    row.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(holdResponse
                            .getLastPrice(), 0d), 3)));

                    // Every row shares the same menu list. The menu index a tap reports is a
                    // position in this list, which onMenuClick relies on.
                    row.setMenus(menuItems);
                    listItems.add(row);

                    // Rows with an empty money type are filed under "0".
                    String moneyType = holdResponse.getString("money_type");
                    if (TextUtils.isEmpty(moneyType)) {
                        moneyType = "0";
                    }
                    // 更新全局监控视图
                    QuoteInfo quoteInfo = null;
                    for (QuoteInfo quote : holdSummaries) {
                        if (quote.getCode().equals(moneyType)) {
                            quoteInfo = quote;
                            break;
                        }
                    }
                    // The first row of a new money type adds its summary entry, so holdSummaries
                    // grows only by distinct codes.
                    if (quoteInfo == null) {
                        quoteInfo = new QuoteInfo(moneyType);
                        quoteInfo.setType(typeName);
                        holdSummaries.add(quoteInfo);
                    }
                    // Accumulates across rows. For example, two rows with income 50 and -20 add 30
                    // to the entry's sellPrice.
                    quoteInfo.setSellPrice(quoteInfo.getSellPrice()+ valueChange);
                    quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(holdResponse.getMarketValue(), 0f) + quoteInfo.getHighPrice());

                }


                // Swaps in the whole row set instead of appending, so each response replaces the
                // list.
                holdListAdapter.setItems(listItems);
                holdListAdapter.notifyDataSetChanged();
                currentRecord = holdResponse;
                moneyAdapter.setItems(holdSummaries);
                moneyAdapter.notifyDataSetChanged();


            } else if (405 == msg.getFunctionId()) {// 用户资金查询
                // Account query response, one row per money type. It sets balances on the matching
                // summary entry and creates the entry if it is missing.
                AccountQueryResponse accountQueryResponse = new AccountQueryResponse(msg.getMessageBody());
                accountQueryResponse.beforeFirst();
                while (accountQueryResponse.nextRow()) {
                    try {
                        String moneyType = accountQueryResponse.getMoneyType();
                        // 更新全局监控视图
                        QuoteInfo quoteInfo = null;
                        for (QuoteInfo quote : holdSummaries) {
                            if (quote.getCode().equals(moneyType)) {
                                quoteInfo = quote;
                                break;
                            }
                        }
                        if (quoteInfo == null) {
                            quoteInfo = new QuoteInfo(moneyType);
                            quoteInfo.setType(typeName);
                            holdSummaries.add(quoteInfo);
                        }
                        // When homsBroker is set, borrowed balance is added onto the existing
                        // limitPrice, not assigned. Total asset comes from the total_asset field
                        // instead of getAssetBalance.
                        if (homsBroker) {
                            quoteInfo.setLimitPrice(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getString("borrowed_balance"), 0f)
                                    + quoteInfo.getLimitPrice());
                            quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getString("total_asset"), 0f));
                        } else {
                            quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getAssetBalance(), 0f));
                        }
                        // For money types other than "0", a non-empty account market value
                        // overwrites the highPrice summed from positions. Type "0" keeps its
                        // summed value.
                        if (!TextUtils.isEmpty(accountQueryResponse.getMarketValue()) && !"0".equals(quoteInfo.getCode())) {
                            quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getMarketValue(), 0f));
                        }
                        // Each row is in its own try block, so a failure skips only that row's
                        // remaining fields and the loop continues.
                        quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getEnableBalance(), 0f));
                        quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(accountQueryResponse.getFetchBalance(), 0f));
                    } catch (Exception e) {
                    }
                }
                moneyAdapter.setItems(holdSummaries);
                moneyAdapter.notifyDataSetChanged();
            }else if (msg.getFunctionId() == 819204) {   //用户持仓查询
                // Position query response. It builds list rows the same way as the 403 branch, but
                // reads fields straight from the packet.
                PositionRequest response = new PositionRequest(msg.getMessageBody());
                TitleListItem row;
                int selectedColor;
                List<TitleListItem> listItems = new ArrayList<TitleListItem>();
                response.beforeFirst();
                while (response.nextRow()) {
                    float valueChange = WinnerUtils.parseFloatOrDefault(response.getIncomeBalance(),0f);   //盈亏金额
                    float costPrice = WinnerUtils.parseFloatOrDefault(response.getCostPrice(),0f);  //成本价格
                    float lastPrice = WinnerUtils.parseFloatOrDefault(response.getLastPrice(),0f);  //当前价格
                    int enableAmount = WinnerUtils.parseIntOrDefault(response.getEnableAmount(),0);  //可用数量
                    int currentAmount = WinnerUtils.parseIntOrDefault(response.getCurrentAmount(),0);  //当前数量
                    double changeRate;
                    // Here the rate comes from prices. For example, last 11.5 and cost 10 give
                    // (11.5 − 10) / 10 × 100 = 15 percent. If either price is not positive, the
                    // rate is 0.
                    if (lastPrice > 0 && costPrice > 0)
                        changeRate = ((lastPrice-costPrice)/costPrice) * 100;
                    else
                        changeRate = 0;

                    if (valueChange > 0) {
                        selectedColor = R.color.stock_up_color;
                    } else {
                        selectedColor = R.color.stock_down_color;
                    }
                    selectedColor = getResources().getColor(selectedColor);

                    row = new TitleListItem();
                    row.setColumn1(new TitleSortInfo(response.getStockName()));   //证券名称
                    // 1.1 市值金额 12345.00
                    row.setColumn2(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(response
                            .getMarketValue(), Double.MIN_VALUE))));

                    TitleSortInfo tempColumn = new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils
                            .parseDoubleOrDefault(response.getIncomeBalance(), Double.MIN_VALUE)));
                    tempColumn.setSelectedIndex(selectedColor);
                    row.setColumn3(tempColumn);
                    tempColumn = new TitleSortInfo(NumberFormatter.formatPercent(changeRate));
                    tempColumn.setSelectedIndex(selectedColor);
                    row.setColumn4(tempColumn);   //收益率

                    // 2.1 持仓量
                    row.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(
                            response.getCurrentAmount(),0L))));
                    row.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(
                            response.getEnableAmount(),0L))));   //可用数量
                    row.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(response
                            .getCostPrice(), 0d), 3)));  //成本价
                    row.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(response
                            .getLastPrice(), 0d), 3)));  //当前价

                    row.setMenus(menuItems);
                    listItems.add(row);

                    // No empty check here, so the raw money_type value is used as the key.
                    String moneyType = response.getString("money_type");
                    QuoteInfo quoteInfo = null;
                    for (QuoteInfo quote : holdSummaries) {
                        if (quote.getCode().equals(moneyType)) {
                            quoteInfo = quote;
                            break;
                        }
                    }
                    if (quoteInfo == null) {
                        quoteInfo = new QuoteInfo(moneyType);
                        quoteInfo.setType(typeName);
                        holdSummaries.add(quoteInfo);
                    }
                    // Day income balance is summed across rows into limitPrice.
                    quoteInfo.setLimitPrice(WinnerUtils.parseFloatOrDefault(response.getString("day_income_balance"), 0f) + quoteInfo.getLimitPrice());   //当日盈亏
                    float temp = quoteInfo.getSellPrice() + valueChange;
                    // The summed income is stored only while a session exists and is not
                    // logout-pending. In the other case the 819203 branch sets sellPrice instead.
                    if(WinnerApplication.getInstance().getDataManager().getCurrentSession() !=null && !WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()){
                        quoteInfo.setSellPrice(temp);
                    }
                    quoteInfo.setHighPrice(quoteInfo.getHighPrice() + WinnerUtils.parseFloatOrDefault(response.getMarketValue(), 0f));   //市值
                }

                holdListAdapter.setItems(listItems);
                holdListAdapter.notifyDataSetChanged();
                // Replaces the packet used by onMenuClick. Its row order matches the rows just
                // given to holdListAdapter.
                currentRecord = response;
                moneyAdapter.setItems(holdSummaries);
                moneyAdapter.notifyDataSetChanged();

            }else if(819203 == msg.getFunctionId()){   //查询账户资产
                // Fund asset response, one row per money type. It assigns total, enable and fetch
                // balances to the matching summary entry.
                FundAssetRequest fundAssetResponse = new FundAssetRequest(msg.getMessageBody());
                fundAssetResponse.beforeFirst();
                while (fundAssetResponse.nextRow()) {
                    try {
                        String moneyType = fundAssetResponse.getMoneyType();
                        // 更新全局监控视图
                        QuoteInfo quoteInfo = null;
                        for (QuoteInfo quote : holdSummaries) {
                            if (quote.getCode().equals(moneyType)) {
                                quoteInfo = quote;
                                break;
                            }
                        }
                        if (quoteInfo == null) {
                            quoteInfo = new QuoteInfo(moneyType);
                            quoteInfo.setType(typeName);
                            holdSummaries.add(quoteInfo);
                        }
                        quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(fundAssetResponse.getAssetBalance(), 0f));    //总资产
                        quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(fundAssetResponse.getEnableBalance(), 0f));  //可用资金
                        quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(fundAssetResponse.getFetchBalance(), 0f));  //可取资金
                        // When the session is logout-pending, sellPrice is derived from the asset
                        // balance. For example, an asset balance of 250000 gives 250000 − 200000 =
                        // 50000.
                        if(WinnerApplication.getInstance().getDataManager().getCurrentSession() !=null && WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()){
                            String assertBlance = fundAssetResponse.getAssetBalance();
                            float temp = WinnerUtils.parseFloatOrDefault(assertBlance,0f)-200000;
                            quoteInfo.setSellPrice(temp);  //盈亏金额,模拟单独处理
                        }

                    } catch (Exception e) {
                    }
                }
                // Like the other branches, this redraws the flipper from the same shared list,
                // including entries created earlier by the position branch.
                moneyAdapter.setItems(holdSummaries);
                moneyAdapter.notifyDataSetChanged();

            }
        }

        @Override
        public void onRequestEnd() {

        }

    };

    public TradeStockHoldPage(Context context, OnTabChangeListener title) {
        super(context, title);
    }

    /**
     * Builds the views and the two adapters the handler writes to. Until this runs, moneyAdapter
     * and holdListAdapter are null.
     */
    @Override
    public void onActivated() {
        // 添加布局文件到当前page
        inflate(getContext(), R.layout.trade_hold_tabpage, this);

        // 资金数量
        PointFlipper pointFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);
        titleListView = (TitleListView) findViewById(R.id.trade_titlelist);

        // The point color is resolved from a resource to an int before it is passed on.
        pointFlipper.setPointColor(getResources().getColor(R.color.colorfull_bg_textcolor));
        moneyAdapter = new HoldMoneyAdapter(getContext());
        pointFlipper.setAdapter(moneyAdapter);
        // 具体持仓查询
        ListItemTexts titles = new ListItemTexts("市值", null, "盈亏", null, "持仓",
                "可用", "成本", "现价");

        // The header has eight entries. The second and fourth are null, so only six columns get a
        // title.
        holdListAdapter = new TitleListAdapter(getContext());
        holdListAdapter.setColumnHeader(titles);
        titleListView.bindAdapter(holdListAdapter);

        // Row menu taps go through itemClickListener to onMenuClick.
        titleListView.setListener(itemClickListener);
    }

    /**
     * Prepares the session-dependent state and returns true only when a current session exists.
     * With no session, it logs, returns false and leaves menuItems and typeName unchanged.
     */
    @Override
    protected boolean shouldLoad() {
        boolean result = false;
        UserSession userSession = WinnerApplication.getInstance()
                .getDataManager().getCurrentSession();
        if(userSession == null){
            WinnerLog.logInfo("holdpage session is null");
            return result;
        }
        // Assumes the session has a trade account and a broker param for its broker id. A null
        // brokerParam would throw on isMDEnable.
        BrokerParam brokerParam = WinnerApplication.getInstance()
                .getAppManager().getSettingsStore()
                .getBrokerParam(userSession.getTradeAccount().getBrokerId());
        // Menu order sets the indices onMenuClick uses: with MD enabled it is buy 0, sell 1, 埋单 2,
        // 看行情 3; without it, buy 0, sell 1, 看行情 2.
        menuItems = new ArrayList<TextWithIcon>(3);
        if(brokerParam.isMDEnable()){
            menuItems.add(new TextWithIcon("买入", getResources().getDrawable(R.drawable.t_list_menu_buy)));
            menuItems.add(new TextWithIcon("卖出", getResources().getDrawable(R.drawable.t_list_menu_sell)));
            menuItems.add(new TextWithIcon("埋单", getResources().getDrawable(R.drawable.t_list_menu_stop_loss_profit)));
        }else{
            menuItems.add(new TextWithIcon("买入", getResources().getDrawable(R.drawable.t_list_menu_buy)));
            menuItems.add(new TextWithIcon("卖出", getResources().getDrawable(R.drawable.t_list_menu_sell)));
        }
        menuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));
        // Logout-pending sessions get type "1" and skip the broker lookup, so homsBroker keeps its
        // previous value.
        if(userSession.isLogoutPending()){
            WinnerLog.logInfo("moni value6");
            typeName = new TypeName("1", "当日盈亏");
        }else{
            WinnerLog.logInfo("not moni value6");
            Broker broker = WinnerApplication.getInstance()
                    .getAppManager().getSettingsStore()
                    .findBroker(userSession.getTradeAccount().getBrokerId());
            if (broker != null) {
                // For a broker whose type is a credit trade type or "10", the summary type becomes
                // "2".
                homsBroker = WinnerUtils.isCreditTradeType(broker.getBrokerType())
                        || broker.getBrokerType().equals("10");
                if(homsBroker){
                    typeName = new TypeName("2", "总资产");
                    WinnerLog.logInfo("not moni value6, is homs value6");
                }
            }
        }

        result = true;
        return result;
    }

    /**
     * Clears the summaries before requesting, so totals summed in the handler start from zero each
     * time focus returns.
     */
    @Override
    protected void restoreFocus() {
        holdSummaries.clear();
        requestHoldData();
    }

    /**
     * Sends two requests through TradeRequests with the shared handler. The branch chosen by
     * isItnConnected decides which response parser in the handler will be used.
     */
    private void requestHoldData() {

        String mServiceId = getPageArguments().getString("activity_id");

        // On a page opened with activity_id "1-82", nothing is requested unless a session exists
        // and is logout-pending.
        if(mServiceId!=null && mServiceId.equals("1-82")){
            UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
            if (userSession == null || !userSession.isLogoutPending())
                return;
        }

        if(TradeRequests.isItnConnected()){    // 账户资产查询
            FundAssetRequest request = new FundAssetRequest();
            // An empty money type and empty filter fields are sent in place of values.
            request.setMoneyType("");
            TradeRequests.sendRequest(request, handler);

            PositionRequest positionRequest = new PositionRequest();   //用户持仓查询
            positionRequest.setExchangeType("");
            positionRequest.setStockAccount("");
            positionRequest.setStockCode("");
            positionRequest.setPositionStr("");
            positionRequest.setRequestNum("");
            TradeRequests.sendRequest(positionRequest,handler);

        }else{
            // 用户资金查询请求
            AccountQueryResponse accountQueryResponse = new AccountQueryResponse();
            // The account query is sent with money type "0". The hold query below is sent with no
            // parameters set.
            accountQueryResponse.setMoneyType("0");
            TradeRequests.sendRequest(accountQueryResponse, handler);
            // 持仓查询请求
            HoldQueryPacket holdQueryResponse = new HoldQueryPacket();
            TradeRequests.sendRequest(holdQueryResponse, handler);
        }
    }

    /**
     * Title clicks do nothing. Row actions pass the row and the index of the tapped menu entry.
     */
    private TitleListListener itemClickListener = new TitleListListener() {

        @Override
        public void onTitleClick(int index) {
        }

        @Override
        public void onRowAction(TitleListAdapter adapter, TextWithIcon menuItem, int row, int menuIndex) {
            onMenuClick(row, menuIndex);
        }
    };

    /**
     * Opens a page for the tapped row's stock. It assumes a position response has already set
     * currentRecord and that a session exists.
     */
    protected void onMenuClick(int position, int menuIndex) {
        // Moves the packet cursor to the tapped row so the getString calls below read that row's
        // fields.
        currentRecord.setIndex(position);

        Bundle bundle = new Bundle();
        bundle.putString("stock_code", currentRecord.getString("stock_code"));
        UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(userSession.getTradeAccount().getBrokerId());

        // Buy and sell both switch tabs with the stock code. The route prefix depends on whether
        // the session is logout-pending.
        if(menuIndex == 0){
            if ( !userSession.isLogoutPending()) {
                notifyTabChange("1-21-4-1-2-1", bundle);
            } else {
                notifyTabChange("1-82-4-1-2-1", bundle);
            }
        }else if(menuIndex == 1){
            if ( !userSession.isLogoutPending()) {
                notifyTabChange("1-21-4-1-2-2", bundle);
            } else {
                notifyTabChange("1-82-4-1-2-2", bundle);
            }
        }
        // With MD enabled, index 2 is 埋单 and index 3 is 看行情. Without it, index 2 is 看行情, matching
        // the menu built in shouldLoad.
        if(brokerParam.isMDEnable()) {
            // 埋单 also passes the exchange type and opens a separate page through PageRouter
            // instead of switching tabs.
            if (menuIndex == 2) {
                bundle.putString("exchange_type", currentRecord.getString("exchange_type"));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                if ( WinnerApplication.getInstance().getDataManager().getCurrentSession() != null &&
                        WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
                    PageRouter.openPageWithIntent(getContext(),
                            "1-82-4-1-4-1", intent);
                } else {
                    PageRouter.openPageWithIntent(getContext(),
                            "1-21-4-1-4-1", intent);
                }
            } else if (menuIndex == 3) {
                // The quote page opens only when the row has a non-empty stock code. Otherwise the
                // tap does nothing.
                final String stockCode = currentRecord.getString("stock_code");
                if (!TextUtils.isEmpty(stockCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("stock_code", stockCode);
                    PageRouter.openPageWithIntent(getContext(), "1-6", intent);
                }
            }
        }else {

            // Without MD, index 2 is the quote entry. An index of 3 cannot occur because the menu
            // has only three entries.
            if(menuIndex == 2){
                final String stockCode = currentRecord.getString("stock_code");
                if(!TextUtils.isEmpty(stockCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("stock_code", stockCode);
                    PageRouter.openPageWithIntent(getContext(), "1-6", intent);
                }
            }
        }
    }

}
