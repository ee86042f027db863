/*
 * Shows the account money summary on the home trade header, using one of two request paths chosen
 * by TradeRequests.isItnConnected(). The connected path sends a fund asset query plus a position
 * query. The other path sends an account query plus a hold query, together with an HTTP
 * total-asset request. Replies are dispatched by function id and merged into the shared items list
 * by money-type code. Position and hold replies are used only when their event id equals
 * pendingFundRequestId, which also blocks a second such request until a reply, an error or
 * onResume clears it.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.stock.HoldQueryPacket;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.request.PositionRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.ClientPrefs;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.http.ResponseListener;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.web.userdata.AssetBalanceRequest;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MoneyListAdapter;
import com.wellebex.winner.trade.model.QuoteInfo;
import com.wellebex.winner.utils.MarketCodeSubscriber;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HomeTradeMaidanTopView extends HomeTradeBaseTopView implements ResponseListener {

	/**
	 * When true, the 405 reply reads total_asset for the buy price instead of the asset balance
	 * field.
	 */
	private boolean useTotalAsset = false;

	/**
	 * This and the three totals below are parsed from the HTTP reply. They keep their previous
	 * values when a reply carries a nonzero error code.
	 */
	private double totalAsset;

	/**
	 * 总负债
	 */
	private double totalDebit;

	/**
	 * 持仓市值
	 */
	private double totalMarketValue;

	/**
	 * 总盈亏
	 */
	private double totalProfit;

	/**
	 * Source of the saved company id, fund account and open id used to build the HTTP ciphertext.
	 */
	private ClientPrefs accountService = WinnerApplication.getInstance().getAppManager().getClientPrefs();

	/**
	 * Set in createAdapter for broker type "12". It has no initializer, so the value set during
	 * the base constructor is not overwritten when this class's initializers run afterwards. When
	 * true, the HTTP total-asset request is skipped and the account reply puts profit into the low
	 * price.
	 */
	private boolean usesAvailableFunds;

	public HomeTradeMaidanTopView(Context context) {
		super(context);
	}

	public HomeTradeMaidanTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The value -1 means no position or hold request is outstanding. Otherwise it holds the id
	 * returned by sendRequest, so only the matching reply is used.
	 */
	private int pendingFundRequestId = -1;

	/**
	 * Sequence of the last HTTP asset request. onHttpResponse ignores responses with any other
	 * sequence.
	 */
	private int pendingHttpRequestId = -1;

	@Override
	protected ListAdapter createAdapter() {
		adapter = new MoneyListAdapter(getContext());
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (session != null) {
			TradeAccount busiLabel = session.getTradeAccount();
			if (busiLabel != null) {
				// Broker type "12" relabels the buy-power figure as available funds.
				if (busiLabel != null && busiLabel.getBrokerType().equals("12")) {
					usesAvailableFunds = true;
					((MoneyListAdapter) adapter).setBuyPowerLabel("可用资金");
				}
			}
		}
		return adapter;
	}

	@Override
	protected void requestData() {
		items.clear();
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (session != null) {
			// The fund asset request goes out on every call, but the position request is sent only
			// when none is pending.
			if (TradeRequests.isItnConnected()) {
				FundAssetRequest request = new FundAssetRequest();
				request.setMoneyType("");
				TradeRequests.sendRequest(request, super.handler);
				if (-1 == pendingFundRequestId) {
					PositionRequest positionRequest = new PositionRequest();
					positionRequest.setExchangeType("");
					positionRequest.setPositionStr("");
					positionRequest.setRequestNum("");
					positionRequest.setStockAccount("");
					positionRequest.setStockCode("");
					pendingFundRequestId = TradeRequests.sendRequest(positionRequest, super.handler);
				}
			} else {
				AccountQueryResponse request = new AccountQueryResponse();
				request.setVersion("0");
				TradeRequests.sendRequest(request, super.handler);
				// The HTTP total-asset request is made only when available-funds mode is off.
				if (!usesAvailableFunds) {
					loadProfitAsset();
				}
				if (-1 == pendingFundRequestId) {
					pendingFundRequestId = TradeRequests.sendRequest(new HoldQueryPacket(), super.handler);
				}
			}
		}
	}

	private void loadProfitAsset() {
		// The total-asset entry is first set to Float.MIN_VALUE, so the previous total is not
		// shown while the request is pending.
		updateTotalAsset(Float.MIN_VALUE);
		if (!usesAvailableFunds) {
			String comp_id = accountService.getString("last_comp_id");
			// Null preferences become empty strings, so the check below treats null and empty
			// alike.
			if (comp_id == null) {
				comp_id = "";
			}
			String account = accountService.getString("last_fund_account");
			if (account == null) {
				account = "";
			}
			String openId = accountService.getString("hs_openid");
			if (openId == null) {
				openId = "";
			}

			// If any of the three values is empty, an empty ciphertext is sent.
			if (TextUtils.isEmpty(comp_id) || TextUtils.isEmpty(account) || TextUtils.isEmpty(openId)) {
				comp_id = "";
			} else {
				// 两位长度 + 公司代码 + 两位长度 + 资金账号 + "00" + hs_openid
				String encoded = WinnerUtils.aesEncryptInBlocks(
						String.format("%02d%s%02d%s00%s", comp_id.length(), comp_id, account.length(), account, openId),
						"REPLACE_WITH_PROFIT_AES_KEY_0000");
				// In the plain text, each value is preceded by its two-digit length. For example,
				// company "ab", account "1234" and open id "x" give "02ab04123400x". The encrypted
				// form is kept as-is if URL encoding throws.
				comp_id = encoded;
				try {
					// URL encoding lets the ciphertext travel as a request parameter.
					comp_id = URLEncoder.encode(encoded, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			AssetBalanceRequest packet = new AssetBalanceRequest();
			packet.setCiphertext(comp_id);
			// The sequence is stored so onHttpResponse can match this request's reply.
			pendingHttpRequestId = ConnectionManager2.getInstance().sendPacket(packet, this);
		}
	}

	@Override
	public void onHttpResponse(HttpResponse2 response) {

		if (response.getSequence() == pendingHttpRequestId) {
			AssetBalanceRequest assetRequest = new AssetBalanceRequest(response);
			// On a nonzero error code, the four totals keep their earlier values but are still
			// used below.
			if (assetRequest.getErrorCode() == 0) {
				String totalAssetStr = assetRequest.getAssetBalance();
				totalAsset = WinnerUtils.parseDoubleOrDefault(totalAssetStr, 0.0);
				String totalDebitStr = assetRequest.getLastAssetBalance();
				totalDebit = WinnerUtils.parseDoubleOrDefault(totalDebitStr, 0.0);
				String totalMarketValueStr = assetRequest.getInBalance();
				totalMarketValue = WinnerUtils.parseDoubleOrDefault(totalMarketValueStr, 0.0);
				String totalProfitStr = assetRequest.getOutBalance();
				totalProfit = WinnerUtils.parseDoubleOrDefault(totalProfitStr, 0.0);
			}

			// A missing last asset balance shows Float.MIN_VALUE. Otherwise the total is asset
			// minus debit minus market value plus profit, for example 1000 - 200 - (500 - 100) =
			// 400.
			if (assetRequest.getLastAssetBalance() == null) {
				updateTotalAsset(Float.MIN_VALUE);
			} else {
				updateTotalAsset((float) (totalAsset - totalDebit - (totalMarketValue - totalProfit)));
			}
		}
	}

	private void updateTotalAsset(final float totalAsset) {
		// post runs the update on the UI thread through the view's queue, so the items list and
		// adapter are changed there.
		post(new Runnable() {

			@Override
			public void run() {
				String code;
				// The entry code depends on the connection mode: "CNY" when ITN-connected, "0"
				// otherwise.
				if (TradeRequests.isItnConnected()) {
					code = "CNY";
				} else {
					code = "0";
				}
				QuoteInfo quoteInfo = null;
				for (QuoteInfo item : items) {
					if (item.getCode().equals(code)) {
						quoteInfo = item;
						break;
					}
				}

				// If no reply has created the entry yet, it is appended here.
				if (quoteInfo == null) {
					quoteInfo = new QuoteInfo(code);
					items.add(quoteInfo);
				}

				// 总资产
				quoteInfo.setLowPrice(totalAsset);

				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onPacketReply(ResponseMessage msg) {
		bindData(msg);
	}

	@Override
	protected void onPacketError(ResponseMessage msg) {
		// An error for the position or hold request clears the pending id, so the next requestData
		// can send it again.
		if (msg.getFunctionId() == 819204 || msg.getFunctionId() == 403) {
			pendingFundRequestId = -1;
		}
	}

	private void bindData(ResponseMessage msg) {

		if (msg.getFunctionId() == 405) {
			AccountQueryResponse query = new AccountQueryResponse(msg.getMessageBody());
			query.beforeFirst();
			while (query.nextRow()) {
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
						this.items.add(quoteInfo);
					}

					if (useTotalAsset) {
						quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getString("total_asset"), 0f));
					} else {
						quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getAssetBalance(), 0f));
					}
					// 市值
					if ((!TextUtils.isEmpty(query.getMarketValue())) && !"0".equals(quoteInfo.getCode())) {
						quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getMarketValue(), 0f));
					}
					// In available-funds mode, profit goes into the low price slot, which
					// otherwise holds the HTTP-derived total asset.
					if (usesAvailableFunds) {
						quoteInfo.setLowPrice(WinnerUtils.parseFloatOrDefault(query.getProfit(), 0f));
					}
				} catch (Exception e) {
				}
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else if (msg.getFunctionId() == 403) {
			// A hold reply that does not match the outstanding request is ignored entirely.
			if (msg.getEventId() == pendingFundRequestId) {
				// Market values are zeroed first because the rows below add to them, so a repeated
				// reply does not double them.
				for (QuoteInfo item : items) {
					item.setHighPrice(0);
				}
				HoldQueryPacket query = new HoldQueryPacket(msg.getMessageBody());
				query.beforeFirst();
				StringBuffer codesBuffer = new StringBuffer();
				while (query.nextRow()) {
					if (!TextUtils.isEmpty(query.getStockCode())) {
						codesBuffer.append(query.getStockCode());
						codesBuffer.append(",");
					}
					// An empty money type falls into the "0" entry.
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
					UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
					if (session != null && session.getTradeAccount() != null) {
						// Each row's income is computed by WinnerUtils.getIncomeBalance from the
						// current broker's settings and added to the sell price, so rows of one
						// money type sum.
						quoteInfo.setSellPrice(quoteInfo.getSellPrice()
								+ WinnerUtils.parseFloatOrDefault(WinnerUtils.getIncomeBalance(WinnerApplication.getInstance().getAppManager()
										.getSettingsStore().findBroker(session.getTradeAccount().getBrokerId()), query), 0f));
					}

					// 市值
					quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getMarketValue(), 0f)
							+ quoteInfo.getHighPrice());
				}
				adapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(codesBuffer)) {
					// Codes are joined with a trailing comma, as in "AAA,BBB,", and subscribed
					// with argument 4.
					MarketCodeSubscriber.subscribe(codesBuffer.toString(), 4);
				}
				// Clearing the id allows the next requestData to send a new hold request.
				pendingFundRequestId = -1;
			}

		} else if (msg.getFunctionId() == 819203) {
			FundAssetRequest query = new FundAssetRequest(msg.getMessageBody());
			query.beforeFirst();
			while (query.nextRow()) {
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
						this.items.add(quoteInfo);
					}

					// 总资产
					quoteInfo.setBuyPrice(WinnerUtils.parseFloatOrDefault(query.getAssetBalance(), 0.0f));
					// 市值
					quoteInfo.setHighPrice(WinnerUtils.parseFloatOrDefault(query.getString("market_value"), 0.0f));
					// While a logout is pending, the sell price becomes the asset balance minus
					// 200000. For example, 250000 gives 50000.
					if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null && WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
						quoteInfo
						.setSellPrice(WinnerUtils.parseFloatOrDefault(query.getAssetBalance(), 0.0f) - 200000.0f);
					}
				} catch (Exception e) {
				}
			}
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		} else if (msg.getFunctionId() == 819204) {
			// Only the reply to the outstanding position request is processed.
			if (msg.getEventId() == pendingFundRequestId) {
				PositionRequest query = new PositionRequest(msg.getMessageBody());
				query.beforeFirst();
				StringBuffer codesBuffer = new StringBuffer();
				while (query.nextRow()) {
					if (!TextUtils.isEmpty(query.getStockCode())) {
						codesBuffer.append(query.getStockCode());
						codesBuffer.append(",");
					}
					String code = query.getString("money_type");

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
					// Both values add onto the entry's current ones, so rows of one money type
					// sum. Sell price is skipped while a logout is pending, because the 819203
					// reply sets it in that case.
					float income = quoteInfo.getSellPrice() + WinnerUtils.parseFloatOrDefault(query.getIncomeBalance(), 0f);
					float dayIncome = quoteInfo.getLowPrice() + WinnerUtils.parseFloatOrDefault(query.getString("day_income_balance"), 0f);
					if (WinnerApplication.getInstance().getDataManager().getCurrentSession() != null && !WinnerApplication.getInstance().getDataManager().getCurrentSession().isLogoutPending()) {
						quoteInfo.setSellPrice(income);
					}
					quoteInfo.setLowPrice(dayIncome);
				}

				adapter.notifyDataSetChanged();
				if (!TextUtils.isEmpty(codesBuffer)) {
					MarketCodeSubscriber.subscribe(codesBuffer.toString(), 4);
				}
				pendingFundRequestId = -1;
			}

		}
	}

	@Override
	public void onResume() {
		// Resuming drops any outstanding request id. A late reply to an earlier request is then
		// ignored, and a new position or hold request can be sent.
		pendingFundRequestId = -1;
	}

	@Override
	public void onClick(View v) {

		// Compact mode opens a different page route.
		if (compactMode) {
			PageRouter.openPage(getContext(), "1-82-4-1-1");
		} else {
			PageRouter.openPage(getContext(), "1-21-4-1-1");
		}
	}

}
