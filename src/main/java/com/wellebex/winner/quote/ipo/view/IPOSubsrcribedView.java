/*
 * Shows a panel of IPO subscriptions and the account's available funds, or a login prompt when
 * there is no usable trading session. refreshView picks between the two states. In the logged-in
 * state it sends fund and trade queries whose replies hsHandler turns into the balance text. It
 * also loads, at most once, the list of items cached under "ipo_today_stock_for_hold". That list
 * is extended either with cached completed items or with items fetched over HTTP, and one item
 * view is added per entry. The shared subscribedItems list is written only after refreshView has
 * set it non-null.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.web.quote.NewSharePacket;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.utils.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class IPOSubsrcribedView extends LinearLayout implements View.OnClickListener {

	private LinearLayout subscribedLayout;
	/**
	 * Set only when the cached today list was found, so a missing cache is retried on each later
	 * refreshView.
	 */
	private boolean loaded = false;
	/**
	 * Created with the constructing thread's looper, so posted runnables run on that thread.
	 */
	private Handler handler = new Handler();
	private ArrayList<IPOSubscribeItem> subscribedItems;

	public IPOSubsrcribedView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.ipo_subsrcribed_view, this);
		subscribedLayout = (LinearLayout) findViewById(R.id.subsrcribed_layout);
		findViewById(R.id.trade_login).setOnClickListener(this);
	}
	/**
	 * Each call posts one runnable that adds a view for every entry currently in subscribedItems,
	 * including entries shown before.
	 */
	private void addItemsToLayout() {
		handler.post(new Runnable() {
			public void run() {
				for (IPOSubscribeItem item : subscribedItems) {
					addItemView(item);
				}
			}
		});
	}
	private void addItemView(IPOSubscribeItem item) {
		IpoSubsrcribedViewItem subsrcribedViewItem = new IpoSubsrcribedViewItem(getContext(), item);
		subscribedLayout.addView(subsrcribedViewItem);
	}
	public void refreshView() {
		UserSession curAccount = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		List<TradeAccount> accountList = WinnerApplication.getInstance().getDataManager().getTradeAccounts();
		// The login prompt is shown if the session or account list is null, or the session is
		// marked logout-pending.
		if (curAccount == null || accountList == null || curAccount.isLogoutPending()) {
			findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.trade_login).setVisibility(View.VISIBLE);
			findViewById(R.id.subsrcibed_layout).setVisibility(View.GONE);
		} else {
			// The queries only send requests; their replies arrive later through hsHandler,
			// independently of the visibility changes below.
			queryAccountData();
			findViewById(R.id.trade_login).setVisibility(View.GONE);
			findViewById(R.id.login_layout).setVisibility(View.GONE);
			findViewById(R.id.subsrcibed_layout).setVisibility(View.VISIBLE);
			if (!loaded) {
				// The stored value must be an ArrayList of IPOSubscribeItem, or this cast throws
				// ClassCastException.
				subscribedItems = (ArrayList<IPOSubscribeItem>) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("ipo_today_stock_for_hold");
				if (subscribedItems != null) {
					loadStockList();
					loaded = true;
				}
			}
		}
	}
	private void queryAccountData() {
		TradeRequests.queryFundsByType(false, hsHandler, "CNY", "0");
		TradeRequests.sendPacket(new TradePacket(103, 355), hsHandler);
	}
	private HsHandler hsHandler = new HsHandler() {
		@Override
		public void onMessage(Message msg) {

			// Replies are dispatched by function id. Both 405 and 819203 carry an available
			// balance and update the same text view.
			NetworkEvent response = (NetworkEvent) msg.obj;
			if (response.getFunctionId() == 405) {
				AccountQueryResponse commResponse = new AccountQueryResponse(response.getMessageBody());
				showEnableMoney(commResponse.getEnableBalance());
			} else if (response.getFunctionId() == 819203) {
				FundAssetRequest fundAsset = new FundAssetRequest(response.getMessageBody());
				showEnableMoney(fundAsset.getEnableBalance());
			} else if (response.getFunctionId() == 355) {
				TradePacket search = new TradePacket(response.getMessageBody());
				double tdSubscribe = 0;
				for (int i = 0; i < search.getRowCount(); i++) {
					search.setIndex(i);
					try {
						String occur_amount = search.getString("occur_amount");
						String issue_price = search.getString("issue_price");
						// For example, a row with occur_amount "100" and issue_price "10.5" adds
						// 1050. A row whose fields fail to parse is skipped by the empty catch.
						tdSubscribe = tdSubscribe + Double.valueOf(occur_amount) * Double.valueOf(issue_price);
					} catch (Exception e) {

					}
				}
			} else if (response.getFunctionId() == 414) {
				TradePacket packet = new TradePacket(response.getMessageBody());
				double subscribed = 0;
				for (int i = 0; i < packet.getRowCount(); i++) {
					packet.setIndex(i);
					try {
						String lucky = packet.getString("ipo_lucky_amount");
						String payed = packet.getString("pay_amount");
						String issue_price = packet.getString("issue_price");
						// Unpaid amount times price: lucky "500", paid "0" and price "8" add 4000.
						subscribed = subscribed + (Double.valueOf(lucky) - Double.valueOf(payed)) * Double.valueOf(issue_price);
					} catch (Exception e) {
					}
				}
			}

		}

		@Override
		public void onRequestEnd() {
		}
	};

	private void showEnableMoney(final String balanceString) {
		// The update is posted, so the TextView is changed on hsHandler's thread rather than the
		// caller's.
		hsHandler.post(new Runnable() {
			public void run() {
				TextView enableView = (TextView) findViewById(R.id.enable_money);
				enableView.setText(NumberFormatter.formatAmountText(balanceString));
			}
		});
	}
	private void loadStockList() {
		ArrayList<IPOSubscribeItem> completeItems = (ArrayList<IPOSubscribeItem>) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("ipo_complete_stock_for_hold");
		// Cached completed items avoid the network request, and they are appended after today's
		// items.
		if (completeItems != null && completeItems.size() > 0) {
			subscribedItems.addAll(completeItems);
			addItemsToLayout();
		} else {
			NewSharePacket sharePacket = new NewSharePacket("listed");
			// Requests a single page of up to 199 entries, so entries beyond the first page are
			// never fetched.
			sharePacket.setPageCount("199");
			sharePacket.setPageNo("1");
			ConnectionManager2.getInstance().sendPacket(sharePacket, responseHandler);
		}
	}
	private ResponseListener responseHandler = new ResponseListener() {
		@Override
		public void onHttpResponse(HttpResponse2 httpRequest) {
			NewSharePacket sharePacket = new NewSharePacket(httpRequest);
			JSONObject response = sharePacket.getResponse();
			try {
				// The reply must hold a "data" array whose first object's first key names the
				// stock array. Any mismatch throws JSONException, which is printed, and nothing is
				// added.
				response = response.getJSONArray("data").getJSONObject(0);
				String key = response.names().getString(0);
				com.wellebex.winner.json.JSONArray stockList = response.getJSONArray(key);
				ArrayList<IPOSubscribeItem> subscribeItems = new ArrayList<IPOSubscribeItem>();
				JSONObject accountObject = null;
				for (int i = 0; i < stockList.length(); i++) {
					accountObject = stockList.getJSONObject(i);
					IPOSubscribeItem subscribeItem = new IPOSubscribeItem();

					IPOSubscribeItemParser.parseSubscribeItem(accountObject, subscribeItem);
					subscribeItems.add(subscribeItem);
				}
				
				// subscribedItems is non-null here because this request is sent only from
				// loadStockList, after the cached list was found.
				subscribedItems.addAll(subscribeItems);
				addItemsToLayout();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onClick(View view) {
		// Only the login button is handled; clicks from other views are ignored.
		if (view.getId() == R.id.trade_login) {
			PageRouter.openPage(getContext(), "1-21");
		}
	}

}
