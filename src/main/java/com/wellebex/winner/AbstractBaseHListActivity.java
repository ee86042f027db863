/*
 * Shows a paged, sortable quote list in a horizontally scrolling grid and keeps it current with a
 * timed re-request plus pushed quotes. Creation inflates the layout, reads the page size, lets the
 * subclass fill the column arrays in initData, builds the header and adapter, then queues the
 * first requestData. Each list reply arrives in mHandler, which commits the page position, fills
 * the adapter, and hands the reply's codes to AutoPushManager. Pushed quotes then come back
 * through ReceiveAuto. Header clicks, pull gestures and changeShichangType all change the shared
 * sort and position fields, then call requestData again.
 */
package com.wellebex.winner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexData;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ButtonListAdapter;
import com.wellebex.winner.adapter.StockGridAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.sort.SortRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.views.PullHListView;
import com.wellebex.winner.views.StateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是HList列表行情的最顶层界面，可以定义一些适用于此类界面的方法
 * 在这个界面中定义的方法，子类在重写的时候要注意调用父类的方法
 *
 */
public abstract class AbstractBaseHListActivity extends AbstractActivity implements AutoPushListener {
    public static final String LOG_TAG = "AbstractBaseHListActivity";

    /**
     * Context menu item ids; onContextItemSelected handles 2, 4 and 8 itself and passes any other
     * id to the superclass.
     */
    public static final int MENU_ITEM_FENSHI = 1;
    public static final int MENU_ITEM_COLLIGATE = 2;
    public static final int MENU_ITEM_KLINE = 3;
    public static final int MENU_ITEM_CHENGJIAOMINGXI = 4;
    public static final int MENU_ITEM_F10 = 5;
    public static final int MENU_ITEM_STOCK_DDE = 8;
    /**
     * Notified with the new sort sequence id whenever a sortable header is clicked, before the
     * sort direction is decided.
     */
    protected OnTitleClickedListener onTitleClickedListener;
    protected PullHListView mHList;
    private GridView mMenuItemsGridView;
    /**
     * Filled only by subclasses; this class never reads it.
     */
    protected TitleInfo marketList;//市场分类对应的title和序列号
    
    /**
     * Field list sent with every list request and with the timed SortRequest.
     */
    protected byte[] fileds;
    /**
     * Stays null unless setPageListener is called, in which case onWellebexCreate installs the
     * built-in pull-to-page listener.
     */
    private StateListener pageListener;
    private LinearLayout list;
    private LinearLayout content;
    private Dialog menuDialog;
    /**
     * 分布之前的当前第一条数据下标
     */
    protected short mBegin = 0;
    /**
     * 一页数据显示的条数，默认为20条
     */
    protected short mCount = 20;
    /**
     * 列数
     */
    protected int column;
    /**
     * 涨跌标志
     */
    protected byte upDownType = 1;

    /**
     * 排序index
     */
    protected int sortIndex = 3;
    /**
     * 排序序列id
     */
    protected int sequenceId = 10057;

    /**
     * id与名字的对应
     */
    protected SparseArray<String> names = new SparseArray<String>();

    /**
     * Parallel to sequenceIds: header i shows title[i] and sorts by sequenceIds[i], where -1 marks
     * a column that cannot be sorted.
     */
    protected String[] title;// 标题名称

    protected int[] sequenceIds;
    /**
     * 显示字段
     */
    protected byte[] showFields;

    /**
     * 列表显示分类名称
     */
    protected String titleNameA = "";
    /**
     * 全局表的排序名称
     */
    protected String titleNameB = "";

    /**
     * 市场类型
     */
    protected int marketType = -1;

    /**
     * Same value as the "no market" state of marketType, under which requestData falls back to
     * codeInfoList.
     */
    public static final short INVALID_MARKET_TYPE = -1;

    /**
     * 总共的数据条数
     */
    protected int total;

    /**
     * 上一页？
     */
    protected boolean hasPre = false;
    /**
     * 下一页？
     */
    protected boolean hasNext = false;

