/*
 * Shows Hong Kong trade account money per money type. requestData sends a position query and an
 * asset balance query for the current session, and each reply is merged into the shared items list
 * by money-type code. The asset reply sets asset, market value, enable balance and fetch balance
 * on an entry. The position reply adds income balance to the entry's sell price. Entries coded "2"
 * are kept at the front of the list.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.trade.AssetBalanceQuery;
import com.wellebex.winner.packet.trade.PositionQueryRequest;
import com.wellebex.winner.trade.hk.HkMoneyAdapter;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.tools.WinnerUtils;

public class HomeTradeHKTopView extends HomeTradeBaseTopView {

	public HomeTradeHKTopView(final Context context) {
		super(context);
	}

	public HomeTradeHKTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListAdapter createAdapter() {
		this.adapter = new HkMoneyAdapter(getContext());
		return this.adapter;
	}

	@Override
	protected void requestData() {
		// The list is cleared so both replies merge into fresh entries. Whichever reply arrives
		// first creates the entry for a code.
		items.clear();
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();

		// Without a session nothing is sent, and the list stays empty.
		if (session != null) {
			PositionQueryRequest request = new PositionQueryRequest();
			request.setUserToken(session.getTradeSession());
			request.setExchangeType("");
			request.setMoneyType("");
			request.setQueryDirection("1");
			request.setQueryMode("1");
			request.setStockAccount("");
			request.setStockCode("");
			request.setRequestNum("");
			request.setPositionStr("");
			TradeRequests.sendRequest(request, handler);
			AssetBalanceQuery query = new AssetBalanceQuery();
			query.setBranchNo(session.getBranchNo());
			query.setConfigBalanceStr("");
			query.setEntrustWay(session.getEntrustWay());
			query.setExchangeType("");
			query.setInitDate("");
			query.setMoneyType("");
			query.setOpBranchNo(session.getOpBranchNo());
			query.setOpEntrustWay(session.getOpEntrustWay());
			query.setOpStation(session.getOpStation());
			query.setParam("user_token", session.getTradeSession());
			TradeRequests.sendRequest(query, handler);
		}
	}

	@Override
	protected void onPacketReply(ResponseMessage msg) {
		bindData(msg);
	}

	private void bindData(ResponseMessage msg) {

		if (msg.getFunctionId() == 667905) {
			AssetBalanceQuery query = new AssetBalanceQuery(msg.getMessageBody());
			query.beforeFirst();
			while (query.nextRow()) {
				// A row that throws is skipped by the empty catch, and the loop moves on to the
				// next row.
				try {
					String code = query.getMoneyType();

					QuoteInfo quoteInfo = null;
					for (QuoteInfo item : items) {
						if (item.getCode().equals(code)) {
							quoteInfo = item;
							break;
						}
					}

					if (quoteInfo == null) {
						quoteInfo = new QuoteInfo(code);
						// A new code "2" entry is inserted at index 0, while any other new code is
						// appended, so "2" comes first in the list.
						if (code.equals("2")) {
							this.items.add(0, quoteInfo);
						} else {
							this.items.add(quoteInfo);
						}
					}

					// The price slots are reused as storage: buy price holds the asset, high price
					// the market value, low price the enable balance, and prev close the fetch
					// balance. Values that cannot be parsed become 0.
					quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getAsset(), 0f));
					quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getMarketValue(), 0f));
					quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(query.getEnableBalance(), 0f));
					quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(query.getFetchBalance(), 0f));
				} catch (Exception e) {
				}
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else if (msg.getFunctionId() == 667402) {
			PositionQueryRequest query = new PositionQueryRequest(msg.getMessageBody());
			query.beforeFirst();
			while (query.nextRow()) {
				String code = query.getMoneyType();

				QuoteInfo quoteInfo = null;
				for (QuoteInfo item : items) {
					if (item.getCode().equals(code)) {
						quoteInfo = item;
						break;
					}
				}

				if (quoteInfo == null) {
					quoteInfo = new QuoteInfo(code);
					if (code.equals("2")) {
						this.items.add(0, quoteInfo);
					} else {
						this.items.add(quoteInfo);
					}
				}
				// Income balance is added rather than set, so several position rows with one money
				// type sum up. For example, rows of 10.5 and -3 add 7.5 to the sell price.
				quoteInfo.setSellPrice(quoteInfo.getSellPrice() + WinnerUtils.parseFloatOrDefault(query.getIncomeBalance(), 0f));
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		PageRouter.openPage(getContext(), "1-21-48-1-1");
	}

}
