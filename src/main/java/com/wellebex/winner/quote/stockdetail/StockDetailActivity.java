/*
 * Builds and keeps up to date the detail screen for one stock: a head view, a chart, a
 * market-specific info panel, an optional F10 entry and a bottom menu. init builds the views from
 * mStock, and requestData then asks for quote data, sends a status request (option 825), and
 * either subscribes to pushes or starts a polling timer, as chosen by isSpecialCategory. Replies
 * reach doHsPacket through hsHandler, httpNetworkListener handles status and token replies, and
 * ReceiveAuto takes pushed quotes. onResume and onPause pair the subscription or timer, and
 * setStock and onNewIntent rebuild the screen for another stock.
 */
package com.wellebex.winner.quote.stockdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.quote.packets.QuoteRecord;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.IndexTrendData;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.StockTimeSharePacket;
import com.wellebex.armo.sdk.common.busi.quote.TimeShareBase;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.macs.MacsStockQuery;
import com.wellebex.armo.sdk.common.timer.DelayedTask;
import com.wellebex.armo.sdk.common.timer.TimerHelper;
import com.wellebex.armo.sdk.common.util.NetworkUtil;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.newtips.NewTipsManager;
import com.wellebex.winner.packet.web.auth.AuthTokenPacket;
import com.wellebex.winner.packet.web.stockstatus.StockStatusRequest;
import com.wellebex.winner.quote.AbstractStockActivity;
import com.wellebex.winner.quote.stockdetail.view.AbstractColligateInfoView;
import com.wellebex.winner.quote.stockdetail.view.ColligateChartView;
import com.wellebex.winner.quote.stockdetail.view.ColligateHeadView;
import com.wellebex.winner.quote.stockdetail.view.ColligateIndexDetailSortView;
import com.wellebex.winner.quote.stockdetail.view.ColligateInfoView;
import com.wellebex.winner.quote.stockdetail.view.CultureColligateInfoView;
import com.wellebex.winner.quote.stockdetail.view.HKColligateInfoView;
import com.wellebex.winner.quote.tdc.base.QiiStockUtils;
import com.wellebex.winner.quote.views.BottomMenuView;
import com.wellebex.winner.tools.SerializableMap;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.MyStockManager;
import com.wellebex.winner.views.StockDetailScrollview;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailActivity extends AbstractStockActivity implements AutoPushListener {
	private TextView f10titlesTv;// f10层标题
	private RelativeLayout f10layout;// f10布局
	private LinearLayout infoViewLayout;
	private ColligateChartView chartView;
	private AbstractColligateInfoView infoView;
	private ColligateHeadView headView;
	private BottomMenuView bottomMenuView;
	private StockDetailScrollview mScrollView;
	/**
	 * True while status polling should go on; cleared on a status error, on a status other than
	 * "0" or "3", and in onDestroy; set again by requestData and by a push that arrives after
	 * polling stopped.
	 */
	private boolean needRefreshTime = true;
	private DelayedTask timerTask;
	/**
	 * Whether timerTask is currently posted to TimerHelper; requestData and onResume check it so
	 * the task is posted only once.
	 */
	private boolean isRegiest = false;
	/**
	 * Holds the stats extra read in init for the first chart setup only; it is cleared right
	 * after, so setStock passes null to the chart.
	 */
	private String trendKlineStats;

	// 轮询逻辑
	private Runnable statusRunnable = new Runnable() {

		@Override
		public void run() {
			// Same status request that requestData sends; the reply goes to httpNetworkListener,
			// which posts this runnable again after 60000 ms while the status stays "0" or "3".
			StockStatusRequest statusRequest = new StockStatusRequest();
			statusRequest.setIntOption(825);
			statusRequest.setStockCode(mStock.getCode());
			statusRequest.setMarketType(String.valueOf(mStock.getCodeType()));
			ConnectionManager2.getInstance().sendPacket(statusRequest, httpNetworkListener);
		}
	};

	private ResponseListener httpNetworkListener = new ResponseListener() {

		@Override
		public void onHttpResponse(HttpResponse2 response) {

			// Replies are told apart by the int option set on the request: 825 for the status
			// request, 100 for the token request.
			if (response.getCode() == 825) {
				// Once polling has stopped, status replies are ignored, so a late reply cannot
				// restart the loop.
				if (needRefreshTime) {
					StockStatusRequest statusRequest = new StockStatusRequest(response);
					// A non-zero error code stops polling and leaves the status text unchanged.
					if (statusRequest.getErrorCode() != 0) {
						needRefreshTime = false;
						return;
					}
					// 显示状态时间
					SimpleDateFormat format = null;
					format = new SimpleDateFormat("MM-dd HH:mm");
					// The date is formatted in fixed GMT+08 whatever the device zone is, as in the
					// pattern MM-dd HH:mm.
					format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
					// 设置交易时间

					String timeString = format.format(Long.valueOf(statusRequest.getDate()));

					final String statusInfo = statusRequest.getStatusInfo();
					final String statusCode = statusRequest.getLastStatusCode();
					// No rescheduling or UI work once the activity is finishing.
					if (!isFinishing()) {
						// Only status codes "0" and "3" schedule the next poll and enable fund
						// flow; any other code stops polling and disables fund flow until a push
						// restarts it in ReceiveAuto.
						if (statusCode.equals("0") || statusCode.equals("3")) {
							needRefreshTime = true;
							hsHandler.postDelayed(statusRunnable, 60000);
							// 恢复交易后更新盘口信息
							if (infoView instanceof ColligateInfoView) {
								((ColligateInfoView) infoView).setFundFlowEnabled(true);
							}
						} else {
							needRefreshTime = false;
							if (infoView instanceof ColligateInfoView) {
								((ColligateInfoView) infoView).setFundFlowEnabled(false);
							}
						}
						// The status text is shown in both branches.
						setStatusDate(statusInfo, timeString, statusCode);
					}
				}
			} else if (response.getCode() == 100) {
				// The token and its error code are cached only when the access token is non-empty;
				// requestTDCToken checks the cached error code to skip asking again.
				AuthTokenPacket authTokenPacket = new AuthTokenPacket(response);
				if (!TextUtils.isEmpty(authTokenPacket.getAccessToken())) {
					cache.putValue("tdc_token", (Object) authTokenPacket.getAccessToken());
					cache.putValue("tdc_token_error", Integer.valueOf(authTokenPacket.getErrorCode()));
				}

			}
		}
	};

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		// init must run before the requests, because their replies update headView, chartView and
		// infoView.
		super.onWellebexCreate(savedInstanceState);
		init(getIntent());
		requestTDCToken();
		requestData();
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		// A single search button; onHeaderClick handles its tag for special categories.
		mHeaderView.setButtons(1, new TypeName[]{new TypeName("head_btn_search", null)});
		mHeaderView.setTitleVisibility(0, View.GONE);
		if (mStock != null) {
			// Name converted to half width and followed by the code, e.g. name ABC and code 600000
			// give "ABC(600000)".
			mHeaderView.setTitle(new StringBuilder().append(WinnerUtils.toHalfWidth(mStock.getStockName())).append("(")
					.append(mStock.getCode()).append(")"), true);
			mHeaderView.setSubTitles("", "");
		}
	}

	private void init(Intent intent) {
		isRegiest = false;
		setContentView(R.layout.quote_stockdetail_activity_new);
		mScrollView = (StockDetailScrollview) findViewById(R.id.quote_colligate_scrollView);
		// The vertical scroll offset switches the header between title and price; see refreshTile.
		mScrollView.setScrollListener(new StockDetailScrollview.ScrollListener() {
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				refreshTile(t);
			}
		});
		headView = (ColligateHeadView) findViewById(R.id.quote_colligate_head_view_new);
		// The head view reports its summary price text, which is then shown in the header bar.
		headView.setHeadListener(new ColligateHeadView.SummaryListener() {
			@Override
			public void onSummaryChanged(String price) {
				setChildPrice(price);
			}
		});
		headView.onStockChanged(mStock);
		chartView = (ColligateChartView) findViewById(R.id.quote_colligate_chart_view_new);
		trendKlineStats = intent.getStringExtra("stock_detail_trend_kline_stats");
		chartView.setupChart(mStock, trendKlineStats);
		trendKlineStats = null;
		f10layout = (RelativeLayout) findViewById(R.id.f10layout);
		f10titlesTv = (TextView) findViewById(R.id.f10_titles);
		f10layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The F10 page is still opened when the network is down; the toast only warns.
				if (!NetworkUtil.isNetworkAvailable()) {
					WinnerUtils.showToast("暂无网络连接, 请稍后再试!");
				}
				if (mStock != null) {
					Intent intent = new Intent();
					intent.putExtra("stock_key", mStock);
					// The F10 page gets the stock, the head detail values wrapped in a
					// SerializableMap, and whether the new-tip point applies.
					intent.putExtra("stock_head_detail", new SerializableMap(headView.getDetailValues()));
					intent.putExtra("new_tip_enable", StockDetailUtil.isOrdinaryStock(mStock));
					PageRouter.openPageWithIntent(v.getContext(), "1-6-1-1", intent);
				}
			}
		});
		// 初始化f10显示
		initF10View();
		infoViewLayout = (LinearLayout) findViewById(R.id.colligate_info_layout);
		initInfoView();
		bottomMenuView = (BottomMenuView) findViewById(R.id.bottomMenuView);
		bottomMenuView.setStock(mStock);

		// The extra is put on the intent after the views are built, so nothing in init reads it.
		intent.putExtra("backgroundColor", Color.WHITE);
	}

	/** 初始化infoview */
	private void initInfoView() {
		// Picks the panel in this order: market mask 12288 gives the culture view; HK market info
		// that is not a special board gives the HK view; a code with an index symbol gives the
		// index sort view; anything else gives ColligateInfoView.
		if (mStock != null) {
			// Clearing first makes a rebuild from setStock replace the old panel instead of
			// stacking a second one.
			infoViewLayout.removeAllViews();
			// 判断市场
			if (CodeTypeBits.getMarketMask(mStock.getCodeType()) == 12288) {
				infoView = new CultureColligateInfoView(this);
			} else {
				if (WinnerUtils.isHkMarketInfo(mStock.getCodeInfo()) && !WinnerUtils.isSpecialBoardType(mStock.getCodeInfo().getCodeType())) {
					infoView = new HKColligateInfoView(this);
				} else {
					if (!TextUtils.isEmpty(WinnerUtils.toIndexSymbol(mStock.getCode()))) {
						infoView = new ColligateIndexDetailSortView(this);
					} else {
						infoView = new ColligateInfoView(this);
					}
				}
			}
			// Index codes and market mask 12288 wrap their content; every other panel gets a fixed
			// height of 710 dp converted to pixels.
			if (!TextUtils.isEmpty(WinnerUtils.toIndexSymbol(mStock.getCode()))
					|| CodeTypeBits.getMarketMask(mStock.getCodeType()) == 12288) {
				infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				infoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						WinnerUtils.dpToPx(710.0F)));
			}
			infoViewLayout.addView(infoView);

			// An unsupported stock still gets a panel in the layout, but it is hidden and never
			// given the stock.
			if (StockDetailUtil.isUnsupportedStock(mStock)) {
				infoView.setVisibility(View.GONE);
			} else {
				infoView.setStock(mStock);
			}
		}

	}

	/** 初始化f10 */
	private void initF10View() {
		// Does nothing before init has found the title view; the body is posted with
		// runOnUiThread.
		if (f10titlesTv != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Ordinary stocks show the F10 title plus the new-tip dot for page "1-6-1-1";
					// top-ranking codes show another title without the dot; anything else hides
					// the entry.
					if (StockDetailUtil.isOrdinaryStock(mStock)) {
						f10layout.setVisibility(View.VISIBLE);
						f10titlesTv.setText("公司财务、股东、基本资料");
						findViewById(R.id.f10_titles_new).setVisibility(
								NewTipsManager.getInstance().shouldShowPoint("1-6-1-1") ? View.VISIBLE : View.GONE);
					} else if (StockDetailUtil.isTopRankingCode(mStock)) {
						f10layout.setVisibility(View.VISIBLE);
						f10titlesTv.setText("今日动态、龙虎榜、融资融券");
					} else {
						f10layout.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void setStock(final Stock stock) {
		// Before init has run, headView is null, so only mStock is stored.
		mStock = stock;
		initF10View();
		if (headView != null) {
			headView.onStockChanged(mStock);
			// trendKlineStats is already null here, so the chart is set up without stats.
			chartView.setupChart(mStock, trendKlineStats);
			trendKlineStats = null;
			initInfoView();
			// This can show a panel that initInfoView hid for an unsupported stock, when the code
			// is not tradable and is neither an SH/SZ fund nor an SH/SZ bond.
			if (!WinnerUtils.isTradableCode(mStock.getCodeType())
					&& !WinnerUtils.isShSzFundInfo(mStock.getCodeInfo()) && !WinnerUtils.isShSzBondInfo(mStock.getCodeInfo())) {
				infoView.setVisibility(View.VISIBLE);
			}
			bottomMenuView.setStock(mStock);
			if (headView != null) {
				// Head values are cleared before requestData asks for the new stock's data.
				headView.showNoData();
			}
			requestData();
		}
	}

	/** 由定时器刷新行情 */
	private void refreshData() {
		if (mStock != null) {
			// Polled snapshot for just this code; the reply goes through hsHandler to doHsPacket.
			QuoteSnapshot quotePacket = new QuoteSnapshot();
			quotePacket.addCode(mStock.getCodeInfo());
			ConnectionManager2.getInstance().sendRequest(quotePacket, hsHandler);
		}
	}

	private void createTimerTask() {
		// The task is created once per activity and reused across pause and resume, so the refresh
		// time is read only on first creation; a config value of 5 gives a delay of 5000 ms.
		if (timerTask == null) {
			timerTask = new DelayedTask() {
				@Override
				public void execute() {
					refreshData();

				}
			};
			int refreshTime = config.getInt("quote_wjs_refresh_time");
			timerTask.setDelay(refreshTime * 1000);
		}
	}

	@Override
	protected void onResume() {
		// Non-special categories get push updates; special categories are polled by the timer
		// instead.
		if (mStock != null) {
			if (!WinnerUtils.isSpecialCategory(mStock.getCodeType())) {
				AutoPushManager.register(this);
				// The new-tip dot for the F10 entry is checked again on each resume.
				if(StockDetailUtil.isOrdinaryStock(mStock)){
					findViewById(R.id.f10_titles_new).setVisibility(
							NewTipsManager.getInstance().shouldShowPoint("1-6-1-1") ? View.VISIBLE : View.GONE);
				}
			} else {
				createTimerTask();
				// The flag keeps the same timer task from being posted more than once. init and
				// onPause reset it.
				if (!isRegiest) {
					TimerHelper.postTask(timerTask);
					isRegiest = true;
				}

			}
		}
		super.onResume();
		// The bottom menu listens to my-stock changes only while resumed; onPause removes it.
		MyStockManager.addListener(bottomMenuView);
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: unsubscribe from pushes, or cancel the timer and clear the flag so the
		// next resume posts it again.
		if (mStock != null) {
			if (!WinnerUtils.isSpecialCategory(mStock.getCodeType())) {
				AutoPushManager.removeSubscriber(this);
			} else {
				if (timerTask != null) {
					TimerHelper.cancelTask(timerTask);
					isRegiest = false;
				}
			}
		}
		super.onPause();
		MyStockManager.removeListener(bottomMenuView);
	}

	/** 请求token */
	private void requestTDCToken() {
		// Asks only while no token error code has been cached, which happens once a reply with a
		// non-empty token arrives.
		if (cache.getValue("tdc_token_error") == null) {
			AuthTokenPacket authPaket = new AuthTokenPacket();
			authPaket.setIntOption(100);
			ConnectionManager2.getInstance().sendPacket(authPaket, httpNetworkListener);
		}
	}

	/** 请求数据 */
	private void requestData() {
		if (mStock != null) {
			// Re-enables status polling before the first status request of this stock goes out.
			needRefreshTime = true;
			CodeInfo codeInfo = mStock.getCodeInfo();
			// Asks for the data types that StockDetailUtil supports for this code; the reply
			// arrives through hsHandler in doHsPacket.
			TradeRequests.sendCodeListRequestWithCallback(codeInfo, StockDetailUtil.getSupportedDataTypes(codeInfo), null, hsHandler);
			StockStatusRequest statusRequest = new StockStatusRequest();
			statusRequest.setStockCode(mStock.getCode());
			statusRequest.setMarketType(String.valueOf(mStock.getCodeType()));
			statusRequest.setIntOption(825);
			ConnectionManager2.getInstance().sendPacket(statusRequest, httpNetworkListener);
			// For special categories the timer is started here too, and the isRegiest guard keeps
			// the onResume that follows onCreate from posting it again.
			if (mStock != null) {
				if (!WinnerUtils.isSpecialCategory(mStock.getCodeType())) {
					AutoPushManager.updateSubscriber(this);
				} else {
					createTimerTask();
					if (!isRegiest) {
						TimerHelper.postTask(timerTask);
						isRegiest = true;
					}
				}
			}
		}
	}

	private void setStatusDate(final String statusInfo, final String timeString, final String statusCode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String postfix = "";
				String state = "";
				if (statusCode.equals("6")) {
					if (!TextUtils.isEmpty(statusInfo)) {
						state = statusInfo;
					}
				} else {
					if (timeString != null) {
						postfix = timeString;
					}
					if (!TextUtils.isEmpty(statusInfo)) {
						state = statusInfo;
					}
				}
				String delayed = state + (TextUtils.isEmpty(state) ? "" : "  ") + postfix;
				// For HK codes with the config flag set, a fixed delay notice is added after two
				// more spaces.
				if (config.getBoolean("hkstock_delay_info_enable") && WinnerUtils.isHkMarketType(mStock.getCodeType())) {
					delayed = delayed + "  " + "延时15分钟";
				}
				mHeaderView.setStatusText(delayed);
			}
		});

	}

	@Override
	protected void doHsPacket(ResponseMessage responseMessage) {
		// Function 36862 carries a combination packet; each sub-packet is turned into a message by
		// MessageFactory and handled by its type.
		if (responseMessage.getFunctionId() == 36862) {
			CombinationPacket combinationPacket = new CombinationPacket(responseMessage.getMessageBody());
			if (combinationPacket != null && combinationPacket.getCombined() != null) {
				final int count = combinationPacket.getCount();
				for (int i = 0; i < count; i++) {
					final QuoteMessage message = MessageFactory.createMessage(combinationPacket.getPacket(i));
					if (message instanceof StockQuote) {
						StockQuote aStock = (StockQuote) message;
						// select filters the combination to the current code; name and previous
						// close go into mStock before the head update. This branch runs on the
						// calling thread, while the chart branches below post to the UI thread.
						if (aStock != null && aStock.getPacket() != null && aStock.select(mStock.getCodeInfo())) {
							mStock.setStockName(aStock.getStockName());
							// 设置前收
							mStock.setPrevClosePrice(aStock.getPrevClose());
							setTitleName();
							headView.onQuoteUpdated(mStock, aStock);
							chartView.updateFivePrice(aStock);
							setSpecialMarker(aStock.getSpecialMark());

						}
					} else if (message instanceof TimeShareBase) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chartView.updateQuote((TimeShareBase) message);

							}
						});

					} else if (message instanceof IndexTrendData) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chartView.updateQuote((TimeShareBase) message);
							}
						});
					} else if (message instanceof QuoteSnapshot) {
						final QuoteSnapshot snapshot = (QuoteSnapshot) message;
						// loadCode must succeed for the current code before any field is read.
						if (snapshot != null && snapshot.getPacket() != null && snapshot.loadCode(mStock.getCodeInfo())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The new price is taken from getPreClosePrice and the change
									// percent is set to null.
									mStock.setNewPrice(snapshot.getPreClosePrice());
									mStock.setAnyPersent(null);
									headView.onTradeUpdated(mStock, snapshot);
									chartView.updateKline(snapshot);
								}
							});
						}
					} else if (message instanceof RealtimeMessage) {
						final RealtimeMessage realtimeMessage = (RealtimeMessage) message;
						if (realtimeMessage != null && realtimeMessage.getPacket() != null
								&& realtimeMessage.loadCode(mStock.getCodeInfo())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mStock.setNewPrice(realtimeMessage.getLastPrice());
									mStock.setAnyPersent(null);
									headView.onTradeUpdated(mStock, realtimeMessage);
									chartView.updateKline(realtimeMessage);
								}
							});
						}
					} else if (message instanceof StockTimeSharePacket) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chartView.updateQuote((TimeShareBase) message);
							}
						});

					}
				}

			}
		} else if (responseMessage.getFunctionId() == 513) {
			// Function 513 is a single snapshot, handled like a push through setRefreshAutoData;
			// other ids go to the superclass.
			QuoteSnapshot snapshot = new QuoteSnapshot(responseMessage.getMessageBody());
			if (snapshot != null && snapshot.getPacket() != null && snapshot.loadCode(mStock.getCodeInfo())) {
				setRefreshAutoData(snapshot);
			}
		} else {
			super.doHsPacket(responseMessage);
		}
	}

	/** 设置特殊标志 */
	private void setSpecialMarker(long marker) {
		// The marker is stored first because isA2HK, isHK2A and the margin checks read it; each
		// label stays empty when it does not apply.
		mStock.setSpecialMarker(marker);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String hgt = "";
				String rz = "";
				if (mStock.isA2HK()) {
					hgt = "沪股通";
				} else if (mStock.isHK2A()) {
					hgt = "港股通";
				}
				if (mStock.isMarginMoney() || mStock.isMarginStock()) {
					rz = "融";
				}
				mHeaderView.setMarkers(hgt, rz);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		init(intent);
		if (headView != null) {
			headView.showNoData();
		}
		requestData();
	}

	@Override
	public void ReceiveAuto(PushQuote abstractData) {
		// Only pushes that contain the current code and can be loaded for it are used.
		if (abstractData != null && mStock != null && abstractData.containsCode(mStock.getCodeInfo())) {
			if (abstractData.loadCode(mStock.getCodeInfo())) {
				// 收到推送是否重新刷新交易状态
				if (!needRefreshTime) {
					needRefreshTime = true;
					hsHandler.post(statusRunnable);
					// 恢复交易后更新盘口信息
					if (infoView instanceof ColligateInfoView) {
						((ColligateInfoView) infoView).setFundFlowEnabled(true);
					}
				}
				QuoteRecord quoteRecord = abstractData.findRecord(mStock.getCodeInfo());
				SecurityDetail securityDetail = BusiConfig.getInstance().getSecurityDetail(mStock.getCodeInfo().getCodeType());
				// Raw prices are divided by the scale from the security detail, or 1000 when none
				// is known; a raw 12345 with no detail gives 12.345.
				float dotScale = 1000f;
				if (securityDetail != null) {
					dotScale = securityDetail.status;
				}
				mStock.setNewPrice(quoteRecord.getBase().getLowPrice() / dotScale);
				mStock.setAnyPersent(null);

				// The head updates only while visible; the chart always updates.
				if (headView != null && headView.isVisible()) {
					headView.updateQuote(abstractData);
				}
				chartView.updateKline(abstractData);
				chartView.updateFenshiDetail(abstractData);
			}
		}
	}

	private void setRefreshAutoData(QuoteSnapshot snapshot) {
		// Same update path as ReceiveAuto, fed by the polled snapshot.
		mStock.setNewPrice(snapshot.getPreClosePrice());
		mStock.setAnyPersent(null);
		if (headView != null && headView.isVisible()) {
			headView.updateQuote(snapshot);
		}
		chartView.updateKline(snapshot);
		chartView.updateFenshiDetail(snapshot);
	}

	private void forwardGmu(Stock stock) {
		JSONObject params = new JSONObject();
		try {
			params.put("stockCode", stock.getCode());
			params.put("stockName", stock.getStockName());
			params.put("stocktype", stock.getTDCCodeType());
			params.put("tzyj_mystock", true);
			// The US delay flag falls back to true when not configured.
			boolean bEnable = WinnerApplication.getInstance().getAppManager().getAppConfig()
					.getBooleanOr("usstock_delay_info_enable", true);
			params.put("usstock_delay_info_enable", bEnable);
			// The chart's current period name is passed on, with "trend" when it has none.
			String period = StockDetailUtil.getPeriodName(chartView.getPeriodType());
			if (!TextUtils.isEmpty(period)) {
				params.put("tzyj_trendorklinemode", period);
			} else {
				params.put("tzyj_trendorklinemode", "trend");
			}

		} catch (JSONException e) {
			// On a JSON error the page is still opened with whatever params were set.
			e.printStackTrace();
		}
		GmuManager.getInstance().openGmu(this, "gmu://stock_detail", params, null);
		// This activity finishes after handing the stock to the GMU page.
		finish();
	}

	@Override
	protected void onPreviousButtonClicked(Stock stock) {
		// US stocks that have a TDC code type open in the GMU page. Code type 0 is resolved
		// through a MacsStockQuery whose reply goes to hsHandler. Any other stock is switched in
		// place.
		if (stock.getTDCCodeType() != null
				&& QiiStockUtils.isUsStock(new com.wellebex.quotewidget.item.Stock(stock.getCode(), stock
						.getTDCCodeType()))) {
			forwardGmu(stock);
		} else if (stock.getCodeType() == 0) {
			MacsStockQuery macsRequest = new MacsStockQuery();
			macsRequest.setStockCode(stock.getCode());
			ConnectionManager2.getInstance().sendRequest((ResponseSource) macsRequest, (Handler) hsHandler);
		} else {
			setStock(stock);
		}
	}

	@Override
	protected void onNextButtonClicked(Stock stock) {
		// Same three-way choice as onPreviousButtonClicked.
		if (stock.getTDCCodeType() != null
				&& QiiStockUtils.isUsStock(new com.wellebex.quotewidget.item.Stock(stock.getCode(), stock
						.getTDCCodeType()))) {
			forwardGmu(stock);
		} else if (stock.getCodeType() == 0) {
			MacsStockQuery macsRequest = new MacsStockQuery();
			macsRequest.setStockCode(stock.getCode());
			ConnectionManager2.getInstance().sendRequest((ResponseSource) macsRequest, (Handler) hsHandler);
		} else {
			setStock(stock);
		}
	}

	@Override
	protected void onTouchDown(float x, float y) {
		super.onTouchDown(x, y);
		// Chart updates pause while a finger is down.
		chartView.pauseUpdates();
	}

	@Override
	protected void onTouchUp(float x, float y) {
		// While either chart is busy, the base touch-up handling is skipped.
		if (chartView.isFenshiBusy()) {
			return;
		}
		if (chartView.isKlineBusy()) {
			return;
		}
		super.onTouchUp(x, y);
	}

	/** 在标题栏显示价格 */
	private void setChildPrice(final String descbuild) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mHeaderView.setPriceText(descbuild);
			}
		});
	}

	/** 刷新title */
	private void refreshTile(int top) {
		// With a head height of 300, an offset of 120 shows the title, and 350 shows the price
		// text in its place.
		if (top < headView.getHeadHeight()) {
			mHeaderView.setTitleVisibility(View.VISIBLE, View.GONE);
		} else {
			mHeaderView.setTitleVisibility(View.GONE, View.VISIBLE);
		}
	}

	@Override
	protected String getStatisticsPage() {
		return "个股综合屏";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the status loop; clearing the flag also makes any 825 reply still in flight a
		// no-op.
		hsHandler.removeCallbacks(statusRunnable);
		needRefreshTime = false;
		// Clears the stock list held by the application.
		getWinnerApplication().setStocks((List<Stock>) null);
	}

	@Override
	protected boolean needFlingFinish() {
		return false;
	}

	@Override
	protected void onReceiverBroad(Intent intent) {
		super.onReceiverBroad(intent);
		// The kline reconfig action reaches this method only because getBroadFilters lists it.
		if (intent.getAction().equals("com.wellebex.hsnet.maidanbao.local.kline_reconfig")) {
			chartView.disableKlineTouch();
		}
	}

	@Override
	protected List<String> getBroadFilters() {
		return Arrays.asList("com.wellebex.hsnet.maidanbao.local.show_toast",
				"com.wellebex.hsnet.maidanbao.local.finish_by_id", "com.wellebex.hsnet.maidanbao.local.kline_reconfig");
	}

	@Override
	public void onHeaderClick(String tag) {
		// For special categories the search button opens the search keyboard; every other header
		// click goes to the superclass.
		if (mStock != null && WinnerUtils.isSpecialCategory(mStock.getCodeType()) && tag.equals("head_btn_search")) {
			showSearchKeyboard();
		}else{
		    super.onHeaderClick(tag);
        }
	}
}
