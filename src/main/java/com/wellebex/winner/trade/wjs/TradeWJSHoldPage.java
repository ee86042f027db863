/*
 * Shows a trading tab with a per-currency fund summary and a list of holdings, each row offering
 * buy, sell and quote actions. restoreFocus clears the money summary, then sends a fund query and
 * one of two hold queries, chosen by the broker's bar value. The shared handler tells replies
 * apart by function id: the two hold formats (403 and 13008) build the list rows and add each
 * row's profit to a per-money-type entry, and 405 fills that entry's balances. The last hold
 * packet is kept so that a row menu tap can seek to its row and either switch tab or open a quote
 * page.
 */
package com.wellebex.winner.trade.wjs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.packet.client.WjsHoldQueryPacket;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.bus.stock.MoneyListAdapter;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.views.listview.TitleListAdapter;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TextWithIcon;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.trade.views.listview.TitleSortInfo;
import com.wellebex.winner.trade.views.listview.TitleListView;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.views.PointFlipper;
import com.wellebex.winner.views.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class TradeWJSHoldPage extends TabPage {

	/**
	 * Feeds the PointFlipper's money summary. It is given the shared money list after every hold
	 * or fund reply.
	 */
	private MoneyListAdapter moneyAdapter;
	private TitleListView titleListView;
	/**
	 * Holds the rows built from the latest hold reply. It is created in onActivated, so replies
	 * must not be handled before that runs.
	 */
	private TitleListAdapter titleListAdapter;
	/**
	 * Holds buy, sell and quote, in that order. A tapped entry's index is the menuPosition that
	 * onRowAction switches on, and every row gets this same list instance.
	 */
	private List<TextWithIcon> menuItemList;
	/**
	 * Holds the last hold reply, typed as the shared base so either reply format fits. Row actions
	 * move its cursor to read stock_code.
	 */
	private TradePacket holdQuery;
	/**
	 * One QuoteInfo per money type. It is cleared only in loadData, so within one refresh the hold
	 * replies add profit and the fund reply sets balances on the same entry, whichever arrives
	 * first.
	 */
	private List<QuoteInfo> money = new ArrayList<QuoteInfo>(3);
	/**
	 * Handles both hold reply formats and the fund reply. Each branch ends by handing the money
	 * list to moneyAdapter, so the summary redraws whichever reply lands last.
	 */
	private HsHandler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {

		}

		@Override
		public void onMessage(Message msg) {
			// The session and broker parameters are looked up again for every message. They are
			// used only for the bank-enabled flag on new money entries.
			UserSession j = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(
					j.getTradeAccount().getBrokerId());
			ResponseMessage packet = (ResponseMessage) msg.obj;
			// Hold reply in HoldQueryPacket layout: each packet row becomes one list row, in the
			// same order.
			if (packet.getFunctionId() == 403) {
				HoldQueryPacket holdQuery = new HoldQueryPacket(packet.getMessageBody());
				List<TitleListItem> list = new ArrayList<TitleListItem>();
				// beforeFirst resets the cursor so that the first nextRow call lands on the first
				// record.
				holdQuery.beforeFirst();
				while (holdQuery.nextRow()) {
					// 加入数据
					float dailyProfit = WinnerUtils.parseFloatOrDefault(holdQuery.getProfit(), 0f);
					float currentPrice = WinnerUtils.parseFloatOrDefault(holdQuery.getCostPrice(), 0f);
					int enableAmount = WinnerUtils.parseIntOrDefault(holdQuery.getCurrentAmount(), 0);
					// The percentage is profit over cost price times current amount. For example,
					// a profit of 50 on 100 shares at a cost of 10 gives 50 / (100 × 10) × 100 =
					// 5. A zero cost or amount leaves it at 0 and avoids dividing by zero.
					double per = 0;
					if (currentPrice > 0 && enableAmount != 0) {
						per = dailyProfit
								/ (enableAmount * currentPrice) * 100;
					}
					// Zero profit gets the neutral colour here, as in the 13008 branch.
					int dailyProfitColorId = R.color._333333;
					if (dailyProfit > 0) {
						dailyProfitColorId = R.color.stock_up_color;
					} else if (dailyProfit < 0) {
						dailyProfitColorId = R.color.stock_down_color;
					}
					// The resolved colour int is stored through setSelectedIndex on both the
					// profit cell and the percentage cell, so both share one colour.
					int dailyProfitColor = getResources().getColor(
							dailyProfitColorId);
					TitleListItem item = new TitleListItem();
					item.setColumn1(new TitleSortInfo(holdQuery.getStockName()));
					// Market value and profit are formatted straight from the reply strings here.
					// The 13008 branch parses them to double first.
					item.setColumn2(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatAmountText(holdQuery.getMarketValue())));
					TitleSortInfo dailyProfitItem = new TitleSortInfo(
							com.wellebex.winner.utils.NumberFormatter.formatAmountText(holdQuery.getProfit()));
					dailyProfitItem.setSelectedIndex(dailyProfitColor);
					item.setColumn3(dailyProfitItem);
					TitleSortInfo perItem = new TitleSortInfo(
							com.wellebex.winner.utils.NumberFormatter.formatPercent(per));
					perItem.setSelectedIndex(dailyProfitColor);
					item.setColumn4(perItem);
					item.setColumn5(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatLargeNumber(WinnerUtils
							.parseLongOrDefault(holdQuery.getCurrentAmount(), 0l))));
					item.setColumn6(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(holdQuery
							.getEnableAmount(), 0l))));
					item.setColumn7(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(holdQuery
							.getCostPrice(), 0d), 3)));
					item.setColumn8(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(holdQuery
							.getLastPrice(), 0d), 3)));
					// 设置菜单项
					item.setMenus(menuItemList);
					list.add(item);

					// Profit is grouped by money type. A blank type counts as "0", the same type
					// the fund query asks for, so both replies meet on one entry.
					String moneyType = holdQuery
							.getString("money_type");
					if (TextUtils.isEmpty(moneyType)) {
						moneyType = "0";
					}
					// Matching on code by linear search keeps at most one entry per money type in
					// the list.
					QuoteInfo tempItem = null;
					for (QuoteInfo it : money) {
						if (it.getCode().equals(moneyType)) {
							tempItem = it;
							break;
						}
					}
					if (tempItem == null) {
						tempItem = new QuoteInfo(
								moneyType);
						tempItem.setType(new TypeName(
								brokerParam.isBankEnable() ? "0" : "", "银行转账"));
						money.add(tempItem);
					}
					// Profit accumulates in sellPrice. For example, rows with profits of 20 and -5
					// under type "0" add 15 to that entry during one refresh.
					tempItem.setSellPrice(tempItem.getSellPrice() + dailyProfit);
				}
				titleListAdapter.setItems(list);
				titleListAdapter.notifyDataSetChanged();

				// The loop leaves the packet's cursor after its last row, so onRowAction must call
				// setIndex before reading from it.
				TradeWJSHoldPage.this.holdQuery = holdQuery;
				moneyAdapter.setItems(money);
				moneyAdapter.notifyDataSetChanged();
			} else if (405 == packet.getFunctionId()) {
				// 解析报文
				AccountQueryResponse packets = new AccountQueryResponse(
						packet.getMessageBody());
				packets.beforeFirst();
				// Each row sets four balance fields on its money entry and leaves the hold-derived
				// sellPrice as it is.
				while (packets.nextRow()) {
					// An exception partway through a row skips the rest of that row and moves on
					// to the next. Fields already set on the entry keep their new values.
					try {
						String moneyType = packets
								.getMoneyType();
						if (TextUtils.isEmpty(moneyType)) {
							moneyType = "0";
						}
						QuoteInfo tempItem = null;
						for (QuoteInfo it : money) {
							if (it.getCode().equals(moneyType)) {
								tempItem = it;
								break;
							}
						}
						if (tempItem == null) {
							tempItem = new QuoteInfo(
									moneyType);
							tempItem.setType(new TypeName(
									brokerParam.isBankEnable() ? "0" : "", "银行转账"));
							money.add(tempItem);
						}

						// Float.MIN_VALUE is the smallest positive float, so an absent or
						// unparseable balance becomes a tiny positive number rather than zero or a
						// negative value.
						tempItem.setBuyPrice(WinnerUtils.parseFloatOrDefault(packets.getAssetBalance(),
								Float.MIN_VALUE));
						tempItem.setHighPrice(WinnerUtils.parseFloatOrDefault(packets.getMarketValue(),
								Float.MIN_VALUE));
						tempItem.setLowPrice(WinnerUtils.parseFloatOrDefault(packets.getEnableBalance(),
								Float.MIN_VALUE));
						tempItem.setPrevClose(WinnerUtils.parseFloatOrDefault(packets.getFetchBalance(),
								Float.MIN_VALUE));

					} catch (Exception e) {

					}
				}
				moneyAdapter.setItems(money);
				moneyAdapter.notifyDataSetChanged();
			}
