/*
 * Shows the user's watchlist as a home tab. It loads the comma-separated code string from
 * MyStockManager into Stock rows, fills them with quotes and keeps them current while the tab is
 * visible. Stocks with a TDC code type are queried with MyStockQueryPacket and answered through
 * tdcHandler. The rest go out as a StockQuote request whose reply, like snapshot and DDX replies,
 * arrives in hsHandler. Push quotes come in through ReceiveAuto, and warrant-category codes are
 * instead polled by a timer that sends snapshot requests. Each path updates the shared stocks list
 * and full quote replies re-sort it before StockListAdapter redraws. restoreFocus relies on
 * onActivated having built the views and timer, and onHide stops polling and push, uploads a
 * changed order and caches the rows.
 */
package com.wellebex.winner.home.fragment.view;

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

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.HomeActivity;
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
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.StockDetailScrollview;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshBase;
import com.wellebex.winner.views.pulltorefresh.PullToRefreshScrollView;
import com.wellebex.winner.views.tab.TabPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts both as the push subscriber, supplying codes through getCodeInfos and taking quotes in
 * ReceiveAuto, and as the watchlist change listener, whose onDelete keeps the shown rows in step
 * with deletions.
 */
public class HomeMyStockView extends TabPage implements AutoPushListener, MyStockManager.StockChangeListener {
	/**
	 * Receives MyStockQueryPacket replies, which arrive as ItemHolder objects rather than the
	 * ResponseMessage objects hsHandler expects.
	 */
	protected Handler tdcHandler;

	public HomeMyStockView(HomeActivity homeActivity) {
		super(homeActivity);

		// Returns false only for a message without an object; any other message is consumed. Rows
		// change only when the holder's count is zero and the message id equals the packet's
		// function id.
		tdcHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg == null || msg.obj == null) {
					return false;
				}
				ItemHolder holder = (ItemHolder) msg.obj;
				holder.getItem();
				holder.getExtra(null);
				// The holder's count is treated as an error number, and any non-zero value leaves
				// the list untouched.
				int errorNo = holder.getCount();
				if (errorNo == 0) {
					if (msg.what == MyStockQueryPacket.functionId) {
						MyStockQueryPacket packet = new MyStockQueryPacket((ItemHolder) msg.obj);
						List<QuoteMyStockData> stockList = packet.getMyStocks();
						for (int i = 0; i < stocks.size(); i++) {
							Stock tempStock = stocks.get(i);
							// Stocks without a TDC code type are skipped because their quotes come
							// through hsHandler instead.
							if(tempStock.getTDCCodeType() == null){
								continue;
							}
							for (int j = 0; j < stockList.size(); j++) {
								QuoteMyStockData data = stockList.get(j);
								// A reply row matches on equal code and a reply code type that
								// contains the stock's TDC type; if several rows match, each is
								// applied in turn and the last one wins.
								if (tempStock.getCode().equals(data.getCode()) && data.getCodeType().contains(tempStock.getTDCCodeType())) {
									tempStock.setStockName(data.getName());
									// An unparseable price becomes 0, which updateChangeBackground
									// then draws as --.
									tempStock.setNewPrice(WinnerUtils.parseFloatOrDefault(data.getNewPrice(), 0f));
									tempStock.setPrevClosePrice((float)data.getPrevClosePrice());
									tempStock.setSpecialMarker(data.getSpecialMarker());
									tempStock.setShizhi((float)data.getMarketValue());
								}
							}
						}
						// Re-sorts by the current sort state, then refreshAdapter hands the live
						// list to the adapter and ends the pull-to-refresh.
						sortStocks();
						refreshAdapter();
					}
				}