    /**
     * Read in onWellebexCreate after initData, so a subclass can still change it inside initData.
     */
    protected boolean isSupportPage = true;

    /**
     * Read in onWellebexCreate before initData, so it must be set in a field initializer or
     * constructor to take effect.
     */
    protected boolean isSupportContextMeum = true;

    /**
     * Periodic re-request posted in onResume and cancelled in requestData and onPause; the handler
     * moves it to the current page and a fresh id after each list reply.
     */
    protected SortRequest autoRequestTT = null;

    /**
     * 期望自动推送回来的码表和本码表顺序相同
     */
    protected ArrayList<CodeInfo> codeInfoList; // 带序列号的codeinfo,方便排序

    /**
     * Codes of the rows in the last list reply; it is reported to AutoPushManager through
     * getCodeInfos and used to filter pushed quotes.
     */
    private List<CodeInfo> autoPushList;

    /**
     * Id returned by the last user-driven send; only replies carrying it move mBegin and scroll
     * the list back to the top.
     */
    protected int nLastSendId = 0;

    /**
     * -1 means the page number shown is derived from mBegin and mCount; any other value is shown
     * as the page number.
     */
    protected int num = -1;
    /**
     * 是否是有三种排序的类型
     */
    protected boolean isThreeType = false;
    /**
     * 三种排序类型的时候，需要设置的默认状态。此时的排序方向一定为0
     */
    protected int defalutValue = 0;

    protected StockGridAdapter mNewAdapter;

    /**
     * 返回至App中的股票代码列表
     */
    protected List<Stock> mStocks = new ArrayList<Stock>();

    /**
     * When false, onResume posts no timed re-request, though it still registers for auto push.
     */
    protected boolean onResumeToSend = true;

