/*
 * Shows a pull-to-refresh list of MaidanData records, fetched page by page and re-sorted by a
 * subclass after each response. onActivated inflates the layout and binds an adapter to the list
 * given earlier through setDataList, so setDataList must run first. Pulling down calls
 * refreshData, which requests page 0, and pulling up calls loadNextPage. Both go through
 * requestPage, which shows a loading dialog and sends a MaidanQuery. ResultHandler then merges the
 * parsed rows into dataList, calls sortData and notifies the adapter, while subclasses supply the
 * sort order and the status filter sent with every query.
 */
package com.wellebex.winner.trade.bus.stock.query;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanData;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.LoadingDialog;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMDListSortPage extends TabPage {

	public static final int REQUEST_NONE = -1;
	public static final int REQUEST_INIT = 1;
	public static final int REQUEST_REFRESH = 2;
	public static final int REQUEST_MORE = 3;

	/**
	 * Rows per request; also the step used to turn loadedCount into a page index and a page index
	 * into a start offset.
	 */
	private static final int PAGE_SIZE = 10;
	private PullToRefreshListView listView;

	private BaseListAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * Number of rows received since the last page-0 response, counting rows later dropped as
	 * duplicates; it decides which page loadNextPage asks for.
	 */
	private int loadedCount = 0;
	private String statusFilter;
	private List<MaidanData> dataList;
	/**
	 * Type of the request most recently sent, reset to REQUEST_NONE when a response of that same
	 * type arrives.
	 */
	private int pendingRequest = REQUEST_NONE;

	public AbstractMDListSortPage(Context context) {
		super(context);
	}

	public AbstractMDListSortPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null argument is replaced by a new empty list, so initView and the result handler can call
	 * size, clear and add on it without null checks.
	 */
	public void setDataList(List<MaidanData> dataList) {
		if (dataList == null) {
			this.dataList = new ArrayList<MaidanData>();
		} else {
			this.dataList = dataList;
		}
	}

	@Override
	public void onActivated() {
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.mingxi_tab, this);
		listView = (PullToRefreshListView) findViewById(R.id.mingxi_list);
		adapter = createAdapter();
		// The adapter receives the same list object that the result handler later clears and
		// refills in place.
		adapter.setItems(dataList);
		// The filter is read once here and reused for every later query from this page.
		statusFilter = getStatusFilter();
		sortData(dataList);
		listView.setEmptyView(findViewById(com.wellebex.quotationbase.R.id.empty));
		listView.setShowIndicator(false);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RefreshListener());
		listView.setAdapter(adapter);
	}
	
	/**
	 * 子类实现此方法可以创建自定义的适配器
	 */
	protected BaseListAdapter createAdapter(){
		return new MaidanDetailAdapter(getContext());
	}

	protected List<MaidanData> parseResult(ResponseMessage response){
		return new MaidanQuery(response.getMessageBody()).getMaidanList();
	}
	
	public void refreshData() {
		requestPage(0, REQUEST_REFRESH);
	}

	private void loadNextPage(){
		// Integer division picks the page after the rows already loaded: loadedCount 25 gives page
		// 2, which requestPage turns into start offset 20, so rows 20 to 24 come back again and
		// the handler skips them by ymd_id.
		int NextPageIndex = loadedCount / PAGE_SIZE ;
		WinnerLog.logInfo(" 当前埋单开始加载下一页，页面索引为:" + NextPageIndex);
		requestPage(NextPageIndex, REQUEST_MORE);
	}
	
	private void requestPage(int pageIndex,int requestType) {
		pendingRequest = requestType;
		ResultHandler resultHandler = new ResultHandler(pageIndex,requestType);
		String startIndex = String.valueOf(pageIndex * PAGE_SIZE);
		String pageSize = String.valueOf(PAGE_SIZE);
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(getContext());
		}
		loadingDialog.show();
		queryMaidanList(startIndex, pageSize, statusFilter, resultHandler);
	}
	
	protected void queryMaidanList(String start, String limit, String ymdStatus, Handler handler) {
		// Without an hs_openid no packet is sent and no response will come, so the dialog opened
		// by requestPage and the pull indicator are closed here instead.
		String hsopenid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
		if (hsopenid == null || hsopenid.equals("")) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (listView != null) {
				listView.onRefreshComplete();
			}
			return ;
		}
		
		MaidanQuery maidanQuery = new MaidanQuery();
		maidanQuery.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
		maidanQuery.setStart(start);
		maidanQuery.setLimit(limit);
		if (ymdStatus != null) {
			maidanQuery.setYmdStatus(ymdStatus);
		}
		// The fund account comes from the info map entry "accountcode" for credit trade types and
		// from the session's own fund account otherwise; with no session, none is set.
		UserSession  userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if(userSession != null){
			boolean isMarginTrading = WinnerUtils.isCreditTradeType(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerType());
            if(isMarginTrading){
                if (userSession.getInfoMap() != null) {
                    maidanQuery.setFundAccount(userSession.getInfoMap().get("accountcode"));
                }
			}else{
                 maidanQuery.setFundAccount(userSession.getFundAccount());
			}

		}
		TradeRequests.sendPacket(maidanQuery, handler);
	}
	
	/**
	 * 对数据进行排序
	 * @param dataList
	 */
	public abstract void sortData(List<MaidanData> dataList) ;
	
		
	/**
	 * 获取状态过滤条件，会影响本页面显示的数据
	 */
	protected abstract String getStatusFilter();
	
	private class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refreshData();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadNextPage();
		}
	}
	
	private class ResultHandler extends HsHandler {
		private int requestType;
		private int pageIndex;
		
		public ResultHandler(int pageIndex,int requestType) {
			this.requestType = requestType;
			this.pageIndex = pageIndex;
		}
		
		@Override
		public void onMessage(Message msg) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// Clears the marker only when the answer is for the type most recently requested, so a
			// late answer of another type leaves it in place.
			if(pendingRequest == requestType){
				pendingRequest = REQUEST_NONE;
			}
			listView.onRefreshComplete();
			// Responses that are not a ResponseMessage only close the dialog and the pull
			// indicator; the list stays unchanged.
			if(msg.obj != null && msg.obj instanceof ResponseMessage){
				ResponseMessage response = (ResponseMessage) msg.obj;
				List<MaidanData> dataList = parseResult(response);
				int dataSize = dataList.size();
				
				if(pageIndex == 0){//在重新请求第一页数据
					loadedCount = dataSize;
					// For a refresh with rows already shown, counts incoming rows whose ymd_id,
					// compared ignoring case, is not yet listed; for example, 10 rows of which 7
					// were already shown give 3.
					int newDataSize = dataSize;
					if(requestType == REQUEST_REFRESH){
						//有新数据的情况
						if(AbstractMDListSortPage.this.dataList.size() > 0){
							newDataSize = 0;
							for(MaidanData data : dataList){
								boolean find = false;
								for(MaidanData old : AbstractMDListSortPage.this.dataList){
									if(data.getYmd_id().equalsIgnoreCase(old.getYmd_id())){
										find = true;
										break;
									}
								}
								if(!find){
									newDataSize++;
								}
							}
						}
						if(requestType == REQUEST_REFRESH && newDataSize > 0){
						}
					}
					// Page 0 replaces the whole list, so rows the server no longer returns
					// disappear.
					AbstractMDListSortPage.this.dataList.clear();
					AbstractMDListSortPage.this.dataList.addAll(dataList);
				}else {//在请求更多数据
					// The raw response size is added even when some rows are duplicates, keeping
					// the next page index aligned with server offsets.
					loadedCount = loadedCount + dataSize ;
					// Appends only rows whose ymd_id is not yet in the list; the nested scan costs
					// list size times response size.
					if(AbstractMDListSortPage.this.dataList.size() > 0){
						for(MaidanData data : dataList){
							boolean find = false;
							for(MaidanData old : AbstractMDListSortPage.this.dataList){
								if(data.getYmd_id().equalsIgnoreCase(old.getYmd_id())){
									find = true;
									break;
								}
							}
							if(!find){
								AbstractMDListSortPage.this.dataList.add(data);
							}
						}
					}else {
						AbstractMDListSortPage.this.dataList.addAll(dataList);
					}
					
				}
				// Sorting runs before the adapter is notified, so new rows appear already ordered.
				sortData(AbstractMDListSortPage.this.dataList);
				listView.onRefreshComplete();
				AbstractMDListSortPage.this.adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onRequestEnd() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onAppError(AppExceptionHelper.AppException e) {
			// Errors are only logged here; the list is left unchanged.
			WinnerLog.logError(this.getClass().getSimpleName(), e.getLocalizedMessage());
			if(e.getExpType() == 9){
			}
		}
		
	}
}
