/*
 * Lets the user pick a stock, shows its live price and change, and hosts four strategy tabs that
 * build conditional orders from the selected stock. initViews wires the code input through
 * SimulationStockInput; a chosen stock goes to loadStock, which resets entrustModel, starts a
 * bonus-alert query and calls requestQuote to subscribe to pushes and request one snapshot.
 * quoteHandler (snapshot) and ReceiveAuto (pushes) both write prices into the shared entrustModel,
 * update the price labels and notify the current tab. Orders are submitted by MaidanSubmitHandler,
 * and their replies reach orderHandler, which clears the selection on success. onActivated must
 * run before restoreFocus or any quote callback, because initViews creates the views, the tab view
 * and entrustModel.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.StockCodeTipAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.BonusAlertPacket;
import com.wellebex.winner.packet.mdb.EntrustBasePacket;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteFormatter;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.trade.views.TradeMaidanAutoCompleteTextView;
import com.wellebex.winner.utils.AppExceptionHelper;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.MySoftKeyBoard;
import com.wellebex.winner.views.tab.OnTabChangeListener;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 埋单委托页面
 */
public class TradeStockMDEntrustPage extends AbstractMDTabPage implements AutoPushListener {

	/* 定义tab toolbar */
	private MyTabView tabView;
	/* tab toolbar 每个tab页的标题 */
	private static final String[] tabTitles = new String[] { "挂单买入", "回落卖出", "止盈/止损", "反弹买入" };
	/** 挂单买入 */
	public static final int TAB_PENDING_BUY = 0;
	/** 回落卖出 */
	public static final int TAB_RAISE_FALL_SELL = 1;
	/** 止盈止损*/
	public static final int TAB_STOP_PROFIT_LOSS = 2;
	/** 反弹买入*/
	public static final int TAB_REBOUND_BUY = 3;
	/** tab toolbar 的容器 */
	private FrameLayout tabContainer;
	/**
	 * Holds the code input, price labels, scroll view and order button; created and filled in
	 * initViews.
	 */
	private MaidanViewHolder inputViews;
	/** 订阅行情的代码 */
	private ArrayList<CodeInfo> codeInfos;
	/**
	 * Shared quote and order state for the selected stock; tabs read it through getQuoteTable and
	 * the quote callbacks write into it.
	 */
	private StockHoldingInfo entrustModel;
	/** 每一个tab都返回一个view */
	private Map<Integer, View> tabViews = new WeakHashMap<Integer, View>();
	/** 股票名称输入框 */
	private TradeMaidanAutoCompleteTextView stockInput;
	/** 下拉按钮 */
	private Button dropDownButton;
	private TextView latestPriceView;
	private TextView changeRateView;
	/**
	 * Matches typed text to stocks, drives the soft keyboard and reports results through the
	 * StockInputListener set in initViews.
	 */
	private SimulationStockInput simulator = new SimulationStockInput();
	/**
	 * Alias of this, read from inside anonymous classes.
	 */
	private TradeStockMDEntrustPage page = this;
	/**
	 * Id returned by sendCodeListIfValid; quoteHandler accepts responses whose event id equals it
	 * or is 0. Stays -1 until the first request.
	 */
	private int requestId = -1;
	private int tabIndex = 0;
	/**
	 * Holdings returned by the position query, in the same order as the CodeTipAdapter rows, so a
	 * clicked row position indexes this list directly.
	 */
	private List<Stock> stockCandidates = new ArrayList<Stock>();
	/**
	 * Mirrors whether the code drop-down is open; refreshed from the widget before each draw and
	 * flipped by the drop-down button.
	 */
	private boolean popupShowing = false;
	
	public TradeStockMDEntrustPage(Context context, OnTabChangeListener listener) {
		super(context, listener);
	}

	@Override
	Handler getCallbackHandler() {
		// Order replies from this page are delivered to orderHandler.
		return orderHandler;
	}

