/*
 * Shows account money for another broker layout, choosing requests by the broker bar of the
 * current session's broker. An account query is always sent. Broker bar "1" then sends a client
 * balance query, any other bar sends a hold query, and bar "8" sets subsystem 118. Replies fill
 * the shared items list by money-type code, using "0" for an empty type. The account reply sets
 * asset, market value, profit and debit. The hold and client balance replies add amounts to the
 * sell price and subscribe the codes they list.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.client.ClientBalanceQuery;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.wjs.TradeMoneyAdapter;
import com.wellebex.winner.utils.MarketCodeSubscriber;
import com.wellebex.winner.tools.WinnerUtils;

public class HomeTradeWjsTopView extends HomeTradeBaseTopView {

	public HomeTradeWjsTopView(final Context context) {
		super(context);
	}

	public HomeTradeWjsTopView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListAdapter createAdapter() {
		adapter = new TradeMoneyAdapter(getContext());
		return adapter;
	}

	@Override
	protected void requestData() {
		items.clear();

		// This lookup chain requires a current session with a trade account whose broker is found
		// in the settings store.
		String brokerBar = WinnerApplication.getInstance().getAppManager().getSettingsStore()
				.findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId())
				.getBrokerBar();

		AccountQueryResponse queryRequest = new AccountQueryResponse();
		// Bar "8" sets subsystem 118 on both the account query and the fund balance query.
		if (brokerBar.equals("8")) {
			queryRequest.setSubSystemNo(118);
		}
		queryRequest.setVersion("0");
		TradeRequests.sendRequest(queryRequest, handler);

		// Bar "1" uses the client balance query in place of the hold query.
		if (brokerBar.equals("1")) {
			TradeRequests.sendRequest(new ClientBalanceQuery(), handler);

		} else {
			HoldQueryPacket request = new HoldQueryPacket();
			if (brokerBar.equals("8")) {
				request.setSubSystemNo(118);
			}

			TradeRequests.sendRequest(request, handler);
		}

	}

	@Override
	protected void onPacketReply(ResponseMessage msg) {

		if (msg.getFunctionId() == 405) {

			AccountQueryResponse query = new AccountQueryResponse(msg.getMessageBody());
			query.beforeFirst();
			while (query.nextRow()) {
				// A row that throws is skipped by the empty catch.
				try {
					// Rows without a money type go to the "0" entry, the same key the other two
					// replies use for empty types.
					String code = "0";
					if (!TextUtils.isEmpty(query.getMoneyType())) {
						code = query.getMoneyType();
					}
					QuoteInfo quoteInfo = null;
					for (QuoteInfo item : items) {
						if (item.getCode().equals(code)) {
							quoteInfo = item;
							break;
						}
					}

					if (quoteInfo == null) {
						quoteInfo = new QuoteInfo(code);
						this.items.add(quoteInfo);
					}

					// 总资产
					quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getAssetBalance(), Float.MIN_VALUE));
					// 市值
					quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getMarketValue(), Float.MIN_VALUE));
					// Unlike the other replies, fields that cannot be parsed default here to
					// Float.MIN_VALUE instead of 0. Profit is stored in the low price slot.
					quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(query.getProfit(), Float.MIN_VALUE));
					// 总负债
					quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(query.getTotalDebit(), Float.MIN_VALUE));
				} catch (Exception e) {
				}
			}

			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else if (msg.getFunctionId() == 403) {
			HoldQueryPacket query = new HoldQueryPacket(msg.getMessageBody());
			query.beforeFirst();
			StringBuffer codesBuffer = new StringBuffer();
			while (query.nextRow()) {
				if (!TextUtils.isEmpty(query.getStockCode())) {
					codesBuffer.append(query.getStockCode());
					codesBuffer.append(",");
				}
				String code = query.getString("money_type");
				if (TextUtils.isEmpty(code)) {
					code = "0";
				}
				QuoteInfo quoteInfo = null;
				for (QuoteInfo item : items) {
					if (item.getCode().equals(code)) {
						quoteInfo = item;
						break;
					}
				}

				if (quoteInfo == null) {
					quoteInfo = new QuoteInfo(code);
					this.items.add(quoteInfo);
				}
				// Enable amounts are added, so several rows per money type sum. For example, 100
				// and 50 add 150 to the sell price.
				quoteInfo.setSellPrice(quoteInfo.getSellPrice() + WinnerUtils.parseFloatOrDefault(query.getEnableAmount(), 0f));
			}
			adapter.notifyDataSetChanged();
			if (!TextUtils.isEmpty(codesBuffer)) {
				// Stock codes are joined with a trailing comma, as in "AAA,BBB,", and subscribed
				// with argument 0.
				MarketCodeSubscriber.subscribe(codesBuffer.toString(), 0);
			}
		} else if (msg.getFunctionId() == 13008) {
			ClientBalanceQuery query = new ClientBalanceQuery(msg.getMessageBody());
			query.beforeFirst();
			StringBuffer codesBuffer = new StringBuffer();
			while (query.nextRow()) {
				// For this reply, fund accounts rather than stock codes are collected for the
				// subscription.
				if (!TextUtils.isEmpty(query.getFundAccount())) {
					codesBuffer.append(query.getFundAccount());
					codesBuffer.append(",");
				}
				String code = query.getString("money_type");
				if (TextUtils.isEmpty(code)) {
					code = "0";
				}
				QuoteInfo quoteInfo = null;
				for (QuoteInfo item : items) {
					if (item.getCode().equals(code)) {
						quoteInfo = item;
						break;
					}
				}

				if (quoteInfo == null) {
					quoteInfo = new QuoteInfo(code);
					this.items.add(quoteInfo);
				}
				// Available amounts accumulate per money type onto the sell price, in the same way
				// the hold reply adds enable amounts.
				quoteInfo.setSellPrice(quoteInfo.getSellPrice() + WinnerUtils.parseFloatOrDefault(query.getAvailableAmount(), 0f));
			}
			adapter.notifyDataSetChanged();
			if (!TextUtils.isEmpty(codesBuffer)) {
				MarketCodeSubscriber.subscribe(codesBuffer.toString(), 0);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every click on the header or flipper opens this single page route.
		PageRouter.openPage(getContext(), "1-21-50-1-1");
	}

}
