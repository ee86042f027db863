/*
 * Drives the trading home screen: a four-entry menu grid, a money adapter for per-currency
 * balances and profit, and a list of query, bank transfer and password entries. onRefresh empties
 * the money list and sends an account query plus one hold query picked by the broker's bar type,
 * the same pair TradeWJSHoldPage sends. The handler merges replies into moneys by money type,
 * taking balances from function 405 and summing profit from 403 or 13008. It shows any error stock
 * text from hold replies as a toast.
 */
package com.wellebex.winner.trade.wjs;

import android.os.Message;
import android.text.TextUtils;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.trade.wjs.TradeMoneyAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.trade.TradeHomeAbstractActivity;
import com.wellebex.winner.trade.model.TypeName;

import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeWJSHomeActivity extends TradeHomeAbstractActivity {
	/**
	 * One entry per money type, emptied by onRefresh; balance and hold replies write to the same
	 * entry whichever arrives first.
	 */
	private List<com.wellebex.winner.trade.model.QuoteInfo> moneys = new ArrayList<com.wellebex.winner.trade.model.QuoteInfo>(
			3);
	private HsHandler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onMessage(Message msg) {
			ResponseMessage packet = (ResponseMessage) msg.obj;
			// Each record's asset, market value, enable and fetch balances go into buyPrice,
			// highPrice, lowPrice and prevClose, with Float.MIN_VALUE for unparseable text. A
			// record that throws is skipped without stopping the loop.
			if (packet.getFunctionId() == 405) {
				// 解析报文
				AccountQueryResponse query = new AccountQueryResponse(packet
						.getMessageBody());
				query.beforeFirst();
				while (query.nextRow()) {
					try {
						String moneyType = query
								.getMoneyType();
						com.wellebex.winner.trade.model.QuoteInfo tempItem = null;
						// 是否包括币种
						for (com.wellebex.winner.trade.model.QuoteInfo it : moneys) {
							if (it.getCode().equals(moneyType)) {
								tempItem = it;
								break;
							}
						}
						if (tempItem == null) {
							tempItem = new com.wellebex.winner.trade.model.QuoteInfo(
									moneyType);
							moneys.add(tempItem);
						}

						tempItem.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getAssetBalance(),
								Float.MIN_VALUE));
						tempItem.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getMarketValue(),
								Float.MIN_VALUE));
						tempItem.setLowPrice(WinnerUtils.parseFloatOrDefault(query.getEnableBalance(),
								Float.MIN_VALUE));
						tempItem.setPrevClose(WinnerUtils.parseFloatOrDefault(query.getFetchBalance(),
								Float.MIN_VALUE));
					} catch (Exception e) {
						// nothing to do...
					}

				}
				// Only this branch hands the list to the adapter; the hold branches just call
				// notifyDataSetChanged.
				mAdapter.setItems(moneys);
				mAdapter.notifyDataSetChanged();
			} 
			else if (packet.getFunctionId() == 403) {
				// In this branch an empty money_type is not mapped to "0", unlike the 13008
				// branch.
				HoldQueryPacket query = new HoldQueryPacket(packet.getMessageBody());
				query.beforeFirst();
				StringBuffer errorStock = new StringBuffer();
				// Each non-empty error stock text is appended with a trailing comma; records "A"
				// and "B" yield "A,B," in the toast.
				while (query.nextRow()) {
					if (!TextUtils.isEmpty(query.getErrorStock())) {
						errorStock.append(query.getErrorStock());
						errorStock.append(",");
					}
					// 币种
					String moneyType = query
							.getString("money_type");

					com.wellebex.winner.trade.model.QuoteInfo tempItem = null;
					// 是否包括币种
					for (com.wellebex.winner.trade.model.QuoteInfo it : moneys) {
						if (it.getCode().equals(moneyType)) {
							tempItem = it;
							break;
						}
					}
					if (tempItem == null) {
						tempItem = new com.wellebex.winner.trade.model.QuoteInfo(
								moneyType);
						moneys.add(tempItem);
					}
					// sellPrice sums the profit of every record of the money type.
					tempItem.setSellPrice(tempItem.getSellPrice()
							+ Float.parseFloat(query.getProfit()));
				}

				mAdapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(errorStock)) {
					WinnerUtils.showToast(errorStock.toString());
				}
			} else if(packet.getFunctionId() == 13008){
				com.wellebex.winner.packet.client.WjsHoldQueryPacket query = new com.wellebex.winner.packet.client.WjsHoldQueryPacket(packet
						.getMessageBody());
				query.beforeFirst();
				StringBuffer errorStock = new StringBuffer();
				while (query.nextRow()) {
					if (!TextUtils.isEmpty(query.getErrorStock())) {
						errorStock.append(query.getErrorStock());
						errorStock.append(",");
					}
					// 币种
					String moneyType = query
							.getString("money_type");
					// Empty money type counts as "0", the money type onRefresh requests.
					if(TextUtils.isEmpty(moneyType)){
						moneyType = "0";
					}

					com.wellebex.winner.trade.model.QuoteInfo tempItem = null;
					// 是否包括币种
					for (com.wellebex.winner.trade.model.QuoteInfo it : moneys) {
						if (it.getCode().equals(moneyType)) {
							tempItem = it;
							break;
						}
					}
					if (tempItem == null) {
						tempItem = new com.wellebex.winner.trade.model.QuoteInfo(
								moneyType);
						moneys.add(tempItem);
					}
					tempItem.setSellPrice(tempItem.getSellPrice()
							+ Float.parseFloat(query.getProfit()));
				}

				mAdapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(errorStock)) {
					WinnerUtils.showToast(errorStock.toString());
				}
			}
		};
	};

	/**
	 * Assigned in onCreateMoneyAdapter; the handler uses it without a null check, so that call has
	 * to come before any reply.
	 */
	private TradeMoneyAdapter mAdapter;


	/**
	 * Four fixed entries; the buy and sell route ids are the ones TradeWJSHoldPage's row menu
	 * switches to.
	 */
	@Override
	protected List<TradeMenuIcon> onCreateNinecase() {
		List<TradeMenuIcon> ninecases = new ArrayList<TradeMenuIcon>();
		ninecases.add(TradeMenuIcon.create("1-21-50-1-1", "持仓"));
		ninecases.add(TradeMenuIcon.create("1-21-50-1-2-1", "买入"));
		ninecases.add(TradeMenuIcon.create("1-21-50-1-2-2", "卖出"));
		ninecases.add(TradeMenuIcon.create("1-21-50-1-3", "撤单"));
		return ninecases;
	}

	@Override
	protected ListAdapter onCreateMoneyAdapter() {
		mAdapter = new TradeMoneyAdapter(this);
		return mAdapter;
	}

	/**
	 * Type codes here are the ones onListItemClick tests; entry "1" is added only when the current
	 * broker enables bank transfer.
	 */
	@Override
	protected List<TypeName> onCreateListItem() {
		List<TypeName> r = new ArrayList<TypeName>();
		UserSession j = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		r
				.add(new TypeName(
						"0",
						"查询",
						R.drawable.t_trade_stock_home_query));
		BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(
				j.getTradeAccount().getBrokerId());
		if (brokerParam.isBankEnable()) {
			r.add(new TypeName("1",
					"银行转账",
					R.drawable.t_trade_stock_home_bank));
		}
		r
		.add(new TypeName(
						"2",
						"修改密码",
						R.drawable.t_trade_stock_home_mima));

		return r;
	}

	/**
	 * Routes by type code; an unknown code does nothing.
	 */
	@Override
	protected void onListItemClick(TypeName tn) {
		if (tn.getType().equals("0")) {
			// 查詢页面
			PageRouter.openPage(this, "1-21-50-1-4");
		} else if (tn.getType()
				.equals("1")) {
			// 银行转账
			PageRouter.openPage(this, "1-21-50-9");
		} else if (tn.getType()
				.equals("2")) {
			// 密码修改
			PageRouter.openPage(this, "1-21-4-4");
		}

	}

	/**
	 * Clearing moneys first restarts the profit totals. Bar "8" puts both requests on subsystem
	 * 118. Bar "1" sends the WJS hold packet through sendRequest, and other bars send
	 * HoldQueryPacket.
	 */
	@Override
	protected void onRefresh() {
		moneys.clear();
		UserSession j = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		String brokerId = j.getTradeAccount().getBrokerId();
		String broker_types = cache.findBroker(brokerId).getBrokerBar();
		AccountQueryResponse wjsHoldQuery = new AccountQueryResponse();
		if(broker_types.equals("8")){
			wjsHoldQuery.setSubSystemNo(118);
		}
		wjsHoldQuery.setMoneyType("0");
		com.wellebex.winner.trade.query2.TradeRequests.sendRequest(wjsHoldQuery, handler);
		if(broker_types.equals("1")){
			//1强制发送wjs请求
			com.wellebex.winner.trade.query2.TradeRequests.sendRequest(new com.wellebex.winner.packet.client.WjsHoldQueryPacket(), handler);
		}else{
			HoldQueryPacket holdQuery = new HoldQueryPacket();
			if(broker_types.equals("8")){
				holdQuery.setSubSystemNo(118);
			}
			com.wellebex.winner.trade.query2.TradeRequests.sendRequest(holdQuery, handler);
		}

	}


	/**
	 * Tapping the money area opens the same route as the hold entry of the menu grid.
	 */
	@Override
	protected void onMoneyClick() {
		PageRouter.openPage(this, "1-21-50-1-1");
	}

}
