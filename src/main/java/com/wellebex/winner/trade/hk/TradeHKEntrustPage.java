/*
 * Drives a tabbed page for placing buy and sell orders on stocks in exchange type "K", alongside a
 * list of the account's holdings. On focus it subscribes to push quotes, applies any stock passed
 * in the page arguments and sends a position query and a balance query. Entry-view callbacks for
 * price and stock changes send check, position, quote and spread requests. One handler dispatches
 * every reply by function id to fill the view and the list. The shared fields `stock`,
 * `latestPrice` and `prevClosePrice` feed the buy and sell click, which runs a tick-step range
 * check and an optional previous-close check before a confirmation dialog sends the order.
 */
package com.wellebex.winner.trade.hk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.AccountBalanceQuery;
import com.wellebex.winner.packet.trade.EntrustCheckPacket;
import com.wellebex.winner.packet.trade.EntrustSubmitPacket;
import com.wellebex.winner.packet.trade.PositionQueryRequest;
import com.wellebex.winner.packet.trade.SpreadQuery;
import com.wellebex.winner.packet.trade.StockPositionQuery;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;
import com.wellebex.winner.trade.hk.view.TradeHKEntrustView;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.CustomAlertDialog;
import com.wellebex.winner.views.tab.TabPage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股通委托
 */
