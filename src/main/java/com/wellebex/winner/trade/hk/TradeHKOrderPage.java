/*
 * Shows the day's Hong Kong stock entrusts in a titled list and lets the user modify or cancel an
 * entrust, or open its quote, from a row menu. restoreFocus sends the entrust query, and the
 * shared handler turns the reply into list rows, posts them to the adapter, and keeps the reply
 * packet in currentEntrust as a cursor that row actions point at the clicked row. A modify runs as
 * a chain of replies: security query, then a quote if the market code is non-zero, then a
 * price-range check, then the change request. A cancel sends its change request straight away.
 * Each change reply shows a notice and sends the entrust query again, so the list refreshes.
 */
package com.wellebex.winner.trade.hk;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.hk.entrust.HKEntrustChangePacket;
import com.wellebex.winner.packet.trade.hk.entrust.HKEntrustQueryPacket;
import com.wellebex.winner.tools.HsHandler;

import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.ChangeConfirmView;
import com.wellebex.winner.trade.views.EntrustConfirmView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TradeHKOrderListAdapter;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.TabPage;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股当日委托
 */
public class TradeHKOrderPage extends TabPage
{
    /**
     * List view that hosts the entrust rows; bound to orderListAdapter and to itemClickListener in
     * onActivated.
     */
    private TitleListView titleListView;

    private TradeHKOrderListAdapter orderListAdapter;

    /**
     * Row menu for rows whose external system id is not "Ht": modify, cancel and view quote.
     */
    private List<TextWithIcon> normalMenuItems;

    /**
     * Row menu for rows whose external system id is "Ht": cancel and view quote only, so these
     * rows never offer a modify.
     */
    private List<TextWithIcon> htMenuItems;

    /**
     * Last entrust query reply, kept as a multi-row cursor; it is assigned only in the query
     * branch of the handler, so row actions rely on a list having loaded first.
     */
    private HKEntrustQueryPacket currentEntrust;

    /**
     * Set by sendOrder so the shared change reply can tell whether it answers a cancel or a modify
     * when it words the notice.
     */
    private boolean isCancel;

    /**
     * Code and market built from the security query reply; the quote reply reads its values only
     * when this is non-null.
     */
    private CodeInfo codeInfo;

    protected CustomAlertDialog priceDialog;

    /**
     * Previous close and last price from the quote reply, rounded to the market's display format;
     * prevClose is also the base for the ninefold price warning.
     */
    private double prevClose;

    private double currentPrice;

    /**
     * Price and quantity typed into the modify dialog, saved because the change request is sent
     * later from handler callbacks.
     */
    private String priceText;

    private DialogInterface dialogInterface;

    protected CustomAlertDialog warnDialog;

    private String quantityText;

    /**
     * Text of the current ninefold price warning, or null when the new price is within that band.
     */
    protected String priceWarning;

    /**
     * Context kept for the warning dialogs built inside posted runnables.
     */
    private Context context;

    public TradeHKOrderPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public TradeHKOrderPage(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Rows rebuilt on each query reply; the same list is cleared and refilled, then handed to the
     * adapter on the UI thread.
     */
    List<TitleListItem> orderItems;

    /**
     * Inflates the list layout, builds both row menus and the column header, and binds the adapter
     * and listener. The header has seven titles, matching the seven columns the query reply fills
     * per row.
     */
    @Override
    protected void onActivated()
    {
        inflate(getContext(), R.layout.trade_title_listview, this);
        titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
        titleListView.setTitleBackground(R.color.bg_color2);

        normalMenuItems = new ArrayList<TextWithIcon>(2);
        normalMenuItems.add(new TextWithIcon("修改", getResources().getDrawable(R.drawable.t_list_menu_edit)));
        normalMenuItems.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
        normalMenuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));

        htMenuItems = new ArrayList<TextWithIcon>(1);
        htMenuItems.add(new TextWithIcon("撤单", getResources().getDrawable(R.drawable.t_list_menu_withdraw)));
        htMenuItems.add(new TextWithIcon("看行情", getResources().getDrawable(R.drawable.t_list_menu_quote)));

