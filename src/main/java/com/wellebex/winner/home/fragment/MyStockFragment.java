package com.wellebex.winner.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.home.fragment.view.HomeQuoteMainView;
import com.wellebex.winner.home.fragment.view.MyStockDialog;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.quote.MyStockQueryPacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteMyStockData;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页->自选
 */
public class MyStockFragment extends HomeBaseView implements AutoPushListener, MyStockManager.StockChangeListener {

    /**
     * Cache key for the copy of stocks that saveLocalStocks stores and loadLocalStocks shows
     * before fresh quotes arrive.
     */
    private static final String CACHE_KEY_STOCKS = "mystocks_cache";
    /**
     * Cache flag set to true each time loadData runs.
     */
    private static final String CACHE_INTO_MY_PAGE = "into_mystock_fragmet";

    private StockAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;
    private ViewFlipper viewFlipper;
    private HomeQuoteMainView quoteMainView;
    private TextView newPriceTitle;
    private TextView changeTitle;
    /** 当前排序列 0-默认排序（升降序），1-按最新价排序，2-按涨跌幅等字段排序 */
    private int sortColumn;
    /** 排序规则 (-1,1)-降序 升序,0-用户逆序 */
    private byte sortOrder;
    /** 排序字段：0-涨幅，1-涨跌，2-市值*/
    private int sortField;

    /**
     * Quote-tab code handed in by setPendingCode; it is consumed and cleared by onResume or
     * onWindowFocusChanged.
     */
    private String pendingCode;
    /**
     * When true, the pending tab is selected only once the window regains focus
     * (onWindowFocusChanged), not in onResume.
     */
    private boolean pendingSwitch;

    /**
     * Codes that getCodeInfos diverts from push to timed polling; guarded by lock, because the
     * timer (requestTdcQuotes) and the UI-thread snapshot handler both read it while getCodeInfos
     * rebuilds it.
     */
    private List<CodeInfo> tdcCodeInfos = new ArrayList<CodeInfo>();
    /**
     * Live watch-list rows in display order; sortAndNotify reorders it in place, and each Stock's
     * seq keeps the user's own order.
     */
    private List<Stock> stocks = new ArrayList<Stock>();
    /**
     * Codes currently subscribed for push, taken from the latest 5009 or 1039 reply;
     * hasStockInList and getCodeInfos read it.
     */
    private List<CodeInfo> quoteCodeInfos;
    private MyStockDialog contextMenu;

    /**
     * Scratch index shared by the push and snapshot handlers; it is only meaningful inside the run
     * that just set it.
     */
    private int refreshIndex = -1;
    /**
     * Decremented for each "move to top", so stocks topped later get smaller seq values and sort
     * first: the first top gets -1, the next -2.
     */
    private int topSeqCounter = 0;
    /**
     * Indexed by sortField (0, 1 or 2) for the change column title.
     */
    private String[] sortTitles = {"涨跌幅", "涨跌值", "总市值"};

    /**
     * Cleared while the long-press menu is open so push updates leave the list alone; volatile
     * because it is written and read from callbacks.
     */
    private volatile boolean autoRefresh = true;
    /**
     * Codes string captured by startRefresh; saveLocalStocks compares it with the current string
     * to detect reordering.
     */
    private String cachedStockCodes = null;
    /**
     * Created once in loadData; posted by startRefresh and cancelled by saveLocalStocks.
     */
    private DelayedTask refreshTimer;


    private final byte QuoteTDCPacketFields[] = new byte[] {1, 49, 2, 8, -9};

    private final int QuoteTDCFieldIds[] = new int[] {55, 167, 31, 140, 20100, 91};

    /**
     * Monitor object for tdcCodeInfos; a zero-length array is just something to synchronize on.
     */
    private byte[] lock = new byte[0];
    /**
     * Index into stocks of the row whose context menu is open, or -1 when none is.
     */
    private int selectedPosition = -1;

    public MyStockFragment(HomeActivity context) {
        super(context);
    }

    @Override
    public void loadData() {
        // Order matters here: initListView adds the list as child 0 of viewFlipper and
        // initQuoteMainView adds the quote view as child 1, and onResume, onPause and
        // onHeaderClick all test getDisplayedChild against 0.
        inflate(activity, R.layout.new_mystock_fragment_layout, this);
        viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
        cache.putValue(CACHE_INTO_MY_PAGE, true);
        pageId = "1-7";

        initListView();
        initQuoteMainView();
        resetSortState();

        if (refreshTimer == null) {
            refreshTimer = new DelayedTask() {
                @Override
                public void execute() {
                    requestTdcQuotes();
                }
            };
            // The config value is in seconds and setDelay takes milliseconds, so a value of 5
            // gives 5000.
            refreshTimer.setDelay(config.getInt("quote_wjs_refresh_time") * 1000);
        }

        initHeader();
    }

