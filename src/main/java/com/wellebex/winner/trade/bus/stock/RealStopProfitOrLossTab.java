/*
 * A view for placing stop-profit or stop-loss sell orders on a held stock. requestStockSearch
 * wires the views and takes holdingData, the order panel and the simulation helper from hostPage.
 * Two chains run on the holding data. The first starts when the stock changes or the quote
 * updates: queryAvailableAmountIfReady calls requestSellableAmount, whose position result reaches
 * stockQueryListener, which sends a FundQueryPacket to priceUpdateListener, which ends in
 * updateSellPrice. The second runs when the user submits: enterEntrust checks the price and amount
 * against priceRelation, then submitAfterCheck and sendOrder build the packet and show a confirm
 * dialog. priceRelation, convertedPrice and sellAmount carry state between these steps.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.CurrentPriceAlertPacket;
import com.wellebex.winner.packet.mdb.CurrentPriceOrderPacket;
import com.wellebex.winner.packet.mdb.EntrustBasePacket;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.tab.CurrentTabPageProvider;
import com.wellebex.winner.views.tab.TabPage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class RealStopProfitOrLossTab extends MDStrategyPage implements
		EntrustTab {
	private static final String LOG_TAG = "止损止盈debug";
	private static final int STOP_PROFIT_DIRECTION = 1;
	private static final int STOP_LOSS_DIRECTION = 2;
	// 无成本价时的取值
	private static final double NO_COST_PRICE = -1E07;
	private AbstractMDTabPage hostPage;
	private EditText amountEdit;
	private EditText priceEdit;
	private MaidanViewHolder entrustInfo;
	private TextView costPriceView;
	private TextView sellEnableAmount;
	private TextView sellEnableTipLabel;
	private TextView sellEnableTipUnit;
	private StockHoldingInfo holdingData;
	/**
	 * Stays -1 until enterEntrust parses the amount field; sendOrder puts it on the packet and
	 * multiplies it by the price for the confirm text.
	 */
	private int sellAmount = -1;
	protected QuantityController percentButtons;
	/**
	 * Holds -1, STOP_PROFIT_DIRECTION or STOP_LOSS_DIRECTION. checkPriceRelation sets it,
	 * enterEntrust rejects -1, and submitAfterCheck clears it back to -1 on every call.
	 */
	private int priceRelation = -1;
	private com.wellebex.winner.trade.simulation.SimulationStockInput simulationAccount;
	private PopupWindow tipPopup;
	/**
	 * Set by enterEntrust from formatPriceValue; sendOrder uses this string for the entrust price,
	 * the confirm text and the BigDecimal amount, not the raw field text.
	 */
	private String convertedPrice;
	/**
	 * The price watcher skips text equal to this value, so a repeat callback for text it has
	 * already handled, such as one caused by trimDecimals editing the Editable, does no work.
	 */
	private String lastPriceText = null;

	/**
	 * First step of the holding chain, fed by TradeRequests.queryPosition in
	 * requestSellableAmount.
	 */
	HoldingHandler stockQueryListener = new HoldingHandler(Looper.getMainLooper()) {

		@Override
		public void onHoldingResult(String code, final double price,
				final long state) {
			// The view updates are posted so they run on the main thread.
			post(new Runnable() {
				@Override
				public void run() {
					// A real cost price is shown to three decimals. A state of -1 marks a failed
					// amount lookup; any other state is stored as the today-buy amount, and the
					// fund query then continues the chain in priceUpdateListener.
					if (price != NO_COST_PRICE) {
						String newprice = WinnerUtils
								.formatWithDigits(price + "", 3);
						costPriceView.setText(newprice);
						if (state != -1) {
							holdingData.setTodayBuyAmount((double) state);
							FundQueryPacket packet = new FundQueryPacket();
							packet.setStockCode(holdingData.getStockCode());
							packet.send(priceUpdateListener);
						} else {
							holdingData.setTodayBuyAmount(-1);
							showHoldingInfo(false, "获取持仓数量出错");
						}
					} else {
						costPriceView.setText("--");
						showHoldingInfo(true, "--");
					}
					// Stored in both branches, the sentinel included, so later checks can see that
					// no cost price exists.
					holdingData.setCostPrice(price);
				}
			});

		}

		@Override
		public void onStockListResult(List<Stock> stocks) {
		}
	};

	/**
	 * Does the same follow-up as the state branch of stockQueryListener, but for a sellable amount
	 * that arrives on its own; on an error it also keeps the message as the remark.
	 */
	SellableQuantityHandler holdingQuantityListener = new SellableQuantityHandler(
			Looper.getMainLooper()) {

		@Override
		public void onSellableQuantity(double amount) {
			holdingData.setTodayBuyAmount(amount);
			FundQueryPacket packet = new FundQueryPacket();
			packet.setStockCode(holdingData.getStockCode());
			packet.send(priceUpdateListener);
		}

		@Override
		public void onNoSellableData() {
			holdingData.setTodayBuyAmount(-1);
		}

		@Override
		public void onQueryError(String errorCode, String errorMessage) {
			holdingData.setTodayBuyAmount(-1);
			holdingData.setRemark(errorMessage);
			post(new Runnable() {
				@Override
				public void run() {
					showHoldingInfo(false, "获取持仓数量出错");
				}
			});

		}

	};

	/**
	 * Last step of the holding chain. A volume of -1 shows the error label; any other volume goes
	 * to updateSellPrice with the hold amount.
	 */
	final CepOccupyHandler priceUpdateListener = new CepOccupyHandler(
			Looper.getMainLooper()) {

		@Override
		public void onAmountReceived(double amount) {
		}

		@Override
		public void onVolumeReceived(double amount) {
			if (amount == -1) {
				showHoldingInfo(false, "获取持仓数量出错");
			} else {
				updateSellPrice(holdingData.getHoldAmount(), amount);
			}
		}
	};

	public RealStopProfitOrLossTab(Context context) {
		super(context);
	}

	public RealStopProfitOrLossTab(Context context, TradeStockMDEntrustPage host) {
		super(context);
		// The host is a TradeStockMDEntrustPage, so requestStockSearch also inflates the inner
		// layout into this view.
		hostPage = host;
		requestStockSearch();
	}

	@Override
	public void onActivated() {
		super.onActivated();
		// From here on, holdingData, the order panel and the keyboard are read from this page
		// itself.
		hostPage = this;
		requestStockSearch();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.div_maidan_cbprice_fragment;
	}

	@Override
	int getInnerLayoutId() {
		return R.layout.div_realstopprofitorlosssell;
	}

	@Override
	EntrustTab getPositionPanel() {
		return this;
	}

	/**
	 * Returns the trimmed text of the order panel's code input, or null if the panel, the view or
	 * its text is missing.
	 */
	private String getInputCode() {
		String returnValue = null;
		if (entrustInfo != null) {
			TextView codeInput = entrustInfo.codeInput;
			if (codeInput != null) {
				CharSequence text = codeInput.getText();
				if (text != null) {
					returnValue = text.toString().trim();
				}
			}
		}

		return returnValue;
	}

	/**
	 * The holding data and helpers must be read before the views are looked up, and priceTypeView
	 * must be bound before resetEntrustWay uses it. The holding labels start hidden until
	 * showHoldingInfo sets them.
	 */
	private void requestStockSearch() {
		if (hostPage instanceof TradeStockMDEntrustPage) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(getInnerLayoutId(), this);
		}
		holdingData = hostPage.getQuoteTable();
		entrustInfo = hostPage.getOrderPanel();
		simulationAccount = hostPage.getSimulationHelper();

		priceTypeView = (TextView) findViewById(R.id.entrust_way_sel);
		bindDefaultPriceMenu(priceTypeView);
		resetEntrustWay();

		priceEdit = (EditText) findViewById(R.id.maidanprice_et);
		costPriceView = (TextView) findViewById(R.id.cb_price);
		sellEnableAmount = (TextView) findViewById(R.id.sellenable_amount);
		amountEdit = (EditText) findViewById(R.id.maidanamount_et);
		sellEnableTipLabel = (TextView) findViewById(R.id.sellenable_amount_tiptv1);
		sellEnableTipUnit = (TextView) findViewById(R.id.sellenable_amount_tiptv2);
		sellEnableTipLabel.setVisibility(View.GONE);
		sellEnableTipUnit.setVisibility(View.GONE);
		sellEnableAmount.setVisibility(View.GONE);

		amountEdit.addTextChangedListener(volumeWatcher);
		priceEdit.addTextChangedListener(rateWatcher);
		hostPage.getSoftKeyBoard().bindEditText(amountEdit);
		hostPage.getSoftKeyBoard().bindEditText(priceEdit);
		percentButtons = new QuantityController();
		percentButtons.bindButton(this, R.id.trade_one_four_btn, 4);
		percentButtons.bindButton(this, R.id.trade_one_third_btn, 3);
		percentButtons.bindButton(this, R.id.trade_half_btn, 2);
		percentButtons.bindButton(this, R.id.trade_all_btn, 1);
		percentButtons.setPriceView(sellEnableAmount);
		percentButtons.setAmountEdit(amountEdit);
		percentButtons.setFocusOnSelect(true);
		percentButtons.configure(100, "2");

		// The tip layout is hidden by its close icon and by onStrategyResult.
		rootView = findViewById(R.id.tip_layout);
		View closeTip = findViewById(R.id.closetip_iv);
		closeTip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rootView.setVisibility(View.GONE);
			}
		});

		bindPriceListeners();
	}

	/**
	 * Focuses the price field only when the held stock's code is non-null and equals the typed
	 * code.
	 */
	private void focusPriceIfSameStock() {
		if (holdingData.getStockCode() != null
				&& holdingData.getStockCode().equals(getInputCode())) {
			this.priceEdit.requestFocus();
			this.priceEdit.requestFocusFromTouch();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a view hosted by TradeStockMDEntrustPage runs show2 here.
		if (hostPage instanceof TradeStockMDEntrustPage) {
			this.show2();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dismisses the tip popup so it does not stay on screen after its anchor view is detached.
		dismissTipPopup();
	}

	private void bindPriceListeners() {
		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().equals(lastPriceText)) {
					trimDecimals(s, false, -1, 3);
					lastPriceText = s.toString();
					// The price type label follows the typed price only when price types are
					// enabled, no preset price index is chosen (-1), and the text parses as a
					// float.
					if (isPriceTypeEnabled()) {
						if (getSelectedPriceIndex() == -1) {
							if (WinnerUtils.isFloatString(lastPriceText)) {
								float currentPrice = Float
										.parseFloat(lastPriceText);
								updateLabelByPrice(currentPrice);
							}
						}
					}
				}
			}
		});

		priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, looks at the tab page shown by the top activity. The check and
				// its popup run only when that page's panel is a RealStopProfitOrLossTab;
				// otherwise the popup is dismissed.
				if (!hasFocus) {
					if (isMDTabPageShowing()) {
						ActivityStack stack = ActivityStack.getInstance();
						CurrentTabPageProvider provider = (CurrentTabPageProvider) stack
								.getTopActivity();
						TabPage currentPage = provider.getCurrentTabPage();
						EntrustTab entrustTab = null;
						if (currentPage instanceof TradeStockMDEntrustPage) {
							entrustTab = ((TradeStockMDEntrustPage) currentPage)
									.getPositionPanel();
						} else if (currentPage instanceof EntrustTab) {
							entrustTab = (EntrustTab) currentPage;
						}
						if (entrustTab instanceof RealStopProfitOrLossTab) {
							if (priceEdit.getText() != null) {
								String priceStr = priceEdit.getText()
										.toString();
								// Empty text skips the check, so priceRelation keeps its last
								// value.
								if (!TextUtils.isEmpty(priceStr)) {
									checkPriceRelation(priceStr, true);
								}
							}
						} else {
							dismissTipPopup();
						}
					} else {
						dismissTipPopup();
					}
				}
			}
		});
	}

	/**
	 * Uses the close price as the reference, or the open price if the close is not positive, and
	 * changes nothing if both are not positive. With a close of 10.00, a price of 9.8 selects
	 * BUYPRICE5 and 10.5 selects NEWPRICE.
	 */
	private void updateLabelByPrice(float price) {
		float closePrice = holdingData.getClosePrice();
		if (closePrice <= 0) {
			closePrice = holdingData.getOpenPrice();
			if (closePrice <= 0) {
				return;
			}
		}
		if (closePrice > 0) {
			if (price <= closePrice) {
				setPriceType(priceTypeView, PriceType.BUYPRICE5);
			} else {
				setPriceType(priceTypeView, PriceType.NEWPRICE);
			}
		}
	}

	/**
	 * Sets priceRelation by comparing the typed price with the cost price, or with the close price
	 * when no cost price exists. For example, cost 10.000 and price 11.0 give a rise of 10 percent
	 * and the stop-profit direction. An equal price gives -1, which enterEntrust rejects.
	 */
	private void checkPriceRelation(String priceStr, boolean show) {
		double cb = holdingData.getCostPrice();
		String tipStr = "成本价";
		if (cb == NO_COST_PRICE) {
			cb = holdingData.getClosePrice();
			tipStr = "最新价";
		}
		// Text that is not a double leaves priceRelation unchanged.
		if (priceStr != null && WinnerUtils.isDoubleString(priceStr)) {
			// The reference is cut to three decimals before the comparison, in the same way
			// enterEntrust does it.
			cb = Double.parseDouble(WinnerUtils.formatWithDigits(cb + "", 3));
			double price = Double.parseDouble(priceStr);
			String rate = WinnerUtils
					.formatTwoDecimalPlaces((Math.abs(price - cb) / cb) * 100);
			if (cb < price) {
				priceRelation = STOP_PROFIT_DIRECTION;
				// The rate is computed before this test; with a reference of 0 the double division
				// gives infinity or NaN rather than throwing, and the cb > 0 test keeps that text
				// out of the popup.
				if (show && cb > 0) {
					showTipPopup(getContext(), priceEdit,
							String.format("较%s涨%s", tipStr, rate) + "%");

				}
			} else if (cb > price) {
				priceRelation = STOP_LOSS_DIRECTION;
				if (show && cb > 0) {
					showTipPopup(getContext(), priceEdit,
							String.format("较%s跌%s", tipStr, rate) + "%");
				}
			} else {
				priceRelation = -1;
			}
		}
	}

	// 价格涨跌幅提示弹窗
	private void showTipPopup(Context context, View anchor, String msg) {
		// The popup is built once and reused. It is not focusable, so the price field keeps focus,
		// and it is measured once so its size is known for placement.
		if (tipPopup == null) {
			View popupView = LayoutInflater.from(context).inflate(
					R.layout.popup, null);
			tipPopup = new PopupWindow(popupView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			tipPopup.setBackgroundDrawable(new BitmapDrawable());
			tipPopup.setOutsideTouchable(true);
			tipPopup.setFocusable(false);
			popupView.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			popupView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tipPopup.dismiss();
				}
			});
		}
		View contentView = tipPopup.getContentView();
		int w = contentView.getMeasuredWidth();
		int h = contentView.getMeasuredHeight();
		int[] coor = new int[2];
		anchor.getLocationOnScreen(coor);

		// Centers the popup over the anchor with its bottom at the anchor's top. An anchor at x
		// 100 that is 200 wide, with a popup 80 wide, gives x = 100 + 100 - 40 = 160 and y =
		// anchorY minus the popup's height.
		tipPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, coor[0]
				+ anchor.getWidth() / 2 - w / 2, coor[1] - h);
		TextView tipText = (TextView) contentView.findViewById(R.id.tiptext);
		tipText.setText(msg);
	}

	private void dismissTipPopup() {
		if (tipPopup != null) {
			tipPopup.dismiss();
		}
	}

	/**
	 * initViews and queryAvailableAmountIfReady both post to the main thread in this order, so the
	 * fields are reset before the amount check runs.
	 */
	@Override
	public void onStockChanged(String code, String stockType, int marketType) {
		if (isMDTabPageShowing()) {
			focusPriceIfSameStock();
			initViews();
			queryAvailableAmountIfReady();
		}
	}

	@Override
	public void onQuoteUpdated() {
		queryAvailableAmountIfReady();
	}

	@Override
	public void show2() {
		super.show2();
		if (isMDTabPageShowing()) {
			focusPriceIfSameStock();
			onQuoteUpdated();
		}
	}

	/**
	 * The query is sent only with a valid session, a non-empty typed code, and a code equal to the
	 * held stock's code.
	 */
	private void queryAvailableAmountIfReady() {
		post(new Runnable() {
			@Override
			public void run() {
				String code = RealStopProfitOrLossTab.this.getInputCode();
				if (WinnerApplication.getInstance().getDataManager().hasValidSession()) {
					if (code != null && !code.equals("")) {
						if (code.equals(holdingData.getStockCode())) {
							requestSellableAmount();
						}
					}
				}
			}
		});
	}

	/**
	 * 根据持仓数量计算可卖数量并更新持仓显示。
	 */
	private void updateSellPrice(double baseHolding,
			double sellableVolume) {
		// The sellable volume is capped at base * 5 - sellableVolume. For example, a base of 1000
		// and a volume of 4800 give max 200, so normalHolding is 200. The cap is applied to the
		// displayed value only when the strategy is not ready.
		double max = baseHolding * 5d - sellableVolume;
		double normalHolding = Math.min(baseHolding, max);
		if (!isStrategyReady()) {
			baseHolding = normalHolding;
		}
		final double value = baseHolding;
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setGroupingUsed(false); // 防止1000变成1,000
		// On SDK 9 and above the value is rounded down by the formatter; below that, the int cast
		// truncates it. A negative value shows "0".
		if (WinnerUtils.isSdkAtLeast(9)) {
			formatter.setRoundingMode(RoundingMode.DOWN);
		}
		final NumberFormat finalFormatter = formatter;
		post(new Runnable() {
			@Override
			public void run() {
				if (value < 0) {
					showHoldingInfo(true, "0");
				} else {
					if (WinnerUtils.isSdkAtLeast(9)) {
						showHoldingInfo(true, finalFormatter.format(value));
					} else {
						showHoldingInfo(true, String.valueOf((int) value));
					}
				}
				// The amount field is enabled only when the formatted value is not "0".
				if (!"0".equals(finalFormatter.format(value))) {
					amountEdit.setEnabled(true);
				}
			}
		});
		// enterEntrust passes this capped value to checkVolume as the limit on the amount.
		holdingData.setFloatProfit(normalHolding);
	}

	/**
	 * Shows the loading label and sets the profit ratio to -1 before the position query, whose
	 * result goes to stockQueryListener.
	 */
	private void requestSellableAmount() {
		if (WinnerApplication.getInstance().getDataManager().hasValidSession()) {
			String code = holdingData.getStockCode();
			if (code != null && !code.equals("")) {
				WinnerLog.logInfo(LOG_TAG, "获取可卖量，股票代码：" + code);
				showHoldingInfo(false, "持仓数量获取中...");
				holdingData.setProfitRatio(-1);
				stockQueryListener.setStockCode(holdingData.getStockCode());
				TradeRequests.queryPosition(stockQueryListener,
						holdingData.getStockCode(), TradeHelper.isSpecialTrade());
			}
		}
	}

	/**
	 * With showAmount, shows "持仓", the amount and the unit; without it, only the label is shown
	 * and it carries the loading or error text. The work is posted, so callers on any thread can
	 * use it.
	 */
	private void showHoldingInfo(final boolean showAmount, final String content) {
		post(new Runnable() {
			@Override
			public void run() {
				if (showAmount) {
					sellEnableTipLabel.setVisibility(View.VISIBLE);
					sellEnableTipUnit.setVisibility(View.VISIBLE);
					sellEnableAmount.setVisibility(View.VISIBLE);
					sellEnableTipLabel.setText("持仓");
					sellEnableTipUnit.setText("股");
					sellEnableAmount.setText(content);
				} else {
					sellEnableTipLabel.setVisibility(View.VISIBLE);
					sellEnableTipUnit.setVisibility(View.GONE);
					sellEnableAmount.setVisibility(View.GONE);
					sellEnableTipLabel.setText(content);
				}
			}
		});
	}

	@Override
	public void initViews() {
		post(new Runnable() {
			@Override
			public void run() {
				priceEdit.setText("");
				costPriceView.setText("--");
				amountEdit.setText("");
				percentButtons.reset();
				showHoldingInfo(true, "--");
				resetEntrustWay();
			}
		});
	}

	/**
	 * Clears the chosen price index. When price types are enabled, it also restores the default
	 * text and the NEWPRICE tag that sendOrder reads.
	 */
	private void resetEntrustWay() {
		resetSelectedPriceIndex();
		if (isPriceTypeEnabled()) {
			priceTypeView.setText("委托价");
			priceTypeView.setTag(PriceType.NEWPRICE);
		}
	}

	@Override
	public void enterEntrust() {
		String priceStr = priceEdit.getText().toString().trim();
		double price;
		try {
			// The typed price is reformatted for the stock's code and market and then parsed
			// again, so the later checks and the order use the formatted value. Text that does not
			// parse is rejected here.
			price = Double.parseDouble(priceStr);
			convertedPrice = WinnerUtils.formatPriceValue(new CodeInfo(holdingData.getStockCode(),holdingData.getMarketType()), price);
			price =  Double.parseDouble(convertedPrice);
		} catch (NumberFormatException e) {
			showMessage(getContext(), "对不起，请输入正确的埋单价格");
			return;
		}
		if (price <= 0) {
			showMessage(getContext(), "对不起，埋单价格必须大于0");
		} else {
			if (priceEdit.getText() != null) {
				String s = priceEdit.getText().toString();
				if (!TextUtils.isEmpty(s)) {
					// Recomputes priceRelation from the formatted price without a popup, so the
					// check does not depend on an older focus-loss result.
					checkPriceRelation(convertedPrice, false);
				}
			}

			double cb = holdingData.getCostPrice();
			String tipStr = "成本价";
			if (cb == NO_COST_PRICE) {
				cb = holdingData.getClosePrice();
				tipStr = "最新价";
			}
			// The messages show the unrounded cb, while the comparisons use the three-decimal
			// value.
			double roundedCost = Double.parseDouble(WinnerUtils.formatWithDigits(cb + "", 3));

			if (priceRelation == STOP_PROFIT_DIRECTION) {
				if (price < roundedCost) {
					showMessage(getContext(), "对不起，止盈埋单价格须高于"
							+ tipStr + "[" + cb + "元]");
					return;
				}
			} else if (priceRelation == STOP_LOSS_DIRECTION) {
				if (price > roundedCost) {
					showMessage(getContext(), "对不起，止损埋单价格须小于"
							+ tipStr + "[" + cb + "元]");
					return;
				}
			} else {
				showMessage(getContext(), "对不起，埋单价格不能和成本价格相同");
				return;
			}
			String amountStr = amountEdit.getText().toString().trim();
			// checkVolume compares the amount with the capped value from updateSellPrice; parseInt
			// runs only after that check passes.
			if (hostPage.checkVolume(getContext(), hostPage.getQuoteTable()
					.getFloatProfit(), amountStr)) {
				sellAmount = Integer.parseInt(amountStr);
				// An amount that is not a multiple of 100 needs the user's confirmation; the
				// dialog's handler then submits. For example, 250 asks first, and 300 submits at
				// once.
				if (sellAmount % 100 != 0) {
					showConfirmDialog(getContext(), "当前卖出数量非100的整数倍，可能导致卖出失败",
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									submitAfterCheck();
								}

							}).setCancelable(false);
				} else {
					submitAfterCheck();
				}
			}
		}
	}

	/**
	 * Clears priceRelation before sending, so every later submit must derive it again in
	 * enterEntrust.
	 */
	private void submitAfterCheck() {
		if (priceRelation == STOP_PROFIT_DIRECTION) {
			priceRelation = -1;
			sendOrder(STOP_PROFIT_DIRECTION);
		} else if (priceRelation == STOP_LOSS_DIRECTION) {
			priceRelation = -1;
			sendOrder(STOP_LOSS_DIRECTION);
		} else {
			priceRelation = -1;
		}
	}

	private void sendOrder(int direction) {
		EntrustBasePacket packet;
		// A stop-profit order uses CurrentPriceAlertPacket with style 3, and a stop-loss order
		// uses CurrentPriceOrderPacket with style 4.
		if (direction == STOP_PROFIT_DIRECTION) {
			packet = new CurrentPriceAlertPacket();
		} else if (direction == STOP_LOSS_DIRECTION) {
			packet = new CurrentPriceOrderPacket();
		} else
			return;
		String stockName = holdingData.getStockName();
		String stockCode = holdingData.getStockCode();
		int marketType = holdingData.getMarketType();
		String exchangeType = simulationAccount.getCode();
		int style = -1;
		if (direction == STOP_PROFIT_DIRECTION) {
			style = 3;
		} else if (direction == STOP_LOSS_DIRECTION) {
			style = 4;
		}

		hostPage.refreshOrder(packet, stockCode, marketType, exchangeType,
				style);
		packet.setEntrustAmount(sellAmount + "");
		packet.setEntrustBs("2");
		packet.setEntrustPrice(convertedPrice);
		packet.setExchangeType(exchangeType);
		double cb = holdingData.getCostPrice();
		if (cb == NO_COST_PRICE) {
			cb = holdingData.getClosePrice();
		}
		packet.setCostPrice(cb + "");

		// If neither the close price nor the open price is positive, a message is shown and no
		// confirm dialog appears.
		float currPrice = holdingData.getClosePrice();
		if (currPrice <= 0) {
			currPrice = holdingData.getOpenPrice();
			if (currPrice <= 0) {
				showMessage(getContext(), "暂时无法创建止损/止盈埋单，请稍后再试");
				return;
			}
		}

		if (direction == STOP_PROFIT_DIRECTION) {
			packet.setCurrentPrice(currPrice + "");
		} else if (direction == STOP_LOSS_DIRECTION) {
			packet.setCurrentPrice(currPrice + "");
		}

		// The tag comes from resetEntrustWay or the price type menu; if it is null, no entrust way
		// is set on the packet.
		PriceType pt = (PriceType) priceTypeView.getTag();
		if (pt != null) {
			packet.setEntrustWay(pt.getKey());
		}

		StringBuffer confirmMsg = new StringBuffer();
		if (direction == STOP_PROFIT_DIRECTION) {
			confirmMsg.append("埋单策略：止盈" + "\n");
		} else if (direction == STOP_LOSS_DIRECTION) {
			confirmMsg.append("埋单策略：止损" + "\n");
		}
		confirmMsg.append("股票名称：" + stockName + "\n");
		confirmMsg.append("股票代码：" + stockCode + "\n");
		if (direction == STOP_PROFIT_DIRECTION) {
			confirmMsg.append("止盈价格：" + this.convertedPrice + "\n");
		} else if (direction == STOP_LOSS_DIRECTION) {
			confirmMsg.append("止损价格：" + this.convertedPrice + "\n");
		} else {
			confirmMsg.append("埋单价格：" + this.convertedPrice + "\n");
		}
		confirmMsg.append("卖出数量：" + sellAmount + "\n");
		// BigDecimal from the price string keeps the amount exact; for example, "10.50" times 300
		// gives 3150.00.
		BigDecimal p = new BigDecimal(convertedPrice);
		BigDecimal amount = p.multiply(new BigDecimal(sellAmount));
		WinnerLog.logInfo("wellebex-debug",
				"价格：" + Float.parseFloat(convertedPrice));
		WinnerLog.logInfo("wellebex-debug", "数量：" + sellAmount);
		WinnerLog.logInfo("wellebex-debug",
				"金额：" + amount.toPlainString());
		if (pt != null && pt != PriceType.DEFAULT) {
			confirmMsg.append("委托价格：" + pt.getLabel() + "\n");
		}
		confirmMsg.append("埋单金额：" + amount.toPlainString());
		showConfirmDialog(getContext(), packet, hostPage.getCallbackHandler(),
				confirmMsg.toString());
	}

	@Override
	public void resetOrder() {
		initViews();
	}

	@Override
	public void onRestore() {

	}

	/**
	 * Hides the tip layout only for a result of 0 in the stop-profit direction, "1".
	 */
	@Override
	protected void onStrategyResult(String direction, int result) {
		if (result == 0) {
			if (direction.equals(String.valueOf(STOP_PROFIT_DIRECTION))) {
				post(new Runnable() {
					@Override
					public void run() {
						rootView.setVisibility(View.GONE);
					}
				});
			}
		}
	}
}
