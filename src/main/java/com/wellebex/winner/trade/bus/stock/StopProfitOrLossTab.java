/*
 * Runs the stop-profit and stop-loss sell panel for a held stock. When the entered code matches
 * the holding, it queries the position for cost price and amount, then sends a fund query, and
 * turns both results into a sellable limit that it shows in the panel. On submit, enterEntrust
 * normalises the price and picks profit or loss by comparing it with the cost price rounded to
 * three digits. It then checks the amount against the stored limit and builds one of two order
 * packets for a confirmation dialog. The `position` record and the `pendingType` field carry state
 * between the asynchronous callbacks, enterEntrust and submitOrder, and requestStockSearch must
 * run before any method that touches the view fields.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.ActivityStack;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.CurrentPriceAlertPacket;
import com.wellebex.winner.packet.mdb.CurrentPriceOrderPacket;
import com.wellebex.winner.packet.mdb.EntrustBasePacket;
import com.wellebex.winner.packet.mdb.FundQueryPacket;
import com.wellebex.winner.tools.QuantityController;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.simulation.SimulationStockInput;
import com.wellebex.winner.utils.WinnerLog;
import com.wellebex.winner.views.tab.CurrentTabPageProvider;
import com.wellebex.winner.views.tab.TabPage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class StopProfitOrLossTab extends MDStrategyPage implements EntrustTab {
	private static final String LOG_TAG = "止损止盈debug";

	/**
	 * These are the two values pendingType and submitOrder's orderCode can take, and -1 stands for
	 * "no type chosen".
	 */
	private static final int STOP_PROFIT = 1;
	private static final int STOP_LOSS = 2;

	@Override
	int getInnerLayoutId() {
		return R.layout.div_stopprofitorlosssell;
	}

	@Override
	EntrustTab getPositionPanel() {
		return this;
	}

	/**
	 * Supplies the holding record, order panel, simulation helper, soft keyboard, volume check,
	 * order refresh and callback handler; it is the outer page from the two-argument constructor,
	 * or this tab itself after onActivated.
	 */
	private AbstractMDTabPage parentPage;
	/**
	 * Shared holding record that the query callbacks write (cost price, today buy amount, float
	 * profit) and that enterEntrust and submitOrder read back.
	 */
	private StockHoldingInfo position;

	private SimulationStockInput account;
	private MaidanViewHolder entrustInfo;
	private TextView costPriceText, sellEnableAmount, tipText1, tipText2;
	private EditText priceEdit, amountEdit;

	protected QuantityController buttonGroup;
	private PopupWindow tipPopup;

	/**
	 * This constructor does not call requestStockSearch, so every view field stays null until
	 * onActivated runs.
	 */
	public StopProfitOrLossTab(Context context) {
		super(context);
	}

	/**
	 * The outer page is a TradeStockMDEntrustPage, so requestStockSearch inflates the inner layout
	 * into this view before looking up children.
	 */
	public StopProfitOrLossTab(Context context, TradeStockMDEntrustPage page) {
		super(context);
		this.parentPage = page;
		requestStockSearch();
	}

	@Override
	public void onActivated() {
		super.onActivated();
		// The tab becomes its own parent page here, so requestStockSearch skips inflation and
		// reads the holding, panel and helper from this page's own getters.
		this.parentPage = this;
		requestStockSearch();
	}

	/**
	 * Returns null when the order panel or its code input is absent, so callers that compare it
	 * with the held code treat that as no match.
	 */
	private String getInputStockCode() {
		String handler = null;
		if (entrustInfo != null && entrustInfo.codeInput != null
				&& entrustInfo.codeInput.getText() != null) {
			handler = entrustInfo.codeInput.getText().toString().trim();
		}
		return handler;
	}

	/**
	 * Precondition: parentPage is non-null; it is dereferenced right after the optional inflation.
	 */
	private void requestStockSearch() {
		if (parentPage instanceof TradeStockMDEntrustPage) {
			inflate(getContext(), getInnerLayoutId(), this);
		}

		position = parentPage.getQuoteTable();
		entrustInfo = parentPage.getOrderPanel();
		account = parentPage.getSimulationHelper();
		priceEdit = (EditText) findViewById(R.id.maidanprice_et);
		costPriceText = (TextView) findViewById(R.id.chengbenpricetxt);
		sellEnableAmount = (TextView) findViewById(R.id.sellenable_amount);
		amountEdit = (EditText) findViewById(R.id.maidanamount_et);
		tipText1 = (TextView) findViewById(R.id.sellenable_amount_tiptv1);
		tipText2 = (TextView) findViewById(R.id.sellenable_amount_tiptv2);

		// The sellable row stays hidden until showStatus reports a first result or a loading
		// message.
		tipText1.setVisibility(View.GONE);
		tipText2.setVisibility(View.GONE);
		sellEnableAmount.setVisibility(View.GONE);

		amountEdit.addTextChangedListener(volumeWatcher);
		priceEdit.addTextChangedListener(rateWatcher);

		// Both edits go through the parent page's soft keyboard.
		parentPage.getSoftKeyBoard().bindEditText(amountEdit);
		parentPage.getSoftKeyBoard().bindEditText(priceEdit);

		buttonGroup = new QuantityController();
		buttonGroup.bindButton(this, R.id.trade_one_four_btn, 4);
		buttonGroup.bindButton(this, R.id.trade_one_third_btn, 3);
		buttonGroup.bindButton(this, R.id.trade_half_btn, 2);
		buttonGroup.bindButton(this, R.id.trade_all_btn, 1);
		buttonGroup.setPriceView(sellEnableAmount);
		buttonGroup.setAmountEdit(amountEdit);
		buttonGroup.setFocusOnSelect(true);
		buttonGroup.configure(100, "2");

		// rootView is an inherited field; the close icon only hides the tip layout, and nothing in
		// this class shows it again.
		rootView = findViewById(R.id.tip_layout);
		findViewById(R.id.closetip_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rootView.setVisibility(View.GONE);
					}
				});

		bindPriceListeners();
	}

	/**
	 * 输入的股票代码与持仓股票一致时，让价格输入框获得焦点
	 */
	private void focusPriceIfMatch() {
		// A null input code never equals the held code, so focus moves only after a matching code
		// has been typed.
		if (position.getStockCode() != null
				&& position.getStockCode().equals(getInputStockCode())) {
			priceEdit.requestFocus();
			priceEdit.requestFocusFromTouch();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only the variant embedded in a TradeStockMDEntrustPage refreshes when attached; show2
		// re-focuses the price and requeries the amount.
		if (parentPage instanceof TradeStockMDEntrustPage) {
			show2();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The popup is dismissed so it does not stay on screen after this view leaves the window.
		dismissTip();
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
				// This runs alongside rateWatcher on the same field, trimming the price text after
				// every edit.
				trimDecimals(s, false, -1, 3);
			}
		});
		priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On blur the deviation tip is shown only if the top activity's current tab
				// resolves to a StopProfitOrLossTab; the top activity must implement
				// CurrentTabPageProvider or the cast throws ClassCastException.
				if (!hasFocus) {
					if (isMDTabPageShowing()) {
						TabPage topActivity = ((CurrentTabPageProvider) ActivityStack
								.getInstance().getTopActivity())
								.getCurrentTabPage();
						EntrustTab entruTab;
						if (topActivity instanceof TradeStockMDEntrustPage)
							entruTab = ((TradeStockMDEntrustPage) topActivity)
									.getPositionPanel();
						else if (topActivity instanceof EntrustTab) {
							entruTab = (EntrustTab) topActivity;
						} else
							entruTab = null;
						if (entruTab instanceof StopProfitOrLossTab) {

							if (null != priceEdit.getText()) {
								String priceString = priceEdit.getText()
										.toString();
								if (!TextUtils.isEmpty(priceString))
									checkPriceDeviation(priceString, true);
							}

						} else {
							dismissTip();
						}
					} else
						dismissTip();
				}
			}
		});

	}

	/**
	 * Holds -1, STOP_PROFIT or STOP_LOSS; checkPriceDeviation sets it and submitByType clears it
	 * to -1.
	 */
	private int pendingType = -1;

	/**
	 * 检查价格和成本价相比的偏差，记录埋单类型，并按需弹出提示
	 * 
	 * @param priceString
	 *            价格字符串
	 * @param ifNeedAlert
	 *            如果需要提示框就設爲true
	 */
	private void checkPriceDeviation(String priceString, boolean ifNeedAlert) {
		// When the cost is zero or below, or the price is not numeric, nothing changes and
		// pendingType keeps its earlier value.
		double chengbenPrice = position.getCostPrice();
		if (chengbenPrice > 0) {
			if (priceString != null
					&& WinnerUtils.isDoubleString(priceString)) {
				// The cost is rounded to three digits so this comparison matches the figure shown
				// in costPriceText and the one enterEntrust compares against.
				chengbenPrice = Double.parseDouble(WinnerUtils
						.formatWithDigits("" + chengbenPrice, 3));
				double val = Double.parseDouble(priceString);
				// Example: cost 10 and price 11.5 give |11.5 - 10| / 10 * 100 = 15, formatted to
				// two decimal places, and the profit branch is taken.
				String str = WinnerUtils.formatTwoDecimalPlaces((Math.abs(val
						- chengbenPrice) / chengbenPrice) * 100);
				if (chengbenPrice < val) {
					pendingType = STOP_PROFIT;
					if (ifNeedAlert)
						showTip(getContext(), priceEdit, "较成本价涨" + str + "%");
				} else if (chengbenPrice > val) {
					pendingType = STOP_LOSS;
					if (ifNeedAlert)
						showTip(getContext(), priceEdit, "较成本价跌" + str + "%");
				} else {
					// A price equal to the rounded cost gives no order type, and enterEntrust
					// rejects that.
					pendingType = -1;
				}
			}
		}
	}

	/**
	 * 展示一个提示小窗口，提供位置要显示的内容
	 * 
	 * @param context
	 *            上下文环境
	 * @param anchor
	 *            锚点views
	 * @param text
	 *            显示的文本
	 */
	private void showTip(Context context, View anchor, String text) {
		// The popup is created once and reused, and its content is measured once so a width and
		// height are known before the first placement.
		if (tipPopup == null) {
			View tipView = LayoutInflater.from(context).inflate(
					R.layout.popup, null);
			final PopupWindow popup = new PopupWindow(tipView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, false);
			// A background drawable is set so that setOutsideTouchable lets outside touches
			// dismiss the popup; setFocusable(false) keeps the keyboard on the price edit.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			popup.setFocusable(false);
			tipView.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			tipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
			this.tipPopup = popup;
		}
		View contentView = tipPopup.getContentView();
		int contentWidth = contentView.getMeasuredWidth();
		int contentHeight = contentView.getMeasuredHeight();
		int[] anchorPos = new int[2];
		anchor.getLocationOnScreen(anchorPos);
		// The tip is centred above the anchor: an anchor at x 100 with width 200 and content width
		// 80 gives x = 100 + 100 - 40 = 160, and y is the anchor top minus the content height.
		this.tipPopup
				.showAtLocation(
						anchor,
						Gravity.NO_GRAVITY,
						anchorPos[0] + anchor.getWidth() / 2 - contentWidth / 2,
						anchorPos[1] - contentHeight);
		TextView textView = (TextView) contentView.findViewById(R.id.tiptext);
		textView.setText(text);
	}

	private void dismissTip() {
		if (tipPopup != null)
			tipPopup.dismiss();
	}

	@Override
	public void onStockChanged(String stockCode, String stockName,
			int marketType) {
		// Ignored while the tab is not showing; otherwise focuses the price, clears the fields and
		// requeries the sellable amount.
		if (isMDTabPageShowing()) {
			focusPriceIfMatch();
			initViews();
			refreshSellable();
		}
	}

	@Override
	public void onQuoteUpdated() {
		refreshSellable();
	}

	@Override
	public void show2() {
		super.show2();
		if (isMDTabPageShowing()) {
			focusPriceIfMatch();
			onQuoteUpdated();
		}
	}

	@Override
	public void onRestore() {
	}

	private void refreshSellable() {
		// Posted so that the code input is read after pending UI updates; the query runs only with
		// a valid session and when the input equals the held code.
		this.post(new Runnable() {
			@Override
			public void run() {
				String hand = getInputStockCode();
				if (WinnerApplication.getInstance().getDataManager()
						.hasValidSession()
						&& hand != null
						&& !hand.equals("")
						&& hand.equals(position.getStockCode())) {
					queryAvailableAmount();
				}
			}
		});
	}

	/**
	 * The sellable figure is the smaller of todaysAmount and todaysAmount * 5 - historyCost. For
	 * example, 1000 and 4800 give min(1000, 200) = 200, and 1000 and 4000 give 1000. The result is
	 * stored through setFloatProfit, and enterEntrust later passes it to checkVolume as the
	 * amount limit.
	 */
	private void computeStopPrice(double todaysAmount, double historyCost) {
		double stopPrice = Math.min(todaysAmount, todaysAmount * 5
				- historyCost);
		final double stopPrice2 = stopPrice;
		final NumberFormat formatter = NumberFormat.getInstance();
		formatter.setGroupingUsed(false);// 防止出现逗号
		// RoundingMode.DOWN is set only on API 9 and above; the older branch truncates with an int
		// cast instead, so 250.7 shows as 250 on both paths.
		if (WinnerUtils.isSdkAtLeast(9)) {
			formatter.setRoundingMode(RoundingMode.DOWN);
		}
		post(new Runnable() {
			@Override
			public void run() {
				// A negative result, such as min(100, 100 * 5 - 600) = -100, is shown as "0".
				if (stopPrice2 < 0) {
					showStatus(true, "0");
				} else {
					if (WinnerUtils.isSdkAtLeast(9)) {
						showStatus(true, formatter.format( stopPrice2));
					} else {
						showStatus(true, ""+(int)stopPrice2);
					}
				}
				if(!"0".equals(formatter.format( stopPrice2))) {
					amountEdit.setEnabled(true);
				}
			}
		});
		// The unclamped value is stored, so a negative figure reaches checkVolume as the limit.
		position.setFloatProfit(stopPrice);
	}

	/**
	 * First step of the query chain: a cost of -1 marks a stock that is not held, and an amount of
	 * -1 marks a failed amount lookup.
	 */
	HoldingHandler quantityCallback = new HoldingHandler(
			Looper.getMainLooper()) {
		@Override
		public void onStockListResult(List<Stock> list) {
		}

		@Override
		public void onHoldingResult(String stockCode, double costPrice,
				long amount) {
			post(new Runnable() {
				@Override
				public void run() {
					// Any cost of zero or below shows the placeholder, but only -1 also triggers
					// the not-held message.
					if ((costPrice == -1) || (costPrice <= 0)) {
						costPriceText.setText("成本价--");
					} else {
						costPriceText.setText("成本价"
								+ WinnerUtils.formatWithDigits("" + costPrice,
										3));
					}
					if (costPrice == -1) {
						showStatus(true, "--");
						if(isMDTabPageShowing()) {
							showMessage(getContext(), "非持仓股票不支持此埋单策略");
						}
					} else {
						// The amount is stored before the fund query is sent, because
						// priceCallback reads it back as computeStopPrice's first argument.
						if (amount != -1) {
							position.setTodayBuyAmount(amount);
							FundQueryPacket packet = new FundQueryPacket();
							packet.setStockCode(position.getStockCode());
							packet.send(priceCallback);
						} else {
							position.setTodayBuyAmount(-1);
							showStatus(false, "获取持仓数量出错");
						}
					}
					// The cost is stored on every path, including -1, so enterEntrust can
					// refuse non-held stocks.
					position.setCostPrice(costPrice);
				}
			});
		}
	};

	/**
	 * Takes the same path as quantityCallback: it stores the count as today's buy amount, then
	 * sends the fund query; on no data or an error it stores -1.
	 */
	SellableQuantityHandler costCallback = new SellableQuantityHandler(Looper
			.getMainLooper()) {
		@Override
		public void onSellableQuantity(double count) {
			position.setTodayBuyAmount(count);
			FundQueryPacket packet = new FundQueryPacket();
			packet.setStockCode(position.getStockCode());
			packet.send(priceCallback);
		}

		@Override
		public void onNoSellableData() {
			position.setTodayBuyAmount(-1);
		}

		@Override
		public void onQueryError(String code, final String content) {
			position.setTodayBuyAmount(-1);
			position.setRemark(content);
			post(new Runnable() {
				@Override
				public void run() {
					showStatus(false, "获取持仓数量出错");
				}
			});
		}
	};

	/**
	 * Final step of the chain: -1 reports an error, and any other value is passed to
	 * computeStopPrice as historyCost with the amount stored earlier.
	 */
	final CepOccupyHandler priceCallback = new CepOccupyHandler(
			Looper.getMainLooper()) {

		@Override
		public void onVolumeReceived(double value) {
			if (value == -1) {
				showStatus(false, "获取持仓数量出错");
				return;
			}
			computeStopPrice(position.getTodayBuyAmount(), value);
		}

		@Override
		public void onAmountReceived(double value) {
		}
	};

	/**
	 * Resets the profit ratio to -1 and shows a loading message, then tags the callback with the
	 * code before sending the position request.
	 */
	private void queryAvailableAmount() {
		if (!WinnerApplication.getInstance().getDataManager()
				.hasValidSession()) {
			return;
		}
		String textString = position.getStockCode();

		if (textString != null && !textString.equals("")) {
			WinnerLog.logInfo(LOG_TAG, "获取可卖量，股票代码：" + textString);
			showStatus(false, "持仓数量获取中...");
			position.setProfitRatio(-1);
			quantityCallback.setStockCode(position.getStockCode());
			TradeRequests
					.queryPosition(
							quantityCallback,
							position.getStockCode(),
							TradeHelper
									.isSpecialTrade());
		}
	}

	/**
	 * 選擇是持倉股票、還是顯示提示文本 根據参数<code>status</code>的布爾值而定
	 * 
	 * @param status
	 *            如果爲true顯示持倉股票，爲false顯示提示文本
	 * @param avaliableAmount
	 *            持仓股票的數目字符串 或者 其他提示文本
	 */
	private void showStatus(final boolean status, final String avaliableAmount) {
		// Posted so it can be called from any thread: true shows "持仓 N 股", and false shows only
		// the given message in tipText1.
		post(new Runnable() {
			@Override
			public void run() {
				if (status) {
					tipText1.setVisibility(View.VISIBLE);
					tipText2.setVisibility(View.VISIBLE);
					sellEnableAmount.setVisibility(View.VISIBLE);
					tipText1.setText("持仓");
					tipText2.setText("股");
					sellEnableAmount.setText(avaliableAmount);
				} else {
					tipText1.setVisibility(View.VISIBLE);
					tipText2.setVisibility(View.GONE);
					sellEnableAmount.setVisibility(View.GONE);
					tipText1.setText(avaliableAmount);
				}
			}
		});
	}

	@Override
	public void initViews() {
		// Clears the price, amount and cost text, resets the quantity buttons and shows "--"; the
		// values stored in position are left unchanged.
		post(new Runnable() {
			@Override
			public void run() {
				priceEdit.setText("");
				costPriceText.setText("成本价--");
				amountEdit.setText("");
				buttonGroup.reset();
				showStatus(true, "--");
			}
		});
	}

	/**
	 * These hold the checked amount and the normalised price from enterEntrust until submitOrder
	 * runs, which may happen later from the confirm dialog.
	 */
	private int sellAmount = -1;
	private String orderPrice;

	@Override
	public void enterEntrust() {
		String price = priceEdit.getText().toString().trim();
		double doublePrice;
		try {
			doublePrice = Double.parseDouble(price);
			// The price is normalised for the stock's market and parsed again, so every later
			// comparison and the packet use the same value.
			orderPrice = WinnerUtils
					.formatPriceValue(new CodeInfo(position.getStockCode(),
							position.getMarketType()), doublePrice);
			doublePrice = Double.parseDouble(orderPrice);
		} catch (NumberFormatException e) {
			showMessage(getContext(), "对不起，请输入正确的埋单价格");
			return;
		}
		if (doublePrice <= 0) {
			showMessage(getContext(), "对不起，埋单价格必须大于0");
			return;
		}
		// A cost of -1 is what quantityCallback stores for a stock that is not held.
		if (position.getCostPrice() == -1) {
			showMessage(getContext(),
					"当前未取到持仓成本价，无法创建止盈止损埋单，您可以尝试退出并重新进入埋单界面");
			return;
		}
		// The type is recomputed from the normalised order price without a popup, so a price
		// changed after the last focus loss still decides profit or loss.
		if (null != priceEdit.getText()) {
			String priceString = priceEdit.getText().toString();
			if (!TextUtils.isEmpty(priceString))
				checkPriceDeviation(orderPrice, false);
		}

		// The same three-digit rounding as in checkPriceDeviation, so a price counted as above the
		// cost there is not rejected here.
		double chengbenPrice = Double.parseDouble(WinnerUtils
				.formatWithDigits("" + position.getCostPrice(), 3));
		if (pendingType == STOP_PROFIT) {
			if ((position.getCostPrice() != -1)
					&& (doublePrice < chengbenPrice)) {
				showMessage(getContext(), "对不起，止盈埋单价格须高于成本价["
						+ position.getCostPrice() + "元]");
				return;
			}
		} else if (pendingType == STOP_LOSS) {
			if ((position.getCostPrice() != -1)
					&& (doublePrice > chengbenPrice)) {
				showMessage(getContext(), "对不起，止损埋单价格须小于成本价["
						+ position.getCostPrice() + "元]");
				return;
			}
		} else {
			showMessage(getContext(), "对不起，埋单价格不能和成本价格相同");
			return;
		}

		String rateStr = amountEdit.getText().toString().trim();
		// The limit is the float profit stored by computeStopPrice, and parseInt runs only after
		// checkVolume accepts the text.
		if (parentPage.checkVolume(getContext(), parentPage.getQuoteTable()
				.getFloatProfit(), rateStr)) {
			sellAmount = Integer.parseInt(rateStr);
			// An amount such as 250 leaves a remainder of 50, so the user must confirm in a
			// non-cancellable dialog whose handler calls submitByType.
			if (sellAmount % 100 != 0) {
				showConfirmDialog(getContext(),
						"当前卖出数量非100的整数倍，可能导致卖出失败",
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								submitByType();
							}
						}).setCancelable(false);
			} else {
				submitByType();
			}
		}
	}

	/**
	 * pendingType is cleared before the order is built, so a second call without a new price check
	 * submits nothing.
	 */
	private void submitByType() {
		if (pendingType == STOP_PROFIT) {
			pendingType = -1;
			submitOrder(STOP_PROFIT);
		} else if (pendingType == STOP_LOSS) {
			pendingType = -1;
			submitOrder(STOP_LOSS);
		} else {
			pendingType = -1;
		}
	}

	/**
	 * 按埋单类型组装委托包，并弹出确认框
	 * 
	 * @param orderCode
	 *            止盈或止损
	 */
	private void submitOrder(int orderCode) {
		// Profit orders use CurrentPriceAlertPacket with type 3, and loss orders use
		// CurrentPriceOrderPacket with type 4; any other code returns at once.
		EntrustBasePacket packet = null;
		if (orderCode == STOP_PROFIT) {
			packet = new CurrentPriceAlertPacket();
		} else if (orderCode == STOP_LOSS) {
			packet = new CurrentPriceOrderPacket();
		} else {
			return;
		}

		String stockName = position.getStockName();
		String stockCode = position.getStockCode();
		int marketType = position.getMarketType();
		String exchangeType = account.getCode();

		int type = -1;
		if (orderCode == STOP_PROFIT) {
			type = 3;
		} else if (orderCode == STOP_LOSS) {
			type = 4;
		}
		// refreshOrder fills the shared fields first, and the setters below then set the amount,
		// side, price, exchange type and cost.
		parentPage.refreshOrder(packet, stockCode, marketType, exchangeType,
				type);

		packet.setEntrustAmount("" + sellAmount);
		packet.setEntrustBs("2");
		packet.setEntrustPrice(orderPrice);
		packet.setExchangeType(exchangeType);
		packet.setCostPrice("" + position.getCostPrice());

		// Uses the close price and falls back to the open price; if both are zero or below, no
		// dialog is shown.
		float pricebase = position.getClosePrice();
		if (pricebase <= 0) {
			pricebase = position.getOpenPrice();
			if (pricebase <= 0) {
				showMessage(getContext(), "暂时无法创建止损/止盈埋单，请稍后再试");
				return;
			}
		}
		if (orderCode == STOP_PROFIT) {
			packet.setCurrentPrice("" + pricebase);
		} else if (orderCode == STOP_LOSS) {
			packet.setCurrentPrice("" + pricebase);
		}

		StringBuffer sb = new StringBuffer();
		if (orderCode == STOP_PROFIT) {
			sb.append("埋单策略：止盈\n");
		} else if (orderCode == STOP_LOSS) {
			sb.append("埋单策略：止损\n");
		}
		sb.append("股票名称：" + stockName + "\n");
		sb.append("股票代码：" + stockCode + "\n");

		if (orderCode == STOP_PROFIT) {
			sb.append("止盈价格：" + orderPrice + "\n");
		} else if (orderCode == STOP_LOSS) {
			sb.append("止损价格：" + orderPrice + "\n");
		} else {
			sb.append("埋单价格：" + orderPrice + "\n");
		}

		sb.append("卖出数量：" + sellAmount + "\n");

		// The total is built from the price string with BigDecimal to keep decimal precision, so
		// "10.5" times 300 prints as "3150.0".
		BigDecimal bigDecimalprice = new BigDecimal(orderPrice);
		BigDecimal bigDecimalamount = new BigDecimal(sellAmount);
		BigDecimal bigTotal = bigDecimalprice.multiply(bigDecimalamount);
		WinnerLog.logInfo("wellebex-debug", "价格：" + Float.parseFloat(orderPrice));
		WinnerLog.logInfo("wellebex-debug", "数量：" + sellAmount);
		WinnerLog.logInfo("wellebex-debug", "金额：" + bigTotal.toPlainString());
		sb.append("埋单金额：" + bigTotal.toPlainString());

		String confirmString = sb.toString();
		// The built packet, the parent's callback handler and the summary text all go to the
		// confirmation dialog.
		showConfirmDialog(getContext(), packet, parentPage.getCallbackHandler(),
				confirmString);
	}

	@Override
	public void resetOrder() {
		initViews();
	}
}