    /**
     * Forwards grid taps to onListItemClick, which subclasses can override.
     */
    private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            onListItemClick((ListView) parent, v, position, id);
        }
    };

    /**
     * Runs when setContentView installs the layout, so mHList, list and content exist before the
     * rest of onWellebexCreate uses them.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mHList = (PullHListView) findViewById(R.id.HList);
        if (mHList == null) {
            throw new RuntimeException("Your content must have a ListView or a HListView whose id attribute is 'android.R.id.list' or 'R.id.HList'");
        }
        mHList.setOnItemClickListener(mOnClickListener);
        list = (LinearLayout) findViewById(com.wellebex.quotationbase.R.id.list);
        content = (LinearLayout) findViewById(R.id.content);
    }

    /**
     * The page size as set by initConfigData or changeShichangType.
     */
    public int getPageCount() {
        return mCount;
    }

    /**
     * Refreshes the push subscription before hiding the list container.
     */
    protected void hideHList() {
        orderAutoPush();
        list.setVisibility(View.GONE);
    }

    protected void showHList() {
        orderAutoPush();
        list.setVisibility(View.VISIBLE);
    }

    protected void addContentView(View view) {
        content.addView(view);
    }

    /**
     * Builds a Stock from the long-pressed row, so the row position must index the adapter. Prices
     * are parsed from strings and divided by 1000, so "12340" becomes 12.34. A parse failure
     * leaves the prices unset and does not stop the menu action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        Stock stock = new Stock();
        DdxQueryData dataset = (DdxQueryData) mNewAdapter.getItem(menuInfo.position);
        stock.setCodeInfo(dataset.getCurrentCodeInfo());
        stock.setStockName(dataset.getStringFieldValue((byte) 1));
        try {
            stock.setPrevClosePrice(Float.parseFloat(dataset.getStringFieldValue((byte) 2)) / 1000f);
            stock.setNewPrice(Float.parseFloat(dataset.getStringFieldValue((byte) 49)) / 1000f);
        } catch (Exception e) {
        }
        // Items 2 and 4 are consumed with no action here; item 8 stores the whole list in the
        // application.
        switch (item.getItemId()) {
            case MENU_ITEM_COLLIGATE:
                return true;
            case MENU_ITEM_CHENGJIAOMINGXI:
                return true;
            case MENU_ITEM_STOCK_DDE:
                forward2DDE(stock);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * 把当前列表中的股票交给应用保存
     */
    private void forward2DDE(Stock stock) {
        DdxQueryData dataset = (DdxQueryData) mNewAdapter.getItem(0);
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        int count = dataset.getCount();
        for (int i = 0; i < count; i++) {
            dataset.setIndex(i);
            CodeInfo info = dataset.getCurrentCodeInfo();
            if (info.getKind() != 0) {
                Stock item = new Stock();
                item.setStockName(dataset.getStringFieldValue((byte) 1));
                item.setCodeInfo(info);
                try {
                    item.setPrevClosePrice(Float.parseFloat(dataset.getStringFieldValue((byte) 2)) / 1000f);
                    item.setNewPrice(Float.parseFloat(dataset.getStringFieldValue((byte) 49)) / 1000f);
                } catch (Exception e) {
                }
                stocks.add(item);
            }
        }
        WinnerApplication.getInstance().setStocks(stocks);
    }

    /**
     * Setup order matters. The layout comes first, then the page size from config, then the
     * subclass's column arrays in initData, then loadNewConfig, which builds the header and
     * adapter from those arrays.
     */
    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        setContentView(R.layout.quote_index_activity);
        // Queued through mHandler instead of called inline; requestData reads mCount, the sort
        // fields and the adapter that the lines below set up.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                requestData();
            }
        });
        initConfigData();

        // Context menus are registered only if the flag was already true before initData runs.
        if (isSupportContextMeum)
            this.registerForContextMenu(mHList);
        mHList.setTextFilterEnabled(false);
        mHList.requestFocus();
        mHList.requestFocusFromTouch();

        mHList.setTitleBackgroundResource(R.color.main_bgcolor);
        mHList.setTextColor2(QuoteColors.getColorById(R.color.title_textcolor));
        initData();
        loadNewConfig();
        // pageListener is normally null here, so the built-in pull-to-page listener is installed.
        if (isSupportPage) {
            setPageListener(pageListener);
        }
    }

    /**
     * 上一页之前需要每个子类自己实现的功能
     */
    protected void prevPage() {
        //留队子类覆盖
    };

    /**
     * 下一页之前需要每个子类自己实现的功能
     */
    protected void nextPage() {
        //留队子类覆盖
    };

    /**
     * 设置点击分页按钮的时候的响应类
     *
     * @param pageListener
     */
    public void setPageListener(StateListener pageListener) {
        this.pageListener = pageListener;
        if (this.pageListener == null) {
            mHList.setRefreshListener(new StateListener() {

                @Override
                public void onStart() {
                    // On the first page, pulling down clicks the current sort header instead. That
                    // reverses the sort direction, since the same column is clicked again.
                    if (mBegin == 0) {
                        if (sequenceId != 0 && sortIndex != 0) {
                            mHList.getColumnView(sortIndex).performClick();
                            WinnerUtils.showToast("切换排序");
                        }
                        else
                            WinnerUtils.showToast("已经是第一页");

                        mHList.completeRefresh();
                    } else {
                        //在此完成向上分页的功能(包括下次请求初始化的信息的设置以及之前功能的设置)
                        //修改下次请求位置信息
                        mRequestBegin = (short) (mBegin - mCount);
                        //每个子类自己实现的功能，方便逻辑上的整体性，以及不同回调函数的差异
                        prevPage();
                        requestData();
                    }
                }

                @Override
                public void onStop() {
                    // hasNext is set by judgePage from the size of the last reply.
                    if (!hasNext) {
                        WinnerUtils.showToast("已经是最后一页了");
                        mHList.completeRefresh();
                    } else {
                        //在此完成向下分页的功能(同上)
                        mRequestBegin = (short) (mBegin + mCount);
                        nextPage();
                        requestData();
                    }
                }
            });
        } else {
            mHList.setRefreshListener(this.pageListener);
        }
    }

    /**
     * Rebuilds the id-to-title map, a new adapter and the header click handler from the current
     * column arrays, then requests data. It differs from loadNewConfig in that titleNameB is kept
     * if the current sort id has no title, and a request is sent at the end.
     */
    protected void reLoad() {
        names.clear();
        if (sequenceIds != null) {
            for (int i = 0; i < sequenceIds.length; i++) {
                if (sequenceIds[i] != -1) {
                    names.put(sequenceIds[i], title[i]);
                }
            }
        }
        mNewAdapter = new StockGridAdapter(this, showFields, column);
        mHList.setColumnCount(column);
        // Each header view carries its column index as its tag. Clicking a column with id -1 does
        // nothing.
        mHList.setColumns(title, sequenceIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldSequenceId = sequenceId;
                if (v instanceof TextView && v.getTag() != null) {
                    int index = (Integer) v.getTag();
                    if (sequenceIds[index] != -1) {
                        // Restores the old sort column's plain title, removing its arrow, before
                        // the sort moves to the new column.
                        if (names.get(sequenceId) != null)
                            mHList.setTitleText(sortIndex, names.get(sequenceId));
                        sortIndex = index;
                        sequenceId = sequenceIds[sortIndex];

                        if (onTitleClickedListener != null) {
                            onTitleClickedListener.onTitleClicked(sequenceId);
                        }
                        // Clicking the same column flips upDownType by XOR, so 1 becomes 0 and 0
                        // becomes 1. In the three-state mode, a click while already at 0 instead
                        // resets to column 0 with defalutValue as the sort id. Choosing another
                        // column always starts at 1, shown as "↓".
                        if (oldSequenceId == sequenceId) {
                            if (isThreeType) {
                                if (upDownType == 0 && sequenceId != 0) {
                                    sortIndex = 0;
                                    sequenceId = defalutValue;
                                    titleNameB = null;
                                } else {
                                    upDownType ^= 1; // 与1异或,这样就能切换
                                }
                            } else {
                                upDownType ^= 1;
                            }
                        } else {
                            upDownType = 1;
                        }
                        // Any change of sort returns to the first page.
                        mBegin = mRequestBegin = 0;

                        if (names.get(sequenceId) != null)
                            titleNameB = names.get(sequenceId);
                        setCustomeTitle(getHSTitle());

                        requestData();
                    }
                }
            }
        });
        mHList.setAdapter(mNewAdapter);

        int padding = WinnerUtils.dpToPx(6.67f);
        // 设置标题填充

        if (names.get(sequenceId) != null)
            titleNameB = names.get(sequenceId);
        // padding is 6.67dp converted to pixels, applied to the title's last two padding
        // arguments.
        mHList.setTitlePadding(0, 0, padding, padding);
        // 动态设置标题文字
        if (names.get(sequenceId) != null)
            getHSTitle();

        requestData();

    }

    /**
     * 加载新的配置
     */
    protected void loadNewConfig() {
        names.clear();
        titleNameB = "";
        if (sequenceIds != null) {
            for (int i = 0; i < sequenceIds.length; i++) {
                if (sequenceIds[i] != -1) {
                    names.put(sequenceIds[i], title[i]);
                }
            }
        }
        if (names.get(sequenceId) != null)
            titleNameB = names.get(sequenceId);

        mHList.setColumnCount(column);
        mHList.setColumns(title, sequenceIds, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldSequenceId = sequenceId;
                if (v instanceof TextView && v.getTag() != null) {
                    int index = (Integer) v.getTag();
                    if (sequenceIds[index] != -1) {
                        if (names.get(sequenceId) != null)
                            mHList.setTitleText(sortIndex, names.get(sequenceId));
                        sortIndex = index;
                        sequenceId = sequenceIds[sortIndex];

                        if (onTitleClickedListener != null) {
                            onTitleClickedListener.onTitleClicked(sequenceId);
                        }
                        if (oldSequenceId == sequenceId) {
                            if (isThreeType) {
                                if (upDownType == 0 && sequenceId != 0) {
                                    sortIndex = 0;
                                    sequenceId = defalutValue;
                                    titleNameB = null;
                                } else {
                                    upDownType ^= 1; // 与1异或,这样就能切换
                                }
                            } else {
                                upDownType ^= 1;
                            }
                        } else {
                            upDownType = 1;
                        }
                        mBegin = mRequestBegin = 0;

                        if (names.get(sequenceId) != null)
                            titleNameB = names.get(sequenceId);

                        setCustomeTitle(getHSTitle());

                        requestData();
                    }
                }
            }
        });
        mNewAdapter = new StockGridAdapter(this, showFields, column);
        mHList.setAdapter(mNewAdapter);
        int padding = WinnerUtils.dpToPx(6.67f);
        // 设置标题填充
        mHList.setTitlePadding(0, 0, padding, padding);
    }

    /**
     * Overrides the default of 20 with the "list_size" config value. changeShichangType later puts
     * 20 back.
     */
    protected void initConfigData() {
        mCount = (short) config.getInt("list_size");
    }

    /**
     * 请求列表数据
     *
     */
    protected void requestData() {
        TimerHelper.cancelTask(autoRequestTT);
        if (marketType != -1 || (codeInfoList != null && codeInfoList.size() != 0)) {
            nLastSendId = TradeRequests.sendSubscribeList(marketType, mRequestBegin, (short) (mCount + 1),
                    sequenceId, upDownType, fileds, codeInfoList, mHandler);
        } else {
            if (mNewAdapter != null) {
                mNewAdapter.setCount(0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNewAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Posts a timed re-request for the current position with a fresh id, so its replies pass the
     * handler's autoRequestId check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (onResumeToSend) {
            autoRequestTT = new SortRequest(marketType, mRequestBegin, (short) (mCount + 1),
                    sequenceId, upDownType, fileds, codeInfoList, mHandler, generateSendId());
            TimerHelper.postTask(autoRequestTT);
        }
        AutoPushManager.register(this);
    }

    /**
     * Stops both the timed request and push delivery while the screen is not visible.
     */
    @Override
    protected void onPause() {
        if (autoRequestTT != null) {
            TimerHelper.cancelTask(autoRequestTT);
        }
        super.onPause();
        AutoPushManager.removeSubscriber(this);
    }

    /**
     * 更新自动推送的订阅
     */
    protected void orderAutoPush() {
        AutoPushManager.updateSubscriber(this);
    }

    /**
     * 返回可显示的item总数
     */
    protected int judgePage(int page) {
        /*
		 * 如果返回的实际数据条数等于请求的条数，定位当前页
		 */
        if (page == mCount + 1) {
            hasNext = true;
            page = mCount;
        } else {
            hasNext = false;
        }
        if (mBegin == 0) {
            hasPre = false;
        } else {
            hasPre = true;
        }
        return page;//实际要显示的数据条数即为本页的数据条数
    }

    /**
     * 请求返回之前的一些工作（有些东西需要在请求消息之后马上做，例如列表界面分页）
     */
    protected void dateBack() {
        //臭味子类覆盖
    }

    /**
     * 自动请求队列处理完继续发起请求后的完善工作
     */
    protected void nextIsOver() {

    }

    protected void dealCustomizeEvent(ResponseMessage msg) {

    }

    /**
     * 动态切换市场的分类显示
     *
     * @param type
     */
    protected void changeShichangType(int type, String name) {
        titleNameA = name;
        marketType = type;
        mRequestBegin = 0;
        mBegin = 0;
        mCount = 20;
        total = -1;
        SecurityDetail sd = BusiConfig.getInstance().getSecurityDetail(marketType);
        if (sd != null) {
            total = sd.tradeUnit;
        }
        setCustomeTitle(getHSTitle());
        requestData();

    }

    /**
     * Rebuilds mStocks from the first count rows. Names come from field 1, and prices from fields
     * 2 and 49 divided by 1000, with parse failures skipped.
     */
    protected void initStockList(DdxQueryData dataset, int count) {
        mStocks.clear();
        for (int i = 0; i < count; i++) {
            dataset.setIndex(i);
            Stock stock = new Stock();
            stock.setStockName(dataset.getStringFieldValue((byte) 1));
            stock.setCodeInfo(dataset.getCurrentCodeInfo());

            try {
                stock.setPrevClosePrice(Float.parseFloat(dataset.getStringFieldValue((byte) 2)) / 1000f);
                stock.setNewPrice(Float.parseFloat(dataset.getStringFieldValue((byte) 49)) / 1000f);
            } catch (Exception e) {
            }

            mStocks.add(stock);
        }
    }

    /**
     * 改变排序方向
     *
     * @param asending
     */
    protected void changeAsendingType(byte asending) {
        upDownType = asending;
        requestData();
    }

    /**
     * The id argument, not position, is used as the adapter index. Only DdxQueryData rows open the
     * detail page. mStocks is handed to the application before the page opens.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Stock stock = new Stock();
        if (null != mNewAdapter && mNewAdapter.getItem((int) id) instanceof DdxQueryData) {
            DdxQueryData dataset = (DdxQueryData) mNewAdapter.getItem((int) id);
            stock.setCodeInfo(dataset.getCurrentCodeInfo());
            stock.setStockName(dataset.getStringFieldValue((byte) 1));

            WinnerApplication.getInstance().setStocks(mStocks);
            Intent intent = new Intent();
            intent.putExtra("stock_key", stock);
            PageRouter.openPageWithIntent(this, "1-6", intent);
        }
    }

    @Override
    public CharSequence getCustomeTitle() {
        return getHSTitle();
    }

    /**
     * Writes the sort column's header text as a side effect: the plain title when sequenceId is 0,
     * otherwise the title plus "↑" for upDownType 0 or "↓" for anything else. A blank or null
     * titleNameB leaves the header alone. The return value is titleNameA, with null replaced by
     * "".
     */
    protected String getHSTitle() {
        String sortType = "↓";
        if (upDownType == 0) {
            sortType = "↑";
        }
        if (sequenceId == 0) {
            if (titleNameB == null || titleNameB.trim().length() == 0) {

            } else {
                mHList.setTitleText(sortIndex, titleNameB);
            }
        } else {
            if (titleNameB == null || titleNameB.trim().length() == 0) {

            } else {
                mHList.setTitleTextAsync(sortIndex, titleNameB + sortType);
            }
        }
        if (titleNameA == null) {
            titleNameA = "";
        }
        return titleNameA;
    }

    protected void setCustomeTitle() {
        setCustomeTitle(titleNameA);
    }

    /**
     * The dialog and grid are built once. setTitleMoreMenuItems must run before
     * showTitleMoreMenuDialog or dismissTitleMenuDialog, which use menuDialog.
     */
    private void createMoreMenuDialog() {
        if (menuDialog == null) {
            GridView menuGridView = (GridView) LayoutInflater.from(this)
                    .inflate(R.layout.winner_moremenu, null);

            mMenuItemsGridView = menuGridView;

            mMenuItemsGridView.setOnItemClickListener(mMoreMenuListener);
            menuDialog = getMoreMenuDialog(menuGridView);
        }

    }

    /**
     * The dialog sits at the bottom, closes on back or an outside touch, and its content is 20
     * pixels narrower than the display.
     */
    protected Dialog getMoreMenuDialog(GridView menuGridView) {
        final Dialog dialog = new Dialog(this, R.style.menuDialog);
        final Window window = dialog.getWindow();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout popMenuRoot = new LinearLayout(this);//主布局
        popMenuRoot.addView(menuGridView);

        dialog.addContentView(popMenuRoot, new LinearLayout.LayoutParams(width - 20, LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Changes the attributes object in place so the dialog anchors at the top, y pixels down.
     */
    protected void setMoreMenuDialogPos(int y) {
        menuDialog.getWindow().getAttributes().gravity = Gravity.TOP;
        menuDialog.getWindow().getAttributes().y = y;
    }

    /**
     * Copies the items into a list for ButtonListAdapter, where any button click closes the
     * dialog. A num of 0 keeps the column count from the layout.
     */
    public void setTitleMoreMenuItems(com.wellebex.winner.model.MenuItem2[] menuItems, int type, int width, int height, int num) {
        createMoreMenuDialog();
        ArrayList<com.wellebex.winner.model.MenuItem2> menu = new ArrayList<com.wellebex.winner.model.MenuItem2>();

        for (int i = 0; i < menuItems.length; i++) {
            menu.add(menuItems[i]);
        }
        ButtonListAdapter mMenuListAdapter = new ButtonListAdapter(getApplicationContext(), menu, type);
        mMenuListAdapter.setButtonListener(new ButtonListAdapter.ButtonClickListener() {

            @Override
            public void onButtonClick(com.wellebex.winner.model.MenuItem2 item, View v) {
                dismissTitleMenuDialog();
            }
        });

        mMenuItemsGridView.setAdapter(mMenuListAdapter);
        if (num != 0)
            mMenuItemsGridView.setNumColumns(num);
    }


    /**
     * 标题更多菜单的点击响应
     */
    private AdapterView.OnItemClickListener mMoreMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            com.wellebex.winner.model.MenuItem2 bean = (com.wellebex.winner.model.MenuItem2) adapterView.getItemAtPosition(position);
            // Taps on disabled item views leave the dialog open.
            if (null != v && !v.isEnabled()) {
                return;
            }
            dismissTitleMenuDialog();
        }

    };

    protected void dismissTitleMenuDialog() {
        menuDialog.dismiss();
    }

    public void showTitleMoreMenuDialog() {
        menuDialog.show();

    }

    /**
     * Receives all replies for this screen. A reply is kept if its sender id matches the last user
     * send, or its event id matches the latest timed-request id. The refresh indicator is cleared
     * for every message, even ignored ones.
     */
    public Handler mHandler = new HsHandler() {

        @Override
        public void onMessage(Message msg) {
            mHList.completeRefresh();
            if (msg.obj != null) {
                if (!(msg.obj instanceof ResponseMessage))
                    return;
                ResponseMessage response = (ResponseMessage) msg.obj;
                // 消息序列号不匹配，则不处理
                if (response.getSenderId() != nLastSendId && response.getEventId() != autoRequestId) {
                    return;
                }
                switch (response.getFunctionId()) {
                    // Both function ids carry list data. 5009 is read as DdxQueryData and 5011 as
                    // LeadingIndexData, and the rest is shared.
                    case 5011:
                    case 5009:
                        // Only a user-driven reply commits the requested position; timed replies
                        // leave mBegin as it is.
                        if (response.getSenderId() == nLastSendId) {
                            mBegin = mRequestBegin;
                            dateBack();

                        }
                        DdxQueryData dataSet = null;
                        if (response.getFunctionId() == 5009)
                            dataSet = new DdxQueryData(response.getMessageBody());
                        else
                            dataSet = new LeadingIndexData(response.getMessageBody());
                        int count = judgePage(dataSet.getCount());
                        nextIsOver();

                        // An empty reply fills the adapter only if it has no stock list yet, so
                        // rows already on screen stay visible.
                        if (count == 0) {
                            if (mNewAdapter != null && mNewAdapter.getStockList() == null) {
                                initStockList(dataSet, count);
                                mNewAdapter.setStockData(dataSet, count);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNewAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            initStockList(dataSet, count);
                            if (mNewAdapter != null) {
                                mNewAdapter.setStockData(dataSet, count);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNewAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                        // Only user-driven replies scroll back to the top; timed refreshes keep
                        // the scroll position.
                        if (nLastSendId == response.getSenderId()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHList.setSelection(0);
                                }
                            });
                        }
                        // The push subscription follows the rows just received. The timed request
                        // moves to the committed position with a fresh id, which becomes the id
                        // the next timed reply must carry.
                        autoPushList = WinnerUtils.toCodeInfoList(dataSet);
                        orderAutoPush();
                        if (autoRequestTT != null)
                            autoRequestTT.setPosition(mBegin, generateSendId());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String titlename = "";
                                int pageNum = num;
                                if (num == -1) {
                                    // With mBegin 40 and mCount 20 this gives page 3.
                                    pageNum = (mBegin / mCount) + 1;
                                    titlename = "第" + pageNum + "页";
                                } else {
                                    titlename = "第" + pageNum + "页";
                                }

                                mHList.setListMode(pageNum, hasPre, hasNext);
                                WinnerUtils.showToast(titlename);
                            }
                        });

                        break;
                    default:
                        dealCustomizeEvent(response);
                        break;
                }
            }
        }

        @Override
        public void onRequestEnd() {
            mHList.completeRefresh();
        }
    };

    /**
     * Cycles through 0 to 498 via generateSendId and identifies timed-request replies.
     */
    private short autoRequestId; //内部连续发送请求的codeinfo的id

    /**
     * Start row of the next request. It becomes mBegin only when the matching reply arrives.
     */
    protected short mRequestBegin;

    /**
     * Counts up and wraps at 499: after 498 the next value is 0, then 1.
     */
    protected short generateSendId() {
        autoRequestId++;
        autoRequestId %= 499;
        return autoRequestId;
    }

    /**
     * Supplies the codes of the displayed rows when AutoPushManager registers or updates this
     * listener.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        return autoPushList;
    }

    /**
     * 判断推送回来的数据是否在此界面显示的码表中
     */
    private boolean rtdDataInMacsSortList(PushQuote msg) {
        boolean find = false;
        if (autoPushList != null && autoPushList.size() > 0) {
            for (int i = 0; i < autoPushList.size(); i++) {
                if (msg.containsCode(autoPushList.get(i))) {
                    return true;
                }
            }
        }
        return find;
    }

    /**
     * Runs only once the adapter holds data. The check and row refresh happen on the UI thread,
     * passing the sort direction, the sort column's field and its sequence id. showFields is read
     * one position ahead of the column index.
     */
    @Override
    public void ReceiveAuto(final PushQuote msg) {
        if (mNewAdapter != null && mNewAdapter.getStockData() != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (rtdDataInMacsSortList(msg)) {
                        mNewAdapter.refreshRows(msg, upDownType, showFields[sortIndex + 1], sequenceIds[sortIndex]);
                        mNewAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnTitleClickedListener {
        public void onTitleClicked(int sort);
    }

    /**
     * Exceptions thrown while the superclass restores state are printed and then dropped.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the title and sequence id lists into arrays; count is the number of titles.
     */
    public class TitleInfo {
        String[] altTitles;
        public String[] titles;
        public Integer[] sequenceIds;
        public int count;
        public TitleInfo(List<String> titles, List<Integer> sequenceIds) {
            this.titles = titles.toArray(new String[0]);
            this.sequenceIds = sequenceIds.toArray(new Integer[0]);
            this.count = titles.size();
        }
        public void setAltTitles(String[] altTitles) {
            this.altTitles = altTitles;
        }
        public int getCount(){
            return count;
        }
    }

    public void setOnTitleClickedListener(
            OnTitleClickedListener onTitleClickedListener) {
        this.onTitleClickedListener = onTitleClickedListener;
    }

    /**
     * 初始化变量
     */
    protected abstract void initData();

    public static final String INDEX_TYPE = "index_type";

}
