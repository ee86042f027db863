/*
 * Hosts a KlineView under a row of period toggle buttons and drives its data loading. Choosing a
 * period, paging back through bars or reloading after a moving-average change all go through
 * requestKlineData, which sends a request through ConnectionManager2 with messageHandler as the
 * reply target and stores the returned event id. messageHandler matches each reply by function id
 * and event id, then feeds it into the KlineView; dividend and adjustment sources are shared
 * across instances through a static cache. For weekly or monthly bars in trend modes 0 and 1,
 * switchTrend sends one more request whose reply finishes the display. setupView must run before
 * any method that touches klineView, and setTabView must run before replies arrive.
 */
package com.wellebex.winner.quote.kline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.kline.IntPair;
import com.wellebex.armo.sdk.common.busi.quote.dividend.DividendSource;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BatchMessage;
import com.wellebex.armo.sdk.common.busi.quote.HoldMoneyAdapter;
import com.wellebex.armo.sdk.common.busi.quote.SimplifiedAdjustData;
import com.wellebex.armo.sdk.common.busi.quote.HistoryMinuteResponse;
import com.wellebex.armo.sdk.common.busi.quote.IndicatorSeries;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.model.codes.CodeEntry;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.IndexListener;
import com.wellebex.winner.callback.SimpleCallback;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.quote.stockdetail.view.AbstractQuoteObjectStockView;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 行情体系---股票---自定义KLine交易图
 */

public class KlineViewMain extends LinearLayout {

	/**
	 * Kept from the constructor so setupView can inflate the layout into this view.
	 */
	private Context context;

	/**
	 * Null until setupView runs. Methods such as selectIndicator and onPeriodSelected use it
	 * without checking, so setupView must come first.
	 */
	private KlineView klineView;

	// 日线/周线/月线/5分钟等
	private LinearLayout functionButtons;

	/**
	 * The checked period button. It is set by createToggleButton or by the click listener, and
	 * reselectPeriod needs it to be non-null.
	 */
	private ToggleButton selectedButton;

	/**
	 * Bars requested per load when not full screen. adjustMaxCount raises it to 310 once the
	 * largest configured MA period exceeds 120.
	 */
	private short normalDataCount = 185;

	/**
	 * Shared by every instance and keyed by code. Hong Kong codes store a DividendSource and all
	 * others a SimplifiedAdjustData, so the casts in requestKlineData depend on that split. When more
	 * than five entries are held, one arbitrary entry (HashMap order) is evicted before a put.
	 */
	private static HashMap<CodeInfo, QuoteMessage> klineCache = new HashMap<CodeInfo, QuoteMessage>(5);

	/**
	 * Bars requested per load in full screen. adjustMaxCount raises it to 500 once the largest
	 * configured MA period exceeds 125.
	 */
	private short fullDataCount = 250;

	// k线周期
	private short period = 16;

	/**
	 * Start index of the current request. Period changes and reloads reset it to 0; paging passes
	 * its own offset straight to requestKlineData.
	 */
	private int offset = 0;

	private Stock stock;

	/**
	 * Captured from the first quote update (while still near zero) and written back into the stock
	 * when a 9998 message arrives.
	 */
	private float prevClosePrice;

	private QuoteSnapshot quoteData;

	// 是否自动加载数据
	private boolean autoLoad = true;

	/**
	 * True when the last request had a positive offset. setKlineData receives it, so the view can
	 * tell a page of older bars from a fresh load.
	 */
	private boolean loadingMore = false;

	/**
	 * Set by setupView. It picks fullDataCount or normalDataCount for every request.
	 */
	private boolean fullScreen = false;

	/**
	 * Last trend type given to switchTrend. applyKlineResponse calls switchTrend again only when
	 * this is 0 or 1.
	 */
	private int trendType = 3;

	private int subType = -1;

	private AbstractQuoteObjectStockView stockView;

	/**
	 * Event ids of the latest request of each kind. A reply whose event id no longer matches is
	 * dropped, so only the newest reply of each kind is applied. This one tracks the BatchMessage
	 * reply (function 1040).
	 */
	private int weightRequestId = -1;

