/*
 * Shows the signed-in user's maidan orders in a pull-to-refresh list with two modes: current
 * (STARTED or CANCELING status) and history (COMPLETED or INVALID), toggled by a button.
 * onActivated builds the views and both adapters, restoreFocus reloads page 0 while needRefresh is
 * set, and onHide sets it again. loadPage creates a CurrentHandler or HistoryHandler for the
 * active mode, and requestMaidanList sends a MaidanQuery with offset, limit, status filter and
 * account fields. The handler turns the response into rows, then replaces or extends that mode's
 * item list and notifies its adapter. Tapping a row opens a detail page; an OK result from it
 * removes the matching order by ymd_id.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.utils.DataDictionary;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.CombineItem;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitlePullRefreshListView;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshListView;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeStockMDListPage extends TabPage {
	/**
	 * Serves both as the request limit and as the multiplier from page index to offset, so
	 * loadPage(2, ...) asks for start "20", limit "10".
	 */
	private static final int PAGE_SIZE = 10;
	private enum ListType {
		CURRENT, HISTORY
	};
	private ImageButton switchButton;      //切换按钮 历史和当前
	private MaidanStockTitleAdapter currentAdapter;
	private MaidanGroupTitleAdapter historyAdapter;
	
	private TitlePullRefreshListView titleListView;
	private PullToRefreshListView pullListView;
	private ListView listView;
	
	private ListType listType = ListType.CURRENT;  //当前和历史标记
	/**
	 * Starts with the CURRENT filter to match the default listType; every request sends this value
	 * as the status, so the switch button must change it together with listType.
	 */
	private String statusFilter = DataDictionary.MaidanStatus.STARTED.getValue()
	+","+DataDictionary.MaidanStatus.CANCELING.getValue();
	
	/**
	 * Set to the response row count when page 0 arrives and increased by the row count of each
	 * later page; loadNextPage divides it by PAGE_SIZE to choose the next page index.
	 */
	private int currentCount = 0; // 当前委单数量
	private int historyCount = 0; // 历史委单数量

	/**
	 * 当前列表正在进行的请求类型
	 * */
	private int currentRequestPage=-1;
	
	/**
	 * 历史列表正在进行的请求类型
	 * */
	private int historyRequestPage=-1;
	
	/**
	 * 埋单详情页面的请求码
	 */
	public static final int REQUEST_MAIDAN_DETAIL = 5;
	
	/**
	 * 上拉加载更多
	 */
	public static final int MODE_LOAD_MORE = 1;
	
	/**
	 * 下拉刷新
	 * */
	public static final int MODE_REFRESH = 2;
	
	/**
	 * 加载下一页
	 */
	public static final int ACTION_LOAD_NEXT = 3;
	
	/**
	 * 返回OK
	 * */
	public static final int RESULT_OK = -1;
	
	/**
	 * The handlers change these lists in place and then notify the adapter that setRows was given
	 * in onActivated, so the lists are never reassigned.
	 */
	private List<CombineItem<MaidanData>> currentItems = new ArrayList<CombineItem<MaidanData>>();
	private List<CombineItem<MaidanData>> historyItems = new ArrayList<CombineItem<MaidanData>>();
	
	/**
	 * True at construction, so the first restoreFocus loads page 0.
	 */
	private boolean needRefresh = true;	   //是否需要刷新

	public TradeStockMDListPage(Context context, OnTabChangeListener listener) {
		super(context, listener);
	}

	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.title_md_listview, this);
        titleListView = (TitlePullRefreshListView) findViewById(R.id.mdmingxilist);
        
        TextView statusTitle=(TextView)titleListView.findViewById(R.id.trade_list_title_2);
        statusTitle.setGravity(Gravity.CENTER);
        
        // One six-column header serves both adapters; the handlers fill column1 to column6 in the
        // same order.
        ListItemTexts title = new ListItemTexts("名称", "策略", "数量", "已成交", "埋单价", "成交均价");
        currentAdapter = new MaidanStockTitleAdapter(getContext());
        currentAdapter.setColumnHeader(title);
        currentAdapter.setRows(currentItems);
        
        historyAdapter = new MaidanGroupTitleAdapter(getContext());
        historyAdapter.setColumnHeader(title);
        historyAdapter.setRows(historyItems);
        
        pullListView = titleListView.getPullRefreshList();
        pullListView.setShowIndicator(false);
        // BOTH enables the pull-down and the pull-up gestures, which PullRefreshListener maps to
        // refresh and loadNextPage.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        
        pullListView.setOnRefreshListener(new PullRefreshListener());
        listView = pullListView.getRefreshableView();
        listView.setDivider(null);
        // A transparent ColorDrawable as the selector keeps tapped rows from showing a highlight.
        ColorDrawable cd = new ColorDrawable(0);
        listView.setSelector(cd);
        
        // The current adapter is bound first because listType starts as CURRENT.
        titleListView.bindAdapter(currentAdapter);
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row comes from whichever adapter the switch button last placed on listView,
				// so a position resolves against the mode being shown.
				CombineItem<MaidanData> data = (CombineItem<MaidanData>) listView
						.getAdapter().getItem(position);
				MaidanData maidan = data.getValue();
				Bundle bundle = new Bundle();
				
				bundle.putSerializable("maidan", maidan);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				
				// The request code lets onActivityResult recognise the return from this detail
				// page.
				PageRouter.openPageWithIntentAndCode(getContext(), "1-21-4-1-4-3", intent, REQUEST_MAIDAN_DETAIL);

			}
		});
		switchButton = (ImageButton) findViewById(R.id.viewhismdmingxibtn);
		switchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each toggle changes listType, the button images, statusFilter and the adapter
				// together, and then reloads page 0 for the new mode.
				if (listType == ListType.CURRENT) {
					listType = ListType.HISTORY;
					switchButton.setBackgroundResource(R.drawable.clock_bg_p);
					switchButton.setImageResource(R.drawable.clock_img_p);
					
					statusFilter = DataDictionary.MaidanStatus.COMPLETED.getValue()
					+","+DataDictionary.MaidanStatus.INVALID.getValue();
					
					listView.setAdapter(historyAdapter);
				} else {
					listType = ListType.CURRENT;
					switchButton.setBackgroundResource(R.drawable.clock_bg_n);
					switchButton.setImageResource(R.drawable.clock_img);
					
					statusFilter = DataDictionary.MaidanStatus.STARTED.getValue()
					+","+DataDictionary.MaidanStatus.CANCELING.getValue();
					
					listView.setAdapter(currentAdapter);
				}

				loadPage(0,MODE_REFRESH);

			}
		});
	}
	
	@Override
	public void restoreFocus() {
		WinnerLog.logInfo("TradeStockMDListPage.onResume()");	
		super.restoreFocus();
		// The reload happens once per return to the tab: onHide sets the flag and this block
		// clears it.
		if (needRefresh) {			
			 loadPage(0,MODE_REFRESH);
			 needRefresh = false;
		}		
	}
	
	@Override
	public void onHide() {
		WinnerLog.logInfo("TradeStockMDListPage.onStop()");
		super.onHide();
		needRefresh = true;
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		WinnerLog.logInfo("trademdlist onacresult");
		// RESULT_OK is -1, the same value Android uses for an OK activity result; any other result
		// code or request code is ignored.
		if(resultCode==RESULT_OK && requestCode==REQUEST_MAIDAN_DETAIL){
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				MaidanData mixidata=(MaidanData)bundle.getSerializable("mixidata");
                removeMaidan(mixidata);            
			}
		}
	}
	
	/**
	 * Removes the first item in the active mode's list whose ymd_id equals the given one (an
	 * exact, case-sensitive match) and then notifies that mode's adapter.
	 */
	public void removeMaidan(MaidanData maidanData){
        List<CombineItem<MaidanData>> currentList=null;
		if (listType == ListType.CURRENT) {
			currentList =currentItems;
		} else if(listType == ListType.HISTORY){
			currentList =historyItems;
		}
		
		// A null order leaves the list and adapter untouched.
		if(currentList==null || maidanData==null){
			return ;
		}
		
		String remowYmdId=maidanData.getYmd_id();
		for (CombineItem<MaidanData> it : currentList) {
			String currentYmdId=null;
			if(it.getValue()!=null){
				currentYmdId=it.getValue().getYmd_id();
			}
			
			// Items with no value or a null ymd_id never match, and a null id on the argument
			// matches nothing.
			if (currentYmdId !=null && remowYmdId!=null
					&&currentYmdId.equals(remowYmdId)) {
				// The break right after the removal matters: continuing the for-each loop over a
				// list that was just changed would throw ConcurrentModificationException.
				currentList.remove(it);
				break;
			}
		}
		
		if(listType == ListType.CURRENT){
			currentAdapter.notifyDataSetChanged();
		} else if(listType == ListType.HISTORY) {
			historyAdapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * Pulling down always reloads page 0, and pulling up asks for the page after the rows counted
	 * so far.
	 */
	private class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}

		// 上拉加载下一页
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadNextPage();
		}

	}

	/**
	 * The page index is the mode's row count divided by PAGE_SIZE using integer division. With 25
	 * rows it is 2, so the request starts at "20". With 7 rows it is 0, so the handler takes its
	 * start == 0 path and replaces the list instead of appending.
	 */
	private void loadNextPage() {
		int size = 0;
		if (listType == ListType.CURRENT) {
			size = currentCount;
		} else {
			size = historyCount;
		}
		
		int startPage = size / PAGE_SIZE;
		
		if (listType == ListType.CURRENT) {
			WinnerLog.logInfo(" 当前埋单开始加载下一页，页面索引为:"+startPage);
			}else{
				WinnerLog.logInfo(" 历史埋单开始加载下一页，页面索引为:"+startPage);
			}
		
		loadPage(startPage,ACTION_LOAD_NEXT);
	}

	private void refresh() {
		// 重新加载数据
		loadPage(0,MODE_REFRESH);
	}

	/**
	 * Records requestType in the mode's request field and gives the new handler the page index and
	 * type, which it later uses to choose between replacing and appending.
	 */
	private void loadPage(final int start,final int requestType) {
		 
		HsHandler myHandler=null;
		
		if (listType == ListType.CURRENT) {
			currentRequestPage=requestType;
			myHandler=new CurrentHandler(start,requestType);
		} else {
			historyRequestPage=requestType;
			myHandler=new HistoryHandler(start,requestType);
		}
		
		// The page index becomes an item offset, and the page size is sent as the limit.
		requestMaidanList(String.valueOf(start * PAGE_SIZE), String
				.valueOf(PAGE_SIZE), statusFilter,myHandler);
	
	}
	
	/**
	 * 
	 * @param start
	 * @param limit
	 * @param status 状态值
	 */
	private void requestMaidanList(final String start, final String limit,
			final String status, Handler handler) {
		
		
		String openId = WinnerApplication.getInstance()
				.getAppManager().getClientPrefs()
				.getString("hs_openid");
		// With no openid stored, no request is sent; onRefreshComplete still ends the pull
		// indicator so it does not keep spinning.
		if (openId == null || openId.equals("")) {
			pullListView.onRefreshComplete();
			return;
		}
		MaidanQuery maidanQuery = new MaidanQuery();
		maidanQuery.setHsOpenid(WinnerApplication.getInstance()
				.getAppManager().getClientPrefs()
				.getString("hs_openid"));
		maidanQuery.setStart(start);
		maidanQuery.setLimit(limit);
		maidanQuery.setYmdStatus(status);
		
		WinnerApplication application = WinnerApplication
		.getInstance();
		// 获取当前用户
		UserSession session = application.getDataManager().getCurrentSession();
		// Without a session, no fund account is set on the query. Credit accounts send the
		// "accountcode" value from the session's info map, and other accounts send the session's
		// fund account.
		if (session != null) {
			// 信用账户需要设置账户内码
			boolean isCredit = WinnerUtils.isCreditTradeType(
					application.getDataManager().getCurrentSession().getTradeAccount().getBrokerType());
			if (isCredit) {
				if (session.getInfoMap() != null) {
					String accountcode = session.getInfoMap().get(
							"accountcode");
					maidanQuery.setFundAccount(accountcode);
				}
			} else {
				// 非信用账户需要设置资金账号
				maidanQuery.setFundAccount(session.getFundAccount());
			}
		}
		
		// The response arrives later through the handler's onMessage, onRequestEnd or onAppError.
		TradeRequests.sendMRequest(maidanQuery,
				handler);
	}
	
	/**
	 * Each instance belongs to one request and keeps that request's page index and action, so
	 * responses that arrive out of order are still handled by the page that asked for them.
	 */
	private class CurrentHandler extends HsHandler{
		private int action=0;
		private int start=0;

		public CurrentHandler(int start,int action){
			this.action=action;
			this.start=start;
		}
		@Override
		public void onAppError(AppExceptionHelper.AppException e) {
			WinnerLog.logError(getClass().getSimpleName(), e
					.getLocalizedMessage());
			if (e.getExpType() == 9) {

			}
		}
		@SuppressWarnings({ "unchecked", "unchecked" })
		@Override
		public void onMessage(Message msg) {
			// Clears the marker only if no request of another type has replaced it since.
			if(currentRequestPage==this.action){
				currentRequestPage=-1;
			}
			
			// Ends the pull indicator before parsing, so it stops even when msg.obj is not a
			// ResponseMessage.
			pullListView.onRefreshComplete();
			if (msg.obj != null&& msg.obj instanceof ResponseMessage){
				ResponseMessage response = (ResponseMessage) msg.obj;
				MaidanQuery maidanRes = new MaidanQuery(response
						.getMessageBody());
				List<MaidanData> maidans = maidanRes.getMaidanList();
				List<CombineItem<MaidanData>> data = new ArrayList<CombineItem<MaidanData>>();
				
				// Each order becomes one row: stock name, strategy name, entrust amount, filled
				// amount, entrust price and average fill price in columns 1 to 6, with the order
				// kept as the row value.
				for (MaidanData maidan : maidans) {
					CombineItem<MaidanData> item = new CombineItem<MaidanData>();
					TitleSortInfo strategy = new TitleSortInfo(maidan
							.getStrategy_name());
					TitleSortInfo item1 = new TitleSortInfo(maidan
							.getStock_name());
					item.setColumn1(item1);
					item.setColumn2(strategy);
					TitleSortInfo item3 = new TitleSortInfo(maidan
							.getEntrust_amount());
					item.setColumn3(item3);
					boolean isEmptyYCJAmt=false;
					String ycjAmt=maidan.getYcj_amount();
					// Checking isDoubleString before parseDouble keeps a non-numeric string from
					// throwing. An empty, non-numeric or zero amount shows "--"; any other amount
					// is formatted with 0 digits.
					if(TextUtils.isEmpty(ycjAmt) || !WinnerUtils.isDoubleString(ycjAmt) ){
						isEmptyYCJAmt=true;
					}else if(Double.parseDouble(ycjAmt)==0 ){
						isEmptyYCJAmt=true;
					}
					
					if(isEmptyYCJAmt){
						TitleSortInfo item4 = new TitleSortInfo("--");
						item.setColumn4(item4);
					}else{
						TitleSortInfo item4 = new TitleSortInfo(WinnerUtils.formatWithDigits(ycjAmt, 0));
						item.setColumn4(item4);
					}
							
					
					
					
					
					
					// 根据策略信息来判断是上涨划售还是下跌划售
					boolean isDCFlag = false;
					boolean isZDFlag = false;
					
					
					String strategyCode=maidan.getStrategy_id();
				
					// Strategy ids 7, 4 and 2 set isDCFlag, and ids 8, 3, 1 and 9 set isZDFlag. No
					// id is in both sets, and any other id sets neither, so its cells keep their
					// default colour.
					if (String.valueOf(7).equals(strategyCode)
							||String.valueOf(4).equals(strategyCode)
							||String.valueOf(2).equals(strategyCode)
							) {
						isDCFlag = true;
					}

					if (String.valueOf(8).equals(strategyCode)
							||String.valueOf(3).equals(strategyCode)
							||String.valueOf(1).equals(strategyCode)
							||String.valueOf(9).equals(strategyCode)
							) {
						isZDFlag = true;
					}
					// isZDFlag selects stock_up_color and isDCFlag selects stock_down_color; gray
					// marks placeholder "--" cells.
					int red = getResources().getColor(
							R.color.stock_up_color);
					int green = getResources().getColor(
							R.color.stock_down_color);
					int gray = getResources().getColor(
							R.color.tab_level2_textcolor);
					
					
					String ychjAvgPrice=maidan.getYcj_avg_price();
					
					// The same short-circuit order guards parseDouble; a blank, non-numeric or
					// zero average price shows a gray "--".
					if (WinnerUtils.isBlank(ychjAvgPrice)
							||!WinnerUtils.isDoubleString(ychjAvgPrice)  ||   Double.parseDouble(ychjAvgPrice)==0) {
						TitleSortInfo item4 = new TitleSortInfo("--");
						item4.setSelectedIndex(gray);
						item.setColumn6(item4);
					} else {
						TitleSortInfo item4 = new TitleSortInfo(ychjAvgPrice);
						item.setColumn6(item4);
						if (isZDFlag) {
							item4.setSelectedIndex(red);
						} else if (isDCFlag) {
							item4.setSelectedIndex(green);
						}
					}
					// Strategies 7 and 9 show a gray "--" in the price column instead of the
					// entrust price.
					if (String.valueOf(7).equals(strategyCode)
							||String.valueOf(9).equals(strategyCode)) {
						TitleSortInfo item6 = new TitleSortInfo("--");
						item6.setSelectedIndex(gray);
						item.setColumn5(item6);
					} else {
						TitleSortInfo item6 = new TitleSortInfo(maidan
								.getEntrust_price());
						item.setColumn5(item6);
						if (isZDFlag) {
							item6.setSelectedIndex(red);
						} else if (isDCFlag) {
							item6.setSelectedIndex(green);
						}
					}
					
					if (isZDFlag) {
						strategy.setSelectedIndex(red);
					} else if (isDCFlag) {
						strategy.setSelectedIndex(green);
					}
					
					item.setValue(maidan);
					
					data.add(item);

				}
				
				// A page-0 response resets currentCount from the response row count, whatever the
				// action, including a load-next request made while fewer than PAGE_SIZE rows were
				// loaded.
				int count = maidanRes.getRowCount();
				if (start == 0) {
					// 首页数据
					currentCount = count;
					if (action == MODE_REFRESH) {
						// 下拉刷新更新新增条数
						if (currentItems.size() > 0) {
							count = 0;
							for (MaidanData maidan : maidans) {
								boolean isExists = false;
								for (CombineItem<MaidanData> it : currentItems) {
									if (it.getValue() != null) {
										if (maidan
												.getYmd_id()
												.equalsIgnoreCase(
														it.getValue().getYmd_id())) {
											isExists = true;
											break;
										}
									}
								}
								if (!isExists) {
									count++;
								}
							}
						}
					}

					if (action == MODE_REFRESH && count > 0) {
					}
					// A page-0 response clears the list first, which also drops any later pages
					// appended before it.
					currentItems.clear();//刷新时,只保留最新10条
					currentItems.addAll(data);
				} else {
					// Later pages append only rows whose ymd_id (compared case-insensitively) is
					// not already in the list. For example, with A and B shown and a page
					// returning B and C, only C is added.
					currentCount += count;
					if (currentItems.size() > 0) {
						// 滚动加载更多，去除已经有的条目
						for (CombineItem<MaidanData> i : data) {
							boolean isExists = false;
							for (CombineItem<MaidanData> it : currentItems) {
								if (it.getValue() != null&& i.getValue()!=null) {
									if (i.getValue().getYmd_id()
													.equalsIgnoreCase(
															it.getValue().getYmd_id())) {
										isExists = true;
										break;
									}
								}
							}
							if (!isExists)
								currentItems.add(i);
						}
					} else {
						currentItems.addAll(data);
					}

				}
				pullListView.onRefreshComplete();
				// The list has been changed in place, so the adapter is told to redraw it.
				currentAdapter.notifyDataSetChanged();
			}

		}
		@Override
		public void onRequestEnd() {
			if(currentRequestPage==this.action){
				currentRequestPage=-1;
			}
			pullListView.onRefreshComplete();

		}
	}
	
	/**
	 * Follows the same steps as CurrentHandler but works on historyItems, historyCount and
	 * historyRequestPage, and also gives each row a date title taken from its creation time.
	 */
	private class HistoryHandler extends HsHandler{
		private int action=0;
		private int start=0;

		public HistoryHandler(int start,int action){
			this.action=action;
			this.start=start;
		}
		@Override
		public void onAppError(AppExceptionHelper.AppException e) {
			WinnerLog.logError(getClass().getSimpleName(), e
					.getLocalizedMessage());
			if (e.getExpType() == 9) {

			}
		}
		@SuppressWarnings({ "unchecked", "unchecked" })
		@Override
		public void onMessage(Message msg) {
			
			// Clears the history marker only if it still holds this handler's action.
			if(historyRequestPage==this.action){
				historyRequestPage=-1;
			}
			pullListView.onRefreshComplete();
			// A missing or unexpected message object leaves the history list unchanged; only the
			// pull indicator stops.
			if (msg.obj != null&& msg.obj instanceof ResponseMessage){
				ResponseMessage response = (ResponseMessage) msg.obj;
				MaidanQuery maidanRes = new MaidanQuery(response
						.getMessageBody());
				List<MaidanData> maidans = maidanRes.getMaidanList();
				List<CombineItem<MaidanData>> data = new ArrayList<CombineItem<MaidanData>>();
				
				for (MaidanData maidan : maidans) {
					CombineItem<MaidanData> item = new CombineItem<MaidanData>();
					TitleSortInfo strategy = new TitleSortInfo(maidan
							.getStrategy_name());
					TitleSortInfo item1 = new TitleSortInfo(maidan
							.getStock_name());
					item.setColumn1(item1);
					item.setColumn2(strategy);
					TitleSortInfo item3 = new TitleSortInfo(maidan
							.getEntrust_amount());
					item.setColumn3(item3);
				
					boolean isEmptyYCJAmt=false;
					String ycjAmt=maidan.getYcj_amount();
					if(TextUtils.isEmpty(ycjAmt) || !WinnerUtils.isDoubleString(ycjAmt) ){
						isEmptyYCJAmt=true;
					}else if(Double.parseDouble(ycjAmt)==0 ){
						isEmptyYCJAmt=true;
					}
					
					if(isEmptyYCJAmt){
						TitleSortInfo item4 = new TitleSortInfo("--");
						item.setColumn4(item4);
					}else{
						TitleSortInfo item4 = new TitleSortInfo(WinnerUtils.formatWithDigits(ycjAmt, 0));
						item.setColumn4(item4);
					}
					
					
					// 根据策略信息来判断是上涨划售还是下跌划售
					boolean isDCFlag = false;
					boolean isZDFlag = false;
					
					
					String strategyCode=maidan.getStrategy_id();
				
					if (String.valueOf(7).equals(strategyCode)
							||String.valueOf(4).equals(strategyCode)
							||String.valueOf(2).equals(strategyCode)
							) {
						isDCFlag = true;
					}

					if (String.valueOf(8).equals(strategyCode)
							||String.valueOf(3).equals(strategyCode)
							||String.valueOf(1).equals(strategyCode)
							||String.valueOf(9).equals(strategyCode)
							) {
						isZDFlag = true;
					}
					int red = getResources().getColor(
							R.color.stock_up_color);
					int green = getResources().getColor(
							R.color.stock_down_color);
					int gray = getResources().getColor(
							R.color.tab_level2_textcolor);
					String ychjAvgPrice=maidan.getYcj_avg_price();
					
					if (WinnerUtils.isBlank(ychjAvgPrice)
							|| !WinnerUtils.isDoubleString(ychjAvgPrice)   || Double.parseDouble(ychjAvgPrice)==0   ) {
						TitleSortInfo item4 = new TitleSortInfo("--");
						item4.setSelectedIndex(gray);
						item.setColumn6(item4);
					} else {
						TitleSortInfo item4 = new TitleSortInfo(ychjAvgPrice);
						item.setColumn6(item4);
						if (isZDFlag) {
							item4.setSelectedIndex(red);
						} else if (isDCFlag) {
							item4.setSelectedIndex(green);
						}
					}
					
					
					if (String.valueOf(7).equals(strategyCode)
							||String.valueOf(9).equals(strategyCode)) {
						TitleSortInfo item6 = new TitleSortInfo("--");
						item6.setSelectedIndex(gray);
						item.setColumn5(item6);
					} else {
						TitleSortInfo item6 = new TitleSortInfo(maidan
								.getEntrust_price());
						item.setColumn5(item6);
						if (isZDFlag) {
							item6.setSelectedIndex(red);
						} else if (isDCFlag) {
							item6.setSelectedIndex(green);
						}
					}
					if (isZDFlag) {
						strategy.setSelectedIndex(red);
					} else if (isDCFlag) {
						strategy.setSelectedIndex(green);
					}

					// The title text is the part of the creation datetime that
					// historyAdapter.extractDatePart returns, stored as the row's title info.
					TitleSortInfo item7 = new TitleSortInfo(historyAdapter.extractDatePart(maidan
							.getCreate_datetime()));
					item.setTitleInfo(item7);
					
					item.setValue(maidan);
					
					data.add(item);

				}
				int count = maidanRes.getRowCount();
				// A page-0 response resets historyCount and replaces the whole history list, as in
				// the current handler.
				if (start == 0) {
					// 首页数据
					historyCount = count;
					if (action == MODE_REFRESH) {
						// 下拉刷新更新新增条数
						if (historyItems.size() > 0) {
							count = 0;
							for (MaidanData maidan : maidans) {
								boolean isExists = false;
								for (CombineItem<MaidanData> it : historyItems) {
									if (it.getValue() != null) {
										if (maidan
												.getYmd_id()
												.equalsIgnoreCase(
														it.getValue().getYmd_id())) {
											isExists = true;
											break;
										}
									}
								}
								if (!isExists) {
									count++;
								}
							}
						}
					}
					if (action == MODE_REFRESH&& count > 0) {
					}
					
					historyItems.clear();
					historyItems.addAll(data);

				} else {
					// Later pages increase historyCount by the row count and append only ymd_ids
					// that are not yet present.
					historyCount += count;
					if (historyItems.size() > 0) {
						// 滚动加载更多，去除已经有的条目
						for (CombineItem<MaidanData> i : data) {
							boolean isExists = false;
							for (CombineItem<MaidanData> it : historyItems) {
								if (it.getValue() != null&& i.getValue()!=null) {
									if (i.getValue().getYmd_id()
											.equalsIgnoreCase(
													it.getValue().getYmd_id())) {
										isExists = true;
										break;
									}
								}
							}
							if (!isExists)
								historyItems.add(i);
						}
					} else {

						historyItems.addAll(data);
					}
				}
				pullListView.onRefreshComplete();
				// Only the history adapter is notified, because only historyItems changed.
				historyAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onRequestEnd() {
			// Runs at the end of each request, so the pull indicator stops even when onMessage did
			// not handle a reply.
			if(historyRequestPage==this.action){
				historyRequestPage=-1;
			}
			pullListView.onRefreshComplete();
		}
		
	}

}
