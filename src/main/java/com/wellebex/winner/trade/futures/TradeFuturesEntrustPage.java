/*
 * Futures order tab. It inflates an order form (TradeFuturesEntrustView) above a table of current
 * holdings, and prefills the form from page arguments or from a tapped holding. Each time the page
 * regains focus, and after every successful order, it sends a FuturesHoldQuery. The handler turns
 * the response into seven-column rows and stores it in the query field. The title-click listener
 * reads that stored query, so it has data only once a response has arrived. onActivated must run
 * before restoreFocus, because restoreFocus uses entrustView.
 */
package com.wellebex.winner.trade.futures;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHoldQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeFuturesEntrustPage extends TabPage {

    private TradeFuturesEntrustView entrustView;
    private TitleListView titleList;
    private TitleListAdapter adapter;
    /**
     * Last parsed hold response; it is replaced on each 1503 response and read by the title-click
     * listener.
     */
    private FuturesHoldQuery query;

    private HsHandler handler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            // Only responses with function id 1503 are handled here; their body is parsed as a
            // FuturesHoldQuery, and every row becomes one list item.
            ResponseMessage result = (ResponseMessage) msg.obj;
            int funcNo = result.getFunctionId();
            if (funcNo == 1503) {
                FuturesHoldQuery query = new FuturesHoldQuery(result.getMessageBody());
                List<TitleListItem> items = new ArrayList<TitleListItem>();

                for (query.beforeFirst(); query.nextRow(); ) {
                    TitleListItem item = new TitleListItem();
                    item.setColumn1(new TitleSortInfo(query.getStockName()));
                    item.setColumn2(new TitleSortInfo(query.getContractCode()));

                    int color = R.color.tab_level2_textcolor;
                    // Profit/loss picks the text color: above 0 gives the up color, below 0 the
                    // down color, and exactly 0 (also the default passed to the parser) keeps the
                    // neutral tab color. For example "-35.2" gives the down color.
                    float pnl = WinnerUtils.parseFloatOrDefault(query.getProfitLoss(), 0);
                    if (pnl > 0) {
                        color = R.color.stock_up_color;
                    } else if (pnl < 0) {
                        color = R.color.stock_down_color;
                    }
                    // Turns the resource id into an actual color value, which the cell then
                    // carries through setSelectedIndex.
                    color = getResources().getColor(color);
                    TitleSortInfo pnlInfo = new TitleSortInfo(NumberFormatter.formatAmountOrDash(pnl));
                    pnlInfo.setSelectedIndex(color);
                    item.setColumn3(pnlInfo);

                    item.setColumn4(new TitleSortInfo(DisplayNameUtils.getEntrustDirectionName(query.getEntrustBs())));
                    item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getHoldAmount(), 0))));
                    item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getEnableAmount(), 0))));
                    // The open average price is shown with 3 decimal places.
                    item.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(
                            WinnerUtils.parseDoubleOrDefault(query.getOpenAvgPrice(), 0), 3)));

                    items.add(item);
                }

                // The adapter's items are replaced as a whole, and the query is stored only after
                // the list is filled, so the table and the stored query describe the same rows.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                TradeFuturesEntrustPage.this.query = query;
            }
        }

        @Override
        public void onRequestEnd() {
        }
    };

    public TradeFuturesEntrustPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeFuturesEntrustPage(Context context) {
        super(context);
    }

    @Override
    public void onActivated() {
        inflate(getContext(), R.layout.trade_futures_entrust_page, this);

        entrustView = (TradeFuturesEntrustView) findViewById(R.id.trade_futures_entrust);
        entrustView.setOrderListener(new TradeFuturesEntrustView.OrderSuccessListener() {

            @Override
            public void onOrderSuccess() {
                // A successful order refreshes the holdings table.
                queryEntrust();
            }
        });

        titleList = (TitleListView) findViewById(R.id.trade_titlelist);

        ListItemTexts columnHeader = new ListItemTexts("商品", "合约", "盈亏", "方向", "持仓", "可用", "开仓均价");
        adapter = new TitleListAdapter(getContext());
        adapter.setColumnHeader(columnHeader);
        titleList.bindAdapter(adapter);
        titleList.setListener(new TitleListListener() {

            @Override
            public void onTitleClick(int column) {
                // Moves the stored query to the index passed in and prefills the form with that
                // row's contract code and name.
                query.setIndex(column);
                String code = query.getContractCode();
                String name = query.getStockName();
                entrustView.setCodeAndDirection(code, name);
            }

            @Override
            public void onRowAction(TitleListAdapter adapter, TextWithIcon action, int row, int col) {
            }
        });

        ScrollView mScrollView = (ScrollView) findViewById(R.id.sv);
        // softKeyBoard comes from TabPage; the main activity calls initSoftKeyBoard on this page
        // before adding it, so it is set by the time the page activates.
        softKeyBoard.setScrollView(mScrollView);
        entrustView.bindSoftKeyBoard(softKeyBoard);
    }

    @Override
    protected void restoreFocus() {
        // Arguments are consumed once: a Stock under "stock_key" overrides "stock_code" for the
        // code, while the name always comes from "stock_name".
        Bundle arg = getPageArguments();
        Stock mStock = (Stock) arg.get("stock_key");
        String code = arg.getString("stock_code");
        String name = arg.getString("stock_name");
        if (mStock != null) {
            code = mStock.getCode();
        }

        if (code != null) {
            entrustView.setCodeAndDirection(code, name);
            // Removing the keys stops the same prefill from being applied again on the next focus.
            arg.remove("stock_code");
            arg.remove("stock_name");
            arg.remove("stock_key");
        }

        String key = arg.getString("trade_kaiping_key");
        // "trade_kaiping_key" carries the menu column chosen on the hold tab (for example "1"),
        // and the form uses it to select a position.
        if (key != null) {
            entrustView.selectPosition(key);
            arg.remove("trade_kaiping_key");
        }

        // The holdings list is refreshed on every focus, whether or not arguments were present.
        queryEntrust();
    }

    private void queryEntrust() {
        TradeRequests.sendRequest(new FuturesHoldQuery(), handler);
    }
}