	/**
	 * Tracks HoldMoneyAdapter replies, which arrive as function 1041.
	 */
	private int weekRequestId = -1;

	/**
	 * Tracks IndicatorSeries replies, which arrive as function 1026.
	 */
	private int klineRequestId = -1;

	/**
	 * Tracks DividendSource replies, which arrive as function 5014.
	 */
	private int tickRequestId = -1;

	/**
	 * Tracks SimplifiedAdjustData replies, which arrive as function 1037.
	 */
	private int timeRequestId = -1;

	/**
	 * Keeps exactly one period button checked. Clicking another button unchecks the old one and
	 * turns its text white; clicking the checked one sets it checked again, because a ToggleButton
	 * flips its own state on every click.
	 */
	private OnClickListener toggleClickListener = new OnClickListener() {
		public void onClick(View v) {

			ToggleButton button = (ToggleButton) v;
			if (selectedButton != null) {
				if (selectedButton.getId() != v.getId()) {
					selectedButton.setChecked(false);
					selectedButton.setTextColor(Color.WHITE);
				} else {
					button.setChecked(true);
				}
			}

			selectedButton = button;
			selectedButton.setTextColor(Color.BLACK);
			// The button id is its string resource id (see createToggleButton), so
			// onPeriodSelected can switch on R.string values.
			onPeriodSelected(v.getId());

		}
	};

	/**
	 * notifyTabChanged reads this without a null check, so it must be set before any kline reply
	 * is handled.
	 */
	private MyTabView tabView;

	public KlineViewMain(Context context) {
		super(context);
		this.context = context;
	}

	public KlineViewMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setStockView(AbstractQuoteObjectStockView stockView) {
		this.stockView = stockView;
	}

	/**
	 * 设置要显示的股票
	 */
	public void setStock(Stock stock) {
		this.stock = stock;
	}

	/**
	 * @param quoteData
	 *            the quoteData to set
	 */
	public void setQuoteData(QuoteSnapshot quoteData) {
		this.quoteData = quoteData;
	}

	/**
	 * Does nothing until both setStock and setupView have run. select narrows the quote to this
	 * stock's code before the view reads it.
	 */
	public void updateStockInfo(StockQuote quote) {

		if (stock != null && klineView != null) {
			quote.select(stock.getCodeInfo());
			klineView.onQuoteUpdated(stock, quote);

			stock.setStockName(quote.getStockName());
			stock.setPrevClosePrice(quote.getPrevClose());
			// Only the first usable previous close is kept; later quotes do not overwrite it.
			if (WinnerUtils.isNearZero(prevClosePrice))
				prevClosePrice = quote.getPrevClose();
		}
	}

