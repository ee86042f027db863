/*
 * Shows a horizontally scrolling grid of securities, sorted by one column and paged, for a block
 * id or a list of codes, through a StockGridAdapter. requestData and the loadSorted methods do
 * three things: they send a one-off request and keep its event id in pendingRequestId, they
 * schedule a repeating SortRequest tagged with nextRequestSeq, and they clear the grid.
 * dataHandler accepts replies carrying either id, fills the adapter and stockList, and updates
 * paging state. Paging and header clicks only move requestStart or the sort settings; the
 * registered PageListener or SortListener must then issue the new request. While the window is
 * visible the view is an AutoPushManager subscriber, and pushed quotes reach ReceiveAuto.
 */
package com.wellebex.winner.quote.stockblock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexData;
import com.wellebex.armo.sdk.common.busi.quote.WarrantQuoteData;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockGridAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.quote.sort.SortRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.views.HListView;
import com.wellebex.winner.views.StateListener;

import java.util.ArrayList;
import java.util.List;

public  class BaseHList extends HListView implements AutoPushListener{

    public static final String LOG_TAG = "AbstractBaseHListActivity";

    public static final int COLUMN_1 = 1;
    public static final int COLUMN_2 = 2;
    public static final int COLUMN_3 = 3;
    public static final int COLUMN_4 = 4;
    public static final int COLUMN_5 = 5;
    public static final int COLUMN_6 = 6;
    public static final int COLUMN_7 = 7;
    public static final int COLUMN_8 = 8;

    public static final String INDEX_TYPE_KEY = "index_type";

    public static final short NO_VALUE = -1;
    /**
     * Offset of the page now on screen; it only takes the value of requestStart when a reply
     * arrives.
     */
    protected  short  currentStart = 0;
    /**
     * Requests always ask for pageSize + 1 rows, so 21 with the default, and the extra row only
     * signals that another page exists.
     */
    protected  short  pageSize = 20;
    /**
     * Index into columnIds and columnNames of the column currently sorted on; sortFieldId is the
     * matching field id that is sent in requests.
     */
    protected  int  sortColumnIndex = 3;
    protected  int  sortFieldId = 10057;
    protected  SparseArray<String> sortNameMap = new SparseArray<String>();
    /**
     * 1 is shown with a down arrow and 0 with an up arrow; a header click flips it with XOR 1.
     */
    protected  byte sortOrder = 1;
    /**
     * -1 means no block, so requestData then needs a non-empty codeInfos.
     */
    protected  int blockId = -1;
    protected  boolean  hasNextPage = false;
    protected  boolean  pagingEnabled = true;
    protected  boolean  autoRefresh = true;
    protected  SortRequest sortRequest = null;
    /**
     * Event id of the latest one-off request; a reply with this id counts as a page change, which
     * shows a page toast and scrolls back to the left.
     */
    protected  int pendingRequestId = 0;

    protected  SortListener sortListener;
    /**
     * Offset of the page being asked for; the page listeners and header clicks set it before a new
     * request is made.
     */
    protected  short  requestStart;

    protected  boolean  autoLoad = true;

    protected  String[] columnNames;
    protected  int[] columnIds;
    protected  byte[] extraParams;
    protected  byte[] columnTypes;
    protected  String columnTitle;
    protected  String sortKey;

    protected  ArrayList<CodeInfo> codeInfos;

    protected  StockGridAdapter adapter;

    private    short       totalPageCount;
    private    List<CodeInfo> codeInfoList;
    private    List<Stock> stockList;
    private    StateListener pageNavigator;
    private    PageListener pageListener;




    /**
     * Event id of the timed SortRequest; nextRequestSeq cycles it through 1..498 and then 0.
     */
    private short requestSeq;

	public BaseHList(Context context) {
		super(context);
		initialize();
	}

	public BaseHList(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initialize();
	}
	
	public void setSortListener(SortListener listener) {
	    this.sortListener = listener;
	}

