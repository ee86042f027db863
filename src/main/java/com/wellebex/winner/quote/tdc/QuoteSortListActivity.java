/*
 * Shows a sorted list of stock quotes and keeps it current. Creation reads the sort setup from the
 * launch intent, shows any list cached under a key built from that setup, and requests the first
 * 200 rows. After that first reply, scrolling and push-driven timer ticks request 20-row windows
 * that overwrite slices of the list in place. Every request gets a new event id, and a reply is
 * applied only when its echoed id matches the latest one. On destroy the loaded rows are written
 * back to the settings store under the same key.
 */
package com.wellebex.winner.quote.tdc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.QuoteRequestPacket;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteSortAdapter;
import com.wellebex.winner.quote.tdc.data.QuoteStockData;
import com.wellebex.winner.tools.QuoteParser;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序列表Activity
 */
public class QuoteSortListActivity extends AbstractActivity implements AutoPushListener {

    /**
     * Ids of the fields requested for each row; initField puts sortField in the last slot, so it
     * must run after sortField is read from the intent.
     */
    protected int[] fields;
    protected QuoteSortAdapter adapter;
    private String blockCode;
    /**
     * Market types, sort field and order type all come from the launch intent in initData, and
     * each one is part of both the cache key and every request packet.
     */
    protected String[] sortMaketType;
    protected int sortField;
    protected int orderTpye;

    /**
     * Stays -1 unless initSortTitle matches one of two titles; only a value other than -1 is sent
     * as a special marker.
     */
    private int specialField = -1;
    private PullToRefreshListView listView;
    protected ArrayList<QuoteStockData> mDatas = new ArrayList<QuoteStockData>();
    /**
     * While true, the next accepted reply replaces the whole list and sets totalData, and both
     * scroll paging and timer refresh are held back.
     */
    private boolean isFirst = true;
    /**
     * Index in mDatas where a partial reply's rows are written; request also sends it to say where
     * the window starts.
     */
    protected int dataStartPosition = 0;
    protected int dataEndPosition = 0;
    /**
     * Number of rows above the first visible one that a scroll request also covers, so the
     * refreshed window starts a little above the viewport.
     */
    private int offset = 4;

    // 总共是200条
    private final int requestAllDataSize = 200;
    // 每次请求20条
    private int requestDataSize = 20;
    // 总条数
    private int totalData = requestAllDataSize;
    // 排序请求类型(0:正常排序)
    private int type = 0;

    /**
     * Built after initData and first posted in onResume, so its delay is read from app config once
     * per activity.
     */
    private SortRefreshTask sortTimerTask;
    /**
     * Raised on every request and echoed back in the reply; replies carrying an older id are
     * dropped.
     */
    protected long requestEventId = 0;

    /**
     * initView must run before initData, because initSortTitle sets type and blockCode, which the
     * cache key needs.
     */
    @Override
    public void onWellebexCreate(Bundle bundle) {
        setContentView(R.layout.quote_sort_list_activity);
        // initSortTitle inside initView sets type and blockCode, which initData needs for the cache
        // key.
        initView();
        initData();
        sortTimerTask = new SortRefreshTask();
        request(requestAllDataSize);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        this.mHeaderView.setButtons(1, new TypeName[]{new TypeName("head_btn_search", null)});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push subscription and the refresh timer go together: pushes only set needAuto, and the
        // timer turns that flag into a request, so both stop while the activity is paused.
        AutoPushManager.register(this);
        TimerHelper.postTask(sortTimerTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AutoPushManager.removeSubscriber(this);
        TimerHelper.cancelTask(sortTimerTask);
    }

    /**
     * Sets type and blockCode from the intent. The two matching titles pick a special marker and
     * leave the title view unchanged. Any other non-empty title loses its last character, so "ABC"
     * shows as "AB".
     */
    protected void initSortTitle() {
        type = getIntent().getIntExtra("sort_type", 0);
        blockCode = getIntent().getStringExtra("stock_code");
        TextView textView = (TextView) findViewById(R.id.title3);
        String titleText = getIntent().getStringExtra("sort_title");
        if (!TextUtils.isEmpty(titleText)) {
            if (titleText.equals("沪股通")) {
                specialField = 16;
            } else if (titleText.equals("港股通")) {
                specialField = 32;
            } else {
                String title = titleText.substring(0, titleText.length() - 1);
                textView.setText(title);
            }
        }

    }

    /**
     * Copies every loaded row into a Stock list for the application, so the detail page opened
     * next can move between the same stocks. Only the clicked row's code goes in the intent.
     */
    protected void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        for (int i = 0; i < mDatas.size(); i++) {
            QuoteStockData quoteStockData = mDatas.get(i);
            Stock stock = new Stock(new CodeInfo(quoteStockData.getCode(), 0));
            stock.setNewPrice(WinnerUtils.parseFloatOrDefault(quoteStockData.getNewPrice(), 0f));
            stock.setPrevClosePrice((float) quoteStockData.getPrevClosePrice());
            stock.setSpecialMarker(quoteStockData.getSpecialMarker());
            stock.setStockName(quoteStockData.getName());
            stock.setTDCCodeType(quoteStockData.getCodeType());
            stocks.add(stock);
        }
        WinnerApplication.getInstance().setStocks(stocks);
        // The list position is one ahead of the adapter index, so position - 1 picks the clicked
        // row.
        String stockcode = adapter.getStockAt(position - 1).getCode();
        Intent intent = new Intent();
        intent.putExtra("stock_code", stockcode);
        PageRouter.openPageWithIntent(this, "1-6", intent);
    }