	@Override
	public void onActivated() {
		// The layout must be inflated first, since initViews looks up every view by id.
		inflate(getContext(), R.layout.div_maidan_fragment, this);
		initViews();
	}

	/**
	 * Requests the account's holdings; the reply reaches stockSearchCallback.onStockListResult,
	 * which fills and opens the drop-down.
	 */
	private void subscribeQuote() {
		TradeRequests.queryPosition(stockSearchCallback, null,
				TradeHelper.isSpecialTrade());
	}

	@SuppressLint("NewApi")
	private void initViews() {
		TradingTimeManager.getInstance().resyncTime();

		inputViews = new MaidanViewHolder(this);
		inputViews.findViews();

		stockInput = inputViews.codeInput;
		stockInput.setDropDownVerticalOffset(0);
		// 将下拉框锚定到整行输入区域
		try {
			Field mPopup;
			// Reflection reads a field declared on the input's superclass: from API 11 the
			// ListPopupWindow in mPopup gets the whole input row as anchor, on older versions
			// mDropDownAnchorView is set directly. Any exception is swallowed, leaving the default
			// anchor.
			if (WinnerUtils.isSdkAtLeast(11)) {
				mPopup = stockInput.getClass().getSuperclass()
						.getDeclaredField("mPopup");
				mPopup.setAccessible(true);

				((ListPopupWindow) mPopup.get(stockInput))
						.setAnchorView(findViewById(R.id.stockinput_row));
			} else {
				mPopup = stockInput.getClass().getSuperclass()
						.getDeclaredField("mDropDownAnchorView");
				mPopup.setAccessible(true);
				mPopup.set(stockInput, findViewById(R.id.stockinput_row));
			}
		} catch (Exception e) {

		}
		dropDownButton = inputViews.holdButton;

		stockInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String stockCode;
				// Two adapters can feed this list: StockCodeTipAdapter rows are search suggestions
				// resolved by the simulator, CodeTipAdapter rows are holdings whose code is
				// written into the input so the simulator matches it.
				if (parent.getAdapter() instanceof StockCodeTipAdapter) {
					simulator.showStock(position);
				} else if (parent.getAdapter() instanceof CodeTipAdapter) {
					stockCode = stockCandidates.get(position).getCode();
					simulator.setInputText(stockCode);
				}
			}

		});

		latestPriceView = inputViews.newPriceView;
		changeRateView = inputViews.percentView;
		stockInput.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Syncing here on every pre-draw catches dismissals made outside the
						// button, so the next button click toggles from the real state; returning
						// true lets drawing continue.
						popupShowing = stockInput.isPopupShowing();
						return true;
					}
				});
		dropDownButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening clears the adapter so stale suggestions don't show, sizes the list to a
				// quarter of the stored screen_height (1920 gives 480; a missing value gives 100/4
				// = 25), then queries holdings, which installs the adapter later.
				popupShowing = !popupShowing;
				if (popupShowing) {
					stockInput.setAdapter(null);
					stockInput.setDropDownHeight(WinnerApplication.getInstance().getAppManager()
							.getSettingsStore().getInt("screen_height", 100) / 4);
					stockInput.showDropDown();
					subscribeQuote();
				} else {
					stockInput.setDropDownHeight(0);
					stockInput.dismissDropDown();
				}
			}
		});
		simulator.bindInput(stockInput);
		simulator.setListener(new SimulationStockInput.StockInputListener() {

			@Override
			public void onStockSelected(Stock stock) {
				// The exchange type is recorded from the simulator before the stock is loaded.
				entrustModel.setExchangeType(simulator.getCode());
				TradeStockMDEntrustPage.this.onStockSelected(stock);
			}

			@Override
			public void onInvalid() {
				// An invalid entry only clears the input; an unknown code also blanks the price
				// labels and reinitialises the current tab.
				resetQuote(false);
			}

			@Override
			public void onNotFound() {
				resetQuote(true);
			}

			@Override
			public void onEmpty() {
				clearSelectedStock();
			}
		});
		final ScrollView scrollView = inputViews.scrollView;
		// The soft keyboard is optional; without it the input keeps the default keyboard behaviour
		// and no auto-scroll is set up.
		if (softKeyBoard != null) {
			softKeyBoard.setScrollView(scrollView);
			simulator.attachKeyboard(softKeyBoard);
			softKeyBoard
					.setInputPositionListener(new MySoftKeyBoard.InputPositionListener() {

						@Override
						public void onInputPosition(EditText input,
								int position) {
							// For the code input its drop-down height is added, so the scroll also
							// reveals the list: position 120 with a 480 drop-down scrolls by 600.
							// Zero or negative offsets don't scroll, and the scroll is posted so
							// it runs after layout.
							int dropDownHeight = input == inputViews.codeInput ? inputViews.codeInput
									.getDropDownHeight() : 0;
							final int offset = dropDownHeight + position;
							if (offset > 0) {
								scrollView.post(new Runnable() {

									@Override
									public void run() {
										scrollView.smoothScrollBy(0, offset);
									}
								});
							}
						}
					});
		}
		// Created only here, so restoreFocus, the stock listeners and the quote callbacks depend
		// on onActivated having run.
		entrustModel = new StockHoldingInfo();
		entrustModel.reset();
		final TradeStockMDEntrustPage page = this;
		inputViews.orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new submit handler is built per click and reads the order state back through
				// this page.
				new MaidanSubmitHandler(page).submitOrder();
			}
		});
		tabContainer = (FrameLayout) this.findViewById(R.id.tablayout);
		tabView = new MyTabView(getContext());
		tabView.setFirstBackground(R.drawable.maidan_policy_lefttabbg);
		tabView.setMiddleBackground(R.drawable.maidan_policy_centertabbg);
		tabView.setLastBackground(R.drawable.maidan_policy_righttabbg);
		tabView.setNormalTextColor(R.color._328deb);
		tabView.setSelectedTextColor(com.wellebex.quotewidget.R.color.white);
		tabView.setTabs(tabTitles, 14, 35, MyTabView.TabType.NORMAL, 0);
		tabView.setTabListener(new MyTabView.TabListener() {
			@Override
			public void onTabSelected(int index) {
				// The selected index minus one picks the tab view, while the initial content below
				// is set with index 0 directly.
				tabView.setContent(getTabView(index - 1));
			}
		});
		tabContainer.addView(tabView);
		tabView.setContent(getTabView(0));
	}


	@Override
	protected void restoreFocus() {
		// Each argument is removed once applied, so a later restore won't apply it again. The code
		// is set first, then the exchange type as the simulator's pending code; a strategy index
		// switches tabs, otherwise the current tab restores itself.
		Bundle bundle = this.getPageArguments();
		if (bundle.containsKey("stock_code")) {
			String stockCode = bundle.getString("stock_code");
			simulator.setInputText(stockCode);
			bundle.remove("stock_code");
		}
		if (bundle.containsKey("exchange_type")){
			String stockMarket = bundle.getString("exchange_type");
			simulator.setPendingCode(stockMarket);
			entrustModel.setExchangeType(stockMarket);
			bundle.remove("exchange_type");
		}
		if (bundle.containsKey("strategytabindex")) {
			tabIndex = bundle.getInt("strategytabindex");
			bundle.remove("strategytabindex");
			tabView.clickTab(tabIndex);
		}else{
			getPositionPanel().onRestore();
		}
	}

	private View getTabView(int index) {
		// Reuses a cached tab view or builds one for the four tab constants; any other index
		// returns null and caches nothing. Layout params are reapplied on every call.
		View view = tabViews.get(index);
		//还没有这个view
		if (view == null) {
			switch (index) {
			case TAB_PENDING_BUY:
				view = new PendingOrderBuyTab(getContext(), this);
				break;
			case TAB_RAISE_FALL_SELL:
				view = new RaiseFallSellTab(getContext(), this);
				break;
			case TAB_STOP_PROFIT_LOSS:
				view = new StopProfitOrLossTab(getContext(), this);
				break;
			case TAB_REBOUND_BUY:
				view = new ReboundBuyTab(getContext(), this);
				break;
			default:
				break;
			}
		}
		if (view != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			tabViews.put(index, view);
		}
		return view;
	}


	@Override
	public MaidanViewHolder getOrderPanel() {
		return inputViews;
	}

	@Override
	public SimulationStockInput getSimulationHelper() {
		return simulator;
	}

	@Override
	public StockHoldingInfo getQuoteTable() {
		return entrustModel;
	}

	/**
	 * The input is cleared in both cases; only with reset true are the price and rate labels set
	 * to "--" and the current tab reinitialised.
	 */
	private void resetQuote(boolean reset) {
		simulator.clearInput(reset);
		if (reset) {
			latestPriceView.setTextColor(-10066330);
			latestPriceView.setText("--");
			changeRateView.setTextColor(-10066330);
			changeRateView.setText("--");
			getPositionPanel().initViews();
		}
	}

	/**
	 * A null stock is handled like invalid input.
	 */
	private void onStockSelected(Stock stock) {
		if (stock != null) {
			String stockName = stock.getStockName();
			String stockCode = stock.getCode();
			int stockMarket = stock.getCodeType();
			loadStock(stockName, stockCode, stockMarket);
			getPositionPanel().onStockChanged(stockName, stockCode, stockMarket);
		} else {
			resetQuote(false);
		}
	}

	/**
	 * Full reset: labels, model, subscription list and push registration, so the next requestQuote
	 * builds a fresh code list.
	 */
	private void clearSelectedStock() {
		resetQuote(true);
		entrustModel.reset();
		codeInfos = null;
		AutoPushManager.removeSubscriber(this);
	}

	/**
	 * Only the stock list reply is used; holding results are ignored. A null list empties the
	 * candidates and leaves the drop-down as it was.
	 */
	HoldingHandler stockSearchCallback = new HoldingHandler(
			Looper.getMainLooper()) {

		@Override
		public void onHoldingResult(String stockCode, double stockAvailableVol,
				long stockBalance) {
		}

		@Override
		public void onStockListResult(List<Stock> list) {
			// Rows read as "CODE-Name", with the name trimmed. Here a missing screen_height gives
			// a zero-height list.
			List<String> suggestion = new ArrayList<String>();
			stockCandidates.clear();
			if (list != null) {
				stockCandidates.addAll(list);
				for (Stock stock : list) {
					suggestion
							.add(stock.getCode() + "-" + stock.getStockName().trim());
				}
				CodeTipAdapter codeTipAdapter = new CodeTipAdapter(
						getContext(), suggestion);
				stockInput.setAdapter(codeTipAdapter);
				stockInput.setDropDownHeight(WinnerApplication.getInstance().getAppManager()
						.getSettingsStore().getInt("screen_height", 0) / 4);
				stockInput.showDropDown();
			}
		}

	};

	/**
	 * Returns early on a non-positive market or missing name or code. A stock reloads only when
	 * its code differs or the close price is not positive: the same code with close 10.5 does
	 * nothing, while close 0 reloads it.
	 */
	public void loadStock(String stockName, String stockCode, int stockMarket) {

		if (stockMarket <= 0 || stockCode == null || stockName == null) {
			return;
		}
		if (entrustModel.getStockCode() == null
				|| !entrustModel.getStockCode().equals(stockCode)
				|| !(entrustModel.getClosePrice() > 0)) {
			entrustModel.reset();
			entrustModel.resetPrices();
			page.getQuoteTable().setRemark(null);
			latestPriceView.setText("--");
			changeRateView.setText("--");
			latestPriceView.setTextColor(-10066330);
			changeRateView.setTextColor(-10066330);
			// Unsupported types stop here after the reset, with no code stored and no quote
			// subscription.
			if (!WinnerUtils.isFundBEnabled(stockMarket, stockName)) {
				showMessage(getContext(), "对不起，暂不支持此类型证券["
						+ stockName + ":" + stockCode + "]，请重新选择证券");
				return;
			}
			
			entrustModel.setMarketType(stockMarket);
			entrustModel.setStockCode(stockCode);
			entrustModel.setStockName(stockName);
			final BonusAlertPacket packet = new BonusAlertPacket(); 
			final QueryResultHolder responseHolder = new QueryResultHolder();
			packet.setStockCode(stockCode);
			packet.setCodeType(stockMarket + "");
			
			// The bonus alert query blocks on a one-count latch handed to the result holder, so it
			// runs on its own thread; a message is shown only when the holder's flag is set.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						CountDownLatch latch = new CountDownLatch(1);
						responseHolder.setLatch(latch);
						packet.send(responseHolder);
						latch.await();
						if (responseHolder.isFlag()) {							
							showMessage(getContext(), responseHolder.getValue());
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

			// 订阅价格
			requestQuote();

		}

	}

	/**
	 * Rebuilds the subscription as a single entry for the current code, refreshes and registers
	 * the push subscriber, then sends a snapshot request whose id is kept for quoteHandler.
	 */
	private void requestQuote() {
		// 订阅行情
		AutoPushManager.removeSubscriber(this);
		if (codeInfos != null && codeInfos.size() > 0) {
			codeInfos.clear();
			AutoPushManager.updateSubscriber(this);
		} else {
			codeInfos = new ArrayList<CodeInfo>();
		}

		codeInfos.add(new CodeInfo(entrustModel.getStockCode(), entrustModel.getMarketType()));

		AutoPushManager.updateSubscriber(this);
		AutoPushManager.register(this);

		// Passed unchanged with the code list to the snapshot request.
		byte[] markets = new byte[] { 49, 2 };
		requestId = TradeRequests.sendCodeListIfValid(codeInfos, markets, null,
				quoteHandler);
	}

	/**
	 * 实时行情请求的回调
	 */
	final Handler quoteHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			if (msg == null || msg.obj == null) {
				return;
			}
			if (msg.obj instanceof ResponseMessage) {
				ResponseMessage rm = (ResponseMessage) msg.obj;
				if (rm.getReturnCode() == 0) {
					if (requestId == rm.getEventId() || rm.getEventId() == 0) {
						final StockQuote snapshot = new StockQuote(rm.getMessageBody());
						if (snapshot == null || snapshot.getPacket() == null) {
							return;
						} else {
							final CodeInfo codeInfo = new CodeInfo(
									entrustModel.getStockCode(), entrustModel.getMarketType());
							// The code is taken from entrustModel at reply time, so a snapshot
							// that doesn't contain the current stock is ignored.
							if (snapshot.select(codeInfo)) {
								final float price, changeValue;
								price = snapshot.getLastPrice();
								// Despite its name, changeValue holds the previous close, which
								// every later comparison uses as the base.
								changeValue = snapshot.getPrevClose();
								// 更新价格
								entrustModel.setClosePrice(price);
								entrustModel.setTurnoverRate(snapshot.getTotalAmount());
								entrustModel.setOpenPrice(snapshot.getOpenPrice());
								entrustModel.setLimitUpPrice(snapshot.getLimitUp());
								entrustModel.setLimitDownPrice(snapshot.getLimitDown());
								updateHighPrice(snapshot.getHighPriceText());
								updateLowPrice(snapshot.getLowPriceText());
								// The tab is notified before preClose is stored, so during
								// onQuoteUpdated it still sees the old preClose.
								EntrustTab entrustTab = getPositionPanel();
								if (entrustTab != null) {
									entrustTab.onQuoteUpdated();
								}
								entrustModel.setPreClose(changeValue);

								// Label formatting is posted to the view's thread; without a
								// positive previous close nothing is shown.
								post(new Runnable() {
									@Override
									public void run() {
										String change = null;
										String rate = null;
										if (changeValue <= 0) {
											return;
										} else {
											// 更新涨跌
											change = QuoteFormatter.formatDifference(codeInfo, price, changeValue);
											entrustModel.setChange(change);
											// 更新涨跌幅
											rate = QuoteFormatter.formatChangeRate(price, changeValue);
											entrustModel.setChangePercent(rate);

											String priceStr = WinnerUtils.formatPriceValue(codeInfo, Double.parseDouble(String.valueOf(price)));
											int color = 0;
											// Colour rules: no price shows the previous close and
											// "--" for the rate; above the previous close is red
											// with "+" (10.00 to 10.50); below is green; equal
											// keeps the fixed placeholder colour.
											if (price <= 0) {
												color = -10066330;
												priceStr = changeValue > 0 ? WinnerUtils
														.formatPriceValue(codeInfo, Double
																.parseDouble(String
																		.valueOf(changeValue)))
														: "--";
												rate = "--";
											} else if (changeValue > 0 && price > changeValue) {
												color = COLOR_RED;
												// The sign is added only to the local strings;
												// entrustModel keeps the unsigned text stored above.
												change = "+" + change;
												rate = "+" + rate;
											} else if (changeValue > 0	&& price < changeValue) {
												color = COLOR_GREEN;
											} else {
												color = -10066330;
											}
											latestPriceView.setTextColor(color);
											latestPriceView.setText(priceStr);
											changeRateView.setTextColor(color);
											changeRateView.setText(rate);
											// update price for calculation
											if (!priceStr.equals("--")
													&& WinnerUtils
															.isDoubleString(priceStr)) {
												float setPrice = Float
														.parseFloat(priceStr);
												if (setPrice > 0) {
													getQuoteTable().setClosePrice(setPrice);
													EntrustTab tab = getPositionPanel();
													if (tab instanceof MaidanHandlerProvider) {
														((MaidanHandlerProvider) tab).getHandler().sendEmptyMessage(1);
													}
												}
											}
										}
									}
								});
							}
						}
					}
				} else {
					WinnerLog.logError("wellebex-error", "在价格埋单界面获取实时行情数据发生错误,返回号："
							+ rm.getReturnCode() + ",错误号:" + rm.getErrorNo() + ",错误信息："
							+ rm.getErrorInfo());
				}
			} else {
				WinnerLog.logError("wellebex-error", "在价格埋单界面获取实时行情数据-消息格式不合法");
			}

		}

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onAppError(AppExceptionHelper.AppException e) {
			WinnerLog.logError(this.getClass().getSimpleName(), e.getLocalizedMessage());
		}

	};

	private class CodeTipAdapter extends ArrayAdapter<String> {

		public CodeTipAdapter(Context context, List<String> objects) {
			super(context, R.layout.trade_code_tip_item, objects);
		}
	}

	/**
	 * 行情推送回调
	 */
	@Override
	public void ReceiveAuto(final PushQuote snapshot) {
		// Pushes are handled on the view's thread and applied only when they carry the selected
		// code. Only a positive price replaces the close price.
		post(new Runnable() {
			@Override
			public void run() {
				final StockHoldingInfo entrust = page.getQuoteTable();
				CodeInfo codeInfo = new CodeInfo(entrust.getStockCode(), entrust.getMarketType());
				if (snapshot.loadCode(codeInfo)) {
					final float price = snapshot.getLastPrice();
					if (price > 0) {
						entrust.setClosePrice(price);
					}
					entrust.setTurnoverRate(snapshot.getTradeAmount());

					updateHighPrice(snapshot
							.getHighPriceText());
					updateLowPrice(snapshot.getLowPriceText());

					float changeValue = entrust.getPreClose();
					// Without a known previous close the change can't be computed, so a fresh
					// snapshot is requested instead.
					if (changeValue <= 0) {
						requestQuote();
					} else {
						// 更新涨跌
						String total = snapshot.formatChange(changeValue);
						entrustModel.setChange(total);

						// 更新涨跌幅
						String changeRate = snapshot.formatChangePercent(changeValue);
						entrustModel.setChangePercent(changeRate);

						String latestPrice = WinnerUtils
								.formatPriceValue(codeInfo, Double
										.parseDouble(String.valueOf(price)));
						int color = 0;
						// Same colour rules as the snapshot path, except that a zero price is not
						// replaced by the previous close.
						if (changeValue > 0 && price > changeValue) {
							color = COLOR_RED;
							total = "+" + total;
							changeRate = "+" + changeRate;
						} else if (changeValue > 0 && price < changeValue) {
							color = COLOR_GREEN;
						} else {
							color = -10066330;
						}
						latestPriceView.setTextColor(color);
						latestPriceView.setText(latestPrice);
						changeRateView.setTextColor(color);
						changeRateView.setText(changeRate);
					}
				}
			}
		});
	}

	public void setPriceText(int displayTextViewId, String priceText,
			float stockPrice) {

		// Blue is used when either value is the -1 marker; otherwise red above the previous close
		// and green at or below it, so 10 against 10 is green.
		int color = COLOR_BLUE;
		TextView targetTextView = (TextView) findViewById(displayTextViewId);
		if (null != targetTextView) {
			float currentPrice = getQuoteTable().getPreClose();
			if (stockPrice != -1 && currentPrice != -1) {

				color = stockPrice > currentPrice ? COLOR_RED : COLOR_GREEN;
			}
			targetTextView.setTextColor(color);
			targetTextView.setText(priceText);
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		return codeInfos;
	}

	private void updateHighPrice(String highPrice) {
		EntrustTab tab = getPositionPanel();
		if (tab instanceof RaiseFallSellTab) {
			((RaiseFallSellTab) tab).updateRaiseFallSell(highPrice);
		}
	}

	private void updateLowPrice(String lowPrice) {
		EntrustTab tab = getPositionPanel();
		if (tab instanceof ReboundBuyTab) {
			((ReboundBuyTab) tab).updateLastPrice(lowPrice);
		}
	}

	@Override
	protected boolean checkVolume(Context activity, double maxStockNum, String txt_count) {
		// Sell-side checks in order: no known maximum with empty text, unparsable text, not
		// positive, over 1000000, over the maximum. A negative maximum with typed text fails the
		// last check and reports 0, e.g. 300 against 200 reports [200].
		if (maxStockNum < 0 && TextUtils.isEmpty(txt_count)) {
			showMessage(activity, "对不起，还未获取到可卖股票数量");
			return false;
		}

		int transactionNum = 0;
		try {
			transactionNum = Integer.parseInt(txt_count);
		} catch (NumberFormatException e) {
			showMessage(activity, "对不起，请输入正确的数量");
			return false;
		}
		if (transactionNum <= 0) {
			showMessage(activity, "对不起，数量必须大于0");
			return false;
		}
		if (transactionNum > 1000000) {
			showMessage(activity, "数量不可超过1000000");
			return false;
		}
		if (transactionNum > maxStockNum) {
			NumberFormat f = NumberFormat.getInstance();
			f.setGroupingUsed(false);
			showMessage(activity, "对不起，您的可用持仓不足，可卖股票数量为["
					+ f.format(maxStockNum > 0 ? maxStockNum : 0) + "]股");
			return false;
		}

		return true;
	}

	@Override
	protected boolean checkPrice(Context activity, double maxStockNum, String txt_count) {
		// Buy-side checks mirror checkVolume and add the lot rule: 150 fails as not a multiple of
		// 100, while 200 passes if the maximum is at least 200.
		if (maxStockNum < 0 && TextUtils.isEmpty(txt_count)) {
			showMessage(activity, "对不起，还未获取到可买股票数量");
			return false;
		}
		int transactionNum = 0;
		try {
			transactionNum = Integer.parseInt(txt_count);
		} catch (NumberFormatException e) {
			showMessage(activity, "对不起，请输入正确的数量");
			return false;
		}
		if (transactionNum <= 0) {
			showMessage(activity, "对不起，数量必须大于0");
			return false;
		}
		if (transactionNum > 1000000) {
			showMessage(activity, "数量不可超过1000000");
			return false;
		}
		if (transactionNum % 100 != 0) {
			showMessage(activity, "买入数量必须为100的整数倍");
			return false;
		}
		if (transactionNum > maxStockNum) {
			NumberFormat f = NumberFormat.getInstance();
			f.setGroupingUsed(false);
			showMessage(activity, "对不起，数量不可超过可买股票数量["
					+ f.format(maxStockNum > 0 ? maxStockNum : 0) + "]股");
			return false;
		}
		return true;
	}
	

	@Override
	public EntrustTab getPositionPanel() {
		// The current tab content is cast to EntrustTab; every tab built in getTabView is passed
		// this page.
		return (EntrustTab) tabView.getContent();
	}

	protected Handler orderHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			// The loading dialog is dismissed for every reply, before the reply itself is
			// inspected on the view's thread.
			LocalBroadcastManager.getInstance(getContext())
					.sendBroadcast(new Intent("com.wellebex.hsnet.maidanbao.local.dismiss_loading_dialog"));

			final Message msg = message;
			post(new Runnable() {
				@Override
				public void run() {
					if (msg == null || msg.obj == null) {
						showMessage(getContext(), "创建埋单发生错误，服务器无消息返回");
						return;
					}
					if (msg.obj instanceof ResponseMessage) {
						ResponseMessage rm = (ResponseMessage) msg.obj;
						if (rm.getReturnCode() != 0) {
							showMessage(getContext(), "创建埋单发生错误,返回号："
									+ rm.getReturnCode() + ",错误号:" + rm.getErrorNo()
									+ ",错误信息：" + rm.getErrorInfo());
							WinnerLog.logError("wellebex-error", "创建埋单发生错误,返回号："
									+ rm.getReturnCode() + ",错误号:" + rm.getErrorNo()
									+ ",错误信息：" + rm.getErrorInfo());
						} else {
							WinnerLog.logVerbose("wellebex-info",
									"创建埋单成功,返回号：" + rm.getReturnCode());
							showMessage(getContext(), "创建埋单成功!");
							// On success the tab's order inputs are reset and the selection and
							// push subscription are cleared.
							EntrustTab entrustTab = getPositionPanel();
							if (entrustTab != null) {
								entrustTab.resetOrder();
							}
							clearSelectedStock();
						}
					} else {
						showMessage(getContext(), "创建埋单-消息格式不合法");
						WinnerLog.logError("wellebex-error", "创建埋单-消息格式不合法");
					}
				}
			});
		}
	};

	@Override
	public void refreshOrder(EntrustBasePacket packet, String stockCode,
			int stockMarket, String stockType, int policyType) {
		// Fills the account, session and broker fields from the current session; entrust mode "0"
		// and entrust type "1" are fixed, and the stock name comes from entrustModel, so it must
		// match the loaded stock.
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		BrokerParam broker = WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.getBrokerParam(userSession.getTradeAccount().getBrokerId());
		packet.setUserId(userSession.getInfoMap().get("UserCode"));
		packet.setStockAccount(userSession.getAccountOption(stockType, 0));
		packet.setHsOpenid(WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid"));
		packet.setPolicyType(policyType + "");
		packet.setBrokerId(userSession.getTradeAccount().getBrokerId());
		packet.setCompId(broker.getCompId());
		packet.setEntrustMode("0");
		packet.setSessionId(userSession.getSessionNo());
		packet.setStockCode(stockCode);
		packet.setCodeType("" + stockMarket);
		packet.setStockName(page.getQuoteTable().getStockName());
		packet.setNote("");
		packet.setRemark("");
		packet.setEntrustType("1");
	}

    /**
     * Lets callers make the current tab recompute from entrustModel without a new quote.
     */
    public void refreshCurrentTab(){
		EntrustTab tab = getPositionPanel();
		if(null!=tab){
			tab.onQuoteUpdated();
		}
    }

}
