/*
 * Backs a tab page for placing a stock order: it wires an entrust input view, a five-price quote
 * view, an OK button and a holdings list, and leaves price-driven queries, default prices and
 * order submission to subclasses. Page arguments pick an initial stock and price. Choosing a stock
 * sends a combined quote request whose reply fills price limits and quote prices, and push quotes
 * then keep the five-price view current while the page is subscribed. Submitting goes through a
 * confirmation dialog that disables the OK button until a reply, an error or the request's end
 * enables it again. One shared handler receives every request sent here and routes each reply by
 * return code and function id to order-result, quote or holdings handling.
 */
package com.wellebex.winner.trade.bus.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.request.EntrustModifyRequest;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.CombinationPacket;
import com.wellebex.armo.sdk.common.busi.quote.PriceLimitPacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.factory.MessageFactory;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.trade.stock.EntrustResultPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.TradeHelper;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.entrust.EntrustView;
import com.wellebex.winner.trade.views.FivePriceInfoView;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.OnTabChangeListener;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票下单页面的基类
 */

@SuppressLint("ViewConstructor")
public abstract class AbstractTradeStockEntrustPage extends TabPage implements
		AutoPushListener {

	/**
	 * The selected stock, or null when none is chosen; quote and push handling return early in
	 * that case.
	 */
	protected Stock stock;
	/**
	 * Latest price-limit packet from a quote reply, read by getPriceTip to compare the order price
	 * with the up and down limits.
	 */
	protected PriceLimitPacket quote;
	protected FivePriceInfoView fivePriceView;
	protected EntrustView entrustView;
	/**
	 * Last holdings reply, replaced on each holdings response and indexed by onTitleClick to read
	 * a row's code and account.
	 */
	protected BusiPacket packet;
	/**
	 * When false, typing a price on the sell side triggers no query at all (see onPriceInput).
	 */
	protected boolean allowPriceEntry = true;
	private Button okButton;
	protected boolean autoRefresh = false;
	/**
	 * Appended to the confirmation text as the direction line; a blank value drops that line.
	 */
	protected String directionText = "委托买入";

	protected TitleListView titleList;
	protected TitleListAdapter adapter;

	/**
	 * Function id that the handler treats as the reply to a submitted order.
	 */
	protected int queryResponseCode = 302;
	/**
	 * Function id that dispatchResponse passes to handleDataResponse; queryHoldings switches it to
	 * 819204 when TradeRequests.isItnConnected() is true.
	 */
	protected int dataResponseCode = 403;

	public static final String MODE_ONE = "1";
	public static final String MODE_TWO = "2";

	/**
	 * Passed to entrustView.setAmountStep when a quote carries a non-zero trade status; MODE_ONE
	 * and MODE_TWO are the values that take that path.
	 */
	protected String tradeType = MODE_ONE;
	/**
	 * Price taken from the page arguments, held until onStockChanged applies it once to the
	 * entrust view and clears it.
	 */
	protected String presetPrice;

	public AbstractTradeStockEntrustPage(Context context,
			OnTabChangeListener tabChangeListener) {
		super(context, tabChangeListener);

	}

	/**
	 * Builds the page on each activation: inflates the layout, binds the entrust view to the soft
	 * keyboard and scroll view, and routes taps on the five-price view into the price field.
	 */
	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.trade_stock_buystock_page, this);
		entrustView = (EntrustView) findViewById(R.id.tradenormalentrustview);
		entrustView.setEntrustListener(entrustCallback);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		softKeyBoard.setScrollView(sv);
		entrustView.bindSoftKeyBoard(softKeyBoard);
		fivePriceView = (FivePriceInfoView) this
				.findViewById(R.id.fiveprice_view);
		fivePriceView.setClickListener(new FivePriceInfoView.PriceClickListener() {
			@Override
			public void onPriceClick(String price, int direct) {
				// Taps are ignored until a stock is selected, and a price text that
				// Double.parseDouble rejects leaves the field unchanged.
				if (stock != null) {
					try {
						Double.parseDouble(price);
						entrustView.setPrice(price);
					} catch (Exception e) {
						// 非数字价格不处理
					}
				}
			}
		}); // 五档点击显示价格功能
		okButton = (Button) this.findViewById(R.id.trade_ok_btn);
		okButton.setOnClickListener(okClickListener);

		// The input is cleared before loadArguments so that a stock or code taken from the
		// arguments is not wiped right after it is set.
		entrustView.clearInput();

		loadArguments();

		// 持股列表head
		titleList = (TitleListView) findViewById(R.id.trade_titlelist);
		// Eight header texts for the holdings list; the rows built in handleDataResponse fill
		// eight columns each.
		ListItemTexts header = new ListItemTexts("市值", null, "盈亏", null, "持仓",
				"可用", "成本", "现价");
		adapter = new TitleListAdapter(this.getContext());
		adapter.setColumnHeader(header);
		titleList.bindAdapter(adapter);
		titleList.setListener(listListener);
	}

	/**
	 * On regaining focus the holdings are queried again and any new page arguments are applied,
	 * which also registers for push quotes again.
	 */
	@Override
	protected void restoreFocus() {
		super.restoreFocus();
		queryHoldings();
		this.loadArguments();
	}

	/**
	 * Reads and removes one-shot arguments so a later call does not apply them again. The price is
	 * read as a double, cast to float and kept only above 1e-5: 12.5 gives presetPrice "12.5",
	 * while a missing key or 0 gives null. A Stock object takes precedence over a plain code
	 * string.
	 */
	private void loadArguments() {

		Bundle args = getPageArguments();
		float price = (float) args.getDouble("stock_price_key");
		if (price > 1e-5) {
			presetPrice = "" + price;
		} else {
			presetPrice = null;
		}
		args.remove("stock_price_key");

		if (args.containsKey("stock_key")) {
			stock = (Stock) args.get("stock_key");
			args.remove("stock_key");
			if (stock != null) {
				entrustView.setCodeType("" + stock.getCodeType());
				entrustView.setStockCode(stock.getCode());
			}
		} else if (args.containsKey("stock_code")) {
			String stockCode = args.getString("stock_code");
			args.remove("stock_code");
			entrustView.setStockCode(stockCode);
		}
		// Registration runs on every call, that is on activation and on each restoreFocus; onHide
		// removes the subscriber.
		AutoPushManager.register(this);
	}

	/**
	 * 股票列表选择事件。子类能覆写
	 */
	protected void onTitleClick(int index) {
		// The value reported by the list is used as the row index into the last holdings packet;
		// the entry is reset and then filled with that row's code and account.
		packet.setIndex(index);
		String stockCode = packet.getString("stock_code");
		String stockAccount = packet.getString("stock_account");
		entrustView.resetInput(true);
		entrustView.setStockCode(stockCode);
		entrustView.setAccount(stockAccount);
	}

	private View.OnClickListener okClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.trade_ok_btn:
				submitOrder();
				break;
			default:
				break;
			}
		}
	};

	private TitleListListener listListener = new TitleListListener() {

		@Override
		public void onTitleClick(int column) {
			// Forwards to the page's overridable onTitleClick.
			AbstractTradeStockEntrustPage.this.onTitleClick(column);
		}

		@Override
		public void onRowAction(TitleListAdapter adapter, TextWithIcon item,
				int position, int column) {
		}

	};

	/**
	 * Empty hook; subclasses can react to account changes reported by the entrust view.
	 */
	protected void onAccountChanged(String account) {
	}

	/**
	 * Callback from the entrust view: stock, price and account changes go to this page's methods,
	 * code input is ignored, and a reset clears the stock without fast clearing.
	 */
	private TradeNormalEntrustView.EntrustCallback entrustCallback = new TradeNormalEntrustView.EntrustCallback() {

		@Override
		public void onStockChanged(Stock stock) {
			AbstractTradeStockEntrustPage.this.onStockChanged(stock);
		}

		@Override
		public void onPriceInput(String price) {
			AbstractTradeStockEntrustPage.this.onPriceInput(price);
		}

		@Override
		public void onCodeInput(String code) {
		}

		@Override
		public void onAccountChanged(String account) {
			AbstractTradeStockEntrustPage.this.onAccountChanged(account);
		}

		@Override
		public void onReset() {
			clearStock(false);
		}
	};

	/**
	 * A Shanghai or Shenzhen bond is refused with a toast and an input reset, leaving the
	 * previously selected stock in place. Otherwise the new stock is stored, a preset price is
	 * applied once, and a quote is requested; a null stock clears the page.
	 */
	private void onStockChanged(Stock stock) {
		if (stock != null && WinnerUtils.isShSzBondInfo(stock.getCodeInfo())) {
			WinnerUtils.showToast("暂不支持债券交易");
			entrustView.resetInput(true);
			return;
		}
		this.stock = stock;
		if (!WinnerUtils.isBlank(this.presetPrice)) {
			this.entrustView.setPrice(this.presetPrice);
			this.presetPrice = null;
		}
		if (stock != null) {
			requestQuote();
		} else {
			clearStock(false);
		}

	}

	/**
	 * Decides which price, if any, goes to queryByPrice. When price entry is disallowed, only buys
	 * continue. A valid buy price is then checked: blank clears the enable amount, unparsable text
	 * or a value under 1e-5 (such as "0") stops, and a price such as "10.25" is queried as typed.
	 */
	private void onPriceInput(String price) {

		if (!allowPriceEntry && !entrustView.isBuy()) {
			return;
		}

		// Otherwise, sells and invalid prices always query with "1" instead of the typed price.
		if (!entrustView.isBuy() || !entrustView.isPriceValid()) {
			queryByPrice("1");
			return;
		}

		if (WinnerUtils.isBlank(price)) {
			entrustView.setEnableAmount("");
			return;
		}

		float value = 0;
		try {
			value = Float.parseFloat(price);
		} catch (Exception e) {
			return;
		}

		if (1e-5 > value) {
			return;
		}
		queryByPrice(price);
	}

	/**
	 * Implemented by subclasses; called from onPriceInput with the price to query by.
	 */
	protected abstract void queryByPrice(String priceInput);

	/**
	 * Called from handleQuote with five formatted quote prices in the order bid, ask, last, open
	 * and previous close, matched to these parameters by position.
	 */
	protected abstract void setDefaultPrice(String canUseCount,
			String availableCount, String count, String newPrice,
			String costPrice);

	/**
	 * Called when the OK button is tapped.
	 */
	protected abstract void submitOrder();

	/**
	 * Disables the OK button first so a second tap cannot open another dialog. Cancel enables it
	 * again, as does the handler later on the order reply, a server error or the request's end.
	 * Tapping outside does not dismiss the dialog.
	 */
	protected void showConfirmDialog(final BusiPacket packet) {

		setButtonEnabled(false);
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getContext())
				.setTitle(R.string.tradeconfirm_dialog_title)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// Guards against a double tap on the confirm button sending the same
							// packet twice.
							private boolean sendRequested = false;

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (!sendRequested) {
									sendRequested = true;
									dialog.dismiss();
									sendRequest(packet);
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setButtonEnabled(true);
							}
						}).setIcon(android.R.drawable.ic_menu_agenda);

		String message = getConfirmMessage();
		// The limit-price tip is added only for Shanghai and Shenzhen code types; it is empty when
		// no limits are known or the price lies within them.
		if (stock != null && WinnerUtils.isShanghaiShenzhenType(stock.getCodeType())) {
			message = message + "\n" + getPriceTip(entrustView.getPrice());
		}

		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		layoutParams.setMargins(5, 5, 5, 5);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		TextView textView = new TextView(getContext());
		textView.setText(message);
		textView.setPadding(20, 10, 10, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textView.setTextColor(Color.BLACK);
		linearLayout.addView(textView);

		builder.setCustomView(linearLayout);
		builder.setCanceledOnTouchOutside(false);
		builder.createAndShow();

	}

	/**
	 * Sends with flag false through the shared handler, so the reply arrives in its onMessage.
	 */
	protected void sendRequest(BusiPacket packet) {
		TradeRequests.sendRequestWithFlag(false, packet, handler);
	}

	/**
	 * Warns when the price lies outside the last known limits; no quote or a limit of 0 gives "".
	 * With an up limit of 11.00, a price of 11.50 returns the first tip, while a price equal to a
	 * limit gives no tip.
	 */
	protected String getPriceTip(String price) {
		String tip = "";
		if (quote != null && quote.getUpLimit() != 0 && quote.getDownLimit() != 0) {
			float inputPrice = Float.valueOf(price);
			if (inputPrice > quote.getUpLimit()) {
				tip = "委托价格高于涨停价，交易可能不会成功";
			} else if (inputPrice < quote.getDownLimit()) {
				tip = "委托价格低于跌停价，交易可能不会成功";
			}
		}
		return tip;
	}

	/**
	 * Stock name from the entrust view, followed by the direction line when directionText is not
	 * blank.
	 */
	protected String getConfirmMessage() {
		String inputName = entrustView.getStockName();
		if (!WinnerUtils.isBlank(directionText)) {
			inputName += "\n买卖方向：" + directionText;
		}
		return inputName;
	}

	/**
	 * Hook for replies that are neither quotes nor holdings; its result becomes dispatchResponse's
	 * result for them.
	 */
	protected boolean handleCustomResult(ResponseMessage respMsg) {
		return false;
	}

	/**
	 * Routes replies that passed the handler's checks: function id 36862 goes to handleQuote, the
	 * current dataResponseCode to handleDataResponse, and anything else to handleCustomResult.
	 * Only the custom path can return true.
	 */
	protected boolean dispatchResponse(ResponseMessage respMsg) {
		if (respMsg.getFunctionId() == 36862) {
			handleQuote(respMsg);
		} else {
			if (respMsg.getFunctionId() != dataResponseCode) {
				return handleCustomResult(respMsg);
			}
			handleDataResponse(respMsg);
		}
		return false;
	}

	/**
	 * Builds the holdings list rows from a reply. Two layouts are read, function id 403 and
	 * function id 819204; any other id leaves the list and packet unchanged.
	 */
	protected void handleDataResponse(ResponseMessage respMsg) {
		if (respMsg.getFunctionId() == 403) {
			StockPositionPacket positions = new StockPositionPacket(
					respMsg.getMessageBody());
			List<TitleListItem> items = new ArrayList<TitleListItem>();
			positions.beforeFirst();
			while (positions.nextRow()) {
				// Income and position count are read through the broker of the current session's
				// trade account.
				float income = WinnerUtils.parseFloatOrDefault(
						WinnerUtils.getIncomeBalance(WinnerApplication.getInstance()
								.getAppManager().getSettingsStore()
								.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()),
								positions), 0.0f);
				float cost = WinnerUtils.parseFloatOrDefault(positions.getCostPrice(),
						0.0f);
				WinnerUtils.parseIntOrDefault(positions.getEnableAmount(), 0);
				int totalCount = WinnerUtils.getEnrouteOrCurrentAmount(WinnerApplication.getInstance().getAppManager().getSettingsStore()
						.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()), positions);

				// Return on cost in percent: income 50 on 100 shares at cost 10 gives 50 / (100 *
				// 10) * 100 = 5. A zero cost or count gives 0.
				double rate = cost > 0 && totalCount != 0 ? income / (totalCount * cost) * 100.0f
						: 0.0;

				// Positive income takes the up colour, zero or negative income the down colour;
				// the same colour marks the income and rate columns.
				int selectedIndex = income > 0 ? R.color.stock_up_color
						: R.color.stock_down_color;
				int color = getResources().getColor(selectedIndex);

				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(positions.getStockName()));
				// A market value that does not parse is passed to the formatter as
				// Double.MIN_VALUE.
				item.setColumn2(new TitleSortInfo(NumberFormatter
						.formatAmount(WinnerUtils.parseDoubleOrDefault(
								positions.getMarketValue(), Double.MIN_VALUE))));
				TitleSortInfo info = new TitleSortInfo(
						NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(
								WinnerUtils.getIncomeBalance(WinnerApplication.getInstance()
										.getAppManager().getSettingsStore()
										.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()),
										positions), Double.MIN_VALUE)));
				info.setSelectedIndex(color);
				item.setColumn3(info);

				info = new TitleSortInfo(NumberFormatter.formatPercent(rate));
				info.setSelectedIndex(color);
				item.setColumn4(info);

				// 持仓
				int count = WinnerUtils.getEnrouteOrCurrentAmount(WinnerApplication.getInstance().getAppManager().getSettingsStore()
						.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()), positions);
				item.setColumn5(new TitleSortInfo(NumberFormatter.formatLargeNumber(count)));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatLargeNumber(WinnerUtils.parseLongOrDefault(
								positions.getEnableAmount(), 0L))));
				item.setColumn7(new TitleSortInfo(NumberFormatter
						.formatDecimals(WinnerUtils.parseDoubleOrDefault(
								positions.getCostPrice(), 0.0), 3)));
				item.setColumn8(new TitleSortInfo(NumberFormatter
						.formatDecimals(WinnerUtils.parseDoubleOrDefault(
								positions.getLastPrice(), 0.0), 3)));
				items.add(item);

			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();

			// Kept so that onTitleClick can index into these rows.
			packet = positions;
		} else if (respMsg.getFunctionId() == 819204) {
			PositionRequest itnPosition = new PositionRequest(respMsg.getMessageBody());
			List<TitleListItem> items = new ArrayList<TitleListItem>();
			itnPosition.beforeFirst();
			while (itnPosition.nextRow()) {
				// Rate and colour start as neutral defaults and keep them if reading the row
				// throws.
				double rate = 0.0;
				int selectedIndex = R.color.tab_level2_textcolor;
				try {
					float income = WinnerUtils.parseFloatOrDefault(itnPosition.getIncomeBalance(), 0.0f);
					float cost = WinnerUtils.parseFloatOrDefault(itnPosition.getCostPrice(), 0.0f);
					float lastPrice = WinnerUtils.parseFloatOrDefault(itnPosition.getLastPrice(), 0.0f);
					WinnerUtils.parseIntOrDefault(itnPosition.getEnableAmount(), 0);
					WinnerUtils.parseIntOrDefault(itnPosition.getCurrentAmount(), 0);
					if (lastPrice > 0 && cost > 0) {
						// Here the rate is the price change on cost: last price 11 with cost 10
						// gives (11 - 10) / 10 * 100 = 10. It stays 0 unless both prices are
						// positive.
						rate = (lastPrice - cost) / cost * 100.0f;
					}
					selectedIndex = income > 0 ? R.color.stock_up_color
							: R.color.stock_down_color;
				} catch (Exception e) {
					// 数据异常时保持默认颜色和比例
				}
				int color = getResources().getColor(selectedIndex);

				TitleListItem item = new TitleListItem();
				item.setColumn1(new TitleSortInfo(itnPosition.getStockName()));
				item.setColumn2(new TitleSortInfo(NumberFormatter
						.formatAmount(WinnerUtils.parseDoubleOrDefault(
								itnPosition.getMarketValue(), Double.MIN_VALUE))));
				TitleSortInfo info = new TitleSortInfo(
						NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(
								itnPosition.getIncomeBalance(), Double.MIN_VALUE)));
				info.setSelectedIndex(color);
				item.setColumn3(info);

				info = new TitleSortInfo(NumberFormatter.formatPercent(rate));
				info.setSelectedIndex(color);
				item.setColumn4(info);

				// 持仓
				item.setColumn5(new TitleSortInfo(NumberFormatter
						.formatLargeNumber(WinnerUtils.parseLongOrDefault(
								itnPosition.getCurrentAmount(), 0L))));
				item.setColumn6(new TitleSortInfo(NumberFormatter
						.formatLargeNumber(WinnerUtils.parseLongOrDefault(
								itnPosition.getEnableAmount(), 0L))));
				item.setColumn7(new TitleSortInfo(NumberFormatter
						.formatDecimals(WinnerUtils.parseDoubleOrDefault(
								itnPosition.getCostPrice(), 0.0), 3)));
				item.setColumn8(new TitleSortInfo(NumberFormatter
						.formatDecimals(WinnerUtils.parseDoubleOrDefault(
								itnPosition.getLastPrice(), 0.0), 3)));
				items.add(item);
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();

			packet = itnPosition;
		}
	}

	/**
	 * Shows the outcome of a submitted order. Code and message come from the reply itself when
	 * isItnConnected is true, and otherwise from an EntrustResultPacket built from its body. A
	 * blank or "0" code counts as success: stock and input are cleared, the entrust number is
	 * appended when present, and the dialog's button queries holdings again. Any other code shows
	 * a toast with the failure prefix.
	 */
	protected void handleEntrustResult(ResponseMessage response) {
		String code = null;
		String message = null;
		if (TradeRequests.isItnConnected()) {
			code = response.getErrorNo();
			message = response.getErrorInfo();
		} else {
			EntrustResultPacket res = new EntrustResultPacket(response.getMessageBody());
			code = res.getErrorNo();
			message = res.getErrorInfo();
		}
		if (WinnerUtils.isBlank(code) || "0".equals(code)) {
			clearStock(true);
			String successMessage = "委托提交成功！";

			if (!WinnerUtils.isBlank(extractEntrustNo(response))) {
				successMessage += " 委托号：" + extractEntrustNo(response);
			}
			WinnerUtils.showWarningDialogWithListener(getContext(),
					successMessage, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							queryHoldings();
						}
					});
		} else {
			if (WinnerUtils.isBlank(message)) {
				message = "委托失败. ";
			} else {
				message = "委托失败. " + (message == null ? "" : message);
			}
			WinnerUtils.showToast(message);
		}
	}

	/**
	 * Reads the entrust number with the packet type that matches the connection, the same split as
	 * in handleEntrustResult.
	 */
	private String extractEntrustNo(ResponseMessage response) {
		if (TradeRequests.isItnConnected()) {
			return new EntrustModifyRequest(
					response.getMessageBody()).getEntrustNo();
		} else {
			return new EntrustResultPacket(response.getMessageBody()).getEntrustNo();
		}
	}

	/**
	 * Sends one combined request holding a stock quote request (with an extra 'H' byte), a
	 * price-limit request and a snapshot request for the selected code; handleQuote unpacks the
	 * replies.
	 */
	private void requestQuote() {
		if (stock != null) {
			// 发送报价的请求，取得当前的报价
			StockQuote quoteRequest = new StockQuote();
			CodeInfo info = stock.getCodeInfo();
			quoteRequest.addCode(info);
			quoteRequest.addByte((byte) 'H');

			QuoteSnapshot snapshotRequest = new QuoteSnapshot();
			snapshotRequest.addCode(info);

			PriceLimitPacket prReq = new PriceLimitPacket();
			prReq.addCode(info);

			CombinationPacket packet = new CombinationPacket();
			packet.addPacket(quoteRequest);
			packet.addPacket(prReq);
			packet.addPacket(snapshotRequest);
			ConnectionManager2.getInstance().sendRequest(packet, handler);
		}
	}

	/**
	 * The five-price view is reset only when a stock was selected; the input is reset every time,
	 * with fastClearCode passed through.
	 */
	protected void clearStock(boolean fastClearCode) {
		if (stock != null) {
			stock = null;
			fivePriceView.resetPrices();
		}
		entrustView.resetInput(fastClearCode);
	}

	/**
	 * Shared handler for every request sent from this page. A null reply only ends the request; a
	 * non-zero return code goes to handleServerError; a reply with queryResponseCode enables the
	 * OK button and shows the order result; any other reply goes to dispatchResponse.
	 */
	protected HsHandler handler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {
			ResponseMessage resp = (ResponseMessage) msg.obj;
			if (resp == null) {
				onRequestEnd();
			} else if (resp.getReturnCode() != 0) {
				handleServerError(resp);
			} else if (resp.getFunctionId() == queryResponseCode) {
				setButtonEnabled(true);
				handleEntrustResult(resp);
			} else {
				dispatchResponse(resp);
			}
		}

		// Reports true only for function id 819207.
		@Override
		protected boolean interceptError(ResponseMessage respMsg) {
			return respMsg.getFunctionId() == 819207;
		}

		// Enables the OK button if it is disabled, posting the change so it runs on the handler's
		// thread.
		@Override
		public void onRequestEnd() {
			if (!isButtonEnabled()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						setButtonEnabled(true);
					}
				});
			}
		}

		// Function id 7766 shows its error as a toast, any other id as a warning dialog (nothing
		// when the info is null); the OK button is then enabled through onRequestEnd.
		@Override
		protected void handleServerError(ResponseMessage respMsg) {
			new BusiPacket(respMsg.getMessageBody()).getErrorInfo();
			respMsg.getErrorNo();
			if (respMsg.getFunctionId() == 7766) {
				WinnerUtils.showToast(respMsg.getErrorInfo());
			} else {
				AbstractTradeStockEntrustPage.this.showError(respMsg.getErrorInfo());
			}
			this.onRequestEnd();
		}
	};

	/**
	 * Unpacks the combined quote reply. It returns early when the stock was cleared meanwhile or
	 * the reply holds no packets. A stock quote for the selected code with a non-zero trade status
	 * sets the amount step.
	 */
	private void handleQuote(ResponseMessage respMsg) {
		if (stock == null) {
			return;
		}
		AutoPushManager.updateSubscriber(this);
		CombinationPacket combinationPacket = new CombinationPacket(
				respMsg.getMessageBody());
		int count = combinationPacket.getCount();
		if (count <= 0) {
			return;
		}
		QuoteMessage stockQuote;
		QuoteSnapshot snapshot = null;
		PriceLimitPacket prReq = null;
		for (int i = 0; i < count; i++) {
			stockQuote = MessageFactory.createMessage(combinationPacket.getPacket(i));
			if (stockQuote instanceof StockQuote) {
				StockQuote stockQutoe = (StockQuote) stockQuote;
				if (stockQutoe != null && stockQutoe.getCodeInfo() != null
						&& stockQutoe.select(stock.getCodeInfo())) {
					int flag = stockQutoe.getTradeStatus();
					if (flag != 0
							&& (this.tradeType.equals(MODE_TWO) || this.tradeType.equals(MODE_ONE))) {
						entrustView.setAmountStep(flag, tradeType);
					}
				}
			} else if (stockQuote instanceof QuoteSnapshot) {
				snapshot = (QuoteSnapshot) stockQuote;
				if (stock != null) {
					snapshot.loadCode(stock
							.getCodeInfo());
				}
			} else if (stockQuote instanceof PriceLimitPacket) {
				prReq = (PriceLimitPacket) stockQuote;
			}
		}
		// The price limit is applied only when it matches the selected code; its previous close is
		// stored on the stock first, so the setDefaultPrice call below reads the new value.
		if (prReq != null && prReq.matchesCode(stock.getCodeInfo())) {
			stock.setPrevClosePrice(prReq.getPrevClosePrice());

			updateQuote(snapshot, prReq);
			entrustView.setInputValues(prReq.getUpLimitValue(), prReq.getDownLimitValue());
		}
		// Without a snapshot, default prices and the five-price view are not updated, even when a
		// price limit was applied.
		if (snapshot != null) {
			CodeInfo info = stock.getCodeInfo();
			this.setDefaultPrice(WinnerUtils.formatPriceValue(info,
					snapshot.getBidPrice()), WinnerUtils.formatPriceValue(info,
					snapshot.getAskPrice()), WinnerUtils.formatPriceValue(info,
					snapshot.getLastPrice()), WinnerUtils.formatPriceValue(info,
					snapshot.getOpenPrice()), WinnerUtils.formatPriceValue(info, stock.getPrevClosePrice()));
			fivePriceView.onTradeUpdated(stock, snapshot);
		}
	}

	/**
	 * Keeps the limit packet for getPriceTip and shows its up and down limits on the five-price
	 * view.
	 */
	protected void updateQuote(QuoteSnapshot spot, PriceLimitPacket priceRight) {
		quote = priceRight;
		fivePriceView.setLimitPriceTexts(priceRight.getUpLimitValue(), priceRight.getDownLimitValue());
	}

	private void showError(String message) {
		if (message != null) {
			WinnerUtils.showWarningDialog(getContext(), message);
		}
	}

	/**
	 * Holdings replies go to the shared handler; when isItnConnected is true the expected data id
	 * is first switched to 819204 so that dispatchResponse routes that reply.
	 */
	protected void queryHoldings() {
		if (TradeRequests.isItnConnected()) {
			dataResponseCode = 819204;
		}
		TradeRequests.queryPosition(handler, null, TradeHelper.isSpecialTrade());
	}

	@Override
	protected void onHide() {
		super.onHide();
		// Stops push updates while hidden; loadArguments registers again.
		AutoPushManager.removeSubscriber(this);
	}

	/**
	 * The change is posted to the handler, so it takes effect later on the handler's thread rather
	 * than at once.
	 */
	protected void setButtonEnabled(final boolean enabled) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				okButton.setEnabled(enabled);
			}

		});

	}

	/**
	 * Closes the host activity's progress dialog, if the page sits in one that shows it.
	 */
	protected void dismissProgressDialog() {
		if (getContext() instanceof AbstractActivity) {
			((AbstractActivity) getContext()).dismissProgressDialog();
		}
	}

	/**
	 * Reads the state directly, so a change still waiting in the handler's queue is not reflected
	 * yet.
	 */
	private boolean isButtonEnabled() {
		return okButton.isEnabled();
	}

	/**
	 * 设置按钮的背景，颜色，文本
	 * 
	 * @param bgType
	 *            0代表红色背景，1代表绿色背景
	 * @param text
	 *            按钮要显示的内容
	 */
	protected final void setOkButton(int bgType, String text) {
		int[] bgResIds = new int[] { R.drawable.new_red_cir_button_selector_bg, // 红色背景
				R.drawable.new_green_cir_button_selector_bg, // 绿色背景
		};

		// 0 selects the red background; any other value selects green.
		okButton.setBackgroundResource(bgResIds[bgType == 0 ? 0 : 1]);
		okButton.setText(text);
		okButton.setTextColor(this.getResources().getColor(
				com.wellebex.quotewidget.R.color.white));
	}

	/**
	 * The stock is checked again inside the posted runnable because it may be cleared before the
	 * runnable runs, and a quote whose code does not load for the selected stock is dropped. The
	 * new price is set and the percentage cleared before the five-price view refreshes.
	 */
	@Override
	public void ReceiveAuto(final PushQuote quote) {
		if (quote != null && quote.getCodeInfo() != null && stock != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (quote != null && stock != null) {
						if (!quote.loadCode(stock.getCodeInfo())) {
							return;
						}
						stock.setNewPrice(quote.getLastPrice());
						stock.setAnyPersent(null);
						fivePriceView.onTradeUpdated(stock, quote);
					}
				}
			});
		}
	}

	/**
	 * Codes to subscribe to for push: the selected stock's code, or an empty list when none is
	 * selected.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		List<CodeInfo> codesInfo = new ArrayList<CodeInfo>();
		if (stock != null && stock.getCodeInfo() != null) {
			codesInfo.add(stock.getCodeInfo());
		}
		return codesInfo;
	}


}