				return true;
			}
		});
	}

	/**
	 * 0 keeps the saved order, 1 sorts by new price, and 2 sorts by the indicator chosen by
	 * sortColumn.
	 */
	private int sortType;// 排序类型
	/**
	 * 0 means saved order, -1 descending and 1 ascending; the comparator multiplies each result by
	 * it, so -1 reverses the natural order.
	 */
	private byte sortOrder;// 正序，逆序

	/**
	 * Rows in display order. loadStocks, fillStocksFromPacket and onDelete change which stocks it
	 * holds, and sortStocks reorders it in place.
	 */
	private List<Stock> stocks = new ArrayList<Stock>();
	// 请求自动推送参数
	private List<CodeInfo> codeInfoList;
	/**
	 * Built once in onActivated, posted in attachData and cancelled in saveStocks; each run calls
	 * requestPeriodicQuotes.
	 */
	private DelayedTask refreshTimer;
	private  StockListAdapter adapter;
	/**
	 * Warrant-category codes that getCodeInfos takes out of codeInfoList so they are polled by
	 * snapshot rather than pushed; every access happens under lock.
	 */
	private  List<CodeInfo> subscribedCodeInfos = new ArrayList<CodeInfo>();


	private TextView newPriceTitle;
	private TextView changeTitle;


	/**
	 * Index of the row a push or snapshot last touched, or -1 when its code was not found.
	 */
	private int lastUpdateIndex = -1;
	/**
	 * loadStocks gives seq values from 0 upward, so each pin-to-top decrements this to give the
	 * pinned stock a lower seq than any other: the first pin gets -1, the next -2.
	 */
	private int minSeq = 0;// 序列号
	/**
	 * Header labels for sortColumn 0, 1 and 2: change percent, change value and total market
	 * value.
	 */
	private String[] sortLabels = { "涨跌幅", "涨跌值", "总市值" };
	/**
	 * Picks what the change cell shows and what sortType 2 sorts by; each tap on a change cell
	 * cycles it 0, 1, 2, 0.
	 */
	private int sortColumn;// 排序

	/**
	 * Cleared when the long-press dialog opens and set again on cancel, after a dialog action, on
	 * reload and on any sort; ReceiveAuto ignores pushes while it is false.
	 */
	private volatile boolean refreshEnabled = true;
	/**
	 * Code string seen when the tab gained focus, compared on hide to detect a reorder.
	 */
	private String cachedStockCodes = null;


	private PullToRefreshScrollView refreshScrollView;
	private MyStockDialog actionDialog;
	private ListView listView;

	/**
	 * Field ids sent with the StockQuote request in requestQuotes.
	 */
	private final byte[] byteFieldIds = { 1, 49, 2, 8, -9 };

	/**
	 * Field ids sent with MyStockQueryPacket in requestQuotes.
	 */
	private final int[] intFieldIds = { 55, 167, 31, 140, 20100, 91 };

	/**
	 * Zero-length array used only as the monitor guarding subscribedCodeInfos.
	 */
	private byte[] lock = new byte[0];
	/**
	 * -1 means no row is chosen, and the dialog's click handler then returns without acting.
	 */
	private int selectedPosition = -1; // 长按时选中的位置

	@Override
	public void onActivated() {
		// Inflates the layout into this view so that initViews can find its children.
		inflate(getContext(), R.layout.quote_mystock_main, this);
		WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("into_mystock_fragmet",true);

		initViews();
		// Each activation starts in saved order with the first indicator column and a fresh pin
		// counter.
		resetSortState();

		// The timer is created only once, so its delay comes from the config value read at first
		// activation; the value is in seconds, so 5 gives a 5000 ms delay.
		if (refreshTimer == null) {
			refreshTimer = new DelayedTask() {
				@Override
				public void execute() {
					requestPeriodicQuotes();
				}
			};
			final int interval = WinnerApplication.getInstance().getAppManager().getAppConfig().getInt("quote_wjs_refresh_time")
					* 1000;
			refreshTimer.setDelay(interval);
		}
	}

	@Override
	public void restoreFocus() {
		super.restoreFocus();
		// Every return to focus reloads the rows and restarts listening and polling, which
		// saveStocks undoes on hide.
		attachData();
	}

	private void attachData() {
		// Taken before loading so that saveStocks can tell whether the order changed while the tab
		// was shown.
		cachedStockCodes = MyStockManager.getStockCodes();
		loadStocks();
		// 注册自选股变化通知
		MyStockManager.addListener(this);
		TimerHelper.postTask(refreshTimer);
	}

	/**
	 * Back to saved order, first indicator column and a pin counter of zero.
	 */
	private void resetSortState() {
		sortType = 0;
		sortOrder = 0;
		sortColumn = 0;
		minSeq = 0;
	}


	/**
	 * Rebuilds stocks from the comma-separated code string. Each stock's seq is the index of its
	 * entry, so an entry for which fromCodeString returns null leaves a gap: with "A,x,B" and x
	 * unparsed, A gets 0 and B gets 2.
	 */
	private void loadStocks() {
		refreshEnabled = true;
		stocks.clear();
		String stockCodes = MyStockManager.getStockCodes();
		if (!TextUtils.isEmpty(stockCodes)) {
			String[] tempStock = stockCodes.split(",");
			for (int i = 0; i < tempStock.length; i++) {
				WinnerCodeInfo winnerCodeInfo = CodeInfoUtil.fromCodeString(tempStock[i]);
				if (winnerCodeInfo != null) {
					Stock stock = new Stock(new CodeInfo(winnerCodeInfo.getCode(), winnerCodeInfo.getMarketType()));
					stock.setTDCCodeType(winnerCodeInfo.getCodeType());
					stock.setSeq(i);
					stocks.add(stock);
				}
			}
		}

		if (adapter == null) {
			adapter = new StockListAdapter(getContext());
			listView.setAdapter(adapter);
		}
		// The adapter first shows the list cached by the last saveStocks; requestQuotes then
		// fetches fresh values, and refreshAdapter swaps in the live list.
		if (stocks.size() > 0) {
			List<Stock> items = (List<Stock>) WinnerApplication.getInstance().getAppManager().getSettingsStore()
					.getValue("mystocks_cache");
			adapter.setItems(items);

			adapter.notifyDataSetChanged();
			requestQuotes();
			AutoPushManager.updateSubscriber(this);
			AutoPushManager.register(this);
		} else {
			removeCallbacks(stopRefreshRunnable);
			refreshScrollView.onRefreshComplete();
		}
	}

	@Override
	protected void onHide() {
		super.onHide();
		saveStocks();
	}

	/**
	 * Stops push and polling, uploads the watchlist when its stocks were reordered, detaches the
	 * change listener and caches the rows for the next loadStocks.
	 */
	private void saveStocks() {
		AutoPushManager.removeSubscriber(this);
		TimerHelper.cancelTask(refreshTimer);
		String currentStockCodes = MyStockManager.getStockCodes();
		if (cachedStockCodes != null && currentStockCodes != null) {
			// 排序发生更改
			if (!cachedStockCodes.equals(currentStockCodes)) {
				boolean reportChanged = false;
				String[] cachedCodes = cachedStockCodes.split(",");
				String[] currentCodes = currentStockCodes.split(",");
				// Walks the cached codes in order and finds each one in the current list; if a
				// found position is lower than the previous one, the order changed. Cached "A,B,C"
				// and current "B,A,C" give A at 1, then B at 0, which is below 1, so a change is
				// reported.
				int lastIndex = -1;
				for (int i = 0; i < cachedCodes.length; i++) {
					for (int j = 0; j < currentCodes.length; j++) {
						if (cachedCodes[i].equals(currentCodes[j])) {
							if (lastIndex > j) {
								reportChanged = true;
								break;
							} else {
								lastIndex = j;
								continue;
							}
						}
					}
					if (reportChanged) {
						break;
					}
				}
				// Adding or removing codes while keeping the rest in order gives no upload: "A,B"
				// to "A,C,B" finds A at 0 and B at 2.
				if (reportChanged) {
					MyStockManager.uploadStocks(null);
				}
			}
		}
		MyStockManager.removeListener(this);
		// Stores a shallow copy, so later additions, removals or sorting of stocks leave the cache
		// as it was.
		WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("mystocks_cache", new ArrayList<Stock>(this.stocks));


	}

	private void initViews() {

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// A pull reloads the rows and schedules stopRefreshRunnable 6 s later, so the spinner ends
		// even when no reply arrives.
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StockDetailScrollview>() {
			@Override
			public void onRefresh(PullToRefreshBase<StockDetailScrollview> refreshView) {
				reloadStocks();
				hsHandler.removeCallbacks(stopRefreshRunnable);
				hsHandler.postDelayed(stopRefreshRunnable, 6000L);
			}
		});
		listView = (ListView) findViewById(R.id.mystock_listView);
		newPriceTitle = (TextView) findViewById(R.id.title_newPrice);
		newPriceTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price header sorts by type 1 and the change header by type 2, each stepping
				// the state machine in sortByColumn.
				sortByColumn(1, true);
			}
		});
		changeTitle = (TextView) findViewById(R.id.title_change);
		changeTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sortByColumn(2, true);
			}
		});
		View footView = findViewById(R.id.footContainer);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageRouter.openPage(getContext(), "1-102");
			}
		});
		listView.setFocusable(false);
		// ListView shows the footer as its empty view only while the adapter has no rows, so the
		// footer link appears only for an empty watchlist.
		listView.setEmptyView(footView);
		// adapter is still null on the first activation; loadStocks creates it and sets it on the
		// list.
		listView.setAdapter(adapter);
		setListeners();


}


	// 點擊刷新排序規則
	public void sortByColumn(int type, boolean fromClick) {

		// Header clicks step one state machine: choosing a column from saved order starts it
		// descending, clicking the same column goes descending, then ascending, then back to saved
		// order, and clicking another column restarts at descending. Type 0 always returns to
		// saved order.
		refreshEnabled = true;
		if (fromClick) {
			if (type == 0) {// 点击序列，重置排序
				sortType = type;
				sortOrder = 0;
			} else if (sortType == 0) {// 刚从序列切换到指标，从降序开始
				sortType = type;
				sortOrder = 1;
				// 1 negated to -1, so a freshly chosen column starts descending.
				sortOrder = (byte) -sortOrder;
			} else if (sortType == type) {// 统一标题
				if (sortOrder == -1) {// 降序变升序
					sortOrder = 1;
				} else if (sortOrder == 1) {// 升序变默认
					sortOrder = 0;
					sortType = 0;
				} else {// 默认变降序
					sortOrder = -1;
				}
			} else {
				// 指标变化，重置为降序
				sortType = type;
				sortOrder = -1;
			}
		} else {
			// Calls with fromClick false come from a change cell after sortColumn moved; a re-sort
			// is needed only when the indicator sort is active, otherwise redrawing the cell text
			// is enough.
			if (sortType != 2) {
				adapter.notifyDataSetChanged();
				return;
			}
			;
		}

		sortStocks();
	}

	@SuppressLint("UseValueOf")
	private void sortStocks() {

		// Saved order compares seq alone, whatever sortType is. Otherwise each key goes through
		// Float.compareTo and is multiplied by sortOrder: new price 11 and prev close 10 give 10
		// percent, and with sortOrder -1 a 10 percent row goes before a 5 percent one. A prev
		// close of 0 yields an infinite or NaN percent instead of an exception, and
		// Float.compareTo ranks NaN above every other value.
		Collections.sort(stocks, new Comparator<Object>() {
			@Override
			public int compare(Object object1, Object object2) {
				int sortResult;

				Stock s1 = (Stock) object1;
				Stock s2 = (Stock) object2;

				if (sortOrder == 0) {
					Integer i1 = new Integer(s1.getSeq());
					Integer i2 = new Integer(s2.getSeq());
					sortResult = i1.compareTo(i2);
				} else {
					float anyPercent1 = (s1.getNewPrice() - s1.getPrevClosePrice()) * 100 / s1.getPrevClosePrice();
					float anyPercent2 = (s2.getNewPrice() - s2.getPrevClosePrice()) * 100 / s2.getPrevClosePrice();

					if (sortType == 1) {// 新价
						sortResult = sortOrder * new Float(s1.getNewPrice())
								.compareTo(new Float(s2.getNewPrice()));
					} else {// 指标排序
						if (sortColumn == 0) {// 涨跌幅
							sortResult = sortOrder * new Float(anyPercent1).compareTo(new Float(anyPercent2));
						} else if (sortColumn == 1) {// 涨跌值
							sortResult = sortOrder
									* new Float(s1.getUpDownFloatNum()).compareTo(new Float(s2.getUpDownFloatNum()));
						} else {// 总市值
							sortResult = sortOrder * new Float(s1.getShizhi()).compareTo(new Float(s2.getShizhi()));
						}
					}
				}

				return sortResult;
			}
		});
		// Only the redraw is posted to the view's thread; the list itself is reordered right away.
		post(new Runnable() {

			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Splits the rows by whether they carry a TDC code type and sends one request per group,
	 * answered in hsHandler and tdcHandler respectively.
	 */
	private void requestQuotes() {
		ArrayList<CodeInfo> items = new ArrayList<CodeInfo>();
		List<com.wellebex.quotewidget.item.Stock> stocks = new ArrayList<com.wellebex.quotewidget.item.Stock>();

		for (int i = 0; i < this.stocks.size(); i++) {
			Stock stock = this.stocks.get(i);
			if (stock.getTDCCodeType() == null) {
				items.add(new CodeInfo(stock.getCode(), stock.getCodeType()));
			} else {
				stocks.add(new com.wellebex.quotewidget.item.Stock(stock.getCode(), stock.getTDCCodeType()));
			}
		}

		// Each request is sent only when its group has stocks, so a list of only TDC stocks sends
		// no StockQuote.
		if (items.size() > 0) {
			StockQuote stockQuote = new StockQuote();
			stockQuote.setCodes(items);
			stockQuote.setBytes(byteFieldIds);
			// 发送请求
			ConnectionManager2.getInstance().sendRequest(stockQuote, hsHandler);
		}

		if (stocks.size() > 0) {
			MyStockQueryPacket socketPacket = new MyStockQueryPacket();
			socketPacket.setStocks(stocks.toArray(new com.wellebex.quotewidget.item.Stock[0]));
			socketPacket.setIdList(intFieldIds);
			socketPacket.send(tdcHandler);
		}
	}

	private void setListeners() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is built on the first long press and then reused.
				if (actionDialog == null) {
					createActionDialog();
				}
				// Pauses push updates until the dialog is cancelled or an action is picked.
				refreshEnabled = false;
				selectedPosition = position;
				Stock stock = stocks.get(selectedPosition);
				// The remind action is shown only when isFundBEnabled accepts the stock's code
				// type and name.
				actionDialog.setRemindVisible(WinnerUtils.isFundBEnabled(stock.getCodeType(), stock.getStockName()));
				actionDialog.show();
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Stock stock = adapter.getItem(position);
				// Rows with a blank name or code are not opened.
				if (stock == null || WinnerUtils.isBlankString(stock.getStockName())
						|| WinnerUtils.isBlankString(stock.getCodeInfo().getCode())) {
					return;
				}
				// The whole list goes to the application before the detail route opens with the
				// chosen stock and a watchlist flag.
				WinnerApplication.getInstance().setStocks(stocks);
				Intent intent = new Intent();
				intent.putExtra("stock_key", stock);
				intent.putExtra("mystock", true);
				PageRouter.openPageWithIntent(getContext(), "1-6", intent);
			}
		});

	}

	private void createActionDialog() {
		actionDialog = new MyStockDialog(getContext());
		actionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling resumes push updates and clears the chosen row.
				refreshEnabled = true;
				selectedPosition = -1;
			}
		});
		actionDialog.bindClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, no action runs and a toast is shown instead.
				if (NetworkUtil.isNetworkAvailable()) {
					if (selectedPosition == -1) {
						return;
					}

					switch (v.getId()) {
					case R.id.mystock_remind: {// 预警

						Intent intent = new Intent();
						intent.putExtra("stock_key", (Serializable) stocks.get(selectedPosition));
						PageRouter.openPageWithIntent(getContext(), "1-91", intent);
						break;
					}
					case R.id.mystock_top: {// 置顶

						// Pinning re-adds the stock through MyStockManager, gives it the lowest
						// seq and resets sorting to saved order, so it shows first.
						MyStockManager.confirmAddStock(stocks.get(selectedPosition).getWinnerCodeInfo());
						minSeq--;
						stocks.get(selectedPosition).setSeq(minSeq);
						sortByColumn(0, true);
						break;
					}
					case R.id.mystock_delete: {// 删除
						// The row leaves stocks in onDelete, the change listener callback, when
						// success is reported.
						MyStockManager.deleteStock((stocks.get(selectedPosition).getWinnerCodeInfo()));
						break;
					}

					}
				} else {
					WinnerUtils.showToast("网络异常,请检查你的网络");
				}
				// Reached after an action or the offline toast; the early return for no chosen row
				// leaves the dialog open and push paused.
				refreshEnabled = true;
				actionDialog.dismiss();
			}
		});
	}

	/**
	 * Child views of one row, kept as the row's tag so reused rows skip the view lookups.
	 */
	class ViewHolder {
		TextView nameView;
		TextView codeView;
		TextView priceView;
		TextView changeView;
		ImageView marketIcon;
		ImageView marketIcon1;
		ImageView marketIcon2;
		ImageView holdMarketIcon;
	}

	/**
	 * Binds Stock rows; getView also rewrites both header titles on every bind so they follow the
	 * sort state.
	 */
	class StockListAdapter extends BaseListAdapter<Stock> {

		public StockListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(HomeMyStockView.this.getContext()).inflate(R.layout.quote_mystock_list_item, null);
				holder.nameView = (TextView) convertView.findViewById(com.wellebex.quotationbase.R.id.name);
				holder.codeView = (TextView) convertView.findViewById(R.id.code);
				holder.priceView = (TextView) convertView.findViewById(R.id.newPrice);
				holder.changeView = (TextView) convertView.findViewById(R.id.list_change);
				holder.marketIcon = (ImageView) convertView.findViewById(R.id.stock_market);
				holder.marketIcon1 = (ImageView) convertView.findViewById(R.id.stock_market_1);
				holder.marketIcon2 = (ImageView) convertView.findViewById(R.id.stock_market_2);
				holder.holdMarketIcon = (ImageView) convertView.findViewById(R.id.stock_hold_market);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Stock stock = getItem(position);

			boolean isInLocalMMB = false;
			// The hold icon shows when the current session's pending notice string contains
			// "codeType-code" for this stock; without a session or with an empty string it stays
			// hidden.
			if(WinnerApplication.getInstance().getDataManager().getCurrentSession()!=null){
				String currentHolder = WinnerApplication.getInstance().getDataManager().getCurrentSession().getPendingNotice();
				if(!TextUtils.isEmpty(currentHolder)){
					if(currentHolder.contains(stock.getCodeType()+"-"+stock.getCode())){
						isInLocalMMB = true;
					}else{
						isInLocalMMB = false;
					}
				}
			}else{
				isInLocalMMB = false;
			}

			if(isInLocalMMB){
				holder.holdMarketIcon.setVisibility(View.VISIBLE);
			}else {
				holder.holdMarketIcon.setVisibility(View.GONE);
			}

			String stockName = stock.getStockName();

			if (!TextUtils.isEmpty(stockName)) {
				stockName = stockName.trim();
			}
			holder.nameView.setText(stockName);
			int tempValue = WinnerUtils.fitTextSizeWithMin(16, 6, stockName, 12);
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempValue);
			holder.codeView.setText(stock.getCode());
			String num = stock.getNewPriceStr();
			holder.priceView.setText(num);
			tempValue = WinnerUtils.fitTextSize(18, 8, num);
			holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempValue);

			// The arrow follows sortOrder and is attached only to the header of the active sort.
			String arrowStr = "";
			if (sortOrder == -1) {// 降序
				arrowStr = "↓";
			} else if (sortOrder == 1) {
				arrowStr = "↑";
			}
			if (sortType == 0) {// 没有排序，全部显示正常
				newPriceTitle.setText("最新价");
				changeTitle.setText(sortLabels[sortColumn]);
			} else if (sortType == 1) {// 排序新价
				newPriceTitle.setText("最新价" + arrowStr);
				changeTitle.setText(sortLabels[sortColumn]);
			} else {// 排序指标
				newPriceTitle.setText("最新价");
				changeTitle.setText(sortLabels[sortColumn] + arrowStr);

			}
			// A plus sign marks positive changes; zero and negative values show as Stock formats
			// them.
			if (sortColumn == 0) {
				if (stock.getUpDownFloatNum() > 0) {
					holder.changeView.setText("+" + stock.getAnyPersent());
				} else {
					holder.changeView.setText(stock.getAnyPersent());
				}
			} else if (sortColumn == 1) {
				if (stock.getUpDownFloatNum() > 0) {
					holder.changeView.setText("+" + stock.getUpDownNum());
				} else {
					holder.changeView.setText(stock.getUpDownNum());
				}
			} else {
				holder.changeView.setText(stock.getShizhiStr());
			}
			// The starting size is a pixel dimension, fitted to the text, so it is applied in px
			// units.
			float textSize = WinnerUtils.getDimension(R.dimen.text_size_36);
			if (!TextUtils.isEmpty(holder.changeView.getText())) {
				textSize = WinnerUtils
						.fitTextSize((int) textSize, 6, holder.changeView.getText().toString());
			}
			holder.changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Each tap on any change cell moves every row to the next indicator column and
			// re-sorts only if that indicator sort is active.
			holder.changeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sortColumn == 2) {
						sortColumn = 0;
					} else {
						sortColumn += 1;
					}
					sortByColumn(2, false);
				}
			});
			// At most one market icon shows, checked in order: HK, warrant category, then any TDC
			// code type.
			if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
				holder.marketIcon.setImageResource(R.drawable.icon_hk);
				holder.marketIcon.setVisibility(View.VISIBLE);
			} else if (WinnerUtils.isWarrantCategory(stock.getCodeType())) {
				holder.marketIcon.setImageResource(R.drawable.icon_youbi);
				holder.marketIcon.setVisibility(View.VISIBLE);
			} else if (WinnerUtils.isNotNull(stock.getTDCCodeType())) {
				holder.marketIcon.setImageResource(R.drawable.icon_us);
				holder.marketIcon.setVisibility(View.VISIBLE);
			} else {
				holder.marketIcon.setVisibility(View.GONE);
			}
			if (stock.isA2HK() || stock.isHK2A()) {
				holder.marketIcon1.setImageResource(R.drawable.icon_tong);
				holder.marketIcon1.setVisibility(View.VISIBLE);
			} else {
				holder.marketIcon1.setVisibility(View.GONE);
			}
			if (stock.isMarginMoney() || stock.isMarginStock()) {
				holder.marketIcon2.setImageResource(R.drawable.icon_rong);
				holder.marketIcon2.setVisibility(View.VISIBLE);
			} else {
				holder.marketIcon2.setVisibility(View.GONE);
			}

			// Runs last because it may replace the price and change text already set above.
			updateChangeBackground(holder, position);

			return convertView;
		}

	}

	/**
	 * A new price of 0 means no quote yet: price and change show -- on a gray background, except
	 * the market value column keeps its text. Otherwise the change background is red for a rise,
	 * green for a fall and gray when flat.
	 */
	private void updateChangeBackground(ViewHolder holder, int position) {
		Stock stock = adapter.getItem(position);
		int resId = R.drawable.new_gray_cir_button_bg;
		if (stock.getNewPrice() == 0) {
			holder.priceView.setText("--");
			if (sortColumn != 2) {
				holder.changeView.setText("--");
			}
		} else {
			if (stock.getUpDownFloatNum() == 0) {
				resId = R.drawable.new_gray_cir_button_bg;
			} else if (stock.getUpDownFloatNum() > 0) {
				resId = R.drawable.new_red_cir_button_bg;
			} else {
				resId = R.drawable.new_green_cir_button_bg;
			}
		}
		holder.changeView.setBackgroundResource(resId);
	}

	/**
	 * Posted so the adapter swap, redraw and end of the pull-to-refresh happen on the view's
	 * thread after reply handling.
	 */
	private void refreshAdapter() {
		post(new Runnable() {

			@Override
			public void run() {
				adapter.setItems(stocks);
				adapter.notifyDataSetChanged();
				refreshScrollView.onRefreshComplete();
			}
		});
	}

	// 用快照中的新价更新已订阅的自选股
	private void applyPriceUpdate(final QuoteSnapshot snapshot) {
		// Runs on the view's thread and holds lock while scanning, so getCodeInfos cannot rebuild
		// subscribedCodeInfos mid-loop. It redraws only if at least one row changed.
		post(new Runnable() {

			@Override
			public void run() {
				boolean updated = false;
				synchronized (lock) {
					for (int i = 0; i < subscribedCodeInfos.size(); i++) {
						if (snapshot.loadCode(subscribedCodeInfos.get(i))) {
							Stock stock = new Stock(subscribedCodeInfos.get(i));
							// The row is found with indexOf on a new Stock built from the code, so
							// matching depends on Stock.equals.
							lastUpdateIndex = stocks.indexOf(stock);
							if (lastUpdateIndex != -1) {
								stocks.get(lastUpdateIndex).setNewPrice(snapshot.getPreClosePrice());
								stocks.get(lastUpdateIndex).setAnyPersent(null);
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

	/**
	 * Replaces all rows with the packet's rows in packet order, each getting its index as seq. A
	 * count of 0 shows a network error toast and leaves the list empty.
	 */
	private void fillStocksFromPacket(DdxQueryData dataPacket, int count) {
		if (count == 0) {
			WinnerUtils.showToast("网络错误");
		}
		stocks.clear();
		for (int i = 0; i < count; i++) {
			dataPacket.setIndex(i);
			Stock stock = new Stock();
			stock.setStockName(dataPacket.getStringFieldValue((byte) 1));
			stock.setCodeInfo(dataPacket.getCurrentCodeInfo());
			// Raw prices are divided by this unit, 1000 unless the code type's SecurityDetail
			// gives its status: a raw "12340" becomes 12.34.
			float utime = 1000f;// 价格单位
			try {
				SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(dataPacket.getCurrentCodeInfo().getCodeType());
				if(detail!=null)
				     utime = detail.status;
				stock.setPrevClosePrice(Float.parseFloat(dataPacket.getStringFieldValue((byte) 2)) / utime);

				stock.setNewPrice(Float.parseFloat(dataPacket.getStringFieldValue((byte) 49)) / utime);

				// The value is scaled by 10000, and by a further 100 when the market is 8192.
				float shizhi = Float.parseFloat(dataPacket.getStringFieldValue((byte) 8)) * 10000;
				if (stock.getCodeInfo().getMarket() == 8192) {
					shizhi *= 100;
				}
				stock.setCapitalizationTotal(shizhi);
				stock.setSeq(i);
			} catch (Exception e) {

				// A parse failure is only logged; the stock keeps the fields set before it, is
				// still added, and keeps its default seq.
				e.printStackTrace();
			}
			stocks.add(stock);
		}
	}


	/**
	 * Handles ResponseMessage replies by function id; 513, 1039 and 5009 are handled and any other
	 * id is ignored.
	 */
	public Handler hsHandler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				final ResponseMessage m = (ResponseMessage) msg.obj;
				switch (m.getFunctionId()) {
				// Snapshot replies from requestPeriodicQuotes update prices of the polled codes.
				case 513:
					QuoteSnapshot snapshot = new QuoteSnapshot(m.getMessageBody());
					applyPriceUpdate(snapshot);
					break;
				case 1039:
					StockQuote quote = new StockQuote(m.getMessageBody());

					for (int i = 0; i < stocks.size(); i++) {
						Stock tempStock = stocks.get(i);
						if (tempStock.getTDCCodeType() != null) {
							continue;
						}

						// Only stocks without a TDC type are filled here, the others being left to
						// tdcHandler.
						if (quote.select(tempStock.getCodeInfo())) {
							tempStock.setStockName(quote.getStockName());
							tempStock.setNewPrice(quote.getLastPrice());
							tempStock.setPrevClosePrice(quote.getPrevClose());
							tempStock.setSpecialMarker(quote.getSpecialMark());
							float shizhi = quote.getTotalShares() * 10000;

							if (tempStock.getCodeInfo().getMarket() == 8192) {
								shizhi *= 100;
							}
							tempStock.setCapitalizationTotal(shizhi);
						}
					}
					sortStocks();
					refreshAdapter();
					// Rebuilds the push code list from the updated rows, and updateSubscriber then
					// reads it back through getCodeInfos.
					codeInfoList = WinnerUtils.stocksToCodeInfos(stocks);
					AutoPushManager.updateSubscriber(HomeMyStockView.this);
					break;
				case 5009:
					final DdxQueryData ddxqd = new DdxQueryData(m.getMessageBody());
					final int count = ddxqd.getCount();
					codeInfoList = WinnerUtils.toCodeInfoList(ddxqd);
					AutoPushManager.updateSubscriber(HomeMyStockView.this);
					// The reply arrived, so the 6 s fallback is dropped and the spinner is ended
					// in the posted block.
					removeCallbacks(stopRefreshRunnable);
					post(new Runnable() {

						@Override
						public void run() {
							refreshScrollView.onRefreshComplete();
							fillStocksFromPacket(ddxqd, count);
							// In saved order no sort is needed, since fillStocksFromPacket already
							// gives seq in packet order.
							if (sortOrder != 0) {
								sortStocks();
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					});
					break;

				}
			}
		}

		@Override
		public void onRequestEnd() {
		}
	};

	/**
	 * Fallback that ends the pull-to-refresh spinner when no reply ends it first.
	 */
	Runnable stopRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			refreshScrollView.onRefreshComplete();
		}
	};

	@Override
	public void ReceiveAuto(final PushQuote push) {
		// Posted to the view's thread; a push is ignored while refreshEnabled is false, while the
		// adapter is missing or empty, or when the push matches no listed code.
		this.post(new Runnable() {
			@Override
			public void run() {
				if (refreshEnabled && adapter != null && adapter.getCount() != 0 && containsCode(push)) {
					Stock stock = new Stock(push.getPacketCode());
					lastUpdateIndex = stocks.indexOf(stock);
					if(lastUpdateIndex!=-1){
						stocks.get(lastUpdateIndex).setNewPrice(push.getPreClosePrice());
						stocks.get(lastUpdateIndex).setAnyPersent(null);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Timer task that sends a snapshot request for the polled warrant codes, holding lock so the
	 * set cannot change mid-request; with none, nothing is sent.
	 */
	private void requestPeriodicQuotes() {
		synchronized (lock) {
			if (subscribedCodeInfos != null && subscribedCodeInfos.size() > 0) {
				QuoteSnapshot snapshot = new QuoteSnapshot();
				snapshot.addCodes(subscribedCodeInfos);
				ConnectionManager2.getInstance().sendRequest(snapshot, hsHandler);
			}
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		// Rebuilds the push and poll sets from codeInfoList under lock: warrant-category codes go
		// to subscribedCodeInfos, other non-HK codes are returned for push, and HK codes go to
		// neither. Returns null while codeInfoList is null.
		List<CodeInfo> items = null;
		synchronized (lock) {
			subscribedCodeInfos.clear();
			CodeInfo ci;
			if (codeInfoList != null) {
				items = new ArrayList<CodeInfo>();

				for (int i = 0, len = codeInfoList.size(); i < len; i++) {
					ci = codeInfoList.get(i);
					if (WinnerUtils.isWarrantCategory(ci.getCodeType())) {
						subscribedCodeInfos.add(ci);
					} else if (!WinnerUtils.isHkMarketInfo(ci)){
						items.add(ci);
					}
				}

			}
		}
		return items;
	}

	/**
	 * True when the push matches any listed code; false for a null or empty list.
	 */
	private boolean containsCode(PushQuote push) {
		if (codeInfoList != null && codeInfoList.size() > 0) {
			for (int i = 0; i < codeInfoList.size(); i++) {
				if (push.containsCode(codeInfoList.get(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Drops the push subscriber first; loadStocks re-adds and registers it when there are stocks.
	 */
	private void reloadStocks() {
		AutoPushManager.removeSubscriber(this);
		loadStocks();
	}

	/**
	 * Nothing is done on add; new codes show up on the next loadStocks.
	 */
	@Override
	public void onAdd(boolean success, WinnerCodeInfo codeInfo) {
	}

	@Override
	public void onDelete(boolean success, WinnerCodeInfo codeInfo) {
		// Removes the first row whose WinnerCodeInfo equals the deleted one; a code not in the
		// list is ignored, and a failed delete shows a toast.
		if (success) {
			int pos = -1;
			int i;
			for (i = 0; i < stocks.size(); i++) {
				Stock stock = stocks.get(i);
				if (stock.getWinnerCodeInfo().equals(codeInfo)) {
					pos = i;
					break;
				}
			}
			if (pos == -1) {
				return;
			}
			// The row is removed right away and only the redraw is posted to the view's thread.
			stocks.remove(pos);
			post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		} else {
			WinnerUtils.showToast("删除失败");
		}
	}

}
