/*
 * Holdings tab for futures. It shows the account's positions in a seven-column table with open and
 * close menu actions on each row, plus a flipper of per-contract quote cards above the table. On
 * each focus, restoreFocus sends a hold query and a quote query to the same handler, which tells
 * the responses apart by function id. The two branches touch separate state, so either response
 * may arrive first. The hold branch keeps the parsed query, so a row action can read that row's
 * contract and pass it, with the chosen action, to the order tab through notifyTabChange.
 */
package com.wellebex.winner.trade.futures;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHoldQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesQuoteQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.PointFlipper;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeFuturesHoldPage extends TabPage {

    private TitleListView titleList;
    private TitleListAdapter adapter;
    private FuturesHoldQuery query;
    private HoldMoneyAdapter moneyView;
    private List<TextWithIcon> menuItems;
    /**
     * Quote cards kept across responses and looked up by contract code; entries are updated in
     * place or appended, and this class never removes them.
     */
    private List<QuoteInfo> holdings = new ArrayList<QuoteInfo>(3);

    private TitleListListener rowClickListener = new TitleListListener() {

        @Override
        public void onTitleClick(int column) {
        }

        @Override
        public void onRowAction(TitleListAdapter adapter, TextWithIcon action, int row, int col) {
            // Positions the stored hold query on the tapped row, so this listener needs a hold
            // response to have arrived first.
            query.setIndex(row);
            Bundle arg = new Bundle();
            arg.putString("stock_code", query.getContractCode());
            arg.putString("stock_name", query.getStockName());
            // col becomes its string form, for example 1 becomes "1"; the order tab's restoreFocus
            // passes it to selectPosition.
            arg.putString("trade_kaiping_key", col + "");
            // switch to the entrust tab with the chosen open/close action
            notifyTabChange("1-21-49-1-2", arg);
        }

    };

    private HsHandler handler = new HsHandler() {

        @Override
        public void onMessage(Message msg) {
            ResponseMessage result = (ResponseMessage) msg.obj;
            int funcNo = result.getFunctionId();
            // Hold response: each row gets the same layout as the order tab's table, plus the
            // open/close menu.
            if (funcNo == 1503) {
                FuturesHoldQuery query = new FuturesHoldQuery(result.getMessageBody());
                List<TitleListItem> items = new ArrayList<TitleListItem>();

                for (query.beforeFirst(); query.nextRow(); ) {
                    TitleListItem item = new TitleListItem();
                    item.setColumn1(new TitleSortInfo(query.getStockName()));
                    item.setColumn2(new TitleSortInfo(query.getContractCode()));

                    int color = R.color.tab_level2_textcolor;
                    // The sign of profit/loss selects the up, down or neutral color; the parser
                    // default of 0 falls into the neutral case.
                    float pnl = WinnerUtils.parseFloatOrDefault(query.getProfitLoss(), 0);
                    if (pnl > 0) {
                        color = R.color.stock_up_color;
                    } else if (pnl < 0) {
                        color = R.color.stock_down_color;
                    }
                    color = getResources().getColor(color);
                    TitleSortInfo pnlInfo = new TitleSortInfo(NumberFormatter.formatAmountOrDash(pnl));
                    pnlInfo.setSelectedIndex(color);
                    item.setColumn3(pnlInfo);

                    item.setColumn4(new TitleSortInfo(DisplayNameUtils.getEntrustDirectionName(query.getEntrustBs())));
                    item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getHoldAmount(), 0))));
                    item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getEnableAmount(), 0))));
                    item.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(
                            WinnerUtils.parseDoubleOrDefault(query.getOpenAvgPrice(), 0), 3)));

                    // Every row shares the single menu list built in onActivated.
                    item.setMenus(menuItems);
                    items.add(item);
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // Stored after the adapter is refilled, so a row index from the table matches a
                // row in this query.
                TradeFuturesHoldPage.this.query = query;

            } else if (1508 == funcNo) {
                // Quote response: each row updates or creates the QuoteInfo for its contract code.
                FuturesQuoteQuery quote = new FuturesQuoteQuery(result.getMessageBody());
                // The broker type of the selected account decides which sell price field is used
                // below.
                String brokerType = WinnerApplication.getInstance().getDataManager().getSelectedAccount()
                        .getBrokerType();

                for (quote.beforeFirst(); quote.nextRow(); ) {
                    QuoteInfo info = null;
                    // An exception anywhere in one row's update is caught for that row alone, so
                    // an entry already found or added may keep only some new prices while the loop
                    // moves on to the next row.
                    try {
                        String id = quote.getContractCode();
                        // Linear search by code; a contract not found here is appended as a new
                        // card.
                        for (QuoteInfo temp : holdings) {
                            if (temp.getCode().equals(id)) {
                                info = temp;
                                break;
                            }
                        }

                        if (info == null) {
                            info = new QuoteInfo(id);
                            holdings.add(info);
                        }

                        float buyPrice = WinnerUtils.parseFloatOrDefault(quote.getBuyPrice(), 0);
                        info.setBuyPrice(buyPrice);
                        // For a credit trade type, as judged by WinnerUtils.isCreditTradeType, the
                        // sell price comes from the margin sell price field; otherwise it comes
                        // from the plain sell price.
                        if (WinnerUtils.isCreditTradeType(brokerType)) {
                            info.setSellPrice(WinnerUtils.parseFloatOrDefault(quote.getMarginSellPrice(), 0));
                        } else {
                            info.setSellPrice(WinnerUtils.parseFloatOrDefault(quote.getSellPrice(), 0));
                        }
                        info.setHighPrice(WinnerUtils.parseFloatOrDefault(quote.getHighPrice(), 0));
                        info.setLowPrice(WinnerUtils.parseFloatOrDefault(quote.getLowPrice(), 0));
                        info.setPrevClose(WinnerUtils.parseFloatOrDefault(quote.getPreClosePrice(), 0));
                        info.setLimitPrice(WinnerUtils.parseFloatOrDefault(quote.getLimitPrice(), 0));
                    } catch (Exception e) {
                    }
                }

                // The whole cached list goes to the flipper adapter, including contracts missing
                // from this response.
                moneyView.setItems(holdings);
                moneyView.notifyDataSetChanged();
            }
        }

        @Override
        public void onRequestEnd() {
        }
    };

    public TradeFuturesHoldPage(Context context) {
        super(context);
    }

    public TradeFuturesHoldPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        inflate(getContext(), R.layout.trade_hold_tabpage, this);
        PointFlipper flipper = (PointFlipper) findViewById(R.id.trade_hold_money);
        titleList = (TitleListView) findViewById(R.id.trade_titlelist);

        flipper.setPointColor(getResources().getColor(R.color.colorfull_bg_textcolor));
        moneyView = new HoldMoneyAdapter(getContext());
        flipper.setAdapter(moneyView);

        // The row menu lists open first and close second.
        menuItems = new ArrayList<TextWithIcon>(2);
        menuItems.add(new TextWithIcon("开仓", getResources().getDrawable(R.drawable.t_list_menu_open)));
        menuItems.add(new TextWithIcon("平仓", getResources().getDrawable(R.drawable.t_list_menu_close)));

        ListItemTexts columnHeader = new ListItemTexts("商品", "合约", "盈亏", "方向", "持仓", "可用", "开仓均价");
        adapter = new TitleListAdapter(getContext());
        adapter.setColumnHeader(columnHeader);
        titleList.bindAdapter(adapter);
        titleList.setListener(rowClickListener);
    }

    @Override
    protected void restoreFocus() {
        // Responses are told apart by function id: 1503 for holds and 1508 for quotes.
        TradeRequests.sendRequest(new FuturesHoldQuery(), handler);
        TradeRequests.sendRequest(new FuturesQuoteQuery(), handler);
    }
}