    @Override
    protected void initHeader() {
        super.initHeader();
        // Button slot 0 is the left edit button; changeSort swaps it for a cancel-sort button
        // while a column sort is active.
        headerView.setButtons(0, new TypeName[] { new TypeName("mystock_edit", "编辑") });
        headerView.setButtons(1, new TypeName[] { new TypeName("head_btn_search", null) });
        headerView.setTabs(0, new TypeName("1", "自选"), new TypeName("2", "行情"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the list child the watch list reloads. On the quote child, a pending code is applied
        // here only when it is not waiting for window focus; otherwise the current tab is
        // refreshed.
        if (viewFlipper.getDisplayedChild() == 0) {
            startRefresh();
        } else if (!pendingSwitch && !TextUtils.isEmpty(pendingCode)) {
            quoteMainView.setPendingTab(pendingCode);
            pendingCode = null;
            pendingSwitch = false;
            quoteMainView.selectPendingTab();
        } else {
            quoteMainView.refreshCurrentTab();
        }
    }

    /**
     * Ignores blank codes; otherwise moves the header to tab index 1 and stores the code until the
     * quote view can select it.
     */
    public void setPendingCode(String code, boolean pendingSwitch) {
        if (!WinnerUtils.isBlankString(code)) {
            headerView.selectTab(1);
            pendingCode = code;
            this.pendingSwitch = pendingSwitch;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Handles the pending code deferred by onResume. It is cleared before selection, so it is
        // applied only once.
        if (pendingSwitch && hasFocus && !TextUtils.isEmpty(pendingCode)) {
            quoteMainView.setPendingTab(pendingCode);
            pendingCode = null;
            pendingSwitch = false;
            quoteMainView.selectPendingTab();
        }
    }

    private void startRefresh() {
        // Snapshot taken before any edits made while the list is shown, so saveLocalStocks can
        // tell whether the order changed.
        cachedStockCodes = MyStockManager.getStockCodes();

        loadLocalStocks();
        // The listener is removed again in saveLocalStocks, so each startRefresh should be paired
        // with one saveLocalStocks.
        MyStockManager.addListener(this);
        TimerHelper.postTask(refreshTimer);
    }

    private void resetSortState() {
        // Back to the user's own order with the percent field; the top counter restarts at 0
        // because loadLocalStocks gives seq values from 0 upward.
        sortColumn = 0;
        sortOrder = 0;
        sortField = 0;
        topSeqCounter = 0;
    }

    private void loadLocalStocks() {
        // Rebuilds stocks from MyStockManager's comma-separated code string. Each parsable entry
        // becomes a Stock whose seq is its index in the string, and entries that fail to parse are
        // skipped, so "a,bad,c" yields seq 0 and 2. It also re-enables push updates.
        autoRefresh = true;
        stocks.clear();
        String stockCodes = MyStockManager.getStockCodes();
        if (!TextUtils.isEmpty(stockCodes)) {
            String[] stocksArray = stockCodes.split(",");
            for (int i = 0; i < stocksArray.length; i++) {
                WinnerCodeInfo codeInfo = CodeInfoUtil.fromCodeString(stocksArray[i]);
                if (codeInfo != null) {
                    Stock stock = new Stock(new CodeInfo(codeInfo.getCode(), codeInfo.getMarketType()));
                    stock.setTDCCodeType(codeInfo.getCodeType());
                    stock.setSeq(i);
                    stocks.add(stock);
                }
            }
        }

        if (stocks.size() > 0) {
            // Shows the list cached by the last saveLocalStocks while quotes are requested;
            // notifyStocksUpdated later points the adapter back at the live stocks list.
            List<Stock> stockCache = (List<Stock>)cache.getValue(CACHE_KEY_STOCKS);
            adapter.setItems(stockCache);
            adapter.notifyDataSetChanged();

            requestQuotes();
            // Refreshes the push subscription through getCodeInfos and registers this listener for
            // ReceiveAuto.
            AutoPushManager.updateSubscriber(this);
            AutoPushManager.register(this);
        } else {
            // With no stocks nothing will reply, so the pull-to-refresh spinner is stopped here.
            removeCallbacks(stopRefreshTask);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the list child owns the timer and push subscription; the quote child only needs its
        // tab paused.
        if (viewFlipper.getDisplayedChild() == 0) {
            saveLocalStocks();
        } else {
            quoteMainView.pauseCurrentTab();
        }
    }

    private void saveLocalStocks() {
        // Stops push and timed polling before comparing the code lists.
        AutoPushManager.removeSubscriber(this);

        TimerHelper.cancelTask(refreshTimer);

        // 顺序调整向服务器同步
        String newStockCodes = MyStockManager.getStockCodes();
        // Each old code is looked up in the new list, and the last matching index must never
        // decrease. For old "A,B,C" and new "B,A,C", A is found at 1 and then B at 0, so the order
        // changed and the list is uploaded. For old "A,B,C" and new "A,C", B is not found and is
        // skipped, A is at 0 and C at 1, so nothing is uploaded.
        if (cachedStockCodes != null && newStockCodes != null && !cachedStockCodes.equals(newStockCodes)) {
            boolean saved = false;
            int lastIndex = -1;
            String[] sOld = cachedStockCodes.split(",");
            String[] sNew = newStockCodes.split(",");
            int i = 0;
            for (; i < sOld.length;) {
                int j = 0;
                for (; j < sNew.length; ++j) {
                    if (sOld[i].equals(sNew[j])) {
                        if (lastIndex <= j) {
                            lastIndex = j;
                        } else {
                            saved = true;
                            break;
                        }
                    }
                }

                if (saved) {
                    break;
                }
                ++i;
            }

            if (saved) {
                // Uploads without a response listener, so the result is not observed here.
                MyStockManager.uploadStocks((ResponseListener)null);
            }
        }

        MyStockManager.removeListener(this);
        // Keeps a copy of the current list so the next load can show it before quotes arrive.
        cache.putValue(CACHE_KEY_STOCKS, new ArrayList<Stock>(stocks));
    }

    private void initListView() {
        View listViewLayout = inflate(getContext(), R.layout.quote_mystock_main, null);
        viewFlipper.addView(listViewLayout);

        pullToRefreshListView = (PullToRefreshListView)listViewLayout.findViewById(R.id.mystock_listView);
        // A pull reloads from local codes and re-requests quotes; stopRefreshTask is rescheduled
        // to end the spinner after 6 seconds if no reply ends it sooner.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                onPullRefresh();

                packetHandler.removeCallbacks(stopRefreshTask);
                packetHandler.postDelayed(stopRefreshTask, 6000);
            }
        });
        // add header
        View titleView = inflate(getContext(), R.layout.mystock_title, null);
        pullToRefreshListView.getRefreshableView().addHeaderView(titleView, null, true);
        pullToRefreshListView.getRefreshableView().setHeaderDividersEnabled(false);

        // 标题 - 最新价
        newPriceTitle = (TextView)listViewLayout.findViewById(R.id.title_newPrice);
        // The price title sorts by column 1; changeSort cycles descending, ascending, then back to
        // the user's order.
        newPriceTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSort(1, true);
            }
        });

        // 标题 - 涨跌幅
        changeTitle = (TextView)listViewLayout.findViewById(R.id.title_change);
        // The change title sorts by column 2 using whichever field (percent, change or market
        // value) sortField currently selects.
        changeTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSort(2, true);
            }
        });

        View footView = listViewLayout.findViewById(R.id.footContainer);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer opens page "1-102".
                PageRouter.openPage(getContext(), "1-102");
            }
        });

        pullToRefreshListView.setFocusable(false);
        // The footer comes from the shared layout, where it is the empty view of the other screens.
        ((ViewGroup) footView.getParent()).removeView(footView);
        // Added through the pull-to-refresh wrapper so the footer scrolls below the last stock
        // row.
        pullToRefreshListView.addFooterView(footView);
        adapter = new StockAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        setListListeners();
    }

    private void initQuoteMainView() {
        quoteMainView = new HomeQuoteMainView(getContext(), activity);
        viewFlipper.addView(quoteMainView);
    }

    public void changeSort(int sortColumnID, boolean canChangeOrder) {
        // Any sort choice re-enables push updates. With canChangeOrder false only sortField
        // changed: the list is re-sorted when column 2 is the active sort, and otherwise only
        // redrawn to show the new field.
        autoRefresh = true;

        if (canChangeOrder) {
            // Column 0 always returns to the user's order. A new column starts descending (-1),
            // and clicking the active column again goes -1 to 1, then 1 to the user's order
            // (column 0, order 0).
            if (sortColumnID == 0) { // 获取用户逆序，删除引起的排序
                sortColumn = sortColumnID;
                sortOrder = 0;
            } else if (sortColumn == 0) {// 上次使用用户逆序，加表头时点击表头
                sortColumn = sortColumnID;
                sortOrder = -1;
            } else if (sortColumn == sortColumnID) {
                if (sortOrder == -1) {
                    sortOrder = 1;
                } else if (sortOrder == 1) {
                    sortOrder = 0;
                    sortColumn = 0;
                } else {
                    sortOrder = -1;
                }
            } else {
                sortColumn = sortColumnID;
                sortOrder = -1;
            }
            // sortOrder 0 means the user's order, so the header offers edit; any column sort
            // offers cancel, which onHeaderClick maps back to changeSort(0, true).
            if (sortOrder == 0) {
                headerView.setButtons(0, new TypeName[] { new TypeName("mystock_edit", "编辑") });
            } else {
                headerView.setButtons(0, new TypeName[] { new TypeName("mystock_cancel", "取消排序") });
            }
        } else {
            if (sortColumn != 2) {
                adapter.notifyDataSetChanged();
                return;
            }
        }

        sortAndNotify();
    }

    // 排序
    @SuppressLint("UseValueOf")
    private void sortAndNotify() {
        // 排序规则。
        Collections.sort(stocks, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                // With sortOrder 0 rows sort by seq ascending. Otherwise the comparison is
                // multiplied by sortOrder, so -1 reverses it into descending. Percent change is
                // (new - prevClose) * 100 / prevClose: 10.5 against 10 gives 5.0. A zero prevClose
                // gives NaN or infinity, and Float.compareTo places NaN above every other value.
                Stock item1 = (Stock) obj1;
                Stock item2 = (Stock) obj2;
                int result = 1;
                if (sortOrder == 0) {
                    result = new Integer(item1.getSeq()).compareTo(new Integer(item2.getSeq()));
                } else {
                    float change1 = (item1.getNewPrice() - item1.getPrevClosePrice()) * 100F / item1.getPrevClosePrice();
                    float change2 = (item2.getNewPrice() - item2.getPrevClosePrice()) * 100F / item2.getPrevClosePrice();
                    if (sortColumn == 1) { // 最新价
                        result = sortOrder * new Float(item1.getNewPrice()).compareTo(new Float(item2.getNewPrice()));
                    } else { // 涨幅
                        if (sortField == 0) {
                            result = sortOrder * new Float(change1).compareTo(new Float(change2));
                        } else if (sortField == 1) { // 涨跌
                            result = sortOrder * new Float(item1.getUpDownFloatNum()).compareTo(new Float(
                                item2.getUpDownFloatNum()));
                        } else { // 市值
                            result = sortOrder * new Float(item1.getShizhi()).compareTo(new Float(item2.getShizhi()));
                        }
                    }
                }
                return result;
            }
        });

        // sortAndNotify is called from network callbacks too, so the redraw is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 请求自选股行情
     */
    private void requestQuotes() {
        // 无TDC代码类型的股票
        ArrayList<CodeInfo> tdcCodeInfos = new ArrayList<CodeInfo>();
        // 有TDC代码类型的股票走TDC
        List<com.wellebex.quotewidget.item.Stock> stocks = new ArrayList<com.wellebex.quotewidget.item.Stock>();

        // Splits stocks by source: rows without a TDC code type go into the local list (which
        // shadows the field tdcCodeInfos) and are requested as a StockQuote with
        // QuoteTDCPacketFields, answered on packetHandler as 1039. Rows with a TDC code type are
        // sent as one MyStockQueryPacket with QuoteTDCFieldIds, answered on tdcHandler. An empty
        // group sends nothing.
        for (int i = 0; i < this.stocks.size(); ++i) {
            Stock stock = this.stocks.get(i);
            if (stock.getTDCCodeType() == null) {
                tdcCodeInfos.add(new CodeInfo(stock.getCode(), stock.getCodeType()));
            } else {
                stocks.add(new com.wellebex.quotewidget.item.Stock(stock.getCode(), stock.getTDCCodeType()));
            }
        }

        // 向行情发请求
        if (tdcCodeInfos.size() > 0) {
            StockQuote quotePacket = new StockQuote();
            quotePacket.setCodes(tdcCodeInfos);
            quotePacket.setBytes(QuoteTDCPacketFields);
            ConnectionManager2.getInstance().sendRequest(quotePacket, packetHandler);
        }

        // 向TDC发请求
        if (stocks.size() > 0) {
            MyStockQueryPacket packet = new MyStockQueryPacket();
            packet.setStocks(stocks.toArray(new com.wellebex.quotewidget.item.Stock[0]));
            packet.setIdList(QuoteTDCFieldIds);
            packet.send(tdcHandler);
        }
    }

    /**
     * 添加事件
     */
    private void setListListeners() {

        // 设置长按事件 显示菜单
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Position is offset by two rows that the code treats as headers, so position 2 maps
            // to stocks index 0 and header rows are ignored.
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                final int p = position - 2;
                if (p >= 0 && stocks.size() > p) {
                    if (contextMenu == null) {
                        initContextMenu();
                    }
                    // While the menu is open, push updates are not applied; the cancel listener,
                    // a menu action and loadLocalStocks re-enable them. selectedPosition indexes stocks, so the
                    // list should stay put until an action is chosen.
                    autoRefresh = false;
                    selectedPosition = p;
                    final Stock stock = stocks.get(selectedPosition);
                    // The remind entry is shown only when WinnerUtils.isFundBEnabled accepts the
                    // stock's code type and name.
                    contextMenu.setRemindVisible(WinnerUtils.isFundBEnabled(stock.getCodeType(), stock.getStockName()));
                    contextMenu.show();
                }
                return true;
            }
        });

        // 点击打开个股详情
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same two-row offset as the long press, and ignores rows whose quote has
                // not yet supplied a name or code.
                int p = position - 2;
                if (p >= 0 && stocks.size() > p) {

                    Stock stock = adapter.getItem(p);
                    if (stock == null || WinnerUtils.isBlankString(stock.getStockName())
                        || WinnerUtils.isBlankString(stock.getCodeInfo().getCode())) {
                        return;
                    }
                    // The whole list is handed to the application along with the tapped stock,
                    // flagged as coming from the watch list, before page "1-6" opens.
                    WinnerApplication.getInstance().setStocks(MyStockFragment.this.stocks);
                    Intent intent = new Intent();
                    intent.putExtra("stock_key", stock);
                    intent.putExtra("mystock", true);

                    PageRouter.openPageWithIntent(getContext(), "1-6", intent);
                }
            }
        });
    }

    private void initContextMenu() {
        contextMenu = new MyStockDialog(activity);
        // Cancelling the menu re-enables push updates and forgets the selected row.
        contextMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                autoRefresh = true;
                selectedPosition = -1;
            }
        });

        contextMenu.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action needs the network; without it only a toast is shown. In both cases
                // push updates resume and the menu closes.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (selectedPosition == -1) return;
                    switch (v.getId()) {
                        case R.id.mystock_top:
                            // Moving to the top gives the row the next negative seq, and
                            // changeSort(0, true) re-sorts by seq, so the row shows first at once
                            // without waiting for a reload.
                            MyStockManager.moveToTop(stocks.get(selectedPosition).getWinnerCodeInfo());
                            topSeqCounter--;
                            stocks.get(selectedPosition).setSeq(topSeqCounter);
                            changeSort(0, true);
                            break;
                        case R.id.mystock_remind:
                            Intent intent = new Intent();
                            intent.putExtra("stock_key", stocks.get(selectedPosition));
                            PageRouter.openPageWithIntent(getContext(), "1-91", intent);
                            break;
                        case R.id.mystock_delete:
                            // Only asks MyStockManager to delete; the row leaves the list in
                            // onDelete when the deletion succeeds.
                            MyStockManager.deleteStock(stocks.get(selectedPosition).getWinnerCodeInfo());
                            break;
                        default:
                            break;
                    }
                } else {
                    WinnerUtils.showToast("网络异常,请检查你的网络");
                }
                autoRefresh = true;
                contextMenu.dismiss();
            }
        });
    }

    /**
     * Handles MyStockQueryPacket replies. It acts only when the holder count is 0 and msg.what is
     * the packet's function id, then copies name, price, previous close, special marker and market
     * value onto each TDC-typed stock whose code matches and whose TDC type is contained in the
     * reply's code type. Any message with a non-null obj is reported as handled.
     */
    private Handler.Callback tdcCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            if (msg != null && msg.obj != null) {
                ItemHolder holder = (ItemHolder)msg.obj;
                holder.getItem();
                final SequenceField seq = holder.getExtra(null);
                if (holder.getCount() == 0 && msg.what == MyStockQueryPacket.functionId) {
                    final MyStockQueryPacket packet = new MyStockQueryPacket((ItemHolder)msg.obj);
                    final List<QuoteMyStockData> quotes = packet.getMyStocks();
                    for (int i = 0; i < stocks.size(); ++i) {
                        Stock stock = stocks.get(i);
                        if (stock.getTDCCodeType() != null) {
                            for (int j = 0; j < quotes.size(); ++j) {
                                QuoteMyStockData quote = quotes.get(j);
                                if (stock.getCode().equals(quote.getCode())
                                    && quote.getCodeType().contains(stock.getTDCCodeType())) {

                                    stock.setStockName(quote.getName());
                                    // An unparsable price string becomes 0, which
                                    // updateChangeBackground shows as "--".
                                    stock.setNewPrice(WinnerUtils.parseFloatOrDefault(quote.getNewPrice(), 0f));
                                    stock.setPrevClosePrice((float)quote.getPrevClosePrice());
                                    stock.setSpecialMarker(quote.getSpecialMarker());
                                    stock.setShizhi((float)quote.getMarketValue());
                                }
                            }
                        }
                    }
                    sortAndNotify();
                    notifyStocksUpdated();
                }
                handled = true;
            }
            return handled;
        }
    };

    protected Handler tdcHandler = new Handler(tdcCallBack);

    /**
     * Dispatches ConnectionManager2 replies by function id: 5009 rebuilds the list from a
     * DdxQueryData table, 1039 fills quotes for stocks without a TDC type, and 513 is the timed
     * snapshot sent by requestTdcQuotes.
     */
    public Handler packetHandler = new HsHandler() {

        @Override
        public void onMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof ResponseMessage) {
                ResponseMessage responseMessage = (ResponseMessage)msg.obj;

                switch (responseMessage.getFunctionId()) {
                case 5009: {// 自选股查询
                    DdxQueryData packet = new DdxQueryData(responseMessage.getMessageBody());
                    final int count = packet.getCount();
                    // The push subscription follows the codes in this reply, so it is refreshed
                    // right after.
                    quoteCodeInfos = WinnerUtils.toCodeInfoList(packet);
                    AutoPushManager.updateSubscriber(MyStockFragment.this);

                    removeCallbacks(stopRefreshTask);

                    final DdxQueryData packetClone = packet;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();

                            // Replaces stocks entirely with the reply's rows and re-sorts only
                            // when a column sort is active, since new rows already come in seq
                            // order.
                            fillStocksFromPacket(packetClone, count);
                            if (sortOrder != 0) {
                                sortAndNotify();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    });

                    break;
                }
                case 1039: { // 个股信息返回
                    final StockQuote stockQuote = new StockQuote(responseMessage.getMessageBody());

                    for (int i = 0; i < stocks.size(); i++) {
                        Stock stock = stocks.get(i);
                        // StockQuote.select picks the record for this code and returns false when
                        // the reply has none, so TDC-typed rows and missing codes keep their
                        // values.
                        if (stock.getTDCCodeType() == null && stockQuote.select(stock.getCodeInfo())) {
                            stock.setStockName(stockQuote.getStockName());
                            stock.setNewPrice(stockQuote.getLastPrice());
                            stock.setPrevClosePrice(stockQuote.getPrevClose());
                            stock.setSpecialMarker(stockQuote.getSpecialMark());
                            // Total shares times 10000, and 100 times more for market 8192: 2.5
                            // shares gives 25000, or 2500000 in that market.
                            float capitalization = stockQuote.getTotalShares() * 10000;
                            if (stock.getCodeInfo().getMarket() == 8192) {
                                capitalization *= 100;
                            }
                            stock.setCapitalizationTotal(capitalization);
                        }
                    }

                    sortAndNotify();
                    notifyStocksUpdated();

                    // Subscribes to push for the stocks now loaded.
                    quoteCodeInfos = WinnerUtils.stocksToCodeInfos(stocks);
                    AutoPushManager.updateSubscriber(MyStockFragment.this);

                    break;
                }
                case 513: {
                    final QuoteSnapshot snapshot = new QuoteSnapshot(responseMessage.getMessageBody());
                    updateFromPrices(snapshot);
                    break;
                }
                default:
                    break;
                }
            }
        }

        @Override
        public void onRequestEnd() {

        }

    };

    /**
     * 结束下拉刷新
     */
    Runnable stopRefreshTask = new Runnable() {
        @Override
        public void run() {
            pullToRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Points the adapter at the live stocks list, replacing the cached copy set by
     * loadLocalStocks, and ends any refresh spinner.
     */
    private void notifyStocksUpdated() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(stocks);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * For each polled code the snapshot contains, finds the row by Stock equality on a Stock built
     * from that code and updates its price. The adapter is redrawn only if some row changed. It
     * runs under lock because getCodeInfos may be rebuilding tdcCodeInfos.
     */
    private void updateFromPrices(final QuoteSnapshot snapshot) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean updated = false;
                synchronized (lock) {

                    for (int i = 0; i < tdcCodeInfos.size(); i++) {
                        if (snapshot.loadCode(tdcCodeInfos.get(i))) {
                            final Stock stock = new Stock(tdcCodeInfos.get(i));
                            refreshIndex = stocks.indexOf(stock);
                            if (refreshIndex != -1) {
                                stocks.get(refreshIndex).setNewPrice(snapshot.getPreClosePrice());
                                stocks.get(refreshIndex).setAnyPersent(null);
                                updated = true;
                            }
                        }
                    }
                }

                if (updated) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void fillStocksFromPacket(DdxQueryData packet, int count) {
        // A zero count shows a toast and still clears the list, so the list ends up empty.
        if (count == 0) {
            WinnerUtils.showToast("网络错误");
        }
        stocks.clear();
        for (int i = 0; i < count; i++) {
            packet.setIndex(i);
            final Stock ddxStock = new Stock();
            ddxStock.setStockName(packet.getStringFieldValue((byte) 1));
            ddxStock.setCodeInfo(packet.getCurrentCodeInfo());
            // Raw prices are integers divided by a per-code-type divisor, 1000 unless BusiConfig
            // has a SecurityDetail for the type: "10500" becomes 10.5.
            float millimeter = 1000;
            try {
                SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(packet.getCurrentCodeInfo().getCodeType());
                if (detail != null) {
                    millimeter = detail.status;
                }
                ddxStock.setPrevClosePrice(Float.parseFloat(packet.getStringFieldValue((byte) 2))
                    / millimeter);
                ddxStock.setNewPrice(Float.parseFloat(packet.getStringFieldValue((byte) 49)) / millimeter);

                float capitalization = Float.parseFloat(packet.getStringFieldValue((byte) 8)) * 10000;
                if (ddxStock.getCodeInfo().getMarket() == 8192) {
                    capitalization *= 100;
                }
                ddxStock.setCapitalizationTotal(capitalization);

                ddxStock.setSeq(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            stocks.add(ddxStock);
        }
    }

    /**
     * Applies a push quote on the UI thread only when updates are enabled, the adapter has rows
     * and the quote matches a subscribed code; the row is found by Stock equality on the quote's
     * code.
     */
    @Override
    public void ReceiveAuto(final PushQuote quote) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (autoRefresh && adapter != null && adapter.getCount() != 0 && hasStockInList(quote)) {
                    final Stock stock = new Stock(quote.getPacketCode());
                    refreshIndex = stocks.indexOf(stock);
                    if (refreshIndex != -1) {
                        stocks.get(refreshIndex).setNewPrice(quote.getPreClosePrice());
                        stocks.get(refreshIndex).setAnyPersent(null);
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * 定时请求需单独刷新的股票行情
     */
    private void requestTdcQuotes() {
        // Run by refreshTimer. It sends one snapshot request for all codes in tdcCodeInfos,
        // answered on packetHandler as function 513; with no such codes nothing is sent.
        synchronized (lock) {
            if (tdcCodeInfos != null && tdcCodeInfos.size() > 0) {
                QuoteSnapshot packet = new QuoteSnapshot();
                packet.addCodes(tdcCodeInfos);

                ConnectionManager2.getInstance().sendRequest(packet, packetHandler);
            }
        }
    }

    /**
     * 获取推送股票代码
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        // Rebuilds tdcCodeInfos on every call. Codes accepted by isWarrantCategory are moved to
        // polling, Hong Kong codes are dropped, and the rest are returned for push. It returns
        // null when quoteCodeInfos has not been set yet.
        synchronized (lock) {
            tdcCodeInfos.clear();
            List<CodeInfo> simplifyCodes = null;
            if (quoteCodeInfos != null) {
                simplifyCodes = new ArrayList<CodeInfo>();
                for (CodeInfo code : this.quoteCodeInfos) {
                    if (WinnerUtils.isWarrantCategory(code.getCodeType())) {
                        tdcCodeInfos.add(code);
                    } else {
                        if (!WinnerUtils.isHkMarketInfo(code)) {
                            simplifyCodes.add(code);
                        }
                    }
                }
            }

            return simplifyCodes;
        }

    }

    /**
     * 是否是订阅中的股票
     */
    private boolean hasStockInList(PushQuote push) {
        // Linear scan of the subscribed codes; a null or empty subscription always answers false.
        if (quoteCodeInfos != null && quoteCodeInfos.size() > 0) {
            for (int i = 0; i < quoteCodeInfos.size(); i++) {
                if (push.containsCode(quoteCodeInfos.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one watch-list row and also rewrites the shared column titles on each call, so the
     * titles follow the sort state after every notifyDataSetChanged.
     */
    class StockAdapter extends BaseListAdapter<Stock> {

        public StockAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: the lookups run once per inflated row and later calls
            // read the cached holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyStockFragment.this.getContext()).inflate(R.layout.quote_mystock_list_item, null);
                holder.name = (TextView)convertView.findViewById(com.wellebex.quotationbase.R.id.name);
                holder.code = (TextView)convertView.findViewById(R.id.code);
                holder.newPrice = (TextView)convertView.findViewById(R.id.newPrice);
                holder.change = (TextView)convertView.findViewById(R.id.list_change);

                holder.market = (ImageView)convertView.findViewById(R.id.stock_market);
                holder.market1 = (ImageView)convertView.findViewById(R.id.stock_market_1);
                holder.market2 = (ImageView)convertView.findViewById(R.id.stock_market_2);

                holder.holdMarket = (ImageView)convertView.findViewById(R.id.stock_hold_market);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            Stock item = getItem(position);

            boolean isHold = false;


            // 是否持仓
            if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null) {
                // The hold badge appears when the session's notice string contains "codeType-code"
                // as a substring, for example code type 1 and code 600000 give "1-600000".
                String key = WinnerApplication.getInstance().getDataManager().getCurrentSession().getPendingNotice();
                if (!TextUtils.isEmpty(key)) {
                    if (key.contains(item.getCodeType() + "-" + item.getCode())) {
                        isHold = true;
                    }
                }
            }

            if (isHold) {
                holder.holdMarket.setVisibility(View.VISIBLE);
            } else {
                holder.holdMarket.setVisibility(View.GONE);
            }

            String itemName = item.getStockName();
            if (!TextUtils.isEmpty(itemName)) {
                itemName = itemName.trim();
            }

            holder.name.setText(itemName);
            // 设置名称
            int itemMinFontSize = 16;
            int itemMaxFontSize = 12;
            // Name and price font sizes come from WinnerUtils fitting helpers given the text and
            // these bounds.
            final int nameFontSize = WinnerUtils.fitTextSizeWithMin(itemMinFontSize, 6, itemName, itemMaxFontSize);

            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nameFontSize);

            // 设置代码
            holder.code.setText(item.getCode());

            // 设置最新价
            String newPrice = item.getNewPriceStr();
            holder.newPrice.setText(newPrice);

            int priceMinFontSize = 18;
            int priceMaxFontSize = 8;
            int priceFontSize = WinnerUtils.fitTextSize(priceMinFontSize, priceMaxFontSize, newPrice);
            holder.newPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, priceFontSize);

            String arrow = "";

            // The arrow marks the active sort: down for descending (-1), up for ascending (1),
            // none for the user's order.
            if (sortOrder == -1) {
                arrow = "↓";
            } else if (sortOrder == 1) {
                arrow = "↑";
            }

            if (sortColumn == 0) {
                newPriceTitle.setText("最新价");
                changeTitle.setText(sortTitles[sortField]);
            } else if (sortColumn == 1) {
                newPriceTitle.setText("最新价" + arrow);
                changeTitle.setText(sortTitles[sortField]);
            } else {
                newPriceTitle.setText("最新价");
                changeTitle.setText(sortTitles[sortField] + arrow);
            }

            // Field 0 shows percent and field 1 the change, each with "+" when the change is
            // positive; field 2 shows market value with no sign.
            if (sortField == 0) {
                if (item.getUpDownFloatNum() > 0) {
                    holder.change.setText("+" + item.getAnyPersent());
                } else {
                    holder.change.setText(item.getAnyPersent());
                }
            } else if (sortField == 1) {
                if (item.getUpDownFloatNum() > 0) {
                    holder.change.setText("+" + item.getUpDownNum());
                } else {
                    holder.change.setText(item.getUpDownNum());
                }
            } else {
                holder.change.setText(item.getShizhiStr());
            }


            // Starts from the dimension in pixels and shrinks to fit non-empty text, so the size
            // is applied with COMPLEX_UNIT_PX.
            float textSize = WinnerUtils.getDimension(R.dimen.text_size_36);

            if (!TextUtils.isEmpty(holder.change.getText())) {
                textSize = WinnerUtils.fitTextSize((int)textSize, 6, holder.change.getText().toString());
            }

            holder.change.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


            // Tapping any change cell cycles the shown field 0 to 1 to 2 and back to 0, then calls
            // changeSort(2, false), which re-sorts only if column 2 is the active sort.
            holder.change.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 0-涨幅，1-涨跌，2-市值
                    if (sortField == 2) {
                        sortField = 0;
                    } else {
                        sortField++;
                    }


                    changeSort(2, false);
                }
            });

            // Only one market badge shows, checked in order: Hong Kong, then warrant category,
            // then any stock with a TDC code type.
            if (WinnerUtils.isHkMarketInfo(item.getCodeInfo())) {
                holder.market.setImageResource(R.drawable.icon_hk);
                holder.market.setVisibility(View.VISIBLE);
            } else if (WinnerUtils.isWarrantCategory(item.getCodeType())) {
                holder.market.setImageResource(R.drawable.icon_youbi);
                holder.market.setVisibility(View.VISIBLE);
            } else if (WinnerUtils.isNotNull(item.getTDCCodeType())) {
                holder.market.setImageResource(R.drawable.icon_us);
                holder.market.setVisibility(View.VISIBLE);
            } else {
                holder.market.setVisibility(View.GONE);
            }

            if (item.isA2HK() || item.isHK2A()) {
                holder.market1.setImageResource(R.drawable.icon_tong);
                holder.market1.setVisibility(View.VISIBLE);
            } else {
                holder.market1.setVisibility(View.GONE);
            }

            if (item.isMarginMoney() || item.isMarginStock()) {
                holder.market2.setImageResource(R.drawable.icon_rong);
                holder.market2.setVisibility(View.VISIBLE);
            } else {
                holder.market2.setVisibility(View.GONE);
            }

            updateChangeBackground(holder, position);

            return convertView;
        }
    }

    /**
     * A zero price means no quote yet: price shows "--", and so does the change unless market
     * value is shown, on a gray background. Otherwise the background is red for a rise, green for
     * a fall and gray for no change.
     */
    private void updateChangeBackground(ViewHolder holder, int index) {
        int resId = R.drawable.new_gray_cir_button_bg;
        Stock stock = adapter.getItem(index);
        if (stock.getNewPrice() == 0f) {
            holder.newPrice.setText("--");
            if (sortField != 2) {
                holder.change.setText("--");
            }
        } else {
            if (stock.getUpDownFloatNum() == 0f) {
                resId = R.drawable.new_gray_cir_button_bg;
            } else if (stock.getUpDownFloatNum() > 0) {
                resId = R.drawable.new_red_cir_button_bg;
            } else {
                resId = R.drawable.new_green_cir_button_bg;
            }
        }
        holder.change.setBackgroundResource(resId);
    }

    /**
     * Caches one row's views so getView skips repeated findViewById calls.
     */
    class ViewHolder {
        TextView name;
        TextView code;
        TextView newPrice;
        TextView change;

        ImageView market;
        ImageView market1;
        ImageView market2;
        ImageView holdMarket;
    }

    @Override
    public void onAdd(boolean isSuccessed, WinnerCodeInfo codeInfo) {

    }

    /**
     * On success, removes the first row whose WinnerCodeInfo equals the deleted one and redraws on
     * the UI thread; a code not in the list is ignored, and a failure only shows a toast.
     */
    @Override
    public void onDelete(boolean isSuccessed, WinnerCodeInfo codeInfo) {
        if (isSuccessed) {
            int index = -1;
            for (int i = 0; i < stocks.size(); i++) {
                if (stocks.get(i).getWinnerCodeInfo().equals(codeInfo)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) return;
            stocks.remove(index);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            WinnerUtils.showToast("删除失败");
        }
    }

    @Override
    public void onDataChanged() {
        // Any watch-list change re-runs onResume, which reloads the list when it is showing and
        // otherwise refreshes the quote view.
        onResume();
    }

    @Override
    protected String getPageName() {
        return "自选";
    }

    /**
     * Drops the push subscription before reloading; loadLocalStocks registers it again once stocks
     * exist.
     */
    private void onPullRefresh() {
        AutoPushManager.removeSubscriber(this);
        loadLocalStocks();
    }

    @Override
    public void onHeaderClick(String id) {
        // Tab ids "1" and "2" switch children only when they are not already showing, so repeated
        // taps don't restart or save twice. Showing the list restarts refresh and pauses the quote
        // tab; showing quotes hides the edit button and runs saveLocalStocks.
        if (id.equals("mystock_edit")) {
            PageRouter.openPage(getContext(), "1-7-1");
        } else if (id.equals("mystock_cancel")) {
            changeSort(0, true);
        } else if (id.equals("1") && viewFlipper.getDisplayedChild() != 0) {
            viewFlipper.showPrevious();
            headerView.getItemView(0).setVisibility(View.VISIBLE);
            startRefresh();
            quoteMainView.pauseCurrentTab();
        } else if (id.equals("2") && viewFlipper.getDisplayedChild() != viewFlipper.getChildCount() - 1) {
            viewFlipper.showNext();
            headerView.getItemView(0).setVisibility(View.GONE);
            quoteMainView.refreshCurrentTab();
            saveLocalStocks();
        } else {
            super.onHeaderClick(id);
        }
    }

    @Override
    public void onRefresh() {
        // Releases the quote view's tabs.
        quoteMainView.releaseTabs();
    }
}
