/*
 * Builds a trading home screen from three parts: a grid of four menu icons, a short list of
 * navigation entries, and a money summary with one entry per currency code. onRefresh empties the
 * shared moneys list and sends a position query and an asset balance query. The single handler
 * merges both responses into that list in whatever order they arrive, finding or creating each
 * currency's entry and putting code "2" first, then pushes the list to the adapter. A spread price
 * cache is also loaded when the screen is created.
 */
package com.wellebex.winner.trade.hk;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.AssetBalanceQuery;
import com.wellebex.winner.packet.trade.PositionQueryRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeHomeAbstractActivity;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.utils.HkSpreadPriceCache;

import java.util.ArrayList;
import java.util.List;

public class TradeHKHomeActivity extends TradeHomeAbstractActivity {

	/**
	 * Shared by onRefresh, which clears it, and the handler, which fills it; holds one QuoteInfo
	 * per currency code, and 3 is only the starting capacity.
	 */
	private List<QuoteInfo> moneys = new ArrayList<QuoteInfo>(3);
	/**
	 * Assigned in onCreateMoneyAdapter; the handler calls it on every response, so that method
	 * must have run before any reply is handled.
	 */
	private BaseListAdapter mAdapter;

	@Override
	public void onWellebexCreate(Bundle savedInstanceState) {
		super.onWellebexCreate(savedInstanceState);
		HkSpreadPriceCache.getInstance().loadSpreadPrices(this);
	}

	///////////////////////////////////////////////////////////////////////////////
	// 覆写基类方法

	@Override
	protected List<TradeMenuIcon> onCreateNinecase() {
		// The grid keeps this order, and each code is also a page code; the first one is reused by
		// onMoneyClick.
		List<TradeMenuIcon> list = new ArrayList<TradeMenuIcon>();
		list.add(TradeMenuIcon.create("1-21-48-1-1", "持仓"));
		list.add(TradeMenuIcon.create("1-21-48-1-2", "交易"));
		list.add(TradeMenuIcon.create("1-21-48-1-3", "订单"));
		list.add(TradeMenuIcon.create("1-21-48-1-5", "撤单"));

		return list;
	}

	@Override
	protected ListAdapter onCreateMoneyAdapter() {
		mAdapter = new HkMoneyAdapter(this);
		return mAdapter;
	}