public class TradeHKEntrustPage extends TabPage implements AutoPushListener,
		TradeNormalEntrustView.EntrustCallback, TitleListListener {

	/**
	 * Holds the holdings rows built from the position reply; it is created in onActivated, so
	 * nothing may use it before the page is activated.
	 */
	protected TitleListAdapter listAdapter;

	protected Context context;
	/**
	 * Second warning dialog, shown when the price lies outside one ninth to nine times the
	 * previous close; kept so its cancel button can dismiss it.
	 */
	protected CustomAlertDialog priceWarningDialog;

	/**
	 * First warning dialog, shown when checkPriceRange rejects the price; its buttons dismiss it
	 * through this field.
	 */
	protected CustomAlertDialog confirmDialog;

	/**
	 * Stock last reported by the entry view; it is null until onStockChanged runs, and again after
	 * a reset or a successful order, which stops push updates in ReceiveAuto.
	 */
	protected Stock stock;

	/**
	 * Last position reply, kept so a header click can read a stock code from it; it stays null
	 * until the first position reply arrives.
	 */
	private PositionQueryRequest quotePacket;

	protected boolean entrusting = false;

	/**
	 * Stores the context because the warning dialog builders in the click listener use this field,
	 * not getContext().
	 */
	public TradeHKEntrustPage(Context context) {
		super(context);
		this.context = context;
	}

	public TradeHKEntrustPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Builds the page's views each time it is activated: wires both order buttons to one listener,
	 * sets the holdings column headers and lets the entry view share the page's soft keyboard with
	 * the scroll view.
	 */
	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.trade_hk_entrust_page, this);
		entrustView = (TradeHKEntrustView) findViewById(R.id.trade_hk_entrust);
		TitleListView titleList = (TitleListView) findViewById(R.id.trade_titlelist);
		findViewById(R.id.trade_buy).setOnClickListener(buttonClickListener);
		findViewById(R.id.trade_sell).setOnClickListener(buttonClickListener);
		entrustView.setEntrustListener(this);
		listAdapter = new TitleListAdapter(getContext());
		listAdapter.setShowExtraColumns(false);
		listAdapter.setColumnHeader(new ListItemTexts("市值", null, null, null,
				"持仓", "可用", null, "现价"));
		titleList.bindAdapter(listAdapter);
		titleList.setListener(this);
		ScrollView sv = (ScrollView) findViewById(R.id.sv);
		softKeyBoard.setScrollView(sv);
		entrustView.bindSoftKeyBoard(softKeyBoard);
	}

	/**
	 * Runs when the page regains focus: registers for push quotes, then applies a stock from the
	 * page arguments. A Stock object takes precedence over a plain "stock_code" string.
	 */
	@Override
	protected void restoreFocus() {
		AutoPushManager.register(this);

		Bundle bundle = getPageArguments();
		Stock stock = (Stock) bundle.get("stock_key");
		String stockCode = bundle.getString("stock_code");
		if (stock != null) {
			stockCode = stock.getCode();
		}
		if (stockCode != null) {
			this.entrustView.setStockCode(stockCode);
			// Removes both keys once used, so a later return to the page does not overwrite the
			// code the user has typed since.
			bundle.remove("stock_code");
			bundle.remove("stock_key");
		}
		// Both queries run on every focus, whether or not a code was passed in.
		requestQuote();
		queryEntrustList();
	}

	/**
	 * Sends an account balance query for money type "2" on exchange "K"; the handler's 667404
	 * branch posts its enabled balance to the entry view.
	 */
	protected void queryEntrustList() {
		AccountBalanceQuery request = new AccountBalanceQuery();
		request.setMoneyType("2");
		request.setExchangeType("K");
		TradeRequests.sendPacket(request, packetHandler);
	}

	/**
	 * Sends a position query for the current trade session, filtered by the entry view's stock
	 * code. The handler's 667402 branch fills the holdings list from the reply.
	 */
	private void requestQuote() {
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		PositionQueryRequest request = new PositionQueryRequest();
		request.setTradeSession(session.getTradeSession());
		request.setStockCode(entrustView.getStockCode());
		request.setQueryMode("2");
		request.setQueryType("1");
		request.setQueryDirection("1");
		request.setPositionStr("");
		request.setRequestNum("");
		request.setStockAccount("");
		request.setExchangeType("");

		TradeRequests.sendPacket(request, packetHandler);
	}

	/**
	 * Shows the stock name and the direction (buy or sell) in a custom view; the order packet is
	 * sent only when the positive button is pressed, and cancel discards it.
	 */
	protected void showConfirmDialog(boolean isBuy, final BusiPacket packet) {
		CustomAlertDialog.Builder dialog = new CustomAlertDialog.Builder(
				getContext())
				.setTitle(R.string.tradeconfirm_dialog_title)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The reply comes back to the handler's 667302 branch, which
								// reports success or the error text.
								TradeRequests
										.sendPacket(packet, (Handler) packetHandler);
							}
						})
				.setNegativeButton("取消", null).setIcon(android.R.drawable.ic_menu_agenda);

		StringBuilder sb = new StringBuilder();
		sb.append(entrustView.getStockName()).append("\n").append("委托方向")
				.append(":");
		if (isBuy) {
			sb.append("买入");
		} else {
			sb.append("卖出");
		}
		LinearLayout ll = new LinearLayout(getContext());
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		llParams.setMargins(5, 5, 5, 5);
		ll.setLayoutParams(llParams);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView content = new TextView(getContext());
		content.setText(sb.toString());
		content.setPadding(20, 10, 10, 0);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		content.setTextColor(getResources().getColor(R.color.main_textcolor));
		ll.addView(content);

		dialog.setCustomView(ll);
		dialog.createAndShow();
	}

	@Override
	public void onAccountChanged(String acc) {
	}

	/**
	 * An empty price clears the buy amount. A valid price sends an entrust check whose reply, in
	 * the 667301 branch, sets the buy amount.
	 */
	@Override
	public void onPriceInput(String price) {
		if (TextUtils.isEmpty(price)) {
			this.entrustView.setBuyAmount("");
		} else {
			try {
				// Prices below 0.00001, or text that fails to parse as a float, return without a
				// request and leave the previous buy amount shown.
				if (0.00001 > Float.parseFloat(price)) {
					return;
				}
			} catch (Exception e) {
				// 输入格式非法
				return;
			}
			UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			EntrustCheckPacket packet = new EntrustCheckPacket();
			packet.setExchangeType("");
			packet.setEntrustPrice(price);
			packet.setEntrustProp(entrustView.getEntrustProp());
			packet.setStockCode(this.entrustView.getStockCode());
			packet.setStockAccount(this.entrustView.getStockAccount());
			packet.setMarketCode(getMarketCode());
			packet.setTradeSession(session.getTradeSession());
			TradeRequests.sendPacket(packet, packetHandler);
		}
	}

	/**
	 * A new stock starts three requests: a position query for the sell amount (667300 branch), a
	 * quote for the price fields (1039 branch) and a spread query (667313 branch).
	 */
	@Override
	public void onStockChanged(Stock stock) {
		this.stock = stock;
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		StockPositionQuery packet = new StockPositionQuery();
		packet.setEntrustProp(entrustView.getEntrustProp());
		packet.setStockCode(this.entrustView.getStockCode());
		packet.setStockAccount(this.entrustView.getStockAccount());
		packet.setMarketCode(getMarketCode());
		packet.setTradeSession(session.getTradeSession());
		TradeRequests.sendPacket(packet, packetHandler);

		// The quote request carries the stock's CodeInfo; its reply is read back with the same
		// CodeInfo in the 1039 branch.
		StockQuote quote = new StockQuote();
		byte data[] = { 0x31, 0x02, 0x48 };
		quote.setBytes(data);
		List<CodeInfo> codes = new ArrayList<CodeInfo>(1);
		codes.add(stock.getCodeInfo());
		quote.setCodes(codes);
		ConnectionManager2.getInstance().sendRequest(quote, packetHandler);
		queryFunds(session);
		// Refreshes the push subscription so getCodeInfos now returns the new stock.
		AutoPushManager.updateSubscriber(this);
	}

	/**
	 * Sends a spread query on exchange "K" for the current market code; the reply's spread code is
	 * passed to the entry view as an integer.
	 */
	protected void queryFunds(UserSession session) {
		SpreadQuery request = new SpreadQuery();
		request.setQueryType("1");
		request.setExchangeType("K");
		request.setMarketCode(getMarketCode());
		request.setQueryMode("1");
		request.setUserToken(session.getTradeSession());
		TradeRequests.sendPacket(request, packetHandler);
	}

	/**
	 * Clears the stock and the input only when a stock is held and the entry view's code no longer
	 * matches it. A reset with the same code, or with no stock, changes nothing.
	 */
	@Override
	public void onReset() {
		if (stock != null
				&& !stock.getCode().equals(entrustView.getStockCode())) {
			if (stock != null) {
				stock = null;
			}
			this.entrustView.resetInput(false);
		}
	}

	@Override
	public void onCodeInput(String code) {
	}

	/**
	 * Passes col to setIndex on the stored position reply, then copies that reply's stock code,
	 * padded by formatPadded5, into the entry view.
	 */
	@Override
	public void onTitleClick(int col) {
		// Does nothing until a position reply has arrived.
		if (quotePacket == null) {
			return;
		}
		quotePacket.setIndex(col);
		entrustView.setStockCode(NumberFormatter.formatPadded5(quotePacket.getStockCode()));
	}

	@Override
	public void onRowAction(TitleListAdapter adapter, TextWithIcon view,
			int row, int col) {

	}

	/*
	 * 获取市场代码
	 */
	private String getMarketCode() {
		// Returns an empty string when the entry view has no code or when parseHexOrDecimal falls
		// back to -1. The click handler rejects orders in that case.
		String marketCode = "";
		if (!TextUtils
				.isEmpty(this.entrustView.getStockCode())) {
			int marketType = WinnerUtils.parseHexOrDecimal(
					entrustView.getStockCode(), -1);
			if (marketType != -1) {
				marketCode = String.valueOf(marketType);
			}
		}
		return marketCode;
	}

	/**
	 * Ignores pushes until a previous close greater than zero is known; the 1039 branch sets it on
	 * the stock.
	 */
	@Override
	public void ReceiveAuto(PushQuote quote) {
		// A push updates latestPrice, which the click handler uses as the reference price for the
		// range check.
		if (stock == null || stock.getPrevClosePrice() <= 0) {
			return;
		}
		if (quote.loadCode(stock.getCodeInfo())) {
			float latestPrice = quote.getLastPrice();
			this.latestPrice = quote.getLastPrice();
			this.entrustView.updateNewPrice(latestPrice,
					stock.getPrevClosePrice(),
					BusiConfig.getDecimalDigits(stock.getCodeInfo()));
		}
	}

	/**
	 * Returns null when no stock is chosen, otherwise a one-element list with that stock's
	 * CodeInfo.
	 */
	@Override
	public List<CodeInfo> getCodeInfos() {
		if (stock == null) {
			return null;
		}
		List<CodeInfo> result = new ArrayList<CodeInfo>(1);
		result.add(stock.getCodeInfo());
		return result;
	}

	/**
	 * Stops push quotes while the page is hidden; restoreFocus registers again.
	 */
	@Override
	protected void onHide() {
		super.onHide();
		AutoPushManager.removeSubscriber(this);
	}

	/**
	 * After an accepted order, drops the stock and its push subscription, resets the inputs
	 * (argument true) and refreshes the holdings list.
	 */
	protected void onEntrustSuccess() {
		AutoPushManager.removeSubscriber(this);
		stock = null;
		this.entrustView.resetInput(true);
		requestQuote();
	}

	/**
	 * 得到港股证券报价步长
	 * 
	 * @param price
	 * @return priceStep
	 */
	private double getPriceStep(double price) {
		// Maps a price to its tick step by band, each band open below and closed above: for
		// example 0.30 gives 0.005, 10.0 gives 0.01 and 10.01 gives 0.02. Prices at or below 0.01
		// and above 9995 give -1.
		double priceStep = 0;
		if (0.01 < price && price <= 0.25) {
			priceStep = 0.001D;
		} else if (0.25 < price && price <= 0.50) {
			priceStep = 0.005D;
		} else if (0.5 < price && price <= 10.0) {
			priceStep = 0.01D;
		} else if (10.0 < price && price <= 20.0) {
			priceStep = 0.02D;
		} else if (20.0 < price && price <= 100.0) {
			priceStep = 0.05D;
		} else if (100.0 < price && price <= 200.0) {
			priceStep = 0.10D;
		} else if (200.0 < price && price <= 500.0) {
			priceStep = 0.20D;
		} else if (500.0 < price && price <= 1000.0) {
			priceStep = 0.50D;
		} else if (1000.0 < price && price <= 2000.0) {
			priceStep = 1.0D;
		} else if (2000.0 < price && price <= 5000.0) {
			priceStep = 2.0D;
		} else if (5000.0 < price && price <= 9995.0) {
			priceStep = 5.0D;
		} else {
			priceStep = -1;
		}
		return priceStep;
	}

	/*
	 * 港股通买卖委托价有效报价范围判断
	 */
	protected boolean checkPriceRange(double prePrice) {
		// Returns true, meaning no objection, when either price is -1, which covers unparsable
		// entry text. Otherwise the price must lie within 24 tick steps of prePrice, counting
		// across a band edge with the neighbouring band's step.
		String entrustPrice = entrustView.getPrice();
		double entrust = WinnerUtils.parseDoubleOrDefault(entrustPrice, -1);
		boolean isSuccess = true; // 检验输出结果
		if (prePrice == -1 || entrust == -1) {// 最新价和委托价格如一个为-1，返回true
			return true;
		} else {
			double priceUp, priceDown, upperPrice, lowerPrice;
			double upperLimit = -1, lowerLimit = -1;
			// 获得报价步长
			double stepPrice = getPriceStep(prePrice);
			// The lower edge of the band that produced the step; a step of -1 leaves it at -1 and
			// skips the check.
			if (0.001 == stepPrice) {
				lowerLimit = 0.01;
			} else if (0.005 == stepPrice) {
				lowerLimit = 0.25;
			} else if (0.01 == stepPrice) {
				lowerLimit = 0.5;
			} else if (0.02 == stepPrice) {
				lowerLimit = 10.0;
			} else if (0.05 == stepPrice) {
				lowerLimit = 20.0;
			} else if (0.10 == stepPrice) {
				lowerLimit = 100.0;
			} else if (0.20 == stepPrice) {
				lowerLimit = 200.0;
			} else if (0.50 == stepPrice) {
				lowerLimit = 500.0;
			} else if (1 == stepPrice) {
				lowerLimit = 1000.0;
			} else if (2 == stepPrice) {
				lowerLimit = 2000.0;
			} else if (5 == stepPrice) {
				lowerLimit = 5000.0;
			}
			if (lowerLimit == -1) {// 下限
				return true;
			}
			// 委托价格不能低于参考价-24个报价步长
			priceDown = prePrice - 24 * stepPrice;
			// When 24 steps reach below the band, the steps left over are taken at the lower
			// band's step. For example, prePrice 10.2 with step 0.02 gives 9.72, below 10.0. The
			// steps in the band are 0.2/0.02 = 10, so diff = 14, and 14 × 0.01 gives a lower price
			// of 9.86.
			if (priceDown < lowerLimit) {
				lowerPrice = lowerLimit;
				int diff = (int) (24 - (prePrice - lowerLimit) / stepPrice);
				// 前一个最小的区间的值，
				lowerPrice -= (diff * getPriceStep(lowerLimit - 0.0001));
			} else {
				lowerPrice = priceDown;
			}

			if (0.001 == stepPrice) {
				upperLimit = 0.251;
			} else if (0.005 == stepPrice) {
				upperLimit = 0.505;
			} else if (0.01 == stepPrice) {
				upperLimit = 10.01;
			} else if (0.02 == stepPrice) {
				upperLimit = 20.02;
			} else if (0.05 == stepPrice) {
				upperLimit = 100.05;
			} else if (0.10 == stepPrice) {
				upperLimit = 200.10;
			} else if (0.20 == stepPrice) {
				upperLimit = 500.20;
			} else if (0.50 == stepPrice) {
				upperLimit = 1000.50;
			} else if (1 == stepPrice) {
				upperLimit = 2001;
			} else if (2 == stepPrice) {
				upperLimit = 5002;
			} else if (5 == stepPrice) {
				upperLimit = 10000;
			}
			if (upperLimit == -1) {
				return true;
			}
			// 委托价格不能高于参考价+24个报价步长
			priceUp = prePrice + 24 * stepPrice;
			// The upper side mirrors this. For example, prePrice 19.8 gives 20.28, above 20.02.
			// The steps in the band are 0.22/0.02 = 11, so diff = 13, and 13 × 0.05 gives an upper
			// price of 20.67.
			if (priceUp > upperLimit) {
				upperPrice = upperLimit;
				int diff = (int) (24 - (upperLimit - prePrice) / stepPrice);
				// 后一个最小的区间的值，
				upperPrice += (diff * getPriceStep(upperLimit + 0.0001));
			} else {
				upperPrice = priceUp;
			}

			// Without a band crossing, prePrice 10.5 with step 0.02 accepts prices from 10.02 to
			// 10.98 inclusive.
			isSuccess = (lowerPrice <= entrust && entrust <= upperPrice);

		}
		return isSuccess;
	}

	/*
	 * 判断最新价和委托价范围
	 */
	private boolean isWithinLimit(double cur, double ent) {
		// True when ent lies between cur/9 and cur*9 inclusive; for cur 9 that is 1 to 81.
		return (cur / 9 <= ent && ent <= cur * 9);
	}

	/**
	 * 上一交易日收盘价
	 */
	protected double prevClosePrice;

	/**
	 * 最新价
	 */
	protected double latestPrice;

	/*
	 * 点击委托按钮
	 */
	protected OnClickListener buttonClickListener = new OnClickListener() {

		// Rejects the order with a toast when the price (unless the order type is "d"), the amount
		// or a parsable market code is missing. It then builds the submit packet; the button id
		// decides the direction, "1" for buy and "2" for sell.
		@Override
		public void onClick(final View v) {
			final String orderType = entrustView.getEntrustProp(); // 委托方式，为d时不需要价格
			// 价格不能为空判断
			if (!orderType.equals("d")) {
				if (TextUtils.isEmpty(entrustView.getPrice())) {
					WinnerUtils.showToast("请输入价格");
					return;
				}
			}
			// 数量不能为空判断
			if (TextUtils.isEmpty(entrustView.getAmount())) {
				WinnerUtils.showToast("请输入数量");
				return;
			}
			// 代码不能为空判断
			if (TextUtils.isEmpty(getMarketCode())) {
				WinnerUtils.showToast("请输入正确代码");
				return;
			}
			final UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			final EntrustSubmitPacket submitPacket = new EntrustSubmitPacket();
			submitPacket.setExchangeType("");
			submitPacket.setSeatNo("");
			submitPacket.setEntrustAmount(entrustView.getAmount());
			// Type "d" orders send price "0", whatever is typed in the price field.
			String price = orderType.equals("d") ? "0" : entrustView
					.getPrice();
			submitPacket.setEntrustPrice(price);
			submitPacket.setEntrustProp(entrustView.getEntrustProp());
			submitPacket.setEntrustFlag("0");
			submitPacket.setStockCode(entrustView.getStockCode());
			submitPacket.setStockAccount(entrustView.getStockAccount());

			// 市场代码
			submitPacket.setMarketCode(getMarketCode());

			submitPacket.setTradeSession(session.getTradeSession());

			if (v.getId() == R.id.trade_buy) {
				submitPacket.setEntrustBs("1");
			} else if (v.getId() == R.id.trade_sell) {
				submitPacket.setEntrustBs("2");
			}

			// Uses the latest price as the reference, falling back to the previous close when the
			// latest price is exactly 0.0.
			double prePrice = 0d;

			// 最新价为0时取上一交易日收盘价
			if (latestPrice == 0.0) {
				prePrice = prevClosePrice;
			} else {
				prePrice = latestPrice;
			}
			// Exchange type "Ht" skips the range check and goes straight to confirmation; any
			// other type must pass checkPriceRange, or the user gets a warning they may override.
			if ("Ht".equals(entrustView.getExchangeType())
					|| checkPriceRange(prePrice)) {

				showConfirmDialog(v.getId() == R.id.trade_buy, submitPacket);
			} else {
				// OK on this warning runs the previous-close check below, which may add a second
				// warning before confirmation; cancel drops the order.
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);

				builder.setTitle(R.string.dialog_title_waring_defalut);
				builder.setMessage(R.string.dialog_24_message);
				builder.setPositiveButton(android.R.string.ok,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									android.content.DialogInterface dialogx,
									int which) {
								if (confirmDialog != null
										&& confirmDialog.isShowing()) {
									confirmDialog.dismiss();
								}
								String price = entrustView.getPrice();
								double entrustPrice = WinnerUtils
										.parseDoubleOrDefault(price, -1);
								// Second check: the price must lie between prevClose/9 and
								// prevClose*9. Without a previous close the confirmation follows;
								// if the price doesn't parse, OK closes this dialog and shows
								// nothing more.
								if (prevClosePrice > 0
										&& entrustPrice > 0) {
									// The shared field is cleared first, so a message from an
									// earlier click cannot trigger this dialog.
									warningMessage = null;
									if (entrustPrice < (prevClosePrice / 9)) {
										warningMessage = getResources()
												.getString(
														R.string.dialog_blew_prePrice);

									} else if (entrustPrice > (prevClosePrice * 9)) {
										warningMessage = getResources()
												.getString(
														R.string.dialog_above_prePrice);

									}
									// A price outside the band shows a second warning whose OK
									// still leads to confirmation; within the band, confirmation
									// follows directly.
									if (warningMessage != null)
									{
										CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
												context);

										builder.setTitle(
												R.string.dialog_title_waring_defalut)
												.setMessage(warningMessage);

										builder.setPositiveButton(
												android.R.string.ok,
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														showConfirmDialog(
																v.getId() == R.id.trade_buy,
																submitPacket);
													}
												});
										builder.setNegativeButton(
												android.R.string.cancel,
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															final DialogInterface dialog,
															final int which) {
														if (priceWarningDialog != null
																&& priceWarningDialog
																		.isShowing()) {
															priceWarningDialog
																	.dismiss();
														}
													}
												});
										// Kept in the field so its cancel button can dismiss it.
										priceWarningDialog = builder.create();
										priceWarningDialog.show();
									}
									else {
										showConfirmDialog(
												v.getId() == R.id.trade_buy,
												submitPacket);
									}
								} else if (entrustPrice > 0) {
									showConfirmDialog(
											v.getId() == R.id.trade_buy,
											submitPacket);
								}

							}
						});
				// 取消按钮
				builder.setNegativeButton(android.R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,
									final int which) {
								if (confirmDialog != null
										&& confirmDialog.isShowing()) {
									confirmDialog.dismiss();
								}
							}
						});
				// Kept in the field so both of its buttons can dismiss it.
				confirmDialog = builder.create();
				confirmDialog.show();
			}
		}
	};
	protected TradeHKEntrustView entrustView;
	/**
	 * Routes every reply sent with this handler by its function id; ids without a branch are
	 * ignored.
	 */
	private HsHandler packetHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage response = (ResponseMessage) msg.obj;
			// 667301 is read as an entrust check and gives the buy amount; 667300 is read as a
			// position query and gives the sell amount.
			if (response.getFunctionId() == 667301) {
				EntrustCheckPacket packet = new EntrustCheckPacket(
						response.getMessageBody());
				entrustView.setBuyAmount(packet.getEnableAmount());
			} else if (response.getFunctionId() == 667300) {
				StockPositionQuery packet = new StockPositionQuery(
						response.getMessageBody());
				entrustView.setSellAmount(packet.getEnableAmount());
			} else if (response.getFunctionId() == 667302) {
				EntrustSubmitPacket packet = new EntrustSubmitPacket(
						response.getMessageBody());
				String errorCode = packet.getErrorNo();
				// An empty or "0" error number counts as success: it shows the entrust number,
				// resets the page and refreshes the balance.
				if (TextUtils.isEmpty(errorCode) || errorCode.equals("0")) {
					WinnerUtils.showWarningDialog(getContext(),
							"委托已提交, 委托号:" + packet.getEntrustNo());
					onEntrustSuccess();
					queryEntrustList();
				} else {
					String errorMessage = packet.getErrorInfo();
					if (TextUtils.isEmpty(errorMessage)) {
						errorMessage = "委托失败";
					}
					WinnerUtils.showToast(errorMessage);
				}
			} else if (1039 == response.getFunctionId()) {
				// Reads the quote for the current stock and uses the previous close when the last
				// price is near zero.
				StockQuote packet = new StockQuote(response.getMessageBody());
				packet.select(stock.getCodeInfo());
				float lastPrice = packet.getLastPrice();
				float closePrice = packet.getPrevClose();
				if (WinnerUtils.isNearZero(lastPrice)) {
					lastPrice = closePrice;
				}
				// Both prices go through the stock's DecimalFormat, so the range checks see the
				// digits the market shows.
				DecimalFormat df = BusiConfig.getFormat(stock
						.getCodeInfo());
				// 上一交易日收盘价
				prevClosePrice = Double.parseDouble(df.format(closePrice));
				// 最新价
				latestPrice = Double.parseDouble(df.format(lastPrice));
				stock.setPrevClosePrice(closePrice);
				final int qianyuan = packet.getTradeStatus();
				final int wei = BusiConfig.getDecimalDigits(stock.getCodeInfo());
				final float currentPrice = lastPrice;
				// Posts the view updates to the UI thread. The captured values are fixed here, so
				// a later reply cannot change what this runnable shows.
				post(new Runnable() {
					@Override
					public void run() {
						entrustView.showCodeError(qianyuan);
						entrustView.fillPriceIfEmpty(currentPrice);
						entrustView.updateNewPrice(currentPrice, closePrice,
								wei);
					}
				});

			} else if (response.getFunctionId() == 667402) {
				PositionQueryRequest packet = new PositionQueryRequest(
						response.getMessageBody());

				// Builds one list row per position reply row: name, market value, floating profit,
				// profit rate, current and available amounts, cost price and last price.
				List<TitleListItem> items = new ArrayList<TitleListItem>();
				packet.beforeFirst();
				while (packet.nextRow()) {
					float cost = 0;
					float last = 0;
					double rate = 0.0D;
					int color = R.color.tab_level2_textcolor;
					try {
						cost = WinnerUtils.parseFloatOrDefault(packet.getCostPrice(),
								0.0F);
						// The rate is only computed when cost is not zero. For example, cost 10
						// and last 12 give a gain of 2, a rate of 20 and the up colour. With cost
						// 0 the rate stays 0 in the neutral colour.
						if (cost != 0) {
							last = WinnerUtils.parseFloatOrDefault(
									packet.getLastPrice(), 0.0F);
							last = last - cost;
							rate = last / cost * 100.0F;
							color = (last > 0.0f) ? R.color.stock_up_color
									: R.color.stock_down_color;
						}
					} catch (Exception e) {
					}
					color = getResources().getColor(color);
					TitleListItem item = new TitleListItem();
					// Falls back to the security name when the stock name is empty or only
					// whitespace.
					String stockCode = packet.getStockName();
					if (TextUtils.isEmpty(stockCode)
							|| TextUtils.isEmpty(stockCode.trim())) {
						stockCode = packet.getSecurityName();
					}
					item.setColumn1(new TitleSortInfo(stockCode));
					// Unparsable market value and floating profit are passed to formatAmount as
					// Double.MIN_VALUE.
					item.setColumn2(new TitleSortInfo(NumberFormatter
							.formatAmount(WinnerUtils.parseDoubleOrDefault(
									packet.getMarketValue(), Double.MIN_VALUE))));
					TitleSortInfo col3 = new TitleSortInfo(NumberFormatter
							.formatAmount(WinnerUtils.parseDoubleOrDefault(
									packet.getFloatProfit(), Double.MIN_VALUE)));
					col3.setSelectedIndex(color);
					item.setColumn3(col3);
					// 盈亏
					TitleSortInfo col4 = new TitleSortInfo(NumberFormatter
							.formatPercent(rate));
					col4.setSelectedIndex(color);
					item.setColumn4(col4);
					item.setColumn5(new TitleSortInfo(NumberFormatter.formatAmount(
							WinnerUtils.parseLongOrDefault(packet.getCurrentAmount(), 0))));
					item.setColumn6(new TitleSortInfo(NumberFormatter.formatAmount(
							WinnerUtils.parseLongOrDefault(packet.getEnableAmount(), 0))));
					item.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(
							WinnerUtils.parseDoubleOrDefault(packet.getCostPrice(), 0),
							3)));
					item.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(
							WinnerUtils.parseDoubleOrDefault(packet.getLastPrice(),
									0), 3)));
					items.add(item);
				}
				listAdapter.setItems(items);
				listAdapter.notifyDataSetChanged();
				// Saved only after the rows are built, so onTitleClick reads codes from the list
				// being shown.
				quotePacket = packet;
			} else if (667313 == response.getFunctionId()) {
				SpreadQuery spreadQuery = new SpreadQuery(
						response.getMessageBody());
				String spreadCode = spreadQuery.getSpreadCode();
				// A spread code that is not an integer is ignored, and the entry view keeps its
				// previous spread type.
				if (!TextUtils.isEmpty(spreadCode)) {
					try {
						int spreadType = Integer.valueOf(spreadCode);
						entrustView.setSpreadType(spreadType);
					} catch (Exception e) {
					}
				}

			} else if (667404 == response.getFunctionId()) {
				// The enabled balance is set on the entry view in a runnable posted to the UI
				// thread.
				final AccountBalanceQuery balanceQuery = new AccountBalanceQuery(
						response.getMessageBody());
				post(new Runnable() {
					@Override
					public void run() {
						entrustView.setEnableMoney(balanceQuery
								.getEnableBalance());
					}
				});

			}
		}

		@Override
		public void onRequestEnd() {

		}
	};

	/**
	 * 温馨提示悬浮框
	 */
	protected String warningMessage;
}