	 /**
	  * Pushed quotes are subscribed only while the window is visible, so a hidden list stops
	  * receiving them.
	  */
	 @Override
	    protected void onWindowVisibilityChanged(int visibility) {
	        super.onWindowVisibilityChanged(visibility);
	        if (visibility == VISIBLE) {
	            AutoPushManager.register(BaseHList.this);
	        } else {
	            AutoPushManager.removeSubscriber(BaseHList.this);
	        }
	    }

	public Handler dataHandler = new HsHandler() {
	    @Override
	    public void onMessage(Message msg) {
	          if(msg.obj != null && msg.obj instanceof ResponseMessage){
	              ResponseMessage response = (ResponseMessage) msg.obj;
	              // Drops replies that match neither the latest one-off request nor the latest
	              // timed request, so answers to superseded pages or sorts never overwrite the
	              // grid.
	              if (response.getEventId()!= pendingRequestId&&response.getEventId()!=requestSeq ) {
	                    return;
                  }
	              switch (response.getFunctionId()) {
	                // Only 5009, 5011 and 5012 replies update the list. 5011 is parsed as
	                // LeadingIndexData, 5012 as WarrantQuoteData, and other function ids are ignored.
	                case 5009:
                    case 5011:
                    case 5012:
	                    DdxQueryData data = null;
                        if(response.getFunctionId()==5009)
                            data = new DdxQueryData(response.getMessageBody());
                        else if(response.getFunctionId()==5011)
                            data = new LeadingIndexData(response.getMessageBody());
	                    else
                            data = new WarrantQuoteData(response.getMessageBody());
	                    
	                    // The reply confirms the requested offset, so paging arithmetic is based
	                    // from now on on the page actually shown.
	                    currentStart = requestStart;

                        // Timed refreshes carry requestSeq rather than pendingRequestId, so they
                        // update rows silently without a toast.
                        boolean pageChanged = (response.getEventId()== pendingRequestId);

                        if (pageChanged) {
                            // For example currentStart 40 with pageSize 20 gives page 3; the total
                            // is appended only when setBlockId found a positive page count.
                            String toast = "第" + (currentStart / pageSize + 1) + "页";
                            if (totalPageCount > 0) {
                                toast += ",总共" + totalPageCount + "页";
                            }
                            WinnerUtils.showToast(toast);
                        }

                        // 多取一条用于判断是否还有下一页
                        int stockCount = 0;
                        // With pageSize 20, a reply of 21 rows sets hasNextPage and shows 20,
                        // while 15 rows marks the last page and shows all 15.
                        if (data.getCount() == (pageSize+1)) {
                            hasNextPage = true;
                            stockCount = pageSize;
                        } else {
                            hasNextPage = false;
                            stockCount = data.getCount();
                        }
                        fillStockList(data, stockCount);
                
                        adapter.setStockData(data,stockCount);
                        final int requestId = response.getEventId();
                        // The refresh is posted to the view's queue; the scroll reset is skipped
                        // if a newer one-off request replaced pendingRequestId in the meantime.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                if (pendingRequestId == requestId) {
                                    scrollHorizontallyTo(0);
                                }
                            }
                        });
                
