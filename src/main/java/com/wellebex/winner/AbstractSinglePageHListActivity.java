/*
 * Base screen for a sorted, paged quote list that scrolls horizontally. requestData sends the
 * visible window (start, row count, sort field, direction, fields, market or code list) through
 * TradeRequests. Replies with function id 5009 or 5011 reach mHandler, which sets the loaded row
 * range, fills the adapter and subscribes the received codes to auto-push. ReceiveAuto then
 * refreshes those rows in place. Header clicks change the sort column or direction and request
 * again. onResume starts a timed SortRequest and onPause cancels it; subclasses supply initData
 * and the empty hooks.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.armo.sdk.common.busi.quote.LeadingIndexData;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.ButtonListAdapter;
import com.wellebex.winner.adapter.QuoteRowAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.sort.SortRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.views.HListView;
import com.wellebex.winner.views.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSinglePageHListActivity extends AbstractActivity
		implements AutoPushListener {
	public static final String INDEX_TYPE = "index_type";
	public static final String LOG_TAG = "AbstractBaseHListActivity";
	public static final short INVALID_MARKET_TYPE = -1;
	public static final int MENU_ITEM_FENSHI = 1;
	public static final int MENU_ITEM_COLLIGATE = 2;
	public static final int MENU_ITEM_KLINE = 3;
	public static final int MENU_ITEM_CHENGJIAOMINGXI = 4;
	public static final int MENU_ITEM_F10 = 5;
	public static final int MENU_ITEM_ADD_MY_STOCK = 6;
	public static final int MENU_ITEM_DEL_MY_STOCK = 7;
	public static final int MENU_ITEM_STOCK_DDE = 8;

	/**
	 * Start of the rows currently shown; it takes mRequestBegin only when the reply to the latest
	 * explicit request arrives.
	 */
	protected short mBegin = 0;
	protected short mRequestBegin;
	/**
	 * Rows per request. initConfigData overwrites it from "list_size", and changeShichangType sets
	 * it back to 20.
	 */
	protected short mCount = 20;
	/**
	 * Header column that holds the sort arrow; sequenceId is the sort field id sent with each
	 * request.
	 */
	protected int sortIndex = 3;
	protected int sequenceId = 10057;
	/**
	 * Maps a sortable field id to its column title. reLoad and loadNewConfig rebuild it and skip
	 * ids of -1.
	 */
	protected SparseArray<String> names = new SparseArray<String>();
	/**
	 * 1 is descending and 0 ascending; getHSTitle shows ↓ for 1 and ↑ for 0.
	 */
	protected byte upDownType = 1;
	protected String titleNameA = "";
	protected String titleNameB = "";
	/**
	 * While this stays invalid and codeInfoList is empty, requestData empties the list instead of
	 * sending.
	 */
	protected int marketType = INVALID_MARKET_TYPE;
	protected boolean isSupportPage = true;
	protected boolean isSupportContextMeum = true;

	protected byte[] showFields;// 排序结果 显示字段
	protected byte[] fileds;// 发起请求时的字段数组

	/**
	 * Timed request created in onResume; it is cancelled on pause and by each requestData, and
	 * each reply moves it to the current window.
	 */
	protected SortRequest autoRequestTT = null;
	protected int[] sequenceIds;

	protected int column;
	protected String[] title;
	protected QuoteRowAdapter mNewAdapter = null;


	/**
	 * Id returned by the last sendSubscribeList; only a reply with this sender id moves mBegin.
	 */
	protected int nLastSendId = 0;
	/**
	 * Row count from setTotalNum; the adapter count is set to it, and the default page listener
	 * does nothing while it is zero or less.
	 */
	protected int total = 0;

	protected int num = -1;

	protected HListView mHList = null;
	protected MarketList marketList;
	protected boolean isThreeType = false;
	protected int defalutValue = 0;

	/**
	 * Stocks of the last loaded window, rebuilt per reply and handed to the application when a row
	 * is opened.
	 */
	private List<Stock> mStocks = new ArrayList<Stock>();

	protected boolean onResumeToSend = true;

	/**自动推送**/
	private List<CodeInfo> autoPushList;
	/**
	 * Counter from generateSendId; replies whose event id equals it are accepted as timed-request
	 * replies.
	 */
	private short autoRequestId;
	protected ArrayList<CodeInfo> codeInfoList;
	
	/**item点击响应**/
	private AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Turns the absolute list position into an index within the loaded window: row 45 with
			// data starting at 40 gives 5, which onListItemClick uses as the adapter index.
			int pos=position-dataStartPosition;
			long l=id-dataStartPosition;
			AbstractSinglePageHListActivity.this.onListItemClick((ListView) parent, view, pos, l);
		}
	};
	/**
	 * Absolute range of loaded rows, set per reply: mBegin 40 and 20 rows give 40..59.
	 */
	protected int dataStartPosition = 0;
	protected int dataEndPosition = 0;

	/**
	 * How far back the default page listener moves a request start, so a little data above the
	 * visible row is loaded too.
	 */
	private int offset = 6;
	protected boolean isLoading = false;
	
	/**字段排序的监听**/
	protected TitleClickedListener onTitleClickedListener;

	public interface TitleClickedListener {
		public void onTitleSelected(int sequenceId);
	}
	protected ValueChangeListener singlePagerListener;

	protected abstract void initData();

	/**
	 * Increments first, then wraps modulo 499, so results run 1..498 and then 0 (498 becomes 499,
	 * which wraps to 0).
	 */
	protected short generateSendId() {
		autoRequestId++;
		autoRequestId %= 499;
		return autoRequestId;
	}

	/**
	 * Pairs tab titles with ids in the same order; count is the titles size, and both lists must
	 * be non-null for toArray.
	 */
	public class MarketList {
		public MarketList(List<String> titles, List<Integer> ids) {
			this.titles = titles.toArray(new String[] {});
			this.ids = ids.toArray(new Integer[] {});
			count = titles.size();
		}

		String[] labels;
		public String[] titles;
		public Integer[] ids;
		public int count;

		public void setLabels(String[] lables) {
			this.labels = lables;
		}

		public int getCount() {
			return count;
		}
	}

	/**
	 * Runs when setContentView installs the layout. It binds mHList and the two containers before
	 * onWellebexCreate uses them, and fails at once if the layout has no R.id.HList.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();

		mHList = (HListView) findViewById(R.id.HList);
		if (mHList == null) {
			throw new RuntimeException(
					"Your content must have a ListView or a HListView whose id attribute is "
							+ "'android.R.id.list' or 'R.id.HList'");
		}
		mHList.setOnItemClickListener(mOnClickListener);

		list = (LinearLayout) findViewById(com.wellebex.quotationbase.R.id.list);
		content = (LinearLayout) findViewById(R.id.content);
	}

	public int getPageCount() {
		return mCount;
	}

	protected void hideHList() {
		list.setVisibility(View.GONE);
		mHList.setVisibility(View.GONE);
	}

	/**
	 * Re-registers for auto-push before the list becomes visible again.
	 */
	protected void showHList() {
		orderAutoPush();
		list.setVisibility(View.VISIBLE);
		mHList.setVisibility(View.VISIBLE);
	}

	private LinearLayout list, content;

	/**
	 * Adds into the content container found in onContentChanged, so it only works after the layout
	 * is set.
	 */
	protected void addContentView(View view) {
		content.addView(view);
	}

	public void setOnTitleClickedListener(TitleClickedListener l) {
		onTitleClickedListener = l;
	}

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// setContentView triggers onContentChanged, which binds mHList for every call below.
		setContentView(R.layout.quote_single_page_activity);

		// Deferred through mHandler rather than called here, so the first request does not run in
		// the middle of this set-up.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				requestData();
			}
		});
		// Sets mCount from config before initData, so subclasses can override it.
		initConfigData();
		if(isSupportContextMeum){
			registerForContextMenu(mHList);
		}
		mHList.setDividerEnabled(false);
		mHList.requestFocus();
		mHList.requestFocusFromTouch();
		mHList.setListBackground(R.color.main_bgcolor);
		mHList.setTextColor2(QuoteColors.getColorById(R.color.title_textcolor));
		initData();
		loadNewConfig();
		// singlePagerListener is null unless initData set it, and null installs the default window
		// loader.
		if (isSupportPage) {
			setSinglePagerListener(singlePagerListener);
		}
	}

	protected void prevPage() {
	}

	protected void nextPage() {
	};

	/**
	 * 重新设置分页监听 null表示显示ListView默认 上下一页
	 * 
	 * @param singlePagerListener
	 */
	public void setSinglePagerListener(ValueChangeListener singlePagerListener) {
		this.singlePagerListener = singlePagerListener;
		if (this.singlePagerListener == null) {
			mHList.setPageListener(new ValueChangeListener() {

				@Override
				public void onValueChanged(int oldValue, int newValue) {
					if (total <= 0) {
						return;
					}
					if (dataEndPosition < newValue
							|| dataStartPosition > oldValue) {

						if (mCount + oldValue > total - 1) {
							oldValue = (short) (total - mCount);
							if (oldValue < 0) {
								oldValue = 0;
							}

						} else {
							if (oldValue - offset > 0) {
								oldValue -= offset;
								newValue -= offset;
							}
						}

						mRequestBegin = (short) oldValue;
						requestData();
						// Set after sending; the reply's UI runnable clears it once the adapter is
						// refreshed.
						isLoading = true;
					}
				}
			});
		} else {
			mHList.setPageListener(this.singlePagerListener);
		}
	}

	/**
	 * 当需要重新设置列时调用该方法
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
		mNewAdapter = new QuoteRowAdapter(this, showFields, column);
		mHList.setColumnCount(column);
		mHList.setColumns(title, sequenceIds, new View.OnClickListener() {
			public void onClick(View v) {
				// Header TextViews carry their column index as tag; columns whose id is -1 cannot
				// be sorted.
				int oldId = sequenceId;
				if (v instanceof TextView) {
					if (v.getTag() == null) {
						return;
					}
					int tid = (Integer) v.getTag();
					if (sequenceIds[tid] == -1) {
						return;
					}
					// Writes back the previous sort column's plain title, removing its arrow
					// before the sort moves.
					if (names.get(sequenceId) != null) {
						mHList.setTitleText(sortIndex, names.get(sequenceId));
					}
					sortIndex = tid;
					sequenceId = sequenceIds[sortIndex];
					if ( onTitleClickedListener != null) {
						onTitleClickedListener.onTitleSelected(sequenceId);
					}
					// The same column toggles direction. In three-state mode a column already
					// ascending with a non-zero id falls back to the default sort (column 0,
					// defalutValue, no title), so clicks cycle descending, ascending, default. A
					// new column always starts descending.
					if (oldId == sequenceId) {
						if(isThreeType){
							if(upDownType ==0 && sequenceId != 0){
								sortIndex = 0;
								sequenceId = defalutValue;
								titleNameB = null;
							}else{
								upDownType ^= 1;
							}
						}else{
							upDownType ^= 1;
						}
					} else {
						upDownType = 1;// 降序
					}
					// A new sort order restarts from the first row.
					mBegin = 0;
					mRequestBegin = 0;
					if (names.get(sequenceId) != null) {
						titleNameB = names.get(sequenceId);
					}
					setCustomeTitle(getHSTitle());
					requestData();
				}

			}
		});
		mHList.setAdapter(mNewAdapter);
		// 6.67 dp of cell padding converted to pixels.
		int length = WinnerUtils.dpToPx(6.67f);
		if (names.get(sequenceId) != null) {
			titleNameB = names.get(sequenceId);
		}
		mHList.setCellPadding(0, 0, length, length);
		// Called for its side effect of writing the arrowed title into the sort header; the return
		// value is ignored.
		if (names.get(sequenceId) != null) {
			getHSTitle();
		}
		requestData();
	}

	/**
	 * Rebuilds the columns and adapter from title, sequenceIds and showFields without sending;
	 * onWellebexCreate relies on the posted requestData for that.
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
		if (names.get(sequenceId) != null) {
			titleNameB = names.get(sequenceId);
		}
		mHList.setColumnCount(column);
		mHList.setColumns(title, sequenceIds, new View.OnClickListener() {
			public void onClick(View v) {
				int oldId = sequenceId;
				if (v instanceof TextView) {
					if (v.getTag() == null) {
						return;
					}
					int tid = (Integer) v.getTag();
					if (sequenceIds[tid] == -1) {
						return;
					}
					// Makes the reply to this click scroll the table back to its first column.
					resetList = true;
					if (names.get(sequenceId) != null) {
						mHList.setTitleText(sortIndex, names.get(sequenceId));
					}
					sortIndex = tid;
					sequenceId = sequenceIds[sortIndex];
					if ( onTitleClickedListener != null) {
						onTitleClickedListener.onTitleSelected(sequenceId);
					}
					if (oldId == sequenceId) {
						if(isThreeType){
							if(upDownType ==0 && sequenceId != 0){
								sortIndex = 0;
								sequenceId = defalutValue;
								titleNameB = null;
							}else{
								upDownType ^= 1;
							}
						}else{
							upDownType ^= 1;
						}
					} else {
						upDownType = 1;// 降序
					}
					mBegin = 0;
					mRequestBegin = 0;
					if (names.get(sequenceId) != null) {
						titleNameB = names.get(sequenceId);
					}
					setCustomeTitle(getHSTitle());
					requestData();
				}

			}
		});
		mNewAdapter = new QuoteRowAdapter(this, showFields, column);
		mHList.setAdapter(mNewAdapter);
		int length = WinnerUtils.dpToPx(6.67f);
		mHList.setCellPadding(0, 0, length, length);
	}

	protected void initConfigData() {
		// The config integer is narrowed to short.
		mCount = (short) config.getInt("list_size");
	}

	protected void requestData() {
		// Stops the timed request before sending. It is not restarted here; only onResume creates
		// a new one. Before the first onResume there is none to stop.
		if (autoRequestTT != null) TimerHelper.cancelTask(autoRequestTT);
		// With no market and no explicit codes there is nothing to ask for, so the list is emptied
		// on the UI thread.
		if (marketType == INVALID_MARKET_TYPE
				&& (codeInfoList == null || codeInfoList.size() == 0)) {
			// 非法类型并且没有列表
			if (mNewAdapter != null) {
				mNewAdapter.setCount(0);
				runOnUiThread(new Runnable() {
					public void run() {
						mNewAdapter.notifyDataSetChanged();
					}
				});
			}
			return;
		}
		// The returned id lets mHandler tell this reply apart from replies to timed requests.
		nLastSendId = TradeRequests.sendSubscribeList(marketType, mRequestBegin,
				mCount, sequenceId, upDownType, fileds, codeInfoList, mHandler);
	}

	/**
	 * Sums the tradeUnit of one or more security details into total, counting a missing detail as
	 * 0. Market 4609 adds 4609, 4614 and 4621, plus 4613 when "szmarket_contain_sanban" is "true".
	 * Any other market uses its own detail. 4865 without a detail sums 4353 with the same set;
	 * otherwise total stays 0.
	 */
	protected void setTotalNum() {
		total = 0;
		if (marketType == 4609) {
			SecurityDetail sd = BusiConfig.getInstance().getSecurityDetail(4609);
			int rowaunt = (sd != null ? sd.tradeUnit : 0);
			sd = BusiConfig.getInstance().getSecurityDetail(4614);
			rowaunt += (sd != null ? sd.tradeUnit : 0);
			sd = BusiConfig.getInstance().getSecurityDetail(4621);
			rowaunt += (sd != null ? sd.tradeUnit : 0);
			total = rowaunt;
			sd = BusiConfig.getInstance().getSecurityDetail(4613);
			if (sd != null
					&& config.getString(
							"szmarket_contain_sanban").equals(
							"true")) {
				total += sd.tradeUnit;
			}
		} else {
			SecurityDetail sd = BusiConfig.getInstance().getSecurityDetail(marketType);
			if (sd != null) {
				total = sd.tradeUnit;
			} else {
				if (marketType == 4865) {
					SecurityDetail info = BusiConfig.getInstance().getSecurityDetail(
							4353);
					int tradeUnit = (info != null ? info.tradeUnit : 0);
					info = BusiConfig.getInstance().getSecurityDetail(4609);
					tradeUnit += (info != null ? info.tradeUnit : 0);
					info = BusiConfig.getInstance().getSecurityDetail(4614);
					tradeUnit += (info != null ? info.tradeUnit : 0);
					info = BusiConfig.getInstance().getSecurityDetail(4621);
					tradeUnit += (info != null ? info.tradeUnit : 0);
					total = tradeUnit;
					info = BusiConfig.getInstance().getSecurityDetail(4613);
					if (info != null
							&& config.getString(
									"szmarket_contain_sanban")
									.equals("true")) {
						total += info.tradeUnit;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on each resume, so paging bounds follow the current market detail counts.
		setTotalNum();
		if (onResumeToSend) {
			// The timer takes the current window and a fresh id; replies with that id pass the
			// handler's event-id check.
			autoRequestTT = new SortRequest(marketType, mRequestBegin, mCount,
					sequenceId, upDownType, fileds, codeInfoList, mHandler,
					generateSendId());
			TimerHelper.postTask(autoRequestTT);
		}

	}

	@Override
	protected void onPause() {
		// Stops timed requests while paused; onResume makes a new one.
		if (autoRequestTT != null) {
			TimerHelper.cancelTask(autoRequestTT);
		}

		super.onPause();
	}

	protected void orderAutoPush() {
		AutoPushManager.updateSubscriber(this);
	}

	/**
	 * True when the push contains any code of the loaded window; null or empty autoPushList gives
	 * false.
	 */
	private boolean rtdDataInMacsSortList(PushQuote data) {
		boolean isInList = false;
		if (autoPushList != null && autoPushList.size() > 0) {
			for (int i = 0; i < autoPushList.size(); i++) {
				if (data.containsCode(autoPushList.get(i))) {
					isInList = true;
					break;
				}
			}
		} else {
			return false;
		}
		return isInList;
	}
	
	public Handler mHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			// Accepts replies to the latest explicit request or to the current timed request;
			// older replies are dropped.
			if (msg.obj != null && msg.obj instanceof ResponseMessage) {
				ResponseMessage responseMessage = (ResponseMessage) msg.obj;
				if (responseMessage.getSenderId() == nLastSendId
						|| responseMessage.getEventId() == autoRequestId) {
					switch (responseMessage.getFunctionId()) {
					case 5009:
					case 5011: {
						// Only the explicit reply moves mBegin to the requested start; timed
						// replies refresh the window already shown.
						if (responseMessage.getSenderId() == nLastSendId) {
							mBegin = mRequestBegin;
							dateBack();
						}
						DdxQueryData dd = null;
						// 5009 bodies are parsed as DdxQueryData and 5011 bodies as
						// LeadingIndexData; both are then read the same way.
						if (responseMessage.getFunctionId() == 5009) {
							dd = new DdxQueryData(responseMessage.getMessageBody());
						} else {
							dd = new LeadingIndexData(responseMessage.getMessageBody());
						}

						int num = dd.getCount();
						dataStartPosition = mBegin;
						dataEndPosition = dataStartPosition + num - 1;
						if (mNewAdapter != null) {
							mNewAdapter.initIndexes(dataStartPosition);
							mNewAdapter.getRowParams(dataEndPosition);
						}
						nextIsOver();
						// An empty reply fills the adapter only while it has no stock list yet, so
						// rows already shown remain.
						if (num == 0) {
							// 返回条数为零
							if (mNewAdapter != null
									&& mNewAdapter.getStockList() == null) {
								WinnerUtils.showToast("当前市场分类暂无行情");
								initStockList(dd, num);
								mNewAdapter.setStockData(dd, num);
								mNewAdapter.setCount(total);
								runOnUiThread(new Runnable() {
									public void run() {
										mNewAdapter.notifyDataSetChanged();
										isLoading = false;
									}
								});
							}
						} else {
							initStockList(dd, num);
							if (mNewAdapter != null) {
								mNewAdapter.setStockData(dd, num);
								// The count is the market total, not num, so the list spans every
								// row while only the loaded window has data.
								mNewAdapter.setCount(total);
								runOnUiThread(new Runnable() {
									public void run() {
										mNewAdapter.notifyDataSetChanged();
										isLoading = false;
									}
								});
							}
						}
						// 横向滚动至原点
						if (nLastSendId == responseMessage.getSenderId()) {
							// resetList comes from a loadNewConfig header click or from
							// resetDataPosition.
							if (resetList == true) {
								resetList = false;
								runOnUiThread(new Runnable() {
									public void run() {
										mHList.scrollHorizontallyTo(0);
									}
								});
							}
						}

						// The codes just received become the push subscription, replacing the
						// previous window's codes.
						autoPushList = WinnerUtils.toCodeInfoList(dd);

						orderAutoPush();
						if (autoRequestTT != null) {
							// Keeps the timer on the current window with a new id, so later timed
							// replies match autoRequestId.
							autoRequestTT.setPosition(mBegin, generateSendId());
						}
					}
						break;
					default: {
						// Other function ids go to the subclass hook.
						dealCustomizeEvent(responseMessage);
					}
						break;
					}
				}
			}

		}

		@Override
		public void onRequestEnd() {
		}
	};

	protected void dealCustomizeEvent(ResponseMessage responseMessage) {

	}

	/**
	 * Works only once the adapter holds data; it re-sorts with the current direction,
	 * showFields[sortIndex + 1] and the sort id.
	 */
	@Override
	public void ReceiveAuto(final PushQuote data) {
		if (mNewAdapter != null && mNewAdapter.getStockData() != null) {
			this.runOnUiThread(new Runnable() {

				public void run() {
					if (rtdDataInMacsSortList(data)) {
						mNewAdapter.refreshRows(data, upDownType,
								showFields[sortIndex + 1],
								sequenceIds[sortIndex]);
						mNewAdapter.notifyDataSetChanged();
					}

				}
			});
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			// Exceptions from restoring view state are printed and swallowed, so the activity
			// still opens.
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		return autoPushList;
	}

	protected boolean resetList = false;

	/**
	 * Switches market. It resets the loaded range and horizontal scroll, returns to the first page
	 * of 20 rows, recomputes total, updates the title and requests.
	 */
	protected void changeShichangType(int shichangType, String titleName) {
		resetDataPosition();
		this.titleNameA = titleName;
		marketType = shichangType;
		mRequestBegin = 0;
		mBegin = 0;
		mCount = 20;
		
		setTotalNum();
		setCustomeTitle(getHSTitle());
		requestData();
	}

	/**
	 * Hook called before parsing when the reply to the latest explicit request arrives.
	 */
	protected void dateBack() {

	}

	/**
	 * Hook called after the loaded range and adapter indexes are updated for each accepted reply.
	 */
	protected void nextIsOver() {

	}

	/**
	 * Builds one Stock per row: field 1 is the name, and fields 2 and 49 are divided by 1000, so
	 * "12340" becomes 12.34. A parse failure leaves the remaining prices unset but still adds the
	 * stock.
	 */
	protected void initStockList(DdxQueryData dd, int num) {
		mStocks.clear();
		for (int index = 0; index < num; index++) {
			dd.setIndex(index);
			Stock stock = new Stock();
			stock.setStockName(dd.getStringFieldValue((byte) 1));
			stock.setCodeInfo(dd.getCurrentCodeInfo());
			float cur;
			try {
				float pre = Float.parseFloat(dd.getStringFieldValue((byte) 2))/1000;
				stock.setPrevClosePrice(pre);
				cur = Float.parseFloat(dd.getStringFieldValue((byte) 49)) / 1000;
				stock.setNewPrice(cur);
			} catch (Exception e) {
			}
			mStocks.add(stock);
		}
	}

	/**
	 * Changes only the direction; the request keeps the current start.
	 */
	protected void changeAsendingType(byte asendingType) {
		upDownType = asendingType;
		requestData();
	}

	/**
	 * id is the window-relative index set by mOnClickListener. Only DdxQueryData rows with a
	 * non-blank name and code open page "1-6", with the stock under "stock_key" and the window's
	 * stocks stored in the application.
	 */
	protected void onListItemClick(ListView listView, View view,
			int position, long id) {
		Stock stock = new Stock();
		if (mNewAdapter != null) {
			Object rowItem = mNewAdapter.getItem((int) id);
			if (rowItem != null && rowItem instanceof DdxQueryData) {
				DdxQueryData dd = (DdxQueryData) mNewAdapter.getItem((int) id);
				stock.setCodeInfo(dd.getCurrentCodeInfo());
				stock.setStockName(dd.getStringFieldValue((byte) 1));
				if (WinnerUtils.isBlankString(stock.getStockName())
						|| WinnerUtils.isBlankString(stock.getCodeInfo()
								.getCode()))
					return;
				WinnerApplication.getInstance().setStocks(mStocks);

				Intent intent = new Intent();
				intent.putExtra("stock_key", stock);
				PageRouter.openPageWithIntent(this,
						"1-6", intent);
			}
		}

	}

	@Override
	public CharSequence getCustomeTitle() {
		return getHSTitle();
	}

	/**
	 * Writes the sort header as a side effect: the arrow is added only when sequenceId is
	 * non-zero, and a blank titleNameB leaves the header as it is. Returns titleNameA, with null
	 * turned into "".
	 */
	protected String getHSTitle() {
		String s = "↓";
		if (upDownType == 0) {
			s = "↑";
		}
		if (sequenceId != 0) {
			if (titleNameB == null || titleNameB.trim().length() == 0) {

			} else {
				mHList.setTitleText(sortIndex, titleNameB + s);
			}
		} else {
			if (titleNameB == null || titleNameB.trim().length() == 0) {

			} else {
				mHList.setTitleText(sortIndex, titleNameB);
			}
		}
		if (titleNameA == null) {
			titleNameA = "";
		}
		return titleNameA;
	}

	protected void setCustomeTitle() {
		this.setCustomeTitle(titleNameA);
	}

	private GridView mMenuItemsGridView;
	private Dialog menuDialog;

	/**
	 * Creates the dialog on first use and must run before the show, dismiss or position methods,
	 * which dereference menuDialog. A button click dismisses first, then dispatches; columns 0
	 * keeps the grid's own count.
	 */
	public void setTitleMoreMenuItems(MenuItem2[] menuItems,
			int selectedMenuItemsIndex, int menuWidth, int menuHight,
			int columns) {
		createMoreMenuDialog();
		ArrayList<MenuItem2> menuItem2List = new ArrayList<MenuItem2>();
		for (int i = 0; i < menuItems.length; i++) {
			menuItem2List.add(menuItems[i]);
		}
		ButtonListAdapter butListAdapter = new ButtonListAdapter(this
				.getApplicationContext(), menuItem2List,
				selectedMenuItemsIndex);
		butListAdapter
				.setButtonListener(new ButtonListAdapter.ButtonClickListener() {
					public void onButtonClick(MenuItem2 item, View v) {
						dismissTitleMenuDialog();
						onMyButtomMenuItemClicked(v, item);
					}
				});
		mMenuItemsGridView.setAdapter(butListAdapter);
		if (columns != 0) {
			mMenuItemsGridView.setNumColumns(columns);
		}
	}

	/**
	 * Lazily builds the grid and dialog once; later calls reuse them and only swap the adapter.
	 */
	private void createMoreMenuDialog() {
		if (menuDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			mMenuItemsGridView = (GridView) inflater.inflate(
					R.layout.winner_moremenu, null);
			mMenuItemsGridView.setOnItemClickListener(mMoreMenuListener);
			menuDialog = getMoreMenuDialog(mMenuItemsGridView);
		}
	}

	/**
	 * A bottom-aligned dialog that closes on back or an outside touch, 20 px narrower than the
	 * display.
	 */
	protected Dialog getMoreMenuDialog(GridView gridView) {
		Dialog menuDialog = new Dialog(this, R.style.menuDialog);
		Window dialogWindow = menuDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setAttributes(lp);

		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		LinearLayout qLayout = new LinearLayout(this);
		qLayout.addView(gridView);
		menuDialog.addContentView(qLayout, new LinearLayout.LayoutParams(
				getWindowManager().getDefaultDisplay().getWidth() - 20,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return menuDialog;
	}

	/**
	 * Hook for menu clicks from the grid or its buttons; the base ignores them.
	 */
	protected boolean onMyButtomMenuItemClicked(View v,
			MenuItem2 menuItemFromList) {
		return false;
	}

	private AdapterView.OnItemClickListener mMoreMenuListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			MenuItem2 item = (MenuItem2) parent.getItemAtPosition(position);
			// Disabled items neither close the dialog nor dispatch.
			if (v != null && !v.isEnabled())
				return;
			dismissTitleMenuDialog();
			onMyButtomMenuItemClicked(v, item);
		}
	};

	/**
	 * Edits the window's attribute object in place to center the dialog, offset by y.
	 */
	protected void setMoreMenuDialogPos(int y) {
		menuDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		menuDialog.getWindow().getAttributes().y = y;
	}

	protected void dismissTitleMenuDialog() {
		menuDialog.dismiss();
	}

	public void showTitleMoreMenuDialog() {
		menuDialog.show();
	}

	/**
	 * Sets resetList, so the next explicit reply scrolls back to the first column, and moves the
	 * loaded range and requests to row 0.
	 */
	protected void resetDataPosition() {
		resetList = true;
		dataStartPosition = 0;
		dataEndPosition = 0;
		mRequestBegin = 0;
		mBegin = 0;
		if (mNewAdapter != null) {
			mNewAdapter.initIndexes(dataStartPosition);
			mNewAdapter.getRowParams(dataEndPosition);
		}
	}
}
