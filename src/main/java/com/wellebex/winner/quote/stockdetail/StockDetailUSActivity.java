/*
 * Shows a stock detail screen and lets the user step to the previous or next stock in the
 * watchlist. onCreate makes sure startup has run and registers the activity in ActivityStack.
 * onWellebexCreate fills stockList from the watchlist codes, builds currentStock from the JSON
 * extra and adds the bottom menu, then registers the "stock_detail" GMU callback. The callback's
 * two finders pick a neighbour of mStock in stockList and open it through forward. The inactivity
 * timer is started in onCreate and onResume and re-bound in onDestroy. The local broadcast
 * receiver lives from onCreate to onDestroy, and the watchlist listener from onResume to onPause.
 */
package com.wellebex.winner.quote.stockdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.tzyjstockdetailgmu.StockDetailView;
import com.wellebex.tzyjstockdetailgmu.activity.QiiQuoteStockActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DataCache;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.message.JPushReceiver;
import com.wellebex.winner.message.PushMessageListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.quote.views.BottomMenuView;
import com.wellebex.winner.splash.StartupManager;
import com.wellebex.winner.tools.InactivityTimer;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.CodeInfoUtil;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.CustomToast;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * GMU详情Activity
 * 
 */
public class StockDetailUSActivity extends QiiQuoteStockActivity implements
		PushMessageListener {

	/**
	 * The context is cast to Activity, so it must be one. extras must be non-null. The JSON
	 * travels as a string under the key that onWellebexCreate reads back. Always returns true.
	 */
	public static boolean openGMU(Context context, JSONObject jsonObject,
			Bundle extras) {
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		intent.setClass(activity, StockDetailUSActivity.class);
		if (jsonObject != null) {
			extras.putSerializable("GMU_JSON_OBJECT_PARAM", jsonObject.toString());
		}
		intent.putExtras(extras);
		activity.startActivity(intent);
		return true;
	}

	private BottomMenuView bottomMenuView;
	/**
	 * currentStock is built from the launch JSON and handed to the bottom menu; it stays null if
	 * that JSON fails to parse.
	 */
	private Stock currentStock;
	protected MySoftKeyBoard mSoftKeyBoard;
	/**
	 * Watchlist stocks in stored order; that order defines what "previous" and "next" mean in the
	 * GMU finders.
	 */
	private List<Stock> stockList = new ArrayList<Stock>();
	private String mystocks;
	private Button search;
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showSearchKeyboard();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Startup runs before anything below reads application state or the data manager.
		if (!StartupManager.isReady()){
			StartupManager.start2();
		}
		
		// The activity is registered here and removed in onDestroy, so ActivityStack's top
		// activity can be used to re-bind the inactivity timer when this screen goes away.
		ActivityStack.getInstance().addActivity(this);

		onWellebexCreate(savedInstanceState);

		// 如果系统登入且不是token登入，开启定时器
		if (WinnerApplication.getInstance().getDataManager().hasValidSession()
				&& !TradeRequests.isItnConnected()) {
			// The timer's activity and context are set before start(), and finished is cleared
			// after it; onResume and onDestroy repeat the same start-then-clear pair.
			InactivityTimer.getInstance().activity = this;
			InactivityTimer.getInstance().context = ActivityStack.getInstance()
					.getTopActivity();
			InactivityTimer.getInstance().start();
			InactivityTimer.getInstance().finished = false;
		}

		// Only the actions from getBroadFilters are listened for, and only through
		// LocalBroadcastManager, so broadcasts from other apps never reach mBroadcastReceiver.
		List<String> filters = getBroadFilters();
		if (filters != null && filters.size() > 0) {
			IntentFilter intentFilter = new IntentFilter();
			for (String filter : filters) {
				intentFilter.addAction(filter);
			}
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(this);
			localBroadcastManager.registerReceiver(mBroadcastReceiver,
					intentFilter);
		}
		// An optional message passed by the opening page is shown once as a toast.
		String message = getIntent().getStringExtra(
				"next_activity_message");
		if (!TextUtils.isEmpty(message)) {
			WinnerUtils.showToast(message);
		}
	}

	@Override
	public void onRight1ButtonClicked(View v) {
		showSearchKeyboard();
	}

	protected void onWellebexCreate(Bundle savedInstanceState) {
		// Codes are comma separated, and any code that CodeInfoUtil cannot parse (null) is
		// skipped. Each stock keeps the parsed market type and TDC code type, which the finders
		// compare later.
		mystocks = MyStockManager.getStockCodes();
		String[] stocks = null;
		if (!TextUtils.isEmpty(mystocks)) {
			stocks = mystocks.split(",");
			for (String stockcode : stocks) {
				WinnerCodeInfo codeinfo = CodeInfoUtil.fromCodeString(stockcode);
				if (codeinfo != null) {
					Stock stock = new Stock(new CodeInfo(
							codeinfo.getCode(), codeinfo.getMarketType()));
					stock.setTDCCodeType(codeinfo.getCodeType());
					stockList.add(stock);
				}
			}
		}

		// Reads back the string that openGMU stored with putSerializable.
		String jsonString = (String) getIntent().getSerializableExtra(
				"GMU_JSON_OBJECT_PARAM");
		try {
			com.wellebex.winner.json.JSONObject jsonObject = new com.wellebex.winner.json.JSONObject(
					jsonString);
			// With the camel-case "stockCode" key the name is also taken; otherwise the lowercase
			// "stockcode" key is used without a name. Both branches use market type 0.
			if (jsonObject.has("stockCode")) {
				currentStock = new Stock(new CodeInfo(
						jsonObject.optString("stockCode"), 0));
				currentStock.setTDCCodeType(jsonObject.optString("stocktype"));
				currentStock.setStockName(jsonObject.optString("stockName"));

			} else {
				currentStock = new Stock(new CodeInfo(
						jsonObject.optString("stockcode"), 0));
				currentStock.setTDCCodeType(jsonObject.optString("stocktype"));
			}

			// The 50dp footer bar is created only when the JSON parsed; on JSONException both it
			// and currentStock stay null.
			bottomMenuView = new BottomMenuView(this);
			bottomMenuView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, WinnerUtils.dpToPx(50.0F)));
			bottomMenuView.setStock(currentStock);
			this.getFooter().addView(bottomMenuView);

		} catch (JSONException e) {
		}

		// The header's first right button gets the search id; its clicks arrive in
		// onRight1ButtonClicked, which opens the search page.
		search = this.getHeader().getRightBtn1();
		search.setId(R.id.search_btn);

		// Registered last, after stockList is filled, because both finders read it.
		initGMUCallback();
	}

	private void initGMUCallback() {
		GmuManager.getInstance().setGMUCallback(
				"stock_detail",
				new StockDetailView() {
					@Override
					public com.wellebex.quotewidget.item.Stock findStockByName(String itemid) {
						// Searches stockList for mStock by matching both code type and code. If
						// there is no match, or mStock is null, position stays 0.
						Stock currentStock = null;
						if (stockList.size() > 0) {
							int position = 0;
							if (mStock != null) {
								for (int i = 0; i < stockList.size(); i++) {
									Stock temp = stockList.get(i);
									boolean isEqual = false;
									if (temp.getTDCCodeType() != null
											&& mStock.getCodeType() != null
											&& temp.getTDCCodeType().equals(
													mStock.getCodeType())
											&& temp.getCode().equals(
													mStock.getStockCode())) {
										isEqual = true;
									} else {
										isEqual = false;
									}
									if (isEqual) {
										position = i;
										break;
									}
								}
							}

							// Steps back one place with wrap-around. Adding size keeps the operand
							// non-negative: with 5 stocks, position 0 gives (5+0-1)%5 = 4, the
							// last stock, and position 3 gives 2.
							int targetPos = (stockList.size() + position - 1)
									% stockList.size();
							currentStock = stockList.get(targetPos);
							// forward opens the page and returns null, so this finder always
							// returns null, even when a stock was found.
							return forward(currentStock, itemid);
						}
						return null;
					}

					@Override
					public com.wellebex.quotewidget.item.Stock findStockByCode(String itemid) {
						Stock currentStock = null;
						if (stockList.size() > 0) {
							int position = 0;
							if (mStock != null) {
								for (int i = 0; i < stockList.size(); i++) {
									Stock temp = stockList.get(i);
									boolean isEqual = false;
									if (temp.getTDCCodeType() != null
											&& mStock.getCodeType() != null
											&& temp.getTDCCodeType().equals(
													mStock.getCodeType())
											&& temp.getCode().equals(
													mStock.getStockCode())) {
										isEqual = true;
									} else {
										isEqual = false;
									}
									if (isEqual) {
										position = i;
										break;
									}
								}
							}

							// Steps forward one place with wrap-around: with 5 stocks, position 4
							// gives (4+1)%5 = 0.
							int targetPos = (position + 1) % stockList.size();
							currentStock = stockList.get(targetPos);
							return forward(currentStock, itemid);
						}
						return null;

					}

					// The remaining callback methods do nothing. createView returns null and
					// isStockLoaded returns false.
					@Override
					public void setStockCode(String stockCode) {

					}

					@Override
					public void setStock(com.wellebex.quotewidget.item.Stock stock) {

					}

					@Override
					public void setMarketStock(com.wellebex.quotewidget.item.Stock stock) {
					}

					@Override
					public void setCompareStock(com.wellebex.quotewidget.item.Stock stock) {

					}

					@Override
					public View createView(Context context) {
						return null;
					}

					@Override
					public boolean isStockLoaded() {
						return false;
					}
				});
	}

	/**
	 * Each action here is handled in onReceiverBroad.
	 */
	protected List<String> getBroadFilters() {
		return Arrays.asList("com.wellebex.hsnet.maidanbao.local.show_toast",
				"com.wellebex.hsnet.maidanbao.local.finish_by_id");
	}

	@Override
	public void onResume() {
		super.onResume();
		// bottomMenuView listens for watchlist changes only while resumed; onPause removes it.
		MyStockManager.addListener(bottomMenuView);
		// Rebinding on each resume sends push messages to the screen now in front.
		JPushReceiver.setPushMessageListener(this);
		onResumeStatistics();
		// Unlike onCreate, this restart checks only for a valid session, not for a token
		// connection.
		if (WinnerApplication.getInstance().getDataManager().hasValidSession()) {
			InactivityTimer.getInstance().start();
			InactivityTimer.getInstance().finished = false;
		}
	}

	protected void onResumeStatistics() {
		MobclickAgent.onPageStart(getStatisticsPage());
		MobclickAgent.onResume(this);
	}

	protected String getStatisticsPage() {
		// "1-6" is also the route that forward opens and the id that finish_by_id matches.
		return "1-6";
	}

	protected void onStopStatistics() {
		MobclickAgent.onPageEnd(getStatisticsPage());
		MobclickAgent.onPause(this);
	}

	public final void showSearchKeyboard() {
		// Opens the page at route "1-102"; the header button and onRight1ButtonClicked both go
		// here.
		PageRouter.openPage(this, "1-102");
	}

	@Override
	public void onPause() {
		// Hides an open soft-keyboard popup before the activity pauses.
		if (mSoftKeyBoard != null) {
			if (mSoftKeyBoard.isPopupShowing()) {
				mSoftKeyBoard.hide();
			}
		}

		super.onPause();
		MyStockManager.removeListener(bottomMenuView);
		onStopStatistics();
	}

	/**
	 * Opens route "1-6" with the stock under "stock_key" and, if given, itemid under the
	 * trend/kline key. Only when the stock's TDC code type is empty is stockList also given to
	 * WinnerApplication. Always returns null.
	 */
	private com.wellebex.quotewidget.item.Stock forward(Stock stock,
			String itemid) {
		com.wellebex.quotewidget.item.Stock tradeItem = null;
		WinnerLog.logError("code:" + stock.getCode());
		if (TextUtils.isEmpty(stock.getTDCCodeType())) {
			Intent intent = new Intent();
			intent.putExtra("stock_key", stock);
			if (!TextUtils.isEmpty(itemid)) {
				intent.putExtra("stock_detail_trend_kline_stats", itemid);
			}
			PageRouter.openPageWithIntent(this, "1-6",
					intent);
			WinnerApplication.getInstance().setStocks(stockList);
		} else {
			Intent intent = new Intent();
			intent.putExtra("stock_key", stock);
			if (!TextUtils.isEmpty(itemid)) {
				intent.putExtra("stock_detail_trend_kline_stats", itemid);
			}
			PageRouter.openPageWithIntent(this, "1-6",
					intent);
		}
		return tradeItem;
	}

	@Override
	protected void onDestroy() {
		// Removing this activity first means getTopActivity below returns the one left underneath,
		// which the timer is re-bound to if the session is valid and the timer is active.
		ActivityStack.getInstance().removeActivity(this);
		InactivityTimer.getInstance().stopTimer();

		if (WinnerApplication.getInstance().getDataManager().hasValidSession()
				&& InactivityTimer.getInstance().active) {
			InactivityTimer.getInstance().activity = ActivityStack.getInstance()
					.getTopActivity();
			InactivityTimer.getInstance().start();
			InactivityTimer.getInstance().finished = false;
		}
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		// Unregisters on every destroy, matching the registration in onCreate.
		localBroadcastManager.unregisterReceiver(mBroadcastReceiver);

		super.onDestroy();
	}
	
	/**
	 * The last show_toast intent received; the same intent object arriving again is ignored.
	 * finish_by_id intents are never filtered this way.
	 */
	private Intent prevBroadIntent;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.show_toast")) {
				if (prevBroadIntent == intent) {
					return;
				} else {
					prevBroadIntent = intent;
				}
			}

			onReceiverBroad(intent);
		}

	};
	
	protected void onReceiverBroad(Intent intent) {
		if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.show_toast")) {
			showToast(intent.getStringExtra("toast"));
		} else if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.finish_by_id")) {
			String editPage = intent.getStringExtra("activity_id");
			if (!TextUtils.isEmpty(editPage)) {
				// Closes the screen only when the requested id is "1-6", this screen's page key.
				if ("1-6".equals(editPage)) {
					finish();
				}
			}
		}
	}
	
	protected final void showToast(final String msg) {
		// Posted to the UI thread because the toast is built from a view context and callers may
		// be on another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomToast.makeText(StockDetailUSActivity.this, msg,
						1L).start();
			}
		});
	}
	
	@Override
	public void onPushMessage() {

		// The message Bundle is cached in the settings store; clearing it right after reading
		// means each push is handled once.
		DataCache dataCache = WinnerApplication.getInstance().getAppManager()
				.getSettingsStore();

		Bundle bundle = (Bundle) dataCache.getValue("message");

		if (bundle != null) {
			// 清除缓存
			dataCache.putValue("message", null);
			int pushType = bundle.getInt("push_type");
			// 路由页面意图
			String intentName = null;

			// 创建意图对象
			Intent intent = new Intent();

			// push_type below 101 routes to "1-86-999", and 101 to 200 routes to "1-90"; 201 and
			// above leaves the route null. A missing push_type reads as 0 under Bundle.getInt, so
			// 150 gives "1-90" and a missing type gives "1-86-999".
			if (pushType < 101) {
				intentName = "1-86-999";
			} else if (pushType < 201) {
				intentName = "1-90";
			}

			String url = bundle.getString("key_url");

			// Nothing opens unless the push carries a non-empty key_url.
			if (!TextUtils.isEmpty(url)) {

				intent.putExtra("key_url", url);
				PageRouter.openPageWithIntent(this, intentName, intent);
			}

		}
	}

}