    private void initView() {
        initSortTitle();
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setShowIndicator(false);
        //设置下拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets paging to a fresh full load, so the reply replaces the list rather
                // than being merged into it.
                isFirst = true;
                dataStartPosition = 0;
                dataEndPosition = 0;
                request(requestAllDataSize);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onItemClickListener(adapterView, view, i, l);
            }
        });

        listView.setUserScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        int firstVisiblePosition = view.getFirstVisiblePosition();
                        int lastVisiblePosition = view.getLastVisiblePosition();

                        // Paging only starts after the first full list has arrived and totalData
                        // is known.
                        if (totalData > 0 && !isFirst) {
                            if (dataEndPosition <= lastVisiblePosition || dataStartPosition >= firstVisiblePosition) {
                                int start = 0;

                                // Near the end the window is pinned to the last 20 rows. For
                                // example, with totalData 200 and firstVisiblePosition 185, 205 >
                                // 199, so start = 180. With fewer than 20 rows start clamps to 0.
                                if (firstVisiblePosition + requestDataSize > totalData - 1) {
                                    start = (short) (totalData - requestDataSize);
                                    if (start < 0) {
                                        start = 0;
                                    }
                                } else {
                                    // Elsewhere the window starts offset rows above the first
                                    // visible one. At first 50, start is 46; at 4 or less, start
                                    // stays 0.
                                    if (firstVisiblePosition - offset > 0) {
                                        start = firstVisiblePosition - offset;
                                        int end = lastVisiblePosition - offset;
                                    }
                                }

                                // Must be set before request, which reads dataStartPosition into
                                // the packet and which the reply handler uses as the write index.
                                dataStartPosition = start;
                                request(requestDataSize);
                            }
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }
        });
    }


    /**
     * Ids are sent as given; their order sets the field list of the request.
     */
    protected void initField() {
        //请求的字段，最后一个为排序字段
        fields = new int[]{
                48,
                55,
                167,
                31,
                140,
                10135,
                sortField
        };
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        adapter = new QuoteSortAdapter(QuoteSortListActivity.this);
        listView.setAdapter(adapter);
        // Defaults are -1 for the sort field and 1 for the order; the order arrives as a byte
        // extra and widens to int.
        sortField = getIntent().getIntExtra("sort_field", -1);
        sortMaketType = getIntent().getStringArrayExtra("sort_maket_type");
        orderTpye = getIntent().getByteExtra("order_tpye", (byte) 1);
        initField();

        // Key is the market types joined, then sortField, order and type, then blockCode if it is
        // not empty. For example, types {"X","Y"}, field 5, order 1, type 0 gives "XY510".
        // onDestroy builds the same key.
        String key = "";
        if (sortMaketType != null) {
            for (String maketType : sortMaketType) {
                key += maketType;
            }
        }
        key = key + sortField + orderTpye + type;

        if (!TextUtils.isEmpty(blockCode)) {
            key = key + blockCode;
        }

        // A cached list only seeds the adapter; mDatas stays empty and isFirst stays true, so the
        // first reply still replaces everything.
        Object stockData = WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue(key);
        if (stockData != null) {
            ArrayList<QuoteStockData> stockDatas = (ArrayList<QuoteStockData>) stockData;
            adapter.setQuoteList(stockDatas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter hides the field of the same name, so the value passed here is the row count
     * sent.
     */
    protected void request(int requestDataSize) {
        // Clearing the flag here means one push triggers at most one timer refresh until the next
        // push arrives.
        needAuto = false;
        // send request
        requestEventId++;
        // Type 0 sends a market-wide sort request. Any other type sends a request for blockCode,
        // using only the first market type.
        if (type == 0) {
            StockMonitorPacket packet = new StockMonitorPacket();
            packet.setFlag(sortField);
            packet.setQueryType(dataStartPosition);
            packet.setStartIndex(requestDataSize);
            packet.setCodeTypes(sortMaketType);
            packet.setIdList(fields);
            if (specialField != -1) {
                packet.setSpecialMarker(specialField);
            }
            packet.setCount(orderTpye);
            // This id comes back in the reply's item, and the handler compares it against
            // requestEventId.
            packet.setData(Long.valueOf(requestEventId));
            packet.send(handler);
        } else {
            QuoteRequestPacket packet = new QuoteRequestPacket();
            if (sortMaketType != null && sortMaketType.length > 0) {
                packet.setCodeType(sortMaketType[0]);
            }
            packet.setStockCode(blockCode);
            packet.setQueryType(dataStartPosition);
            packet.setStartIndex(requestDataSize);
            packet.setIdList(fields);
            packet.setFlag(sortField);
            packet.setCount(orderTpye);
            packet.setData(Long.valueOf(requestEventId));
            packet.send(handler);
        }
    }

    /**
     * Converts each element in order, passing sortField so the sort value can be taken from the
     * row.
     */
    protected void parsePacket(SequenceField sequenceField, ArrayList<QuoteStockData> tempStocks) {
        int size = sequenceField.size();
        for (int i = 0; i < size; i++) {
            QuoteStockData quoteStockData = QuoteParser.convertStockByField(sequenceField.getElement(i), sortField);
            tempStocks.add(quoteStockData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An empty list is never stored, so any earlier cache under the same key is kept.
        if (mDatas.size() > 0) {
            String key = "";
            if (sortMaketType != null) {
                for (String maketType : sortMaketType) {
                    key += maketType;
                }
            }
            key = key + sortField + orderTpye + type;

            if (!TextUtils.isEmpty(blockCode)) {
                key = key + blockCode;
            }
            WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue(key, mDatas);
        }

    }

    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            final ItemHolder packet = (ItemHolder) msg.obj;
            // Only replies whose getCount() is 0 are handled; anything else is ignored without
            // stopping the refresh indicator.
            if (packet.getCount() == 0) {
                SequenceField sequenceField = packet.getExtra(null);
                if (msg.what == StockMonitorPacket.functionId || msg.what == QuoteRequestPacket.functionId) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs for any matching reply, stale ones too, so a pull-to-refresh
                            // spinner always stops.
                            listView.onRefreshComplete();
                        }
                    });
                    ArrayList<QuoteStockData> tempStocks = new ArrayList<QuoteStockData>();
                    parsePacket(sequenceField, tempStocks);
                    // 只处理最近一次请求的应答
                    if (((Long) packet.getItem()).longValue() == requestEventId) {
                        if (isFirst) {
                            mDatas.clear();
                            mDatas.addAll(tempStocks);
                            // totalData becomes the real row count, which may be below 200, and
                            // the scroll window math uses it from then on.
                            totalData = tempStocks.size();
                            isFirst = false;
                            adapter.setQuoteList(mDatas);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            if (tempStocks != null) {
                                for (int i = 0; i < tempStocks.size(); i++) {
                                    // A window is written only if it fits inside the list. With
                                    // 200 rows, start 180 and 20 new rows, 200 >= 200, so rows
                                    // 180–199 are replaced. At start 185 the test fails for every
                                    // row, and nothing changes.
                                    if (mDatas.size() >= (tempStocks.size() + dataStartPosition)) {
                                        mDatas.set(dataStartPosition + i, tempStocks.get(i));
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
            return true;
        }
    });
    /**
     * Set by push delivery and read by the timer task; request clears it.
     */
    private boolean needAuto = false;

    @Override
    public void ReceiveAuto(PushQuote data) {
        // Only sets the flag; the pushed data is not used, and the list is refreshed by the next
        // timer tick.
        needAuto = true;
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns the same four fixed code entries on every call, whatever list is on screen.
        List<CodeInfo> codeInfos = new ArrayList<CodeInfo>();
        codeInfos.add(new CodeInfo("1A0001", 4352));
        codeInfos.add(new CodeInfo("2A01", 4608));
        codeInfos.add(new CodeInfo("HSI", 8960));
        codeInfos.add(new CodeInfo("CES100", 8960));
        return codeInfos;
    }

    class SortRefreshTask extends DelayedTask {

        public SortRefreshTask() {
            // The config value is multiplied by 1000, so it is read as seconds.
            setDelay(WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("h5_auto_refresh_time") * 1000);
        }

        @Override
        public void execute() {
            // Re-requests the current window of requestDataSize rows at dataStartPosition, and
            // only after a push since the last request and after the first full load.
            if (needAuto && !isFirst)
                request(requestDataSize);
        }
    }
}