	/**
	 * @return 如果为false，表示该数据正在异步分析中
	 */
	public boolean applyKlineResponse(IndicatorSeries klineData) {

		// Stays true unless switchTrend had to send a weighting request. In that case the caller
		// skips notifyTabChanged, and the 1040 reply notifies instead.
		boolean update = true;

		if (stock != null && klineView != null && klineData != null
				&& klineData.getQuotes() != null) {
			// Hidden while the data is swapped, so drawing never sees a half-updated view.
			klineView.setHidden(true);
			klineView.setKlineData(klineData, messageHandler, loadingMore);
			// Display mode 3 is the default and needs no index action. Any other mode is reapplied
			// to the new data at index 0.
			if (displayMode != 3)
				klineView.applyIndexAction(displayMode, 0);
			klineView.onStockChanged(stock);

			klineView.setHidden(false);
			// Trend types 0 and 1 may need weighting data for the new bars, so they go back
			// through switchTrend instead of a plain redraw.
			if (trendType == 1 || trendType == 0) {
				update = switchTrend(trendType, subType);
			} else {

				klineView.postInvalidate();
			}

		}

		return update;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/**
	 * Call once, before any method that touches klineView. It registers dataListener as the page
	 * loader, so scrolling past the loaded bars requests more from the selected index.
	 */
	public void setupView(boolean full) {
		inflate(context, R.layout.quote_kline_main_view, this);
		klineView = (KlineView) findViewById(R.id.kline_view);
		klineView.setYAxisRight(full);
		fullScreen = full;
		// Reads stock to decide on the month button, so calling setStock first matters for stocks
		// whose market equals 16384.
		initPeriodButtons();
		klineView.setParentLayout(functionButtons);

		klineView.setPageLoader(dataListener);

		// Runs after the buttons exist, so the first request already uses the MA-adjusted counts.
		adjustMaxCount(full);

	}

	/**
	 * 根据当前的ma参数设置，调整需要申请的数据量
	 */
	private boolean adjustMaxCount(final boolean full) {
		// Reads the comma-separated "kline_set_ma" setting and finds its largest value. For
		// example, "5,10,250" gives 250, which is over 120, so normalDataCount becomes 310 and the
		// method returns true. Counts are only ever raised. A non-numeric entry makes
		// Short.valueOf throw NumberFormatException.
		boolean update = false;
		if (!full) {
			if (normalDataCount < 310) {
				String param = WinnerApplication.getInstance().getAppManager().getAppConfig()
						.getString("kline_set_ma");
				String[] paramList = param.split(",");
				short max = 0;
				for (String i : paramList) {
					short v = Short.valueOf(i);
					if (v > max)
						max = v;
				}
				// The two modes use different thresholds: 120 here and 125 in full screen.
				if (max > 120) {
					normalDataCount = 310;
					update = true;
				}
			}
		} else {
			if (fullDataCount < 500) {
				String param = WinnerApplication.getInstance().getAppManager().getAppConfig()
						.getString("kline_set_ma");
				String[] paramList = param.split(",");
				short max = 0;
				for (String i : paramList) {
					short v = Short.valueOf(i);
					if (v > max)
						max = v;
				}
				if (max > 125) {
					fullDataCount = 500;
					update = true;
				}
			}
		}

		return update;
	}

	public KlineView getKlineView() {
		return klineView;
	}

	Button dayButton;

	/**
	 * 添加周期按钮事件
	 */
	private void initPeriodButtons() {

		// Cleared first, so calling this again rebuilds the row instead of adding duplicate
		// buttons. Each button starts checked only if its period code equals the current period.
		functionButtons = (LinearLayout) findViewById(R.id.function_buttons);
		functionButtons.removeAllViews();
		dayButton = createToggleButton(R.string.PeriodDay, toggleClickListener,
				period == 16);
		functionButtons.addView(dayButton);

		Button weekButton = createToggleButton(R.string.PeriodWeek, toggleClickListener,
				period == 128);
		functionButtons.addView(weekButton);
		// With no stock set, the month button is shown.
		if (stock == null || stock.getCodeInfo().getMarket() != 16384) {
			Button monthButton = createToggleButton(R.string.PeriodMonth, toggleClickListener,
					period == 144);
			functionButtons.addView(monthButton);
		}

		Button btn1Minute = createToggleButton(R.string.Period1Minute, toggleClickListener,
				period == 192);
		functionButtons.addView(btn1Minute);

		Button btn5Minute = createToggleButton(R.string.Period5Minute, toggleClickListener,
				period == 48);
		functionButtons.addView(btn5Minute);

		Button btn15Minute = createToggleButton(R.string.Period15Minute, toggleClickListener,
				period == 64);
		functionButtons.addView(btn15Minute);

		Button btn30Minute = createToggleButton(R.string.Period30Minute, toggleClickListener,
				period == 80);
		functionButtons.addView(btn30Minute);

		Button btn60Minute = createToggleButton(R.string.Period60Minute, toggleClickListener,
				period == 96);
		functionButtons.addView(btn60Minute);

	}

	/**
	 * The string resource id serves as both the label and the view id, which is the link
	 * onPeriodSelected relies on. A button created checked becomes selectedButton.
	 */
	private Button createToggleButton(int text, OnClickListener listener, boolean checked) {

		ToggleButton button = new ToggleButton(getContext());
		button.setText(text);
		String tip = getResources().getString(text);
		button.setTextOn(tip);
		button.setTextOff(tip);
		button.setId(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		button.setBackgroundResource(R.drawable.kline_toggle_btn_background);

		button.setChecked(checked);

		if (checked) {
			selectedButton = button;
			selectedButton.setTextColor(Color.BLACK);
		}

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 on every button spreads them evenly across the row.
		params.weight = 1;
		params.gravity = Gravity.CENTER;

		button.setLayoutParams(params);
		button.setPadding(2, 2, 2, 2);
		button.setOnClickListener(listener);

		return button;
	}

	/**
	 * Maps indicator menu ids to the type codes passed to cycleIndicatorType. Volume shows the
	 * volume pane and the rest hide it; an unknown id only triggers a redraw.
	 */
	public void selectIndicator(int id) {
		switch (id) {
		case R.id.volume:
			klineView.setVolumeShown(true);
			break;
		case R.id.macd:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(0);
			break;
		case R.id.kdj:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(3);
			break;
		case R.id.rsi:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(1);
			break;
		case R.id.vol:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(12);
			break;
		case R.id.boll:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(6);
			break;
		case R.id.psy:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(4);
			break;
		case R.id.obv:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(10);
			break;
		case R.id.dmi:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(11);
			break;

		case R.id.wr:
			klineView.setVolumeShown(false);
			klineView.cycleIndicatorType(2);
			break;
		}
		klineView.invalidate();
	}

	/**
	 * Turns a button id into a period code: day 16, week 128, month 144, 1 minute 192, 5 minutes
	 * 48, 15 minutes 64, 30 minutes 80, 60 minutes 96. An unknown id falls back to 64. For
	 * example, pressing week in full screen requests 250 bars (or 500 once raised) from offset 0.
	 */
	public void onPeriodSelected(int viewId) {

		switch (viewId) {
		case R.string.PeriodDay:
			period = 16;
			break;
		case R.string.Period1Minute:
			period = 192;
			break;
		case R.string.Period5Minute:
			period = 48;
			break;
		case R.string.Period15Minute:
			period = 64;
			break;
		case R.string.Period30Minute:
			period = 80;
			break;
		case R.string.Period60Minute:
			period = 96;
			break;
		case R.string.PeriodWeek:
			period = 128;
			break;
		case R.string.PeriodMonth:
			period = 144;
			break;
		default:
			period = 64;
			break;

		}
		// Clears the selection and offset so the new period loads from its latest bars.
		klineView.selectedIndex = 0;
		offset = 0;
		klineView.setPeriod(period);
		if (fullScreen) {
			requestKlineData(offset, fullDataCount);
		} else {
			requestKlineData(offset, normalDataCount);
		}
	}

	/**
	 * Repeats the request for the current period and restores its black text; selectedButton must
	 * not be null.
	 */
	public void reselectPeriod() {
		selectedButton.setTextColor(Color.BLACK);
		onPeriodSelected(selectedButton.getId());

	}

	/**
	 * Packs the picked date into a yyyymmdd integer. monthOfYear is zero-based, so month 0 and day
	 * 5 add 105 to year*10000.
	 */
	private DatePickerDialog.OnDateSetListener createDateListener() {
		return new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				int day = year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth;
				// A non-negative index opens the detail popup. -1, -2 and -3 each show their own
				// toast, and any other negative value shows nothing.
				int index = klineView.findDateIndex(day);
				if (index >= 0) {
					klineView.showDetailPopup(index);
				} else if (index == -1) {
					WinnerUtils.showToast("您选择的时间不在当前历史K线");
				} else if (index == -2) {
					WinnerUtils.showToast("您选择的时间超过当前历史K线");
				} else if (index == -3) {
					WinnerUtils.showToast("您选择的时间为休假日");
				}

			}
		};
	}