                        // Replaces the codes of the shown page and tells AutoPushManager, so
                        // pushes follow the current page.
                        if(publishEnabled){
                            codeInfoList = WinnerUtils.toCodeInfoList(data);
                            AutoPushManager.updateSubscriber(BaseHList.this);
                        }
	                }
	              }
	          }

                @Override
                public void onRequestEnd() {
                    
                }
		
	};
	private boolean publishEnabled = true;
    
    /**
     * Rebuilds stockList from the first stockCount rows; onStockClick hands this list on. String
     * fields 2 and 49 are divided by 1000, and a missing or unparsable value leaves the prices
     * unset while the stock is still added.
     */
    protected void fillStockList(DdxQueryData data,int stockCount) {
        stockList.clear();
        for (int i = 0; i < stockCount; i++) {
            data.setIndex(i);
            Stock stock = new Stock();
            stock.setStockName(data.getStringFieldValue((byte) 1));
            stock.setCodeInfo(data.getCurrentCodeInfo());
            try {
                stock.setPrevClosePrice(Float.parseFloat(data.getStringFieldValue((byte) 2)) / 1000);
                stock.setNewPrice(Float.parseFloat(data.getStringFieldValue((byte) 49)) / 1000);
            } catch (Exception e) {
                // NullPointerException
                // NumberFormatException
            }
            stockList.add(stock);
        }
    }

  
    public StockGridAdapter getAdapter() {
        return adapter;
    }

    public void setPageListener(PageListener l) {
        pageListener = l;
	}

    public interface PageListener {
        void onPageRequested();
    }

    /**
     * Installs the default paging listener, unless pagingEnabled is false or a pageNavigator
     * already exists; a later setPageNavigator replaces it.
     */
    private void initialize() {
        stockList = new ArrayList<Stock>();

        setTitleBackgroundResource(R.color.quote_title_bg_color);
        setTextColor2(QuoteColors.getColorById(R.color.title_textcolor));
        if (pagingEnabled) {
            if (pageNavigator == null) {
                setStateListener(new StateListener() {
                    @Override
                    public void onStart() {
                        // On the first page there is no previous page, so if a sort column is set,
                        // the header click handler is run on it instead, which reverses the sort
                        // order.
                        if (currentStart == 0) {
                            if(sortFieldId == 0 || sortColumnIndex == 0){
                                WinnerUtils.showToast("已经是第一页");
                            }else{ 
                                //直接跳到第一页
                                getColumnView(sortColumnIndex).performClick();
                                WinnerUtils.showToast("切换排序");
                            }
                        } else {
                            // For example currentStart 40 gives requestStart 20; nothing is sent
                            // here, and the PageListener must request the page.
                            requestStart = (short) (currentStart - pageSize);
                            if (pageListener != null) {
                                pageListener.onPageRequested();
                            }
                        }
                    }

                    @Override
                    public void onStop() {
                        // Moving forward is allowed only when the last reply held the extra row.
                        if (hasNextPage) {
                            requestStart = (short) (currentStart + pageSize);
                            if (pageListener != null) {
                                pageListener.onPageRequested();
                            }
                        } else {
                            WinnerUtils.showToast("已经是最后一页了");
                        }
                    }
                });
            } else {
                setStateListener(pageNavigator);
            }
        }
    }

    /**
     * Must run after columnIds and columnNames are set. Columns whose id is -1 are left out of
     * sortNameMap, and clicks on their headers do nothing. Each call creates and attaches a new
     * adapter built from columnTypes.
     */
    protected void setupColumns() {
        if (columnIds != null) {
            for (int i = 0; i < columnIds.length; i++) {
                if (columnIds[i] != -1) {
                    sortNameMap.put(columnIds[i], columnNames[i]);
                }
            }
        }
        setColumns(columnNames, columnIds, new View.OnClickListener() {

            String title = null;

            @Override
            public void onClick(View v) {
                // Keeps the previous sort field so the click can tell a repeat click from a new
                // column.
                int fieldId = sortFieldId;
                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    if (tv.getTag() != null) {
                        int index = (Integer) tv.getTag();
                        if (columnIds[index] != -1) {
                            // Puts the plain name back on the previously sorted header, removing
                            // its arrow before the new header gets one.
                            if (sortNameMap.get(sortFieldId) != null) {
                                setTitleText(sortColumnIndex, sortNameMap.get(sortFieldId));
                            }
                            sortColumnIndex = index;
                            sortFieldId = columnIds[sortColumnIndex];
                            // A repeat click on the same column flips the order, 1 to 0 to 1. A
                            // new column goes back to offset 0 and descending order 1.
                            if (fieldId == sortFieldId) {
                                sortOrder = (byte) (sortOrder ^ 1);
                            } else {
                                currentStart = requestStart = 0;
                                sortOrder = 1;
                            }
                            if (sortOrder == 0) {
                                title = sortNameMap.get(sortFieldId) + "↑";
                            } else {
                                title = sortNameMap.get(sortFieldId) + "↓";
                            }
                            // updateSortTitle already notifies the listener with the arrow title;
                            // when sortKey is non-empty, the header is overwritten with it and the
                            // listener is called a second time with sortKey.
                            updateSortTitle(sortColumnIndex, title);
                            if (sortKey != null && sortKey.length() != 0) {
                                setTitleText(sortColumnIndex, sortKey);
                            }
                            if (sortListener != null) {
                                sortListener.onSortChanged(sortColumnIndex,sortKey);
                            }
                        }
                    }
                }
            }
        });

        // Marks the preset sort column with its arrow, but only if its field id is among the
        // sortable columns.
        String txt = sortNameMap.get(sortFieldId);
        if (txt != null) {
            if (sortOrder == 0) {
                txt += "↑";
            } else {
                txt += "↓";
            }
            if (txt != null && txt.length() > 0) {
                updateSortTitle(sortColumnIndex,txt);
            }
        }

        adapter = new StockGridAdapter(getContext(),columnTypes,0);
        setAdapter(adapter);
        setContentMargins(0, 0, 0, 0);
    }

    /**
     * Sets the header text only for a non-empty name, but notifies the listener even for an empty
     * or null name.
     */
    private void updateSortTitle(int columnIndex,String name) {
        if(name!=null&&name.length()!=0){
            setTitleText(columnIndex,name);
        }
        if(sortListener!=null)
            sortListener.onSortChanged(columnIndex,name);
        
    }

    /**
     * 按当前板块或代码列表请求排序行情，并开始定时刷新
     */

    public void requestData() {
        // Does nothing unless there is a block or a non-empty code list.
        if(blockId!=-1||(codeInfos!=null&&codeInfos.size()!=0)){ 
            // Cancels the earlier timed task so only one SortRequest keeps refreshing, and empties
            // the grid so old rows are not shown during loading.
            TimerHelper.cancelTask(sortRequest);
            adapter.setCount(0);
            adapter.notifyDataSetChanged();

            // The one-off request and the timed task get different ids; dataHandler accepts both,
            // and replies to the cancelled task's old sequence are dropped.
            pendingRequestId = TradeRequests.sendSubscribeList(blockId, requestStart, (short)(pageSize + 1), sortFieldId, sortOrder, extraParams, codeInfos, dataHandler);
            sortRequest = new SortRequest(blockId, requestStart, (short)(pageSize + 1), sortFieldId, sortOrder, extraParams, codeInfos, dataHandler, nextRequestSeq());
            TimerHelper.postTask(sortRequest);
        }
    }

    public StateListener getPageNavigator() {
        return pageNavigator;
    }

    public void setPageNavigator(StateListener pageNavigator) {
        this.pageNavigator = pageNavigator;
        if (pagingEnabled && pageNavigator != null) {
            setStateListener(pageNavigator);
        }
    }

    /**
     * Values wrap through % 499, so after 498 comes 0; a short never overflows here.
     */
    protected short nextRequestSeq() {

        requestSeq += 1;
        requestSeq = (short) (requestSeq % 499);

        return requestSeq;
    }
    
    /**
     * Replaces the whole column setup and resets paging to the first page before the headers and
     * adapter are rebuilt.
     */
    public  void setColumns(String[] columnNames, int[] columnId, byte[] colTypes,byte[] extraParams,int sortFieldId, int sortColumnIndex,short blockId) {
        this.columnNames = columnNames;
        this.columnIds = columnId;
        this.columnTypes = colTypes;
        this.extraParams = extraParams;
        this.sortFieldId = sortFieldId;
        this.sortColumnIndex = sortColumnIndex;
        this.blockId  = blockId;
        this.currentStart = 0;
        this.requestStart = 0;
        
        setupColumns();
        
    }

    /**
     * Only swaps the ids; sortNameMap and the headers keep their old contents until setupColumns
     * runs again.
     */
    public void setColumnIds(int[] columnIds) {
        this.columnIds = columnIds;
        
    }
    /**
     * Resets to the first page. totalPageCount takes the tradeUnit of the block's security detail,
     * or -1 when none is found, which leaves the total out of page toasts.
     */
    public void setBlockId(int blockId ) {
        this.blockId = blockId;
        //当前页标识
        this.requestStart = 0;
        this.currentStart = requestStart;
        totalPageCount = -1;
        SecurityDetail sd = BusiConfig.getInstance().getSecurityDetail(this.blockId);
        if (sd != null) {
            totalPageCount = sd.tradeUnit;
        }
    }
    
    /**
     * Uses the row id as the adapter position. Only DdxQueryData rows open the page; the whole
     * stockList is stored in the application, and the clicked stock is passed under "stock_key".
     */
    protected void onStockClick(View v, int p, long i) {
        Stock stock = new Stock();
        if(adapter.getItem((int) i) instanceof DdxQueryData){
            DdxQueryData item = (DdxQueryData)adapter.getItem((int) i);
            stock.setCodeInfo(item.getCurrentCodeInfo());
            stock.setStockName(item.getStringFieldValue((byte) 1));
            WinnerApplication.getInstance().setStocks(stockList);
            Intent intent = new Intent();
            intent.putExtra("stock_key", stock);
            PageRouter.openPageWithIntent(getContext(), "1-6",intent);
        }
        

    }

    /**
     * Request for a single code. The timed task is tagged 5009, which dataHandler parses as
     * DdxQueryData. It is scheduled before the grid is cleared and the one-off request is sent.
     */
    public void loadSorted(CodeInfo item) {
        TimerHelper.cancelTask(sortRequest);
        sortRequest = new SortRequest(blockId, requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler, nextRequestSeq(),5009);
        TimerHelper.postTask(sortRequest);
        adapter.setCount(0);
        adapter.notifyDataSetChanged();
        pendingRequestId = TradeRequests.sendSubscribeCode(blockId, requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler);
        
    }
    /**
     * Same order as loadSorted, but tagged 5011, so dataHandler parses replies as
     * LeadingIndexData.
     */
    public void loadSortedAlt(CodeInfo item) {
        TimerHelper.cancelTask(sortRequest);
        sortRequest = new SortRequest(blockId, requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler, nextRequestSeq(),5011);
        TimerHelper.postTask(sortRequest);
        adapter.setCount(0);
        adapter.notifyDataSetChanged();
        pendingRequestId = TradeRequests.sendQuoteRequest(blockId, requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler);
    }

    /**
     * Tagged 5012, so replies are parsed as WarrantQuoteData; this one-off request does not send
     * blockId.
     */
    protected void loadSortedByRange(CodeInfo item) {
        TimerHelper.cancelTask(sortRequest);
        sortRequest = new SortRequest(blockId, requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler, nextRequestSeq(),5012);
        TimerHelper.postTask(sortRequest);
        adapter.setCount(0);
        adapter.notifyDataSetChanged();
        pendingRequestId = TradeRequests.sendSubscribe(requestStart, (short) (pageSize + 1), sortFieldId, sortOrder, extraParams, item, dataHandler);
        
    }
    
    /**
     * Stops only the timed refresh; pendingRequestId is unchanged, so a reply still outstanding
     * for it is accepted.
     */
    public void cancelRequest(){
        TimerHelper.cancelTask(sortRequest);
    }
    
    /**
     * When false, replies still fill the grid, but the codes are no longer updated for pushes.
     */
    public void setPublishEnabled(boolean enable){
        publishEnabled = enable;
    }

    public interface SortListener {
        void onSortChanged(int column,String title);
    }

    /**
     * 收到推送行情时刷新列表
     * @param snapshot 推送数据
     */
    
    @Override
    public void ReceiveAuto(final PushQuote snapshot) {
        // Pushes are ignored until the adapter holds data. The refresh runs on the view's thread
        // with the sort order, the entry of columnTypes at sortColumnIndex + 1 and the entry of
        // columnIds at sortColumnIndex.
        if (adapter != null && adapter.getStockData() != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    adapter.refreshRows(snapshot, sortOrder,columnTypes[sortColumnIndex+1],columnIds[sortColumnIndex] );
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Null until the first accepted reply arrives while publishEnabled is true.
     */
    @Override
    public List<CodeInfo> getCodeInfos() {
        return codeInfoList;
    }
}
