/*
 * Shows a scrollable list of current holdings plus a flipper of per-currency money summaries,
 * filled from two trade queries. onActivated must run first, since it inflates the layout and
 * creates the adapters and row menu that the response handler uses. restoreFocus clears the shared
 * moneys list and sends a position query and an asset balance query to the same handler. The
 * handler tells the replies apart by function id: position rows become list items and add their
 * profit into moneys, while balance rows fill each currency's asset fields. The last position
 * reply is kept so that a row action can look up the tapped stock and switch tabs.
 */
package com.wellebex.winner.trade.hk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.AssetBalanceQuery;
import com.wellebex.winner.packet.trade.PositionQueryRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleListListener;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.PointFlipper;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeHKHoldPage extends TabPage {

	/**
	 * One QuoteInfo per money type code, shared by both reply branches. Its fields are reused as
	 * follows: sellPrice holds summed profit, buyPrice the asset balance, highPrice the market
	 * value, lowPrice the enable balance and prevClose the fetch balance.
	 */
	private List<QuoteInfo> moneys = new ArrayList<QuoteInfo>(3);
	private TradeHKHoldMoneyAdapter moneyAdapter;

	private TitleListAdapter listAdapter;
	private TitleListView titleList;

	/**
	 * Last position reply, kept so onRowAction can move back to a row; it stays null until the
	 * first 667402 reply arrives.
	 */
	private PositionQueryRequest stockPacket;
	/**
	 * The same buy/sell menu list is attached to every row.
	 */
	private List<TextWithIcon> menuItems;

	public TradeHKHoldPage(Context context) {
		super(context);
	}

	public TradeHKHoldPage(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.trade_hold_tabpage, this);

		PointFlipper moneyFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);
		titleList = (TitleListView) findViewById(R.id.trade_titlelist);

		moneyFlipper.setPointColor(getResources().getColor(R.color.colorfull_bg_textcolor));
		moneyAdapter = new TradeHKHoldMoneyAdapter(getContext());
		moneyFlipper.setAdapter(moneyAdapter);

		// 标题文字定义
		menuItems = new ArrayList<TextWithIcon>(3);
		menuItems.add(new TextWithIcon("买入", getResources().getDrawable(R.drawable.t_list_menu_buy)));
		menuItems.add(new TextWithIcon("卖出", getResources().getDrawable(R.drawable.t_list_menu_sell)));

		// Eight column header texts, two of them null, matching the eight columns set on each
		// TitleListItem below.
		ListItemTexts titles = new ListItemTexts("市值", null, "盈亏", null, "持仓", "可用", "成本", "现价");
		listAdapter = new TitleListAdapter(getContext());
		listAdapter.setColumnHeader(titles);
		titleList.bindAdapter(listAdapter);
		titleList.setListener(itemClickListener);
	}

	@Override
	protected void restoreFocus() {
		// 清空列表
		moneys.clear();
		UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		PositionQueryRequest stockReq = new PositionQueryRequest();
		stockReq.setUserToken(user.getTradeSession());
		stockReq.setExchangeType("");
		stockReq.setMoneyType("");
		stockReq.setQueryDirection("1");
		stockReq.setQueryMode("1");
		stockReq.setStockAccount("");
		stockReq.setStockCode("");
		stockReq.setRequestNum("");
		stockReq.setPositionStr("");
		// Both requests report to one handler and may be answered in either order; each branch
		// finds or creates the currency entry it needs.
		TradeRequests.sendRequest(stockReq, handler);
		AssetBalanceQuery moneyReq = new AssetBalanceQuery();
		moneyReq.setBranchNo(user.getBranchNo());
		moneyReq.setConfigBalanceStr("");
		moneyReq.setEntrustWay(user.getEntrustWay());
		moneyReq.setExchangeType("");
		moneyReq.setFundAccount(user.getFundAccount());
		moneyReq.setInitDate("");
		moneyReq.setMoneyType("");
		moneyReq.setOpBranchNo(user.getOpBranchNo());
		moneyReq.setOpEntrustWay(user.getOpEntrustWay());
		moneyReq.setOpStation(user.getOpStation());
		moneyReq.setParam("user_token", user.getTradeSession());
		TradeRequests.sendRequest(moneyReq, handler);
	}

	private HsHandler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			// 667402 is the position reply: it builds one list row per position and folds profit
			// into moneys.
			if (message.getFunctionId() == 667402) {
				PositionQueryRequest stockPacket = new PositionQueryRequest(message.getMessageBody());
				List<TitleListItem> items = new ArrayList<TitleListItem>();
				for (stockPacket.beforeFirst(); stockPacket.nextRow(); ) {
					float profit = WinnerUtils.parseFloatOrDefault(stockPacket.getProfit(), 0.0F);
					float price = WinnerUtils.parseFloatOrDefault(stockPacket.getCostPrice(), 0.0F);
					int amount = WinnerUtils.parseIntOrDefault(stockPacket.getCurrentAmount(), 0);
					double profitRate = 0;
					// Guards against dividing by zero; the rate stays 0 when cost price or amount
					// is missing. Example: profit 50, amount 1000 and price 2.5 give 50 / 2500 *
					// 100 = 2%.
					if (price > 0 && amount != 0) {
						profitRate = (profit / (amount * price)) * 100.0F;
					}

					// 是否盈利
					int SectionIdx = R.color.stock_down_color;
					if (profit > 0) {
						SectionIdx = R.color.stock_up_color;
					}
					int idx = getResources().getColor(SectionIdx);

					TitleListItem titleitem = new TitleListItem();
					String name = stockPacket.getStockName();
					// Falls back to the security name when the stock name is empty or only
					// whitespace.
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim()))
						name = stockPacket.getSecurityName();

					titleitem.setColumn1(new TitleSortInfo(name));
					// Unparsable market value and profit fall back to Double.MIN_VALUE rather than
					// 0 before formatting.
					titleitem.setColumn2(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils
							.parseDoubleOrDefault(stockPacket.getMarketValue(), Double.MIN_VALUE))));
					TitleSortInfo column3 = new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils
							.parseDoubleOrDefault(stockPacket.getProfit(), Double.MIN_VALUE)));
					column3.setSelectedIndex(idx);
					titleitem.setColumn3(column3);
					TitleSortInfo column4 = new TitleSortInfo(NumberFormatter.formatPercent(profitRate));
					column4.setSelectedIndex(idx);
					titleitem.setColumn4(column4);
					titleitem.setColumn5(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseLongOrDefault(stockPacket.getCurrentAmount(), 0L))));
					titleitem.setColumn6(new TitleSortInfo(NumberFormatter.formatAmount(WinnerUtils.parseLongOrDefault(stockPacket.getEnableAmount(), 0L))));
					titleitem.setColumn7(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils
							.parseDoubleOrDefault(stockPacket.getCostPrice(), 0.0), 3)));
					titleitem.setColumn8(new TitleSortInfo(NumberFormatter.formatDecimals(WinnerUtils
							.parseDoubleOrDefault(stockPacket.getLastPrice(), 0.0), 3)));
					titleitem.setMenus(menuItems);
					items.add(titleitem);

					// Looks up the entry by money type; type "2" is inserted at the front so it
					// shows first. Example: replies that first bring "1" and then "2" give the
					// order ["2", "1"].
					String moneyType = stockPacket.getMoneyType();
					QuoteInfo moneyInfo = null;
					for (QuoteInfo m : moneys) {
						if (m.getCode().equals(moneyType)) {
							moneyInfo = m;
							break;
						}
					}
					if (moneyInfo == null) {
						moneyInfo = new QuoteInfo(moneyType);
						// 币种为"2"的排在最前
						if (moneyType.equals("2"))
							moneys.add(0, moneyInfo);
						else
							moneys.add(moneyInfo);
					}
					// Accumulates profit per currency. Example: two type "1" positions with profit
					// 100 and -30 leave sellPrice at 70.
					moneyInfo.setSellPrice(moneyInfo.getSellPrice() + profit);
				}

				listAdapter.setItems(items);
				listAdapter.notifyDataSetChanged();
				// Rows were added in packet order, and the listener repositions this packet with
				// the index it receives.
				TradeHKHoldPage.this.stockPacket = stockPacket;
				moneyAdapter.setItems(moneys);
				moneyAdapter.notifyDataSetChanged();
			} else if (667905 == message.getFunctionId()) {
				AssetBalanceQuery moneyPacket = new AssetBalanceQuery(message.getMessageBody());
				for (moneyPacket.beforeFirst(); moneyPacket.nextRow(); ) {
					// Any exception thrown while handling a row drops the rest of that row and
					// moves on to the next one.
					try {
						String moneyType = moneyPacket.getMoneyType();
						QuoteInfo moneyInfo = null;
						for (QuoteInfo m : moneys) {
							if (m.getCode().equals(moneyType)) {
								moneyInfo = m;
								break;
							}
						}
						if (moneyInfo == null) {
							moneyInfo = new QuoteInfo(moneyType);
							// 币种为"2"的排在最前
							if (moneyType.equals("2"))
								moneys.add(0, moneyInfo);
							else
								moneys.add(moneyInfo);
						}
						moneyInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getAssetBalance(), 0.0F));
						moneyInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getMarketValue(), 0.0F));
						moneyInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getEnableBalance(), 0.0F));
						moneyInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(moneyPacket.getFetchBalance(), 0.0F));
					} catch (Exception ex) {
					}
				}
				// 刷新列表
				moneyAdapter.setItems(moneys);
				moneyAdapter.notifyDataSetChanged();
			}
		}
	};

	private TitleListListener itemClickListener = new TitleListListener() {
		@Override
		public void onTitleClick(int idx) {
		}

		@Override
		public void onRowAction(TitleListAdapter adapter, TextWithIcon action, int idx, int row) {
			// Moves the stored packet to the tapped row, then routes by exchange type: "K" goes to
			// tab "1-21-48-1-2", "Ht" to "1-21-48-1-4", and anything else shows a toast.
			stockPacket.setIndex(idx);
			String exchangeType = stockPacket.getExchangeType();

			Bundle data = new Bundle();
			// The stock code is passed through formatPadded5 before it is handed to the target
			// tab.
			data.putString("stock_code", NumberFormatter.formatPadded5(stockPacket.getStockCode()));
			if (exchangeType.equals("K"))
				notifyTabChange("1-21-48-1-2", data);
			else if (exchangeType.equals("Ht"))
				notifyTabChange("1-21-48-1-4", data);
			else
				WinnerUtils.showToast("暂不支持此交易品种");
		}

	};

}
