/*
 * Feeds the trade home screen: its menu tiles, its action list and a per-currency money list held
 * in quotes. onRefresh clears quotes and sends either an asset request and a position request, or
 * an account request, a position request and an HTTP asset-balance request, depending on
 * TradeRequests.isItnConnected. Replies land in responseHandler and onHttpResponse, which find or
 * create the QuoteInfo for a currency code and write into its price fields. queryRequestId allows
 * one outstanding position request at a time. createMoneyAdapter must run before replies arrive,
 * since the reply paths call adapter; createListItems sets marginTrading, which the 405 branch
 * reads.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.web.userdata.AssetBalanceRequest;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.home.TradeHomeBusiness;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.MarketCodeSubscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StockHomeBusiness implements ResponseListener, TradeHomeBusiness {

	/**
	 * Assigned only in createMoneyAdapter; null until then.
	 */
	protected MoneyListAdapter adapter;
	/**
	 * One QuoteInfo per currency code; buyPrice carries asset balance, highPrice market value,
	 * sellPrice summed income balance and dayIncome enable balance or the computed profit.
	 */
	protected List<QuoteInfo> quotes = new ArrayList<QuoteInfo>(3);
	/**
	 * Read by onRefresh: a page id starting with "1-82" blocks the refresh unless the session has
	 * a logout pending.
	 */
	private String pageId;
	/**
	 * Written only in createListItems; decides whether the 405 reply reads total_asset or the
	 * plain asset balance.
	 */
	private boolean marginTrading = false;
	/**
	 * This field and the next three are filled from the HTTP asset reply and combined in
	 * updateProfit.
	 */
	private double assetBalance;
	private double lastAssetBalance;
	private double inBalance;
	private double outBalance;

	private ClientPrefs prefs = WinnerApplication.getInstance().getAppManager().getClientPrefs();
	/**
	 * True when the primary session's broker type is "12"; it skips the HTTP asset request and
	 * lets the 405 reply write enable balance into the "0" entry.
	 */
	private boolean availableFundsMode;

	private static final int MSG_REFRESH = 1;

	/**
	 * -1 means no position request is outstanding; otherwise it holds the event id that a 403 or
	 * 819204 reply must match.
	 */
	private int queryRequestId = -1;
	/**
	 * Compared with the HTTP response code in onHttpResponse to pick out the asset-balance reply.
	 */
	private int assetRequestId = -1;

	/**
	 * Bound to the main looper so that setTotalAsset, reached from the HTTP callback, changes the
	 * list and redraws the adapter on the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH:
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private HsHandler responseHandler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			ResponseMessage content = (ResponseMessage) msg.obj;
			if (content.getFunctionId() == 405) {
				AccountQueryResponse p = new AccountQueryResponse(content.getMessageBody());
				// beforeFirst rewinds the cursor so that nextRow visits every row from the first.
				p.beforeFirst();
				while (p.nextRow()) {

					// An exception anywhere in a row drops the rest of that row; later rows are
					// still read.
					try {
						String moneyType = p.getMoneyType();
						QuoteInfo quote = null;
						for (QuoteInfo quoteInfo : quotes) {
							if (quoteInfo.getCode().equals(moneyType)) {
								quote = quoteInfo;
								break;
							}
						}
						if (quote == null) {
							quote = new QuoteInfo(moneyType);
							quotes.add(quote);
						}
						if (marginTrading) {
							quote.setBuyPrice(WinnerUtils.parseFloatOrDefault(
									p.getString("total_asset"), 0));
						} else {
							quote.setBuyPrice(WinnerUtils.parseFloatOrDefault(p.getAssetBalance(), 0));
						}

						// The "0" entry's market value is left to the 403 position reply, which
						// sums it over rows.
						if (!TextUtils.isEmpty(p.getMarketValue())
								&& !"0".equals(quote.getCode())) {
							quote.setHighPrice(WinnerUtils.parseFloatOrDefault(p.getMarketValue(), 0));
						}

						// The "0" entry's day income normally holds the profit from setTotalAsset,
						// so enable balance goes there only in availableFundsMode, where no HTTP
						// asset request is sent.
						if (!moneyType.equals("0") || availableFundsMode) {
							quote.setDayIncome(WinnerUtils.parseFloatOrDefault(p.getEnableBalance(), 0));
						}
					} catch (Exception e) {
					}
				}
				adapter.setItems(quotes);
				adapter.notifyDataSetChanged();
			} else if (content.getFunctionId() == 403) {

				// Replies to an earlier, superseded position request are ignored.
				if (content.getEventId() == queryRequestId) {
					// Market values are summed per row below, so they start from zero; rows of 100
					// and 50 in currency "0" give 150.
					for (QuoteInfo quoteInfo : quotes) {
						quoteInfo.setHighPrice(0.0f);
					}
					StockPositionQuery q = new StockPositionQuery(content.getMessageBody());
					q.beforeFirst();
					// Collects codes as a comma-joined list with a trailing comma, such as
					// "600000,000001,".
					StringBuffer symbols = new StringBuffer();
					while (q.nextRow()) {

						if (!TextUtils.isEmpty(q.getStockCode())) {
							symbols.append(q.getStockCode());
							symbols.append(",");
						}

						String moneyType = q.getString("money_type");
						// Rows with no money type are counted under "0".
						if (TextUtils.isEmpty(moneyType)) {
							moneyType = "0";
						}
						QuoteInfo quote = null;
						for (QuoteInfo quoteInfo : quotes) {
							if (quoteInfo.getCode().equals(moneyType)) {
								quote = quoteInfo;
								break;
							}
						}
						if (quote == null) {
							quote = new QuoteInfo(moneyType);
							quotes.add(quote);
						}

						// Income balance accumulates across rows; quotes is cleared in onRefresh,
						// so the sum starts at zero for each refresh.
						quote.setSellPrice(quote.getSellPrice()
								+ Float.parseFloat(WinnerUtils.getIncomeBalance(
										WinnerApplication
												.getInstance()
												.getAppManager()
												.getSettingsStore()
												.findBroker(WinnerApplication.getInstance()
														.getDataManager().getCurrentSession().getTradeAccount()
														.getBrokerId()), q)));
						quote.setHighPrice(WinnerUtils.parseFloatOrDefault(q.getMarketValue(), 0)
								+ quote.getHighPrice());
					}
					adapter.notifyDataSetChanged();
					if (!TextUtils.isEmpty(symbols))
						MarketCodeSubscriber.subscribe(symbols.toString(), 4);

					// Frees the slot so the next onRefresh can send a new position request.
					queryRequestId = -1;
				}
			} else if (content.getFunctionId() == 819203) {
				FundAssetRequest request = new FundAssetRequest(content.getMessageBody());
				request.beforeFirst();
				while (request.nextRow()) {

					try {
						String moneyType = request.getMoneyType();
						QuoteInfo quote = null;
						for (QuoteInfo quoteInfo : quotes) {
							if (quoteInfo.getCode().equals(moneyType)) {
								quote = quoteInfo;
								break;
							}
						}
						if (quote == null) {
							quote = new QuoteInfo(moneyType);
							quotes.add(quote);
						}
						quote.setBuyPrice(WinnerUtils.parseFloatOrDefault(
								request.getAssetBalance(), 0));

						quote.setHighPrice(WinnerUtils.parseFloatOrDefault(
								request.getString("market_value"), 0));

						// With a logout pending, sellPrice is the asset balance minus 200000; for
						// 250000 that gives 50000.
						if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null
								&& WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
							quote.setSellPrice(WinnerUtils.parseFloatOrDefault(
									request.getAssetBalance(), 0) - 200000);
						}

					} catch (Exception e) {
					}
				}
				adapter.setItems(quotes);
				adapter.notifyDataSetChanged();
			} else if (content.getFunctionId() == 819204) {
				if (content.getEventId() == queryRequestId) {
					PositionRequest request = new PositionRequest(
							content.getMessageBody());
					request.beforeFirst();
					StringBuffer symbols = new StringBuffer();
					while (request.nextRow()) {

						if (!TextUtils.isEmpty(request.getStockCode())) {
							symbols.append(request.getStockCode());
							symbols.append(",");
						}
						// Unlike the 403 branch, an empty money type is not mapped to "0" here.
						String moneyType = request
								.getString("money_type");
						QuoteInfo quote = null;
						for (QuoteInfo quoteInfo : quotes) {
							if (quoteInfo.getCode().equals(moneyType)) {
								quote = quoteInfo;
								break;
							}
						}
						if (quote == null) {
							quote = new QuoteInfo(moneyType);
							quotes.add(quote);
						}
						float incomeBalance = quote.getSellPrice()
								+ WinnerUtils.parseFloatOrDefault(
										request.getIncomeBalance(), 0);
						float dayIncomeBalance = quote.getDayIncome()
								+ WinnerUtils.parseFloatOrDefault(
										request
												.getString("day_income_balance"),
										0);
						// With a logout pending, sellPrice keeps the value set by the 819203
						// reply, but day income is still summed.
						if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null
								&& !WinnerApplication.getInstance().getDataManager().getCurrentSession()
										.isLogoutPending()) {
							quote.setSellPrice(incomeBalance);
						}
						quote.setDayIncome(dayIncomeBalance);
					}
					adapter.notifyDataSetChanged();

					if (!TextUtils.isEmpty(symbols))
						MarketCodeSubscriber
								.subscribe(symbols.toString(), 4);

					queryRequestId = -1;
				}
			}
		}

		@Override
		public void handleResult(ResponseMessage msg) {
			super.handleResult(msg);
			// Any 819204 or 403 result clears the slot, whatever its event id.
			if (msg.getFunctionId() == 819204 || msg.getFunctionId() == 403) {
				queryRequestId = -1;
			}
		}

		@Override
		public void onRequestEnd() {
		}

	};

	@Override
	public List<TradeMenuIcon> createNinecase() {
		List<TradeMenuIcon> infos = new ArrayList<TradeMenuIcon>();
		UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// A pending logout switches all four tiles to the "1-82" page ids.
		if (us != null && us.isLogoutPending()) {
			infos.add(TradeMenuIcon.create("1-82-4-1-1", "持仓"));
			infos.add(TradeMenuIcon.create("1-82-4-1-2-1", "买入"));
			infos.add(TradeMenuIcon.create("1-82-4-1-2-2", "卖出"));
			infos.add(TradeMenuIcon.create("1-82-4-1-3", "撤单"));
		} else {
			infos.add(TradeMenuIcon.create("1-21-4-1-1", "持仓"));
			infos.add(TradeMenuIcon.create("1-21-4-1-2-1", "买入"));
			infos.add(TradeMenuIcon.create("1-21-4-1-2-2", "卖出"));
			infos.add(TradeMenuIcon.create("1-21-4-1-3", "撤单"));
		}

		return infos;
	}

	@Override
	public ListAdapter createMoneyAdapter(Context context) {
		adapter = new MoneyListAdapter(context);
		// Uses the primary session, while the other methods here read the current session.
		UserSession us = WinnerApplication.getInstance().getDataManager().getPrimarySession();
		if (us != null) {
			TradeAccount tradeAccount = us.getTradeAccount();
			if (tradeAccount != null) {
				if (tradeAccount != null
						&& tradeAccount.getBrokerType().equals("12")) {
					availableFundsMode = true;
					adapter.setBuyPowerLabel("可用资金");
				}
			}
		}

		return adapter;
	}

	@Override
	public List<TypeName> createListItems() {
		List<TypeName> items = new ArrayList<TypeName>();
		items.add(new TypeName("1", "查询", R.drawable.t_trade_stock_home_query));
		// The types "0" to "5" added here are matched in onListItemClick.
		UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (us != null) {
			if (!us.isLogoutPending()) {
				items.add(new TypeName("3", "修改交易密码",
						R.drawable.t_trade_stock_home_mima));
			}

			TradeAccount tradeAccount = us.getTradeAccount();

			if (tradeAccount != null) {
				if (!us.isLogoutPending()) {
					if (tradeAccount.getBrokerType().equals("1")) {
						items.add(new TypeName("4", "新股申购",
								R.drawable.t_trade_stock_home_ipo));
						items.add(new TypeName("0", "持仓分析",
								R.drawable.t_trade_stock_home_chicangfenxi));
					}
					// Recomputed only when a trade account exists and no logout is pending;
					// otherwise the earlier value stays.
					marginTrading = WinnerUtils
							.isCreditTradeType(tradeAccount.getBrokerType())
							|| tradeAccount.getBrokerType().equals("10");
					if (!marginTrading) {
						items.add(new TypeName("2", "银证转账",
								R.drawable.t_trade_stock_home_bank));
					}
				} else {
					// With a logout pending, only the position-analysis entry of type "5" can be
					// added, and only when broker type is "1" and the config flag is set.
					if (tradeAccount.getBrokerType().equals("1")
							&& WinnerApplication.getInstance().getAppManager().getAppConfig()
									.getBoolean("simu_position_enable")) {
						items.add(new TypeName("5", "持仓分析",
								R.drawable.t_trade_stock_home_chicangfenxi));
					}
				}
			}
		}
		return items;
	}

	@Override
	public void onPause() {
		queryRequestId = -1;
	}

	@Override
	public void onListItemClick(Context context, TypeName item) {
		if (item.getType().equals("0")) {
			PageRouter.openPage(context, "1-84-1");

		} else if (item.getType().equals("1")) {
			UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			if (us != null && us.isLogoutPending()) {
				PageRouter.openPage(context, "1-82-4-1-6");
			} else {
				PageRouter.openPage(context, "1-21-4-1-6");
			}

		} else if (item.getType().equals("2")) {
			PageRouter.openPage(context, "1-21-4-3");
		} else if (item.getType().equals("3")) {
			PageRouter.openPage(context, "1-21-4-4");
		} else if (item.getType().equals("4")) {
			PageRouter.openPage(context, "1-94");
		} else if (item.getType().equals("5")) {
			// Type "5" opens the same page as type "0", with the form_moni extra set to true.
			Intent bundle = new Intent();
			bundle.putExtra("form_moni", true);
			PageRouter.openPageWithIntent(context, "1-84-1", bundle);
		}
	}

	@Override
	public void onRefresh() {
		// Replies rebuild the list from scratch, so stale currencies disappear.
		quotes.clear();
		UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// The refresh is skipped when there is no session, or when the page id starts with "1-82"
		// and no logout is pending.
		if (us != null && (pageId == null || !pageId.startsWith("1-82") || us.isLogoutPending())) {
			if (TradeRequests.isItnConnected()) {
				FundAssetRequest r = new FundAssetRequest();
				r.setMoneyType("");
				TradeRequests.sendRequest(r, responseHandler);

				// If a position request is still outstanding, no second one is sent and its id is
				// kept.
				if (-1 == queryRequestId) {
					PositionRequest req = new PositionRequest();
					req.setExchangeType("");
					req.setStockAccount("");
					req.setStockCode("");
					req.setPositionStr("");
					req.setRequestNum("");
					queryRequestId = TradeRequests.sendRequest(req,
							responseHandler);
				}

			} else {
				AccountQueryResponse aq = new AccountQueryResponse();
				aq.setMoneyType("0");
				TradeRequests.sendRequest(aq, responseHandler);
				// 请求总资产
				requestAssetBalance();

				if (-1 == queryRequestId) {
					StockPositionQuery req = new StockPositionQuery();
					queryRequestId = TradeRequests.sendRequest(req,
							responseHandler);
				}

			}

		}

	}

	private void requestAssetBalance() {
		// Resets the "0" entry's day income to 0 first, so the previous profit is not shown while
		// the HTTP request runs.
		setTotalAsset(0);
		if (!availableFundsMode) {
			String companyId = prefs.getString("last_comp_id");
			if (companyId == null) {
				companyId = "";
			}
			String fundAccount = prefs
					.getString("last_fund_account");
			if (fundAccount == null) {
				fundAccount = "";
			}
			String investorID = prefs.getString("hs_openid");
			if (investorID == null) {
				investorID = "";
			}

			String params = "";
			// The ciphertext stays empty unless all three values are non-empty; the request is
			// still sent.
			if (!(TextUtils.isEmpty(companyId)
					|| TextUtils.isEmpty(fundAccount) || TextUtils
						.isEmpty(investorID))) {
				// 公司编号、资金账号前各加两位长度，再接 "00" 和 openid
				String sb = String.format("%02d%s", companyId.length(),
						companyId)
						+ String.format("%02d%s", fundAccount.length(),
								fundAccount) + String.format("%s%s", "00", investorID);

				params = WinnerUtils.aesEncryptInBlocks(sb,
						"YOUR_PROFIT_ENCRYPTION_KEY");

				try {
					// If encoding fails, params keeps the encrypted text unencoded.
					params = URLEncoder.encode(params, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			AssetBalanceRequest request = new AssetBalanceRequest();
			request.setCiphertext(params);
			assetRequestId = ConnectionManager2
					.getInstance().sendPacket(request, this);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {
		// Any HTTP response with a different code also resets the displayed profit to 0.
		if (response.getCode() == assetRequestId) {
			AssetBalanceRequest abr = new AssetBalanceRequest(response);
			if (abr.getErrorCode() == 0) {
				assetBalance = WinnerUtils.parseDoubleOrDefault(abr.getAssetBalance(), 0);
				lastAssetBalance = WinnerUtils.parseDoubleOrDefault(
						abr.getLastAssetBalance(), 0);
				inBalance = WinnerUtils.parseDoubleOrDefault(abr.getInBalance(),
						0);
				outBalance = WinnerUtils.parseDoubleOrDefault(abr.getOutBalance(), 0);
				updateProfit();
			} else {
				setTotalAsset(0);
			}
		} else {
			setTotalAsset(0);
		}
	}

	private void updateProfit() {
		// Profit is asset change less net deposits: 105000 - 100000 - (3000 - 1000) = 3000.
		setTotalAsset((float) (assetBalance - lastAssetBalance - (inBalance - outBalance)));
	}

	/**
	 * On the UI thread, where the trade replies change the same list, writes into the day income of
	 * the "0" entry, creating that entry if it is absent, then posts a redraw.
	 */
	private void setTotalAsset(final float value) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				QuoteInfo quote = null;
				for (QuoteInfo quoteInfo : quotes) {
					if (quoteInfo.getCode().equals("0")) {
						quote = quoteInfo;
						break;
					}
				}
				if (quote == null) {
					quote = new QuoteInfo("0");
					quotes.add(quote);
				}
				quote.setDayIncome(value);
				// The redraw goes through the handler's MSG_REFRESH case rather than calling the
				// adapter here.
				uiHandler.sendEmptyMessage(MSG_REFRESH);
			}
		});
	}

	@Override
	public void onMoneyClick(Context context) {
		UserSession us = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// The page id follows the same pending-logout rule as the menu tiles.
		if (us != null && us.isLogoutPending()) {
			PageRouter.openPage(context, "1-82-4-1-1");
		} else {
			PageRouter.openPage(context, "1-21-4-1-1");
		}

	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

}
