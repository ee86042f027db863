/*
 * Futures trading home screen that supplies TradeHomeAbstractActivity with the menu grid, one
 * extra list item and the money summary row, and routes taps through PageRouter. A refresh clears
 * moneys and sends an all-position query. Its response, with function id 1508, becomes one
 * QuoteInfo of balances that FuturesMoneyAdapter displays. On resume, if the settings store has no
 * "futures_contracts" entry, a stock-list query is sent. Its 1510 response is cached there as a
 * map from contract code to exchange type and stock account. Both responses arrive through
 * mHandler.
 */
package com.wellebex.winner.trade.futures;

import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.RequestPacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesContractQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.TradeHomeAbstractActivity;
import com.wellebex.winner.trade.model.EntrustIdentity;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeHomeFuturesActivity extends TradeHomeAbstractActivity {

	/**
	 * Assigned by onCreateMoneyAdapter. The 1508 branch of mHandler dereferences it, so that hook
	 * must run before a money response arrives.
	 */
	private BaseListAdapter adapter;

	/**
	 * Backing list handed to the adapter. It is cleared on each refresh, so the balance entry from
	 * the next response does not pile onto the previous one.
	 */
	private List<QuoteInfo> moneys = new ArrayList<QuoteInfo>(1);

	@Override
	protected List<TradeMenuIcon> onCreateNinecase() {
		List<TradeMenuIcon> nineCase = new ArrayList<TradeMenuIcon>();
		
		nineCase.add(TradeMenuIcon.create("1-21-49-1-1", "持仓"));
		nineCase.add(TradeMenuIcon.create("1-21-49-1-2", "交易"));
		nineCase.add(TradeMenuIcon.create("1-21-49-1-3", "撤单"));
		nineCase.add(TradeMenuIcon.create("1-21-49-1-4", "查询"));
		
		return nineCase;
	}

	@Override
	protected ListAdapter onCreateMoneyAdapter() {

		adapter = new FuturesMoneyAdapter(this);
		return adapter;
	}

	@Override
	protected void onRefresh() {

		moneys.clear();
		TradeRequests.queryPositionAll(mHandler, false);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		//初始化期货品种列表
		if (WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("futures_contracts") == null)
		{
			TradeRequests.queryStockList("", mHandler);
		}
	}

	@Override
	protected List<TypeName> onCreateListItem() {

		List<TypeName> items = new ArrayList<TypeName>();

		items.add(new TypeName("password", "密码修改"));
		
		return items;
	}

	@Override
	protected void onListItemClick(TypeName type) {

		if ("password".equals(type.getType())) {
			PageRouter.openPage(this, "1-21-4-4");
		}
	}

	private Handler mHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {

			ResponseMessage message = (ResponseMessage) msg.obj;
			if (message.getFunctionId() == 1508) {

				RequestPacket response = new RequestPacket(message.getMessageBody());
				try {

					// The balances are packed into QuoteInfo price fields (lowPrice, prevClose,
					// highPrice, sellPrice), which FuturesMoneyAdapter reads back in that order.
					// Each field is parsed with 0 as the default.
					QuoteInfo quoteInfo = new QuoteInfo("0");

					quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(response.getString("enable_balance"), 0));

					// For credit-type accounts, the second slot holds the bail balance instead of
					// the fetch balance, matching the margin label FuturesMoneyAdapter shows for
					// them.
					if (WinnerUtils.isCreditTradeType(WinnerApplication
							.getInstance().getDataManager().getCurrentSession().getTradeAccount()
							.getBrokerType())) {
						quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(response.getString("bail_balance"), 0));
					} else {
						quoteInfo.setPrevClose(WinnerUtils.parseFloatOrDefault(response.getString("fetch_balance"), 0));
					}

					quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(response.getString("current_balance"), 0));
					quoteInfo.setSellPrice(WinnerUtils.parseFloatOrDefault(response.getString("hold_profit_float"), 0));

					moneys.add(quoteInfo);

					// 刷新列表
					adapter.setItems(moneys);

					// 在UI线程中刷新
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							adapter.notifyDataSetChanged();
						}
					});

				} catch (Exception e) {

				}
			} else if (1510 == message.getFunctionId())
			{
				FuturesContractQuery response = new FuturesContractQuery(message.getMessageBody());
				
				if (response != null && response.getDataset() != null)
				{
					// Keyed by contract code, so if a code repeats in the response, only its last
					// row is kept.
					HashMap<String, EntrustIdentity> futuresList = new HashMap<String, EntrustIdentity>();
					
					for (int i = 0; i < response.getRowCount(); i++) 
					{
						response.setIndex(i);
						
						futuresList.put(response.getContractCode(), new EntrustIdentity(response.getExchangeType(),response.getStockAccount()));;
					}
					// The whole map is stored after the loop. onResume checks this key to skip
					// later queries.
					WinnerApplication.getInstance().getAppManager().getSettingsStore().putValue("futures_contracts", futuresList);
				}
			}
		}

		@Override
		public void onRequestEnd() {
		}
	};

	@Override
	protected void onMoneyClick() {

		// Opens the same page id as the first menu entry.
		PageRouter.openPage(this, "1-21-49-1-1");
	}

}
