/*
 * Builds a quote home page with an index header and an expandable list of five rank groups. The
 * page is filled first from a settings-store cache and then from network replies. onActivated
 * inflates the layout, builds the groups before initAdapter so the adapter receives the populated
 * groupDatas, and creates the refresh task; setStocksAndMarkets must run before it, because
 * buildGroups hands marketTypes to every group. restoreFocus sends one index request and five rank
 * requests, and their replies arrive on handler; each rank reply sets its own load flag, and the
 * list is expanded (first time only) and redrawn only once isAllLoaded sees every flag set. Pushes
 * only mark needRefresh, which the timed RefreshTask checks before re-requesting.
 */
package com.wellebex.winner.quote.tdc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.packet.quote.StockQuotePacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteExpandableAdapter;
import com.wellebex.winner.quote.tdc.data.QuoteHomeCacheData;
import com.wellebex.winner.quote.tdc.data.QuoteHomeExpandableData;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.tools.QuoteParser;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.HsExpandableListView;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页基类
 */
@SuppressLint("InflateParams")
public class QuoteHomeBaseTabPage extends TabPage implements AdapterView.OnItemClickListener,
        ExpandableListView.OnChildClickListener, AutoPushListener {

    // 指数显示
    protected QuoteHomeIndexView indexView;
    // 列表
    protected HsExpandableListView expandableListView;
    // 适配器
    protected QuoteExpandableAdapter adapter;

    /**
     * Set by setStocksAndMarkets and null until then; buildGroups gives each group the value held
     * at that moment, so assigning a new array later does not reach groups already built.
     */
    protected String[] marketTypes;
    /**
     * Last parsed index quotes; stays null until the first index reply arrives, which is why the
     * caching subclass tests it before storing.
     */
    protected ArrayList<QuoteStockData> indexDatas;
    // 排名数据
    protected ArrayList<QuoteStockData> percentAscDatas = new ArrayList<QuoteStockData>();
    protected ArrayList<QuoteStockData> percentDescDatas = new ArrayList<QuoteStockData>();
    protected ArrayList<QuoteStockData> handDatas = new ArrayList<QuoteStockData>();
    protected ArrayList<QuoteStockData> volumeDatas = new ArrayList<QuoteStockData>();
    protected ArrayList<QuoteStockData> moneyDatas = new ArrayList<QuoteStockData>();
    /**
     * Filled once by buildGroups; a group's position in this list is the groupPosition that
     * onChildClick uses to find its children.
     */
    protected ArrayList<QuoteHomeExpandableData> groupDatas = new ArrayList<QuoteHomeExpandableData>();

    // 展开标记（第一次进入后展开）
    private boolean needExpand = true;

    /**
     * Tag attached to the index request; onIndexResponse parses a reply only when its tag equals
     * this value.
     */
    private final String indexKey = "index";
    // 缓存
    protected QuoteHomeCacheData cacheData;
    // 缓存key
    protected String cacheKey = "";

    /**
     * Shared with subclass adapters; a "more" tap on a group header opens that group's full
     * ranking page.
     */
    protected QuoteExpandableAdapter.OnMoreClickListener adapterListener = new QuoteExpandableAdapter.OnMoreClickListener() {
        @Override
        public void onMoreClick(QuoteHomeExpandableData data) {
            openGroupPage(data);
        }
    };

    // 涨幅
    protected final int[] pxChangeFields = new int[] { 48, 55, 167, 31, 140, 20038 };
    // 换手率
    private final int[] turnoverFields = new int[] { 48, 55, 167, 31, 140, 97 };
    // 量比
    private final int[] volumeRatioFields = new int[] { 48, 55, 167, 31, 140, 34 };
    // 成交额
    private final int[] moneyFields = new int[] { 48, 55, 167, 31, 140, 8504 };
    // 指数
    private int[] indexFields = new int[] { 48, 55, 167, 31, 20037, 140, 20038 };

    /**
     * Per-rank load flags, cleared together by resetLoadFlags at the start of each refresh and set
     * one by one in onRankResponse; the list redraws only once all of them are true.
     */
    private boolean ascLoaded;
    private boolean descLoaded;
    private boolean handLoaded;
    private boolean volumeLoaded;
    private boolean moneyLoaded;
    /**
     * Index instruments supplied by setStocksAndMarkets and passed as they are to requestIndex on
     * every refresh.
     */
    private Stock[] stocks;

    /**
     * Created in onActivated, posted to the timer in restoreFocus and cancelled in onHide.
     */
    private RefreshTask refreshTask;

    /**
     * Receives packet replies: msg.what is the packet's function id, and msg.obj is an ItemHolder
     * whose item is the tag given to setData and whose extra is the result sequence. Holders with
     * a nonzero count are not processed.
     */
    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                ItemHolder holder = (ItemHolder)msg.obj;
                Object obj = holder.getItem();
                SequenceField result = holder.getExtra(null);
                if (holder.getCount() == 0) {
                    if (msg.what == StockQuotePacket.functionId) {
                        onIndexResponse(obj, result);
                    }
                    else if (msg.what == StockMonitorPacket.functionId) {
                        if (obj != null) {
                            // The sector ranking tag is handled even when groupDatas is null;
                            // every other tag needs groupDatas to be non-null.
                            if (obj.equals("block_px_change_rate_asc")) {// 行业排名
                                onRankResponse(obj, result);
                            }
                            else if (groupDatas != null) {
                                onRankResponse(obj, result);
                            }
                        }
                        // 全部排名返回后刷新列表
                        if (isAllLoaded()) {
                            // The expand-and-redraw work is posted to the view's queue rather than
                            // run inline. needExpand makes the expansion happen only after the
                            // first complete load, unless fillFromCache has already cleared it, in
                            // which case only the redraw happens.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (needExpand) {
                                        // getCount is read once before the loop; while all groups
                                        // are collapsed it equals the number of groups, so each
                                        // group index is expanded once.
                                        int cnt = expandableListView.getCount();
                                        for (int i = 0; i < cnt; i++) {
                                            expandableListView.expandGroup(i);
                                        }
                                        needExpand = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
                // Any message carrying a holder is reported as handled, including ones skipped by
                // the count or tag checks.
                return true;
            }
            return false;
        }
    });

    /**
     * cacheKey names the cache slot read in onActivated and written by the subclass, and it also
     * becomes the title passed to group pages.
     */
    public QuoteHomeBaseTabPage(Context context, String cacheKey) {
        super(context);
        this.cacheKey = cacheKey;
    }

    @Override
    public void onActivated() {
        // Views exist only after this inflation, so the adapter, the list and indexView are all
        // null until onActivated has run.
        inflate(getContext(), R.layout.quote_home_layout, this);

        indexView = (QuoteHomeIndexView)findViewById(R.id.quote_home_index);
        expandableListView = (HsExpandableListView)findViewById(R.id.quote_home_expandablelist);

        // 为每个组生成数据
        buildGroups();

        // Groups must exist before the adapter is created, because initAdapter hands groupDatas to
        // it.
        initAdapter();
        // 可折叠列表
        expandableListView.setOnItemClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setAdapter(adapter);
        // 自动刷新
        refreshTask = new RefreshTask();

        // 显示缓存数据
        Object obj = WinnerApplication.getInstance().getAppManager().getSettingsStore().getCache(cacheKey);
        // A cached snapshot, when present, is shown immediately; applying it also clears
        // needExpand, so the first full network load only redraws.
        if (obj != null) {
            QuoteHomeCacheData data = (QuoteHomeCacheData)obj;
            applyCache(data);
        }
    }

    /**
     * Touches indexView, the list and the adapter, so onActivated must have run first.
     */
    public void applyCache(QuoteHomeCacheData data) {
        // 展现缓存数据
        fillFromCache(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建适配器
     */
    protected void initAdapter() {
        // Subclasses override this method to install their own adapter; the base adapter gets the
        // shared listener and the group list.
        adapter = new QuoteExpandableAdapter(getContext());
        adapter.setMoreClickListener(adapterListener);
        adapter.setGroups(groupDatas);
        adapter.notifyDataSetChanged();
    }

    /**
     * Every group except the one titled 行业排名 opens page 1-83-2-1 with cacheKey as its title. That
     * group opens 1-83-1 with the title cacheKey-行业排名; for example, key A gives A-行业排名.
     * maket_total_num is always 0 here.
     */
    private void openGroupPage(QuoteHomeExpandableData data) {
        Intent intent = new Intent();
        intent.putExtra("sort_field", data.getSortField());
        intent.putExtra("sort_maket_type", data.getSortMaketType());
        intent.putExtra("sort_title", data.getGropText());
        // Stored as a byte extra, so the receiving page has to read it back with getByteExtra.
        intent.putExtra("order_tpye", (byte)data.getOrderType());
        intent.putExtra("maket_total_num", 0);
        String title = cacheKey;
        String gotoPage = "1-83-2-1";
        if (data.getGropText().equals("行业排名")) {
            title = title + "-" + data.getGropText();
            gotoPage = "1-83-1";
        }
        intent.putExtra("title", title);
        PageRouter.openPageWithIntent(getContext(), gotoPage, intent);
    }

    /**
     * 创建行情分组
     */
    protected void buildGroups() {
        // 涨幅榜
        QuoteHomeExpandableData data1 = new QuoteHomeExpandableData("涨幅榜", 20038);
        // Every group receives the marketTypes value current at build time, so setStocksAndMarkets
        // has to be called before onActivated.
        data1.setSortMaketType(marketTypes);
        data1.setChildDatas(percentAscDatas);
        // 跌幅榜
        QuoteHomeExpandableData data2 = new QuoteHomeExpandableData("跌幅榜", 20038);
        data2.setSortMaketType(marketTypes);
        // Only the decline group sets order type 0; the other groups keep whatever default
        // QuoteHomeExpandableData gives them.
        data2.setOrderType(0);
        data2.setChildDatas(percentDescDatas);
        // 换手率榜
        QuoteHomeExpandableData data3 = new QuoteHomeExpandableData("换手率榜", 97);
        data3.setSortMaketType(marketTypes);
        data3.setChildDatas(handDatas);
        // 量比榜
        QuoteHomeExpandableData data4 = new QuoteHomeExpandableData("量比榜", 34);
        data4.setSortMaketType(marketTypes);
        data4.setChildDatas(volumeDatas);
        // 成交额榜
        QuoteHomeExpandableData data5 = new QuoteHomeExpandableData("成交额榜", 8504);
        data5.setSortMaketType(marketTypes);
        data5.setChildDatas(moneyDatas);

        // Groups are appended after any group a subclass added first, so the block page's own
        // group stays at position 0.
        groupDatas.add(data1);
        groupDatas.add(data2);
        groupDatas.add(data3);
        groupDatas.add(data4);
        groupDatas.add(data5);
    }

    /**
     * 缓存数据
     */
    protected void fillFromCache(QuoteHomeCacheData cacheData) {
        // Each cached list is applied only when it is non-null; a null entry leaves the current
        // list contents as they are.
        if (cacheData.getIndexDatas() != null) {
            indexView.showIndexItems(cacheData.getIndexDatas());
        }

        if (cacheData.getPercentAscDatas() != null) {
            percentAscDatas.clear();
            percentAscDatas.addAll(cacheData.getPercentAscDatas());
        }
        if (cacheData.getPercentDescDatas() != null) {
            percentDescDatas.clear();
            percentDescDatas.addAll(cacheData.getPercentDescDatas());
        }

        if (cacheData.getHandDatas() != null) {
            handDatas.clear();
            handDatas.addAll(cacheData.getHandDatas());
        }

        if (cacheData.getVolumeDatas() != null) {
            volumeDatas.clear();
            volumeDatas.addAll(cacheData.getVolumeDatas());
        }

        if (cacheData.getMoneyDatas() != null) {
            moneyDatas.clear();
            moneyDatas.addAll(cacheData.getMoneyDatas());
        }

        // Cached content is expanded straight away and needExpand is cleared, so the handler skips
        // its first-load expansion.
        int cnt = expandableListView.getCount();
        for (int i = 0; i < cnt; i++) {
            expandableListView.expandGroup(i);
        }
        needExpand = false;
    }

    // ----------------------- 刷新排名数据 -------------------------
    /**
     * 刷新排名数据
     */
    protected void refreshData() {
        // needRefresh is cleared before sending, so a push that arrives while these requests are
        // in flight schedules another refresh on the next timer run.
        needRefresh = false;
        // Flags are reset before any request goes out, so the redraw waits for this round's
        // replies rather than acting on flags left from the last round.
        resetLoadFlags();
        // 请求指数行情
        requestIndex(stocks);
        // 请求排名数据
        requestAllRanks();
    }

    /**
     * Index replies are not counted here; only the rank flags decide when to redraw, and
     * subclasses extend this check.
     */
    protected boolean isAllLoaded() {
        return ascLoaded && descLoaded && moneyLoaded && handLoaded && volumeLoaded;
    }

    protected void resetLoadFlags() {
        ascLoaded = false;
        descLoaded = false;
        moneyLoaded = false;
        handLoaded = false;
        volumeLoaded = false;
    }

    /**
     * Tags the request with indexKey so the handler routes the reply to onIndexResponse.
     */
    private void requestIndex(Stock[] stocks) {
        StockQuotePacket stockQuotePacket = new StockQuotePacket();
        stockQuotePacket.setStocks(stocks);
        stockQuotePacket.setIdList(indexFields);
        stockQuotePacket.setData(indexKey);
        stockQuotePacket.send(handler);
    }

    /**
     * A specialMarker of -1 leaves the packet's marker unset. sortField goes into setFlag, extra
     * is the tag echoed back in the reply, and the start index is fixed at 10 for every rank.
     * requestAllRanks passes 0 as count only for the declining list, the same value buildGroups
     * gives that group as its order type.
     */
    protected void requestRank(String[] codeTypes, int[] idList, int sortField, int specialMarker, int count, Object extra) {
        StockMonitorPacket stockMonitorPacket = new StockMonitorPacket();
        if (specialMarker != -1) {
            stockMonitorPacket.setSpecialMarker(specialMarker);
        }
        stockMonitorPacket.setFlag(sortField);
        stockMonitorPacket.setQueryType(0);
        stockMonitorPacket.setStartIndex(10);
        stockMonitorPacket.setCodeTypes(codeTypes);
        stockMonitorPacket.setIdList(idList);
        stockMonitorPacket.setCount(count);
        stockMonitorPacket.setData(extra);
        stockMonitorPacket.send(handler);
    }

    /**
     * Five requests are sent back to back; each reply sets its own flag, so the redraw does not
     * depend on the order the replies arrive in.
     */
    protected void requestAllRanks() {
        requestRank(marketTypes, pxChangeFields, 20038, -1, 1,
            "px_change_rate_asc");

        requestRank(marketTypes, pxChangeFields, 20038, -1, 0,
            "px_change_rate_des");

        requestRank(marketTypes, turnoverFields, 97, -1, 1,
            "turnover_ratio");

        requestRank(marketTypes, volumeRatioFields, 34, -1, 1,
            "vol_ratio");

        requestRank(marketTypes, moneyFields, 8504, -1, 1,
            "total_money");
    }

    /**
     * Replies carrying any tag other than indexKey are ignored. Elements are converted in order,
     * and the index view shows at most the first three of them.
     */
    protected void onIndexResponse(Object obj, SequenceField result) {
        if (obj.equals(indexKey)) {
            ArrayList<QuoteStockData> indexs = new ArrayList<QuoteStockData>();
            int size = result.size();
            for (int i = 0; i < size; i++) {
                indexs.add(QuoteParser.convertStock(result.getElement(i)));
            }
            showIndex(indexs);
        }
    }

    /**
     * Routes each reply by its tag to the matching list and flag; for example, px_change_rate_asc
     * fills percentAscDatas by sort field 20038 and sets ascLoaded. An unknown tag changes
     * nothing, which leaves subclasses free to handle tags of their own.
     */
    protected void onRankResponse(Object obj, SequenceField result) {
        if (obj.equals("px_change_rate_asc")) {// 涨幅榜
            fillRankList(result, percentAscDatas, 20038);
            ascLoaded = true;
        }
        else if (obj.equals("px_change_rate_des")) {// 跌幅榜
            fillRankList(result, percentDescDatas, 20038);
            descLoaded = true;
        }
        else if (obj.equals("turnover_ratio")) {// 周转率排名
            fillRankList(result, handDatas, 97);
            handLoaded = true;
        }
        else if (obj.equals("vol_ratio")) { // 量比排名
            fillRankList(result, volumeDatas, 34);
            volumeLoaded = true;
        }
        else if (obj.equals("total_money")) { // 成交额排名
            fillRankList(result, moneyDatas, 8504);
            moneyLoaded = true;
        }
    }

    /**
     * The list is cleared first, so each reply replaces the previous ranking instead of appending
     * to it; result must be a SequenceField.
     */
    protected void fillRankList(Object result, ArrayList<QuoteStockData> datas, int sortField) {
        datas.clear();
        SequenceField sortResult = (SequenceField)result;
        int size = sortResult.size();
        for (int i = 0; i < size; i++) {
            datas.add(QuoteParser.convertStockByField(sortResult.getElement(i), sortField));
        }
    }

    /**
     * 显示指数
     */
    private void showIndex(final ArrayList<QuoteStockData> indexs) {
        // indexDatas is assigned immediately so a later snapshot can store it, while the view
        // update is posted through the handler.
        indexDatas = indexs;
        handler.post(new Runnable() {
            @Override
            public void run() {
                indexView.showIndexItems(indexs);
            }
        });
    }

    /**
     * 设置指数股票和市场类型
     */
    public void setStocksAndMarkets(Stock[] stocks, String[] marketTypes) {
        // Must be called before onActivated, because buildGroups reads marketTypes at that point.
        this.stocks = stocks;
        this.marketTypes = marketTypes;
    }

    @Override
    protected void restoreFocus() {
        // Each time the page regains focus it refreshes at once, subscribes to pushes and starts
        // the timer; onHide undoes the last two.
        super.restoreFocus();
        refreshData();
        AutoPushManager.register(this);
        TimerHelper.postTask(refreshTask);
    }

    @Override
    protected void onHide() {
        super.onHide();
        AutoPushManager.removeSubscriber(this);
        TimerHelper.cancelTask(refreshTask);
    }

    // 自动刷新时长
    class RefreshTask extends DelayedTask {
        public RefreshTask() {
            // The configured value is multiplied by 1000; a setting of 5, for example, gives
            // setDelay 5000.
            setDelay(WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("h5_auto_refresh_time") * 1000);
        }

        @Override
        public void execute() {
            // The timer re-requests only after a push has set needRefresh, so without pushes the
            // data stays as last loaded.
            if (needRefresh) {
                refreshData();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The view's tag serves only as a fallback; it is overwritten whenever childPosition falls
        // inside the group's child list.
        String stockCode = (String)v.getTag(R.id.view_tag_first);
        // Every child of the tapped group is converted into a model Stock and the whole list is
        // stored on the application, along with the tapped code passed in the intent.
        ArrayList<com.wellebex.winner.model.Stock> stocks = new ArrayList<com.wellebex.winner.model.Stock>();
        QuoteHomeExpandableData data = groupDatas.get(groupPosition);
        List<QuoteStockData> childData = data.getChildDatas();
        for (int i = 0; i < childData.size(); i++) {
            QuoteStockData quoteStockData = childData.get(i);
            if (i == childPosition) {
                stockCode = quoteStockData.getCode();
            }
            com.wellebex.winner.model.Stock stock = new com.wellebex.winner.model.Stock(new CodeInfo(quoteStockData.getCode(), 0));
            // A new price that cannot be parsed becomes 0.0.
            stock.setNewPrice(WinnerUtils.parseFloatOrDefault(quoteStockData.getNewPrice(), 0.0F));
            stock.setPrevClosePrice((float)quoteStockData.getPrevClosePrice());
            stock.setSpecialMarker(quoteStockData.getSpecialMarker());
            stock.setStockName(quoteStockData.getName());
            stock.setTDCCodeType(quoteStockData.getCodeType());
            stocks.add(stock);
        }
        WinnerApplication.getInstance().setStocks(stocks);
        Intent intent = new Intent();
        intent.putExtra("stock_code", stockCode);
        PageRouter.openPageWithIntent(getContext(), "1-6", intent);

        // Returns false, so the list treats the click as not consumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void ReceiveAuto(PushQuote result) {
        // Only marks the data as stale; the actual request waits for the next RefreshTask run.
        needRefresh = true;
    }

    /**
     * Shared by the push callback and the timer task; true means a push has arrived since the last
     * refresh.
     */
    private boolean needRefresh = false;

    @Override
    public List<CodeInfo> getCodeInfos() {
        // The push subscription is a fixed set of four codes, separate from the stocks given to
        // setStocksAndMarkets.
        List<CodeInfo> registAutoStocks = new ArrayList<CodeInfo>();
        registAutoStocks.add(new CodeInfo("1A0001", 4352));
        registAutoStocks.add(new CodeInfo("2A01", 4608));
        registAutoStocks.add(new CodeInfo("HSI", 8960));
        registAutoStocks.add(new CodeInfo("CES100", 8960));
        return registAutoStocks;
    }

    @Override
    protected boolean canSwitchAway() {
        // Returns false here; the block subclass overrides this to save a cache snapshot and
        // return true.
        return false;
    }

}