//			wjs持仓查询
			else if(packet.getFunctionId() == 13008){
				WjsHoldQueryPacket houldQuery = new WjsHoldQueryPacket(packet.getMessageBody());
				List<TitleListItem> list = new ArrayList<TitleListItem>();
				houldQuery.beforeFirst();
				while (houldQuery.nextRow()) {
					// 加入数据
					float dailyProfit = WinnerUtils.parseFloatOrDefault(houldQuery.getProfit(), 0f);
					float currentPrice = WinnerUtils.parseFloatOrDefault(houldQuery.getCostPrice(), 0f);
					int enableAmount = WinnerUtils.parseIntOrDefault(houldQuery.getEnableAmount(), 0);
					int sellEnableAmount = WinnerUtils.parseIntOrDefault(houldQuery.getCurrentAmount(), 0);
					double per = 0;
					// The percentage is based on the current amount, as in the 403 branch, so the
					// same 5-percent example holds.
					if (currentPrice > 0 && sellEnableAmount != 0) {
						per = dailyProfit
								/ (sellEnableAmount * currentPrice) * 100;
					}
					int dailyProfitColorId = dailyProfit > 0 ? R.color.stock_up_color
							: dailyProfit < 0 ? R.color.stock_down_color : R.color._333333;
					int dailyProfitColor = getResources().getColor(
							dailyProfitColorId);
					TitleListItem item = new TitleListItem();
					item.setColumn1(new TitleSortInfo(houldQuery.getStockName()));
					item.setColumn2(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(houldQuery.getMarketValue(), Double.MIN_VALUE))));
					TitleSortInfo dailyProfitItem = new TitleSortInfo(
							com.wellebex.winner.utils.NumberFormatter.formatAmount(WinnerUtils.parseDoubleOrDefault(houldQuery.getProfit(), Double.MIN_VALUE)));
					dailyProfitItem.setSelectedIndex(dailyProfitColor);
					item.setColumn3(dailyProfitItem);
					TitleSortInfo perItem = new TitleSortInfo(
							com.wellebex.winner.utils.NumberFormatter.formatPercent(per));
					perItem.setSelectedIndex(dailyProfitColor);
					item.setColumn4(perItem);
					item.setColumn5(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatLargeNumber(WinnerUtils
							.parseLongOrDefault(houldQuery.getCurrentAmount(), 0l))));
					item.setColumn6(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatLargeNumber(WinnerUtils.parseLongOrDefault(houldQuery
							.getEnableAmount(), 0l))));
					item.setColumn7(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(houldQuery
							.getCostPrice(), 0d), 3)));
					item.setColumn8(new TitleSortInfo(com.wellebex.winner.utils.NumberFormatter.formatDecimals(WinnerUtils.parseDoubleOrDefault(houldQuery
							.getLastPrice(), 0d), 3)));
					// 设置菜单项
					item.setMenus(menuItemList);
					list.add(item);

					String moneyType = houldQuery
							.getString("money_type");
					if (TextUtils.isEmpty(moneyType)) {
						moneyType = "0";
					}
					QuoteInfo tempItem = null;
					for (QuoteInfo it : money) {
						if (it.getCode().equals(moneyType)) {
							tempItem = it;
							break;
						}
					}
					if (tempItem == null) {
						tempItem = new QuoteInfo(
								moneyType);
						tempItem.setType(new TypeName(
								brokerParam.isBankEnable() ? "0" : "", "银行转账"));
						money.add(tempItem);
					}
					// This accumulates into the same money entries as the 403 branch, and is later
					// matched by the fund reply's money type.
					tempItem.setSellPrice(tempItem.getSellPrice() + dailyProfit);
				}
				titleListAdapter.setItems(list);
				titleListAdapter.notifyDataSetChanged();

				// Stores the WJS packet so that row actions read stock_code from it through the
				// shared TradePacket interface.
				TradeWJSHoldPage.this.holdQuery = houldQuery;
				moneyAdapter.setItems(money);
				moneyAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Handles row menu taps; title clicks do nothing.
	 */
	private com.wellebex.winner.trade.views.listview.TitleListListener clickLister = new com.wellebex.winner.trade.views.listview.TitleListListener() {

		@Override
		public void onTitleClick(int position) {

		}

		@Override
		public void onRowAction(TitleListAdapter titleList,
				TextWithIcon selectedItem, int stockPosition,
				int menuPosition) {
			// stockPosition is used directly as the packet row index. This relies on one list row
			// having been added per packet row, in the same order.
			holdQuery.setIndex(stockPosition);
			// 进入交易页面
			// 1-21-50-1-2-1 买入
			// 1-21-50-1-2-2 卖出
			Bundle bundle = new Bundle();
			bundle.putString("stock_code", holdQuery
					.getString("stock_code"));
			// Menu index follows the order of menuItemList: 0 is buy and 1 is sell, both handing
			// stock_code to another tab. 2 opens the quote page.
			if (menuPosition == 0) {
				notifyTabChange("1-21-50-1-2-1", bundle);
			} else if (menuPosition == 1) {
				notifyTabChange("1-21-50-1-2-2", bundle);
			} else if (menuPosition == 2) {
				String stockCode = holdQuery.getString("stock_code");
				// Without a stock code, no quote page is opened.
				if (TextUtils.isEmpty(stockCode)) {
					return;
				} else {
					Intent intent = new Intent();
					intent.putExtra("stock_code", stockCode);
					intent.putExtra("macs_stock_type", 256);
					// This is the broker id that the config entries' keys are compared against.
					String brokerId = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getId();
					// The config is comma-separated entries whose part after "-" is the market
					// type. An entry matches when its part before "-" equals the broker id, and a
					// later match overrides an earlier one. Integer.decode also accepts hex, e.g.
					// "B7-0x21" gives 33.
					String marketConfig = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("trade_wjs_market_type_map");
					// -1 means no config entry matched, and then the market type extra is left off
					// the intent.
					int marketType = -1;
					if(!TextUtils.isEmpty(marketConfig)) {
						String[] marketConfigs = marketConfig.split(",");
						for(String config : marketConfigs) {
							String[] marketTypeMap = config.split("-");
							if(marketTypeMap[0].trim().equals(brokerId)) {
								marketType = Integer.decode(marketTypeMap[1]);
							}
						}
					}
					if(marketType != -1) {
						intent.putExtra("macs_stock_market_type", marketType);
					}
					// The intent carries the stock code, type 256 and, when one matched, the
					// market type to page "1-6".
					PageRouter.openPageWithIntent(getContext(), "1-6", intent);
				}
			}
		}
	};

	public TradeWJSHoldPage(Context context) {
		super(context);
	}

	public TradeWJSHoldPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates the layout and creates both adapters and the menu. The handler uses all of these,
	 * so this must run before any reply arrives.
	 */
	@Override
	public void onActivated() {
		inflate(getContext(), R.layout.trade_hold_tabpage, this);
		PointFlipper pointFlipper = (PointFlipper) findViewById(R.id.trade_hold_money);
		titleListView = (TitleListView) findViewById(R.id.trade_titlelist);
		pointFlipper.setPointColor(getResources().getColor(R.color.colorfull_bg_textcolor));
		moneyAdapter = new MoneyListAdapter(getContext());
		pointFlipper.setAdapter(moneyAdapter);

		// The order here fixes the menuPosition values that onRowAction checks.
		menuItemList = new ArrayList<TextWithIcon>(3);
		menuItemList.add(new TextWithIcon("买入",
				getResources().getDrawable(R.drawable.t_list_menu_buy)));
		menuItemList.add(new TextWithIcon("卖出",
				getResources().getDrawable(R.drawable.t_list_menu_sell)));
		menuItemList.add(new TextWithIcon("看行情",
				getResources().getDrawable(R.drawable.t_list_menu_quote)));

		ListItemTexts titleListtile = new ListItemTexts("市值", null, // 标题栏 市值
				"盈亏", null, // 标题栏 盈亏
				"持仓", "可用", // 标题栏 持仓 可用
				"成本", "现价");// 列标题 成本 现价

		titleListAdapter = new TitleListAdapter(getContext());
		titleListAdapter.setColumnHeader(titleListtile);
		titleListView.bindAdapter(titleListAdapter);
		titleListView.setListener(clickLister);
	}

	/**
	 * Starts one refresh: it empties the money summary, sends the fund query, and then sends
	 * exactly one hold query.
	 */
	@Override
	protected void restoreFocus() {
		// Clearing first makes sellPrice sum only this refresh's profits. Without it, each return
		// to the tab would add the same holdings' profit again.
		money.clear();
		UserSession j = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		String broker_types = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(
				j.getTradeAccount().getBrokerId()).getBrokerBar();
		//根据不同的柜台发送不同的查询请求
		AccountQueryResponse wjsHoldQuery = new AccountQueryResponse();
		// For bar "8", subsystem 118 is set on both the fund query and the HoldQueryPacket.
		if(broker_types.equals("8")){
			wjsHoldQuery.setSubSystemNo(118);
		}
		// Money type "0" is the same type that blank money types in replies fall back to.
		wjsHoldQuery.setMoneyType("0");
		TradeRequests.sendRequest(wjsHoldQuery, handler);
		// Bar "1" sends a WjsHoldQueryPacket through sendPacket, and the 13008 branch parses that
		// format. Every other bar sends a HoldQueryPacket through sendRequest.
		if(broker_types.equals("1")){
			//1强制发送wjs请求
			TradeRequests.sendPacket
			(new WjsHoldQueryPacket(), handler);
		}else{
			HoldQueryPacket holdQuery = new HoldQueryPacket();
			if(broker_types.equals("8")){
				holdQuery.setSubSystemNo(118);
			}
			TradeRequests.sendRequest(holdQuery, handler);
		}
	}

}