        ListItemTexts header = new ListItemTexts("名称", "时间", "委托", "成交价", "委托", "成交量", "交易状态", null);

        orderListAdapter = new TradeHKOrderListAdapter(getContext());
        orderListAdapter.setShowMenu(true);
        orderListAdapter.setColumnHeader(header);

        titleListView.bindAdapter(orderListAdapter);
        titleListView.setListener(itemClickListener);
    }

    /**
     * Handles row menu taps. It first moves the currentEntrust cursor to the tapped row, so every
     * getter below reads that row.
     */
    private TitleListListener itemClickListener = new TitleListListener()
    {

        @Override
        public void onRowAction(TitleListAdapter list, TextWithIcon menuItem, int position, int index)
        {
            currentEntrust.setIndex(position);
            String menuText = menuItem.getText();
            if (!TextUtils.isEmpty(menuText))
            {
                if (menuText.equals("修改") || menuText.equals("撤单"))
                {
                    // The existing comment marks status codes "0", "2", "5" and "7" as the only
                    // ones that allow a modify or cancel; any other status shows its display name
                    // in a toast instead.
                    String wt_status = currentEntrust.getEntrustStatus();
                    if (wt_status.equals("0") || wt_status.equals("2") || wt_status.equals("5") || wt_status.equals("7"))// 可撤单可修改单
                    {
                        if (menuText.equals("修改"))
                        {
                            // A modify also needs the external system id "K"; other ids stop here
                            // with a toast before any dialog opens.
                            String extsystem_id = currentEntrust.getExtsystemId();
                            if (!extsystem_id.equals("K"))// K表示可以改单，如果不是K,说明该股票委托不能修改单
                            {
                                WinnerUtils.showToast("该股票委托不支持修改单");
                                return;
                            }
                            showModifyDialog();

                        }
                        else if (menuText.equals("撤单"))
                        {
                            showCancelDialog();
                        }
                    }
                    else
                    {
                        WinnerUtils.showToast("委托状态\"" + DisplayNameUtils.getReportStatusName(wt_status) + "\"不可修改或者撤单.");
                    }
                }
                else if (menuText.equals("看行情"))
                {
                    // Opens the quote page with the stock code padded by formatPadded5 and a stock
                    // type of 2.
                    Intent intent = new Intent();
                    intent.putExtra("stock_code", NumberFormatter.formatPadded5(currentEntrust.getStockCode()));
                    intent.putExtra("stock_type", 2);
                    PageRouter.openPageWithIntent(TradeHKOrderPage.this.getContext(), "1-6", intent);
                }
            }
        }

        @Override
        public void onTitleClick(int position)
        {

        }

    };

    /**
     * Builds the modify dialog from the cursor's current row. Business type "Hd" hides the price
     * row, so only the amount is edited; other types show the entrust price with three decimals.
     * On confirm, input is checked, saved into priceText and quantityText, and the security query
     * is sent; the rest of the modify continues in the handler.
     */
    private void showModifyDialog()
    {
        String type = currentEntrust.getEntrustProp();
        final ChangeConfirmView changeView = new ChangeConfirmView(getContext());
        changeView.setEntrustNo(currentEntrust.getEntrustNo());
        changeView.setCode(NumberFormatter.formatPadded5(currentEntrust.getStockCode()));
        // A blank short name falls back to the full stock name; the cancel dialog and the list
        // rows use the same rule.
        String name = currentEntrust.getStockName().trim();
        if (TextUtils.isEmpty(name))
        {
            name = currentEntrust.getStockFullName();
        }
        changeView.setName(name);
        changeView.setProp(DisplayNameUtils.getBusinessTypeName(type));

        changeView.setBs(DisplayNameUtils.getEntrustDirectionName(currentEntrust.getEntrustBs()));
        if (type.equals("Hd"))
        {
            changeView.hidePriceRow();
        }
        else
        {
            changeView.setPrice(NumberFormatter.formatDecimals(WinnerUtils.parseFloatOrDefault(currentEntrust.getEntrustPrice(), 0.0F), 3));
        }
        changeView.setAmount(String.valueOf(WinnerUtils.parseLongOrDefault(currentEntrust.getEntrustAmount(), 0L)));
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
        builder.setTitle("修改单").setCustomView(changeView).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clearing the shown flag keeps the dialog on screen after this click, so an empty
                // price or amount can be fixed in place. The flag is restored only once input
                // passes, which lets the dialog close as usual.
                hideDialog(dialog);
                String priceText = changeView.getPrice();
                // The price is required only while the price row is visible; with it hidden, an
                // empty price passes.
                if (changeView.isPriceRowVisible() && TextUtils.isEmpty(priceText))
                {
                    WinnerUtils.showToast("请输入价格");
                }
                else
                {
                    String quantityText = changeView.getAmount();
                    if (TextUtils.isEmpty(quantityText))
                    {
                        WinnerUtils.showToast("请输入数量");
                    }
                    else
                    {
                        TradeHKOrderPage.this.quantityText = quantityText;
                        TradeHKOrderPage.this.priceText = priceText;
                        showHint(NumberFormatter.formatPadded5(currentEntrust.getStockCode()));
                        showDialog(dialog);
                    }
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Restores the shown flag so cancel closes the dialog even after an earlier failed
                // confirm left it cleared.
                showDialog(dialog);
            }
        }).createAndShow();
    }

    /**
     * Sends a security query for the given code with handler as the receiver. Its reply is handled
     * in the branch for function id 217 and is the first step of a modify.
     */
    protected void showHint(CharSequence msg)
    {
        TradeRequests.sendSecurityQuery(handler, 2, msg.toString());
    }

    /** 港股需要查询时价 */
    private void requestQuote(CodeInfo codeInfo)
    {
        StockQuote sortStock = new StockQuote();
        sortStock.addCode(codeInfo);
        sortStock.addByte((byte) 49);
        sortStock.addByte((byte) 2);
        ConnectionManager2.getInstance().sendRequest(sortStock, handler);
    }

    /**
     * 通过反射将mShowing置为false，点击按钮后对话框不会被关闭
     * 
     * @param dialog
     */
    private void hideDialog(DialogInterface dialog)
    {
        // Reflection looks for the flag on the dialog's direct superclass; if it is not found
        // there, the exception is only printed and the dialog behaves as normal.
        try
        {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showDialog(DialogInterface dialog)
    {
        try
        {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Shows the cancel confirmation for the cursor's row. The amount is shown with thousands
     * separators, so confirm strips commas from price and amount before sendOrder builds the
     * request.
     */
    private void showCancelDialog()
    {
        final EntrustConfirmView confirmView = new EntrustConfirmView(getContext());
        confirmView.setCode(NumberFormatter.formatPadded5(currentEntrust.getStockCode()));
        String name = currentEntrust.getStockName().trim();
        if (TextUtils.isEmpty(name))
        {
            name = currentEntrust.getStockFullName();
        }
        confirmView.setName(name);
        confirmView.setProp(DisplayNameUtils.getBusinessTypeName(currentEntrust.getEntrustProp()));

        confirmView.setBs(DisplayNameUtils.getEntrustDirectionName(currentEntrust.getEntrustBs()));
        confirmView.setPrice(NumberFormatter.formatDecimals(WinnerUtils.parseFloatOrDefault(currentEntrust.getEntrustPrice(), 0.0F), 3));
        confirmView.setAmount(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(currentEntrust.getEntrustAmount(), 0L)));

        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
        builder.setTitle("撤单").setCustomView(confirmView).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                sendOrder(true, confirmView.getPrice().replace(",", ""), confirmView.getAmount().replace(",", ""));
            }
        }).setNegativeButton("取消", null).createAndShow();
    }

    /**
     * Builds the change request from the cursor row and the current session's fund account, branch
     * and session number. Entrust type "2" marks a cancel and "B" a modify; isCancel is saved for
     * the reply. The reply arrives in the 667303 branch.
     */
    private void sendOrder(boolean isCancel, String price, String quantity)
    {
        UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        HKEntrustChangePacket request = new HKEntrustChangePacket();
        request.setExtsystemId(currentEntrust.getExtsystemId());
        request.setEntrustNo(currentEntrust.getEntrustNo());
        request.setStockCode(currentEntrust.getStockCode());
        request.setFundAccount(user.getFundAccount());
        request.setEntrustAmount(quantity);
        request.setEntrustPrice(price);
        request.setBranchNo(user.getBranchNo());
        request.setSessionId(user.getSessionNo());
        if (isCancel)
        {
            request.setEntrustType("2");
        }
        else
        {
            request.setEntrustType("B");
        }

        this.isCancel = isCancel;

        TradeRequests.sendRequest(request, handler);
    }

    /**
     * Receives every reply for this page and branches on function id. The branches chain for a
     * modify: 217 either submits or asks for a quote, 1039 checks the price, and 667303 refreshes
     * the list.
     */
    private HsHandler handler = new HsHandler()
    {

        @Override
        public void onMessage(Message msg)
        {
            // msg.obj is cast to ResponseMessage with no type check, so every message routed here
            // must carry one.
            ResponseMessage result = (ResponseMessage) msg.obj;
            if (result.getFunctionId() == 667406)
            {// 委托查询
                HKEntrustQueryPacket entrust = new HKEntrustQueryPacket(result.getMessageBody());
                if (orderItems == null)
                {
                    orderItems = new ArrayList<TitleListItem>();
                }
                else
                {
                    orderItems.clear();
                }
                // beforeFirst resets the cursor so nextRow walks every row from the start.
                entrust.beforeFirst();
                while (entrust.nextRow())
                {
                    TitleListItem item = new TitleListItem();
                    int textColorID = R.color.main_textcolor;
                    // Buy direction "1" gets the buy stamp and the up color; sell "2" gets the
                    // sell stamp and the down color; any other value keeps the main text color and
                    // no stamp.
                    if (entrust.getEntrustBs().equals("1"))
                    {
                        item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_buy));
                        textColorID = R.color.stock_up_color;
                    }
                    else if (entrust.getEntrustBs().equals("2"))
                    {
                        item.setStamp(getResources().getDrawable(R.drawable.t_trade_stamp_sell));
                        textColorID = R.color.stock_down_color;
                    }
                    int textColor = getResources().getColor(textColorID);
                    String name = entrust.getStockName().trim();
                    if (TextUtils.isEmpty(name))
                    {
                        name = entrust.getStockFullName();
                    }

                    item.setColumn1(new TitleSortInfo(name));
                    item.setColumn2(new TitleSortInfo(NumberFormatter.formatTimeColons(entrust.getEntrustTime())));

                    TitleSortInfo cell = new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(entrust.getEntrustPrice(), 0.0), 3));
                    // The text color is passed through setSelectedIndex on the price cells only;
                    // name, time, amounts and status use the default look.
                    cell.setSelectedIndex(textColor);
                    item.setColumn3(cell);
                    cell = new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(entrust.getBusinessPrice(), 0.0), 3));
                    cell.setSelectedIndex(textColor);
                    item.setColumn4(cell);

                    item.setColumn5(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(entrust.getEntrustAmount(), 0L))));
                    item.setColumn6(new TitleSortInfo(NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(entrust.getBusinessAmount(), 0L))));
                    item.setColumn7(new TitleSortInfo(DisplayNameUtils.getReportStatusName(entrust.getEntrustStatus())));

                    if (!TextUtils.isEmpty(entrust.getExtsystemId()) && entrust.getExtsystemId().equals("Ht"))
                    {
                        item.setMenus(htMenuItems);
                    }
                    else
                    {
                        item.setMenus(normalMenuItems);
                    }

                    orderItems.add(item);
                }
                // Rows are built on the handler thread; the adapter update is posted so it runs on
                // the view's UI thread.
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        orderListAdapter.setItems(orderItems);
                        orderListAdapter.notifyDataSetChanged();
                    }
                });
                // Kept as the cursor for row actions; onRowAction moves it with setIndex before
                // reading a row.
                currentEntrust = entrust;

            }
            else if (667303 == result.getFunctionId())
            {// 修改或者撤单后的返回

                // The notice wording comes from isCancel as set by the last sendOrder;
                // restoreFocus then queries again so the list shows the new state.
                WinnerUtils.showWarningDialog(getContext(), (isCancel ? "撤单" : "改单") + "请求已提交");
                restoreFocus();
            }
            else if (1039 == result.getFunctionId())
            {// 行情回调

                /**
                 * 暂行报价合理范围 闭区间([C-24*X,C+24*X]),其中：C是最近成交价（为0时取昨收价），X表示交易品种一档最小价差。
                 */
                StockQuote sortStock = new StockQuote(result.getMessageBody());
                // With no code from a security reply yet, the quote reply is ignored and nothing
                // is submitted.
                if (codeInfo != null)
                {
                    sortStock.select(codeInfo);
                    DecimalFormat df = BusiConfig.getFormat(codeInfo);
                    // Formatting through the market's DecimalFormat and parsing back rounds both
                    // prices to that market's display precision before comparing.
                    prevClose = Double.parseDouble(df.format(sortStock.getPrevClose()));
                    currentPrice = Double.parseDouble(df.format(sortStock.getLastPrice()));
                    // When both prices are zero there is no reference price, and the modify stops
                    // here with no request and no dialog.
                    if (prevClose == 0 && currentPrice == 0)
                    {
                        return;
                    }
                    // The reference is the last price unless it is zero, then the previous close.
                    // For example, a last price of 0 and a previous close of 3.2 check against
                    // 3.2.
                    double checkPrice = 0 == currentPrice ? prevClose : currentPrice;

                    boolean check = checkPriceRange(checkPrice);
                    if (check)
                    {
                        submitModify();
                    }
                    else
                    {
                        // Out of range: a warning is posted to the UI thread. Confirming it moves
                        // on to the ninefold check below; cancelling drops the modify.
                        post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(TradeHKOrderPage.this.context);
                                builder.setTitle(R.string.dialog_title_waring_defalut);
                                builder.setMessage(R.string.dialog_24_message);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        if (warnDialog != null && warnDialog.isShowing())
                                        {
                                            warnDialog.dismiss();
                                        }
                                        // An unparsable price gives -1.0, so with newprice not
                                        // above zero neither branch submits.
                                        double newprice = WinnerUtils.parseDoubleOrDefault(priceText, -1.0);
                                        if (prevClose > 0 && newprice > 0)
                                        {
                                            priceWarning = null;

                                            // Ninefold band around the previous close. With
                                            // prevClose 9, a price below 1 or above 81 raises a
                                            // second warning whose confirm still submits; prices
                                            // inside the band submit directly.
                                            if (newprice < prevClose / 9)
                                            {
                                                priceWarning = getResources().getString(R.string.dialog_blew_prePrice);
                                            }
                                            else if (newprice > prevClose * 9)
                                            {
                                                priceWarning = getResources().getString(R.string.dialog_above_prePrice);
                                            }
                                            if (priceWarning != null)
                                            {
                                                CustomAlertDialog.Builder pbuilder = new CustomAlertDialog.Builder(TradeHKOrderPage.this.context);
                                                pbuilder.setTitle(R.string.dialog_title_waring_defalut).setMessage(priceWarning);
                                                pbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                    {
                                                        submitModify();
                                                    }
                                                });
                                                pbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton)
                                                    {
                                                        if (priceDialog != null && priceDialog.isShowing())
                                                        {
                                                            priceDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                priceDialog = pbuilder.create();
                                                priceDialog.show();
                                            }
                                            else
                                            {
                                                submitModify();
                                            }
                                        }
                                        else if (newprice > 0)
                                        {
                                            submitModify();
                                        }
                                    }
                                });
                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton)
                                    {
                                        if (warnDialog != null && warnDialog.isShowing())
                                        {
                                            warnDialog.dismiss();
                                        }
                                    }
                                });
                                warnDialog = builder.create();
                                warnDialog.show();

                            }
                        });
                    }

                }
            }
            else if (217 == result.getFunctionId())
            {
                // A code type of 0 skips the quote and the range check and submits the modify at
                // once; any other type builds codeInfo and asks for a quote.
                StockQueryResult stockCodeAndMarketQry = new StockQueryResult(result.getMessageBody());
                String stock_code = stockCodeAndMarketQry.getStockCode();
                long stockmk = stockCodeAndMarketQry.getCodeType();
                if (stockmk == 0)
                {
                    submitModify();
                }
                else
                {
                    codeInfo = new CodeInfo(stock_code, (int) stockmk);
                    requestQuote(codeInfo);
                }
            }
        }

        @Override
        public void onRequestEnd()
        {
        }

    };

    /**
     * Sends the day's entrust query for the current fund account, with query type "0" and the
     * other filters left empty. Its reply rebuilds the list in the 667406 branch, and it is also
     * called after each change reply.
     */
    @Override
    protected void restoreFocus()
    {
        UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
        HKEntrustQueryPacket entrust = new HKEntrustQueryPacket();
        entrust.setExchangeType("");
        entrust.setQueryType("0");
        entrust.setPositionStr("");

        entrust.setStockAccount("");
        entrust.setStockCode("");

        entrust.setRequestNum("");

        entrust.setFundAccount(user.getFundAccount());

        TradeRequests.sendRequest(entrust, handler);
    }

    /**
     * 获取该股票价位步长 最小叫价单位 单位 价格分段 0.01~0.25 0.001 0.25~0.5 0.005 0.5~10 0.01 10~20 0.02 20~100 0.05 100~200 0.1 200~500 0.2 500~1000 0.5 1000~2000 1 2000~5000 2
     * 5000~9995 5，其余为-1
     */
    private double getPriceTick(double price)
    {
        double priceTick;
        if (0.01 < price && price <= 0.25)
        {
            priceTick = 0.001d;
        }
        else if (0.25 < price && price <= 0.5)
        {
            priceTick = 0.005d;
        }
        else if (0.5 < price && price <= 10)
        {
            priceTick = 0.01d;
        }
        else if (10 < price && price <= 20)
        {
            priceTick = 0.02d;
        }
        else if (20 < price && price <= 100)
        {
            priceTick = 0.05d;
        }
        else if (100 < price && price <= 200)
        {
            priceTick = 0.1d;
        }
        else if (200 < price && price <= 500)
        {
            priceTick = 0.2d;
        }
        else if (500 < price && price <= 1000)
        {
            priceTick = 0.5d;
        }
        else if (1000 < price && price <= 2000)
        {
            priceTick = 1d;
        }
        else if (2000 < price && price <= 5000)
        {
            priceTick = 2d;
        }
        else if (5000 < price && price <= 9995)
        {
            priceTick = 5d;
        }
        else
        {
            priceTick = -1d;
        }
        return priceTick;
    }

    /**
     * 检查价格是否在合理范围内（对于港股） 暂行报价合理范围 闭区间([C-24*X,C+24*X]),其中：C是参考价格，X表示交易品种一档最小价差。
     * 
     * @param C
     *        参考价格
     * @return true为在合理范围内（或无法判断），false为不在合理范围内
     */
    protected boolean checkPriceRange(double C)
    {
        // P is the saved modify price; -1.0 for either P or C means no check can be made, so the
        // method reports in range.
        boolean isLegal;
        double P = WinnerUtils.parseDoubleOrDefault(priceText, -1.0);
        if (C == -1.0 || P == -1.0)
        {
            return true; // 返回true 不弹板
        }
        else
        {
            // detaulprice is the lower edge of the band that C's tick belongs to. For example, x
            // 0.02 gives 10, the start of the 10 to 20 band. A tick outside the table, -1
            // included, counts as in range.
            double x = getPriceTick(C); // 小方格步长
            double detaulprice = -1.0;
            if (0.001 == x)
            {
                detaulprice = 0.01;
            }
            else if (0.005 == x)
            {
                detaulprice = 0.25;
            }
            else if (0.01 == x)
            {
                detaulprice = 0.5;
            }
            else if (0.02 == x)
            {
                detaulprice = 10;
            }
            else if (0.05 == x)
            {
                detaulprice = 20;
            }
            else if (0.1 == x)
            {
                detaulprice = 100;
            }
            else if (0.2 == x)
            {
                detaulprice = 200;
            }
            else if (0.5 == x)
            {
                detaulprice = 500;
            }
            else if (1 == x)
            {
                detaulprice = 1000;
            }
            else if (2 == x)
            {
                detaulprice = 2000;
            }
            else if (5 == x)
            {
                detaulprice = 5000;
            }
            else
            {
                return true;// 默认在合理范围内 不弹板
            }

            // If 24 ticks below C cross the band's lower edge, the ticks left over are counted at
            // the next lower band's tick. Example: C 10.2, x 0.02, floor 9.72 is below 10; (10.2 -
            // 10) / 0.02 is 10 ticks, leaving 14 ticks of getPriceTick(9.9999) = 0.01, so floor
            // becomes 9.86.
            double floor = C - 24 * x;
            if (floor < detaulprice)// 唯一可能落在跳价位的位置是下限
            {
                floor = detaulprice - ((int) (24 - (C - detaulprice) / x)) * getPriceTick(detaulprice - 0.0001);
            }
            // top is the first price one tick above the band's upper edge. For example, 20.02 for
            // the 0.02 band, or 10000 for the 5 band.
            double top = -1;
            if (0.001 == x)
            {
                top = 0.251;
            }
            else if (0.005 == x)
            {
                top = 0.505;
            }
            else if (0.01 == x)
            {
                top = 10.01;
            }
            else if (0.02 == x)
            {
                top = 20.02;
            }
            else if (0.05 == x)
            {
                top = 100.05;
            }
            else if (0.1 == x)
            {
                top = 200.1;
            }
            else if (0.2 == x)
            {
                top = 500.2;
            }
            else if (0.5 == x)
            {
                top = 1000.5;
            }
            else if (1 == x)
            {
                top = 2001;
            }
            else if (2 == x)
            {
                top = 5002;
            }
            else if (5 == x)
            {
                top = 10000;
            }
            else
            {
                return true;
            }

            // If 24 ticks above C pass top, the ticks left over are counted from top at the tick
            // just above it. Example: C 19.8, x 0.02, ceil 20.28 > 20.02; (20.02 - 19.8) / 0.02 is
            // 11, leaving 13 ticks of 0.05, so ceil becomes 20.67.
            double ceil = C + 24 * x;
            if (ceil > top)// 唯一可能落在跳价位的位置是上限
            {
                ceil = (int) (24 - (top - C) / x) * getPriceTick(top + 0.0001) + top;
            }
            // Both ends are inclusive. For example, C 10.5 gives [10.02, 10.98], so 10.98 passes
            // and 11.00 fails.
            isLegal = (floor <= P && ceil >= P);
        }
        return isLegal;
    }

    /**
     * 去掉价格和数量中的千分位逗号后提交改单
     */
    private void submitModify()
    {
        // Reads the values saved by the modify dialog's confirm. Both must be set before any
        // handler path reaches here, since contains is called on them directly.
        String price = priceText;
        String quantity = quantityText;
        if (quantityText.contains(","))
        {
            quantity = quantityText.replace(",", "");
        }
        if (priceText.contains(","))
        {
            price = priceText.replace(",", "");
        }
        sendOrder(false, price, quantity);
    }
}
