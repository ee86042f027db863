/*
 * Shows the account's open futures entrusts in a list and lets the user cancel one or open its
 * quote. restoreFocus sends an entrust query, and the handler's 1504 branch drops rows with status
 * 6, 7, 8 or 9, builds one list item per remaining row and keeps that filtered query in a field. A
 * row action moves the field's cursor to the tapped row, then opens the quote page or a cancel
 * confirmation. A confirmed cancel sends a withdraw request to the same handler, and its 1005
 * reply shows a notice and re-queries after a second.
 */
package com.wellebex.winner.trade.futures;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesEntrustQuery;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesWithdrawRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.dialog.CustomAlertDialogBuilder;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeFuturesWithdrawPage extends TabPage {

    /**
     * Created in onActivated.
     */
    private TitleListView titleList;
    private TitleListAdapter adapter;
    /**
     * Holds the filtered rows behind the current list, so list row n is query row n.
     */
    private FuturesEntrustQuery query;
    /**
     * The two row actions, in the order the column check in onRowAction relies on.
     */
    private List<TextWithIcon> menuItems;

    private TitleListListener rowClickListener = new TitleListListener() {

        @Override
        public void onTitleClick(int column) {
        }

        @Override
        public void onRowAction(TitleListAdapter adapter, TextWithIcon action, int row, int col) {
            // Points the shared query at the tapped row; the other methods then read that row's
            // fields.
            query.setIndex(row);
            // col is compared with 1, the position of the quote entry in menuItems; any other
            // value falls through to the cancel dialog.
            if (col == 1) {
                Intent intent = new Intent();
                intent.putExtra("stock_code", query.getContractCode());
                // Passes the contract code under the key "stock_code" to route "1-6".
                PageRouter.openPageWithIntent(TradeFuturesWithdrawPage.this.getContext(), "1-6", intent);
            } else {
                showCancelDialog();
            }
        }
    };

    public TradeFuturesWithdrawPage(Context context) {
        super(context);
    }

    public TradeFuturesWithdrawPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivated() {
        titleList = new TitleListView(getContext());

        menuItems = new ArrayList<TextWithIcon>(2);
        menuItems.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
        menuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));

        // Eight header slots with the 4th and 8th empty; the handler fills columns 1, 2, 3, 5, 6
        // and 7 to match.
        ListItemTexts columnHeader = new ListItemTexts("名称", "时间", "委托价", null, "委托", "成交量", "交易状态", null);
        adapter = new TitleListAdapter(getContext());
        adapter.setColumnHeader(columnHeader);
        titleList.bindAdapter(adapter);
        titleList.setListener(rowClickListener);

        addView(titleList);
    }

    /**
     * Reads every field from the row onRowAction last selected.
     */
    private void showCancelDialog() {
        EntrustConfirmView confirmView = new EntrustConfirmView(getContext());
        confirmView.setCode(query.getContractCode());
        confirmView.setName(query.getStockName());
        confirmView.setProp(DisplayNameUtils.getBusinessTypeName(query
                .getString("futu_entrust_prop")));
        confirmView.setBs(DisplayNameUtils.getEntrustDirectionName(query.getEntrustBs()));
        confirmView.setPrice(query.getEntrustPrice());
        // An amount that does not parse as a long is shown as 0.
        confirmView.setAmount(NumberFormatter.formatGrouped(WinnerUtils.parseLongOrDefault(query.getEntrustAmount(), 0)));
        // Final so the click listener below can capture it.
        final String entrustNo = query.getEntrustNo();
        new CustomAlertDialogBuilder(getContext()).setTitle("撤单").setCustomView(confirmView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FuturesWithdrawRequest cancel = new FuturesWithdrawRequest();
                        // The entrust number is read when the dialog is shown, from the row query
                        // points at at that moment.
                        cancel.setEntrustNo(entrustNo);
                        // The reply comes back through the handler's 1005 branch.
                        TradeRequests.sendRequest(cancel, handler);
                    }
                }).setNegativeButton("取消", null).createAndShow();
    }

    /**
     * Dispatches replies by function id: 1504 is the entrust query, 1005 is the withdraw.
     */
    private HsHandler handler = new HsHandler() {
        @Override
        public void onMessage(Message msg) {
            ResponseMessage result = (ResponseMessage) msg.obj;
            int funcNo = result.getFunctionId();
            if (funcNo == 1504) {
                // This local query shadows the field, which changes only after the whole reply has
                // been processed.
                FuturesEntrustQuery query = new FuturesEntrustQuery(result.getMessageBody());
                List<TitleListItem> items = new ArrayList<TitleListItem>();

                // keep only entrusts whose status is not 6, 7, 8 or 9
                final int count = query.getRowCount();
                // Walks backwards so deleting row i leaves unvisited rows in place; with 3 rows,
                // deleting row 2 leaves rows 0 and 1 where they were.
                for (int i = count - 1; i >= 0; i--) {
                    query.setIndex(i);
                    String status = query.getString("entrust_status");
                    if (status != null && status.trim().length() > 0) {
                        if (status.equals("6") || status.equals("7") || status.equals("8") || status.equals("9")) {
                            query.deleteRow(i);
                        }
                    } else {
                        // A blank or missing status stops the update, so the list and the stored
                        // query keep their previous contents.
                        WinnerUtils.showToast("委托状态返回错误!");
                        return;
                    }
                }

                for (query.beforeFirst(); query.nextRow(); ) {
                    TitleListItem item = new TitleListItem();

                    int color = R.color.main_textcolor;
                    // Direction "1" gets the buy stamp and up colour, and "2" the sell stamp and
                    // down colour; any other value keeps the default colour and no stamp.
                    if (query.getEntrustBs().equals("1")) {
                        item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_buy));
                        color = R.color.stock_up_color;
                    } else if (query.getEntrustBs().equals("2")) {
                        item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_sell));
                        color = R.color.stock_down_color;
                    }
                    // Turns the colour resource id into the colour value.
                    color = getResources().getColor(color);

                    item.setColumn1(new TitleSortInfo(query.getStockName()));
                    item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(query
                            .getEntrustTime())));
                    TitleSortInfo info = new TitleSortInfo(query.getEntrustPrice());
                    // The price cell is given the direction colour through setSelectedIndex.
                    info.setSelectedIndex(color);
                    item.setColumn3(info);
                    item.setColumn5(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getEntrustAmount(), 0))));
                    item.setColumn6(new TitleSortInfo(NumberFormatter.formatGrouped(WinnerUtils
                            .parseLongOrDefault(query.getBusinessAmount(), 0))));
                    item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(query.getEntrustStatus())));
                    // Every row shares the same action list.
                    item.setMenus(menuItems);

                    items.add(item);
                }

                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // Stored only after the adapter has the new items, so row indices in onRowAction
                // line up with this query.
                TradeFuturesWithdrawPage.this.query = query;

            } else if (1005 == funcNo) {
                WinnerUtils.showWarningDialog(getContext(), "撤单成功");
                // After 1000 ms the list is requested again, so it reflects the withdrawn entrust.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        restoreFocus();
                    }
                }, 1000);
            }
        }

        @Override
        public void onRequestEnd() {
        }
    };

    @Override
    protected void restoreFocus() {
        // A query with no fields set; its reply is handled by the 1504 branch.
        TradeRequests.sendRequest(new FuturesEntrustQuery(), handler);
    }

}