	@Override
	protected void createListContainer(List<TypeName> list, LinearLayout listContainer, View.OnClickListener listener) {
		for (int i = 0; i < list.size(); i++) {
			TypeName typeName = list.get(i);
			View view = createListContainerItem(typeName);
			// The tag stores the index into list, so the shared listener can find the clicked
			// TypeName.
			view.setTag(i);
			view.setOnClickListener(listener);
			listContainer.addView(view);
			// listcontainer分类加分割线
			if (typeName.getType().equals("0")) {
				// An 8dp strip is added only after a type "0" entry, so when that entry leads the
				// list it is set apart from the three fixed entries below it.
				View divider = new View(this);
				ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						WinnerUtils.dpToPx(8.0F));
				divider.setLayoutParams(mLayoutParams);
				divider.setBackgroundResource(R.color._f6f6f8);
				listContainer.addView(divider);
			}
		}
	}

	@Override
	protected List<TypeName> onCreateListItem() {
		List<TypeName> list = new ArrayList<TypeName>();
		UserSession user = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (user != null) {
			// Entry "0" appears only when there is a session and its "Ht" option is non-empty;
			// otherwise the list has just the three entries types "1" to "3".
			if (!TextUtils.isEmpty(user.getAccountOption("Ht", 0)))
				list.add(new TypeName("0", "沪股通", R.drawable.t_trade_home_stock_sh));
		}
		list.add(new TypeName("1", "查询", R.drawable.t_trade_stock_home_query));
		list.add(new TypeName("2", "密码修改", R.drawable.t_trade_stock_home_mima));
		list.add(new TypeName("3", "帮助反馈", R.drawable.t_trade_stock_home_help));
		return list;
	}

	@Override
	protected void onListItemClick(TypeName item) {
		// Each type maps to one page code; any other type does nothing.
		if (item.getType().equals("0"))
			PageRouter.openPage(this, "1-21-48-1-4");
		else if (item.getType().equals("1"))
			PageRouter.openPage(this, "1-21-48-1-6");
		else if (item.getType().equals("2"))
			PageRouter.openPage(this, "1-21-4-4");
		else if (item.getType().equals("3"))
			PageRouter.openPage(this, "1-19");
	}

	@Override
	protected void onRefresh() {
		// 清空列表
		moneys.clear();
		// Without a session no request is sent and moneys stays empty.
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();

		if (userSession != null) {
			PositionQueryRequest stockRequest = new PositionQueryRequest();
			stockRequest.setUserToken(userSession.getTradeSession());
			stockRequest.setExchangeType("");
			stockRequest.setMoneyType("");
			// Empty strings leave the position filters unset; only query direction and mode are
			// given as "1".
			stockRequest.setQueryDirection("1");
			stockRequest.setQueryMode("1");
			stockRequest.setStockAccount("");
			stockRequest.setStockCode("");
			stockRequest.setRequestNum("");
			stockRequest.setPositionStr("");
			TradeRequests.sendRequest(stockRequest, handler);

			AssetBalanceQuery moneyReq = new AssetBalanceQuery();
			moneyReq.setBranchNo(userSession.getBranchNo());
			moneyReq.setConfigBalanceStr("");
			moneyReq.setEntrustWay(userSession.getEntrustWay());
			moneyReq.setExchangeType("");
			moneyReq.setInitDate("");
			moneyReq.setMoneyType("");
			moneyReq.setOpBranchNo(userSession.getOpBranchNo());
			moneyReq.setOpEntrustWay(userSession.getOpEntrustWay());
			moneyReq.setOpStation(userSession.getOpStation());
			// The trade session token goes in as a raw "user_token" parameter, since this request
			// has no setter for it.
			moneyReq.setParam("user_token", userSession.getTradeSession());
			TradeRequests.sendRequest(moneyReq, handler);
		}
	}

	@Override
	protected void onMoneyClick() {
		PageRouter.openPage(this, "1-21-48-1-1");
	}

	///////////////////////////////////////////////////////////////////////////////
	// 基本方法

	private HsHandler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onMessage(Message msg) {
			ResponseMessage message = (ResponseMessage) msg.obj;
			// 667905 is the function id this code reads as an asset balance reply, and 667402 as a
			// position reply.
			if (message.getFunctionId() == 667905) {
				AssetBalanceQuery moneyPacket = new AssetBalanceQuery(message.getMessageBody());
				for (moneyPacket.beforeFirst(); moneyPacket.nextRow(); ) {
					// Any exception in a row is swallowed, so that row is skipped and the loop
					// moves on to the next one.
					try {
						String moneyType = moneyPacket.getMoneyType();
						QuoteInfo moneyInfo = null;
						// Both branches search by code, so a currency seen in either reply shares
						// one entry.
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
						// The asset fields are stored in quote slots: asset balance in buy price,
						// market value in high, enable balance in low, fetch balance in previous
						// close; any text that does not parse becomes 0.
						moneyInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getAssetBalance(), 0.0F));
						moneyInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getMarketValue(), 0.0F));
						moneyInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(moneyPacket.getEnableBalance(), 0.0F));
						moneyInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(moneyPacket.getFetchBalance(), 0.0F));
					} catch (Exception ex) {
					}
				}
				// The whole list is handed over again after each reply, so rows added by either
				// reply show up.
				mAdapter.setItems(moneys);
				mAdapter.notifyDataSetChanged();
			} else if (message.getFunctionId() == 667402) {
				// Position rows add their profit into their currency's entry, then the adapter
				// is refreshed.
				PositionQueryRequest stockPacket = new PositionQueryRequest(message.getMessageBody());
				for (stockPacket.beforeFirst(); stockPacket.nextRow(); ) {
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
					// Profit adds up across rows: two rows for one currency with profits "10.5"
					// and "-2" add 8.5 to that entry's sell price.
					moneyInfo.setSellPrice(moneyInfo.getSellPrice() + WinnerUtils.parseFloatOrDefault(stockPacket.getProfit(), 0.0F));
				}
				mAdapter.setItems(moneys);
				mAdapter.notifyDataSetChanged();
			}
		}
	};

}
