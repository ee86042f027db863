/*
 * Shows a sortable, horizontally scrolling quote ranking whose markets, sort field and order come
 * from the launching intent, and fetches only a window of rows at a time. init sets up fields,
 * headers, views, the row total and the adapter, then a first request loads rows from position 0.
 * Header taps change the sort field or flip the order, and idle scrolling moves the window; each
 * request raises requestEventId, and the handler ignores replies that carry an older id. Pushes
 * only set needAuto, and the timer task posted in onResume re-requests the current window while
 * that flag is set.
 */
package com.wellebex.winner.quote.tdc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.message.field.SequenceField;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.quote.QuoteRequestPacket;
import com.wellebex.winner.packet.quote.StockMonitorPacket;
import com.wellebex.winner.quote.HScrollViewListActivity;
import com.wellebex.winner.quote.tdc.base.ItemHolder;
import com.wellebex.winner.quote.tdc.data.QuoteSingleHSortData;
import com.wellebex.winner.quote.tdc.data.QuoteSortListAdapter;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.QuoteParser;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class QuoteSingleSortListActivity extends HScrollViewListActivity implements AutoPushListener {

    /**
     * Sort direction sent with each request: 1 puts ↓ after the sorted header and 0 puts ↑; a tap
     * on the same header toggles it with XOR.
     */
    protected byte orderTpye;
    private int screenW;
    private TextView clickTitle;
    private PullToRefreshListView listView;
    private ArrayList<String> titleList;
    protected QuoteSortListAdapter adapter;
    private int type = 0;

    private String blockCode;
    protected int sortField;
    protected String[] sortMaketType;
    /**
     * Field ids sent to the server, while showFieldList fixes the order in which parsed values are
     * laid out as columns.
     */
    private ArrayList<Integer> fieldList;
    private ArrayList<Integer> showFieldList;
    /**
     * Inclusive range of rows held by the adapter; the start is chosen before a request and the
     * end is set only when the reply arrives.
     */
    private int dataStartPosition = 0;
    private int dataEndPosition = 0;
    /**
     * Rows requested ahead of the first visible row, so a small upward scroll stays inside the
     * loaded window.
     */
    private int offset = 4;
    private int requestDataSize = 20;

    /**
     * Row count given to the adapter as the list length; it stays 0 until the intent or
     * initTotalNum sets it.
     */
    private int totalData = 0;
    private SortRefreshTimerTask sortTimerTask;
    /**
     * -1 means no special marker; 16 and 32 come from the sort title and also choose which market
     * count initTotalNum reads.
     */
    private int specialField = -1;
    /**
     * Raised by each request and carried by its packet so the handler can match replies to the
     * latest request.
     */
    private long requestEventId = 0;
    private boolean isFutures = false;

    @Override
    public void onWellebexCreate(Bundle savedInstanceState) {
        // The timer task is built after init and the first request is sent at once, while pushes
        // and the timer start only in onResume.
        setContentView(R.layout.quote_single_sort_list_activity);
        init();
        sortTimerTask = new SortRefreshTimerTask();
        request(requestDataSize);

    }

    protected void init() {
        // Order matters: the intent fills sortField and isFutures for initField, initColumnTitles reads
        // showFieldList and sets specialField for initTotalNum, and initData passes the final
        // totalData to the adapter.
        initInent();
        initField();
        initColumnTitles();
        initView();
        initTotalNum();
        initData();
    }

    /**
     * 初始化市场总数
     */
    private void initTotalNum() {
        // 如果没有传入数量，则默认的显示数量是200
        if (totalData == 0) {
            // 获取市场总数
            Object obj = WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("quote_h5_maket_info");
            // The stored value is cast unchecked; a value of another map type is not detected
            // here.
            HashMap<String, Integer> maketInfoMap = null;
            if (obj != null) {
                maketInfoMap = (HashMap<String, Integer>) obj;
            }
            // 解析
            if (maketInfoMap != null) {
                if (specialField == 16) {
                    if (maketInfoMap.containsKey("SH2HK")) {
                        totalData = maketInfoMap.get("SH2HK");
                    }
                } else if(specialField == 32) {
                    if (maketInfoMap.containsKey("HK2SH")) {
                        totalData = maketInfoMap.get("HK2SH");
                    }
                }
                else {
                    // Sums the count of every requested market found in the map, e.g. two markets
                    // stored as 1500 and 900 give 2400; the outer check guarantees totalData
                    // starts at 0, so += does not add to an intent value.
                    for (String maket : sortMaketType) {
                        if (maketInfoMap.containsKey(maket)) {
                            totalData += maketInfoMap.get(maket);
                        }
                    }
                }
            }
            // 没有取到排序表数量时默认为200
            if (totalData == 0) {
            	totalData = 200;
            }
        }
    }

    private void initInent() {
        // Defaults apply when an extra is absent; sortField falls back to 0x4E46, orderTpye to 1
        // and type to 0.
        sortField = getIntent().getIntExtra("sort_field", 0x4E46);

        sortMaketType = getIntent().getStringArrayExtra("sort_maket_type");
        orderTpye = getIntent().getByteExtra("order_tpye", (byte) 1);
        totalData = getIntent().getIntExtra("maket_total_num", 0);
        type = getIntent().getIntExtra("sort_type", 0);
        blockCode = getIntent().getStringExtra("stock_code");
        // The sort_maket_type extra must be present, since its length is read without a null
        // check; one market code containing "CCFX" is enough to switch to futures columns.
        for (int i = 0; i < sortMaketType.length; i++) {
            if (sortMaketType[i].contains("CCFX")) {
                isFutures = true;
                break;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initColumnTitles() {
        // The screen width must already be stored as an Integer, because the cast unboxes it.
        screenW = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("screen_width");
        titleList = new ArrayList<String>(Arrays.asList("最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "换手", "量比"));
        if (isFutures) {
            titleList.set(3, "昨结");
        }
        // Title i is shown over showFieldList index i + 2, and initField puts sortField at index
        // 4, so moving the sorted title to index 2 keeps header and column aligned.
        if (sortField == 97) {
            titleList.remove("换手");
            titleList.add(2, "换手");
        } else if (sortField == 34) {
            titleList.remove("量比");
            titleList.add(2, "量比");
        } else if (sortField == 8504) {
            titleList.remove("成交额");
            titleList.add(2, "成交额");
        }

        // 设置箭头的布局
        arrowViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.arrowview_layout, null);

        QuoteSortHScrollView scrollView = (QuoteSortHScrollView) findViewById(R.id.title_scroll);
        hScrollViews.add(scrollView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_scroll_layout);
        // Each column takes a third of the width left after 130dp, e.g. 1080px wide at 3x density
        // leaves (1080 - 390) / 3 = 230px per column.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((screenW - WinnerUtils.dpToPx(130.0F)) / 3,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < titleList.size(); i++) {
            if (i == 3) {
                // The arrow view goes just before the fourth title.
                linearLayout.addView(arrowViewLayout, WinnerUtils.dpToPx(14.0F), WinnerUtils.dpToPx(30.0F));
            }
            linearLayout.addView(createTitleView(titleList.get(i), layoutParams, showFieldList.get(i + 2)));
        }

        // This runs after the headers are built but before initTotalNum, which reads specialField.
        String title = getIntent().getStringExtra("sort_title");
        if(!TextUtils.isEmpty(title)) {
        	if(title.equals("沪股通")) {
        		specialField = 16;
        	} else if(title.equals("港股通")) {
        		specialField = 32;
        	}
        }
    }

    private TextView createTitleView(String title, LinearLayout.LayoutParams layoutParams, int field) {
        TextView textView = new TextView(this);
        textView.setPadding(0, 0, WinnerUtils.dpToPx(5.0F), 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(QuoteColors.getColorById(R.color.font_color9));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_32));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // Because initField always places sortField in the header range, exactly this one title
        // gets the arrow and clickTitle is never left null.
        if (field == sortField) {
            clickTitle = textView;
            if (orderTpye == 1) {
                title += "↓";
            } else {
                title += "↑";
            }
        }
        textView.setText(title);
        textView.setTag(field);
        textView.setOnClickListener(titleOnClickListener);

        return textView;
    }

    private OnClickListener titleOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            TextView textView = (TextView) v;
            // The current sorted title always ends with one arrow character, which the substring
            // calls strip.
            String clickTitleStr = clickTitle.getText().toString();
            String title = textView.getText().toString();
            if (tag == sortField) {
                String arrow;
                if (orderTpye == 1) {
                    arrow = "↑";
                } else {
                    arrow = "↓";
                }
                // Same column: swap the arrow and flip the order between 1 and 0.
                textView.setText(clickTitleStr.substring(0, clickTitleStr.length() - 1) + arrow);
                orderTpye ^= 1;
            } else {
                // New column: remove the arrow from the old title, mark the new one ↓ and reset to
                // order 1.
                clickTitle.setText(clickTitleStr.substring(0, clickTitleStr.length() - 1));
                textView.setText(title + "↓");
                clickTitle = textView;
                orderTpye = 1;
            }
            sortField = tag;
            // The window start is kept, so the re-sorted rows are fetched for the range the user
            // is already viewing.
            request(requestDataSize);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Push registration and the refresh timer are both undone in onPause, so neither runs
        // while the screen is hidden.
        AutoPushManager.register(this);
        TimerHelper.postTask(sortTimerTask);
    };

    @Override
    protected void onPause() {
        super.onPause();
        AutoPushManager.removeSubscriber(this);
        TimerHelper.cancelTask(sortTimerTask);
    };

    protected void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // 跳转行情详情
        ArrayList<Stock> stocks = new ArrayList<Stock>();
        // Every loaded row is passed on as the stock list, so the detail page gets the current
        // window of codes, not just the tapped one.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            QuoteSingleHSortData data = adapter.getItems().get(i);
            Stock s = new Stock(new CodeInfo(data.getCode(), 0));
            s.setTDCCodeType(data.getTdcCodeType());
            stocks.add(s);
        }
        WinnerApplication.getInstance().setStocks(stocks);
        // The tapped position is one higher than the adapter index, so it is shifted down by one
        // before reading field 48.
        String code = adapter.getItemAt(position - 1).getContent(48);

        Intent intent = new Intent();
        intent.putExtra("stock_code", code);
        PageRouter.openPageWithIntent(this, "1-6", intent);
    }

    private void initView() {
        // 设置listview
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setShowIndicator(false);

        // 设置刷新模式， 只支持下拉刷新
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets the window to the top and refetches it with the current sort.
                dataStartPosition = 0;
                dataEndPosition = 0;
                request(requestDataSize);
            }
        });
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener(parent, view, position, id);

            }
        });
        listView.setUserScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE: {
                    // lastPosition holds the first visible row and maxPosition the last visible
                    // row.
                    int lastPosition = view.getFirstVisiblePosition();
                    int maxPosition = view.getLastVisiblePosition();
                    if (totalData <= 0) {
                        return;
                    }
                    // 当前数据已覆盖可见区域时不再请求
                    if (dataEndPosition > maxPosition && dataStartPosition < lastPosition) {
                        return;
                    }
                    // Near the end the window is pinned to the last requestDataSize rows, e.g. 200
                    // rows with row 185 first visible gives start 180, clamped to 0 for short
                    // lists.
                    if (lastPosition + requestDataSize > totalData - 1) {
                        short position = (short) (totalData - requestDataSize);
                        position = position < 0 ? 0 : position;
                        dataStartPosition = position;
                    } else {
                        // Otherwise the window begins offset rows above the first visible one,
                        // e.g. row 50 gives start 46.
                        if (lastPosition - offset > 0) {
                            dataStartPosition = lastPosition - offset;
                        } else {
                            dataStartPosition = 0;
                        }
                    }

                    request(requestDataSize);
                }
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                case SCROLL_STATE_TOUCH_SCROLL:
                default:
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    protected void initField() {
        showFieldList = new ArrayList<Integer>(Arrays.asList(55, 48, 31, 20037, 20038, 140, 387, 8504, 332, 333, 46, 97, 34));
        fieldList = new ArrayList<Integer>(Arrays.asList(48, 55, 167, 31, 20037, 20038, 140, 387, 8504, 332, 333, 46, 97, 34, 10135, 72));
        // Both lists switch the same field to 28 in futures mode, at their own index for it.
        if (isFutures) {
            fieldList.set(6, 28);
            showFieldList.set(5, 28);
        }

        // Removes by value, not by index, since the Integer is boxed; if sortField is absent
        // nothing is removed and the list grows by one.
        showFieldList.remove(Integer.valueOf(sortField));
        showFieldList.add(4, sortField);
    }

    protected void initData() {
        adapter = new QuoteSortListAdapter(this, hScrollViews);
        adapter.setItemClickListener(clickListener);
        adapter.setColumnIndexes(showFieldList);
        // The list is sized to the whole market up front; setOffset and setLast in the handler
        // mark which of those rows have data.
        adapter.setCount(totalData);
        listView.setAdapter(adapter);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 跳转行情详情
            ArrayList<Stock> stocks = new ArrayList<Stock>();
            // Guards against a tap before the adapter or its first data exists.
            if (adapter == null || adapter.getItems() == null) {
                return;
            }
            for (int i = 0; i < adapter.getItems().size(); i++) {
                QuoteSingleHSortData data = adapter.getItems().get(i);
                Stock s = new Stock(new CodeInfo(data.getCode(), 0));
                s.setTDCCodeType(data.getTdcCodeType());
                stocks.add(s);
            }
            WinnerApplication.getInstance().setStocks(stocks);
            // The code is read from the tapped view's tag rather than from a list position.
            String code = (String) v.getTag(R.id.view_tag_first);

            Intent intent = new Intent();
            intent.putExtra("stock_code", code);
            PageRouter.openPageWithIntent(QuoteSingleSortListActivity.this, "1-6", intent);
        }
    };

    protected void request(int count) {
        // Clearing the flag means the timer refetches only after a later push arrives.
        needAuto = false;
        requestEventId++;
        // 请求报价
        if (type == 0) {
            // type 0 ranks the listed markets; any other type queries the block in blockCode with
            // the first market type only.
            StockMonitorPacket packet = new StockMonitorPacket();
            packet.setFlag(sortField);
            packet.setQueryType(dataStartPosition);
            packet.setStartIndex(count);
            packet.setCodeTypes(sortMaketType);
            packet.setIdList(fieldList);
            if (specialField != -1) {
                packet.setSpecialMarker(specialField);
            }
            packet.setCount(orderTpye);
            // The event id set here comes back through holder.getItem() in the handler.
            packet.setData(requestEventId);
            packet.send(handler);
        } else {
            QuoteRequestPacket packet = new QuoteRequestPacket();
            if (sortMaketType != null && sortMaketType.length > 0) {
                packet.setCodeType(sortMaketType[0]);
            }
            packet.setStockCode(blockCode);
            packet.setQueryType(dataStartPosition);
            packet.setStartIndex(count);
            packet.setIdList(fieldList);
            packet.setFlag(sortField);
            packet.setCount(orderTpye);
            packet.setData(requestEventId);
            packet.send(handler);
        }

    }

    protected Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ItemHolder holder = (ItemHolder) msg.obj;
            // Replies whose holder count is non-zero are dropped without touching the list or its
            // refresh state.
            if (holder.getCount() != 0) {
                return true;
            }
            SequenceField data = (SequenceField) holder.getExtra(null);
            if (msg.what == StockMonitorPacket.functionId || msg.what == QuoteRequestPacket.functionId) {
                // The refresh indicator is stopped even for a stale reply, so a pull never stays
                // spinning.
                listView.onRefreshComplete();
                // A reply to an older request leaves the window and the rows as they are.
                if ((Long) holder.getItem() != requestEventId) {
                    return true;
                }
                ArrayList<QuoteSingleHSortData> datas = new ArrayList<QuoteSingleHSortData>();
                parsePacket(data, datas);
                // e.g. start 46 with 20 rows gives end 65; an empty reply gives start - 1, so the
                // window covers no rows.
                dataEndPosition = dataStartPosition + datas.size() - 1;
                adapter.setOffset(dataStartPosition);
                adapter.setLast(dataEndPosition);
                // A single-row reply freezes the adapter; any other size unfreezes it.
                if (datas.size() == 1) {
                    adapter.setFrozen(true);
                } else {
                    adapter.setFrozen(false);
                }
                long eventId = (Long) holder.getItem();
                // 只显示最近一次请求的结果
                if (eventId == requestEventId) {
                    adapter.setItems(datas);
                    // The adapter's items are replaced here, but the redraw is posted to the UI
                    // thread.
                    QuoteSingleSortListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            return true;
        }

    });

    protected void parsePacket(SequenceField s, ArrayList<QuoteSingleHSortData> datas) {
        int size = s.size();
        for (int i = 0; i < size; i++) {
            // Each element is converted with showFieldList, so its values come out in header
            // order, with the futures flag applied.
            QuoteSingleHSortData item = QuoteParser.convertSingleHSort(s.getElement(i), showFieldList, isFutures);
            datas.add(item);
        }
    }

    class SortRefreshTimerTask extends DelayedTask {

        public SortRefreshTimerTask() {
            // The configured value is in seconds, e.g. 5 gives a 5000 ms delay.
            int time = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("h5_auto_refresh_time");
            setDelay(time * 1000);
        }

        @Override
        public void execute() {
            // Refetches the current window and sort only if a push arrived since the last request.
            if (needAuto) {
                request(requestDataSize);
            }
        }
    }

    /**
     * Set by each push and cleared by each request, so many pushes between timer runs cause a
     * single refetch.
     */
    private boolean needAuto = false;

    @Override
    public void ReceiveAuto(PushQuote packet) {
        // Only marks the list stale; the fetch itself waits for the timer task.
        needAuto = true;
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // These index codes are the ones this listener reports to the push system; their pushes
        // are what set needAuto.
        List<CodeInfo> cons = new ArrayList<CodeInfo>();
        // 上证综指
        cons.add(new CodeInfo("1A0001", 0x1100));
        // 深圳成指
        cons.add(new CodeInfo("2A01", 0x1200));
        // 恒生指数
        cons.add(new CodeInfo("HSI", 0x2300));
        cons.add(new CodeInfo("CES100", 0x2300));
        return cons;
    }
}