	/**
	 * Meant for after the MA settings change. If adjustMaxCount raised the bar count, data is
	 * fetched again from offset 0; otherwise only the indicator parameters are reloaded, and an
	 * explicit redraw is forced only in full screen.
	 */
	public void reloadData(final boolean full) {
		if (adjustMaxCount(full)) {
			klineView.loadIndicatorParams();
			klineView.selectedIndex = 0;
			offset = 0;
			klineView.setPeriod(period);
			if (full) {
				requestKlineData(offset, fullDataCount);
			} else {
				requestKlineData(offset, normalDataCount);
			}
		} else {
			klineView.loadIndicatorParams();
			if (full) {
				klineView.postInvalidate();
				klineView.invalidate();
			}
		}
	}

	/**
	 * Each call sends a new kline request and overwrites the matching event id, so a reply to an
	 * older request is ignored. Dividend or adjustment data is then taken from the cache, or
	 * requested if the view has none yet.
	 */
	private void requestKlineData(final int offset, final short dataCount) {

		if (stock != null && klineView != null) {
			IndicatorSeries request;
			// New kline code types use HoldMoneyAdapter, whose reply arrives as function 1041 and is
			// matched against weekRequestId. Others use function 1026 and klineRequestId.
			if (WinnerUtils.isNewKlineCodeType(stock.getCodeInfo().getCodeType())) {
				request = new HoldMoneyAdapter();
			} else {
				request = new IndicatorSeries();
			}
			request.initRequest(offset);
			request.updateCodeInfo(stock.getCodeInfo());
			// dataCount goes in through setCodeType and the period through setMode.
			request.setCodeType(dataCount);
			request.setMode(this.period);
			// Clears any weighting config so switchTrend rebuilds it for the new bars.
			klineView.setIndicatorConfig(null);

			// Any positive offset counts as paging.
			loadingMore = (offset > 0);
			if (request instanceof HoldMoneyAdapter) {
				weekRequestId = ConnectionManager2.getInstance().sendRequest(request, messageHandler);
			} else {

				klineRequestId = ConnectionManager2.getInstance().sendRequest(request,
						messageHandler); // 发送请求

			}

			// Here the code type comes from stock.getCodeType(), while the check above uses
			// stock.getCodeInfo().getCodeType().
			if (!WinnerUtils.isNewKlineCodeType(stock.getCodeType())) {

				if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())) {
					// A cache hit is applied at once without a request. Otherwise a request goes
					// out only if the view has no source yet, so an existing source is kept for
					// the new bars.
					if (klineCache.containsKey(stock.getCodeInfo())) {
						DividendSource dividends = (DividendSource) klineCache.get(stock
								.getCodeInfo());
						klineView.setSecondaryEventSource(dividends);
					} else if (!klineView.hasSecondaryEventSource()) {
						DividendSource dividend = new DividendSource();
						dividend.setCodeInfo(stock.getCodeInfo());
						tickRequestId = ConnectionManager2.getInstance().sendRequest(dividend,
								messageHandler);
					}

				} else {
					if (klineCache.containsKey(stock.getCodeInfo())) {
						SimplifiedAdjustData dividends = (SimplifiedAdjustData) klineCache.get(stock
								.getCodeInfo());
						klineView.setEventSource(dividends);
					} else if (!klineView.hasEventSource()) {
						SimplifiedAdjustData dividend = new SimplifiedAdjustData();
						dividend.addCode(stock.getCodeInfo());
						timeRequestId = ConnectionManager2.getInstance().sendRequest(dividend,
								messageHandler);
					}
				}

			}
		}

	}

	/**
	 * Forwarded only while a stock is set and a stock view is attached.
	 */
	private void dispatchMessage(Message msg) {
		if (stock != null) {
			if (stockView != null) {
				stockView.handleQuoteMessage(msg);
			}

		}
	}

	/**
	 * Never intercepts, so every touch reaches the KlineView and the period buttons.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return false;
	}

	/**
	 * 数据翻页时加载更多数据的监听器
	 */
	private IndexListener dataListener = new IndexListener() {
		// The selected index is used directly as the offset of the next request, and nothing is
		// loaded while autoLoad is false.
		public void onIndexSelected(int selectedIndex) {
			if (autoLoad) {
				if (fullScreen) {
					requestKlineData(selectedIndex, fullDataCount);
				} else {
					requestKlineData(selectedIndex, normalDataCount);
				}

			}
		}
	};

	/**
	 * Codes 9994 to 9998 are internal commands. Every other message is expected to carry a
	 * ResponseMessage, and each reply is applied only when its event id matches the stored id for
	 * that kind.
	 */
	public Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 9997) {
				dispatchMessage(msg);
			} else if (msg.what == 9998) {

				// Resets the stock's price fields from the snapshot and the captured previous
				// close before stockView is told.
				if (quoteData != null) {
					stock.setNewPrice(quoteData.getPreClosePrice());
					stock.setPrevClosePrice(prevClosePrice);
					stock.setAnyPersent(null);
				}

				if (stockView != null) {
					Message message = new Message();
					message.what = 9998;
					stockView.handleQuoteMessage(message);
				}

			} else if (msg.what == 9996) {

				// arg1 is the history offset, requested for the current period.
				int offset = msg.arg1;

				klineView.requestHistory(period, offset);
			} else if (msg.what == 9995) {

				// arg1 is the trend mode and arg2 the index to apply.
				int trendMode = msg.arg1;
				int index = msg.arg2;

				klineView.applyIndexAction(trendMode, index);
				klineView.postInvalidateSafe();

			} else if (msg.what == 9994) {
				klineView.loadIndicatorParams();
				klineView.postInvalidate();
			} else {

				if (msg.obj != null && msg.obj instanceof ResponseMessage) {
					ResponseMessage message = (ResponseMessage) msg.obj;
					switch (message.getFunctionId()) {

					case 1026: {
						if (message.getEventId() == klineRequestId) {

							IndicatorSeries klineData = new IndicatorSeries(message.getMessageBody());
							if (applyKlineResponse(klineData)) {
								notifyTabChanged();
							}
						}

						break;
					}
					case 1041: {
						if (message.getEventId() == weekRequestId) {

							HoldMoneyAdapter klineData = new HoldMoneyAdapter(message.getMessageBody());
							if (applyKlineResponse(klineData)) {
								notifyTabChanged();
							}

						}
						break;
					}
					case 1040: {
						if (message.getEventId() == weightRequestId) {

							BatchMessage requestMessage = new BatchMessage(message.getMessageBody());

							klineView.setIndicatorConfig(requestMessage);
							klineView.applyIndexAction(trendType, subType);
							notifyTabChanged();

						}

						break;
					}

					case 772: {

						// Applied only while the view is still waiting on this exact request and
						// still has a selection, so a late reply cannot overwrite a newer popup.
						// loadCode must also match this stock's code.
						if (message.getEventId() == klineView.getPendingRequestId() && klineView.hasSelection()) {
							HistoryMinuteResponse response = new HistoryMinuteResponse(
									message.getMessageBody());
							if (response.loadCode(stock.getCodeInfo())) {
								klineView.setPopupInfo(response);
							}
						}
						break;
					}

					case 5014: {

						if (message.getEventId() == tickRequestId) {
							DividendSource dividend = new DividendSource(message.getMessageBody());
							klineView.setSecondaryEventSource(dividend);
							// Trace: with six entries, one is removed and the put brings it back
							// to six, so at most six are held. If the key was already present, an
							// unrelated entry can still be evicted.
							if (klineCache.size() > 5) {
								klineCache.remove(klineCache.keySet().iterator().next());
							}
							klineCache.put(dividend.getCodeInfo(), dividend);
						}
						break;
					}

					case 1037: {
						if (message.getEventId() == timeRequestId) {
							SimplifiedAdjustData dividend = new SimplifiedAdjustData(message.getMessageBody());
							// A reply without a packet code is dropped and never cached.
							if (dividend.getPacketCode() != null) {
								klineView.setEventSource(dividend);
								if (klineCache.size() > 5) {
									klineCache.remove(klineCache.keySet().iterator().next());
								}
								klineCache.put(dividend.getPacketCode(), dividend);
							}

						}

						break;
					}
					}
				}
			}
		}
	};

	/**
	 * Mirrors trendType as set by switchTrend. The starting value 3 makes applyKlineResponse skip
	 * applyIndexAction.
	 */
	private int displayMode = 3;

	public void setTabView(MyTabView tabView) {
		this.tabView = tabView;

	}

	/**
	 * The selected tab's tag must be an Integer, and the context must be an Activity, or the casts
	 * fail. Tab type 1 is skipped. Otherwise, on the UI thread, refreshListener runs if set, else
	 * this view becomes the tab content.
	 */
	private void notifyTabChanged() {

		int type = (Integer) tabView.getSelectedView().getTag();
		if (type != 1) {
			((Activity) getContext()).runOnUiThread(new Runnable() {

				public void run() {
					if (refreshListener != null) {
						refreshListener.invoke();
					} else
						tabView.setContent(KlineViewMain.this);
				}
			});
		}

	}

	private SimpleCallback refreshListener;

	/**
	 * @param refreshListener
	 *            the refreshListener to set
	 */
	public void setRefreshListener(SimpleCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 设置走势图类型
	 * 
	 * @param trendType
	 *            一般指走势图的类型
	 * @param subType
	 *            一般指次级类型，如技术指标等
	 * @return boolean 如果为false，表示该数据正在异步分析中 若该方法会引发异步分析，那么界面
	 *         刷新会由利用Handler异步处理
	 */
	public boolean switchTrend(final int trendType, final int subType) {

		// Weighting applies only to weekly or monthly periods (128, 144) in trend types 0 and 1
		// once an event source exists. It builds one trading-day range per level and sends a
		// BatchMessage in mode 16, returning false; the 1040 reply then applies the trend. With
		// zero levels, an empty config is stored, so later calls take the direct path.
		this.displayMode = trendType;
		this.trendType = trendType;
		this.subType = subType;
		boolean update = true;
		SimplifiedAdjustData dividend = klineView.getEventSource();
		if ((period == 128 || period == 144)
				&& (trendType == 1 || trendType == 0)
				&& dividend != null) {

			IndicatorSeries klineData = klineView.getKlineData();
			BatchMessage requestMessage = klineView.getIndicatorConfig();

			if (requestMessage != null) {
				// 已经有了数据，直接跳转
				klineView.applyIndexAction(trendType, subType);
			} else {

				// No bars yet: return true without applying, and applyKlineResponse will come back
				// here once data arrives.
				if (klineData == null)
					return true;

				CodeInfo codeInfo = stock.getCodeInfo();
				CodeEntry code = null;
				if (codeInfo != null)
					code = dividend.findEntry(codeInfo);

				// No entry or levels for this code means there is nothing to weight, so the trend
				// is left unapplied.
				if (code == null || code.levels == null)
					return true;

				Calendar calendar = Calendar.getInstance(Locale.CHINA);

				IntPair[] weights = null;
				int size = code.levels.size();
				if (size > 0) {
					weights = new IntPair[size];

					int weightDate;
					for (int i = 0; i < size; i++) {

						weightDate = IndicatorSeries.getDateKey(calendar,
								code.levels.get(i).time, 0);
						// This local named period hides the field, so the bar period is read as
						// this.period.
						IntPair period = IndicatorSeries.getTradingDayRange(weightDate, this.period);
						weights[i] = period;

					}

				}
				if (weights != null) {
					BatchMessage request = new BatchMessage();
					request.setCodeInfo(stock.getCodeInfo());
					request.setMode((short) 16);
					// False tells applyKlineResponse that the display will finish when the
					// weighting reply arrives.
					update = false;
					request.setEntries(weights);

					weightRequestId = ConnectionManager2.getInstance().sendRequest(request,
							messageHandler);
				} else {
					klineView.setIndicatorConfig(new BatchMessage());
					klineView.applyIndexAction(trendType, subType);
				}
			}

		} else {
			klineView.applyIndexAction(trendType, subType);
		}
		return update;
	}

	private Handler callbackHandler;

	public void setHandler(Handler handler) {
		this.callbackHandler = handler;

	}
}
