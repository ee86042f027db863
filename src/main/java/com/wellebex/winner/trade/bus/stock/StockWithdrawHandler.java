/*
 * Feeds the withdraw screen with stock orders and sends cancel requests for them. A query reply is
 * sorted by entrust_time and kept in entrustPacket. sendWithdraw and the row accessors then point
 * it at one row through setIndex, so a query reply must be parsed before any of them is called.
 * sendWithdraw picks the cancel packet by whether the ITN link is connected. parseResult turns the
 * cancel reply into a TypeName code and message, and sends an extra 818045 request when the broker
 * has MD enabled.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.stock.withdraw.CancelEntrustRequest;
import com.wellebex.armo.sdk.common.busi.request.EntrustQuery2;
import com.wellebex.armo.sdk.common.busi.request.EntrustQueryRequest;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.EntrustRequest;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.query.withdraw.WithdrawDataSource;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.tools.TradePageFactory;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class StockWithdrawHandler implements WithdrawDataSource {

	/**
	 * Set in the constructor; each delegating method returns null when it is absent.
	 */
	private TradeQueryBusiness queryPage;
	/**
	 * Holds the latest query result and acts as a shared cursor, since each accessor moves its
	 * current row with setIndex.
	 */
	private EntrustQueryRequest entrustPacket;

	public StockWithdrawHandler() {
		this.queryPage = TradePageFactory.createTradeQueryPage("");
	}

	@Override
	public TypeName parseResult(ResponseMessage responseMessage) {
		TypeName result = null;
		// Either of two function ids leads into each branch, so one handler parses replies from
		// both request styles; any other id returns null.
		if (819210 == responseMessage.getFunctionId() || 401 == responseMessage.getFunctionId()) {
			BusiPacket queryResponsePacket = new BusiPacket(responseMessage.getMessageBody());
			queryResponsePacket = WinnerUtils.sortByField(queryResponsePacket, "entrust_time");
			entrustPacket = new EntrustQueryRequest(queryResponsePacket.getData());
		} else if (responseMessage.getFunctionId() == 819209 || 304 == responseMessage.getFunctionId()) {
			if (responseMessage.getReturnCode() == 0) {
				BusiPacket cancelResponsePacket = new BusiPacket(responseMessage.getMessageBody());

				String errorNo = cancelResponsePacket.getString("error_no");
				// A missing or "0" error_no means success; any other value is returned with the
				// packet's error info.
				if (TextUtils.isEmpty(errorNo) || errorNo.equals("0")) { // 成功
					final UserSession user = WinnerApplication.getInstance()
							.getDataManager().getCurrentSession();
					BrokerParam brokerParam = WinnerApplication.getInstance().getAppManager().getSettingsStore().getBrokerParam(user.getTradeAccount().getBrokerId());
					if(brokerParam.isMDEnable())
					{
						// The entrust number comes from the row that sendWithdraw last selected.
						// The request is sent with no handler, so its reply is not parsed here.
						EntrustRequest cancelMdPacket = new EntrustRequest(
								818045);
						cancelMdPacket.setHsOpenid(WinnerApplication.getInstance()
								.getAppManager().getClientPrefs()
								.getString("hs_openid"));
						cancelMdPacket.setFundAccount(user.getFundAccount());
						cancelMdPacket.setCompId(brokerParam.getCompId());
						cancelMdPacket.setEntrustDate("");
						cancelMdPacket.setStockAccount("");
						cancelMdPacket.setMaxRows(-1);
						cancelMdPacket.setEntrustNo(entrustPacket
								.getEntrustNo());

						TradeRequests.sendRequest(cancelMdPacket,
								null);
					}
					result = new TypeName("0", "");
				} else { // 失败
					result = new TypeName(errorNo, cancelResponsePacket.getErrorInfo());
				}
			} else { // 失败
				result = new TypeName(responseMessage.getReturnCode() + "", responseMessage.getErrorInfo());
			}
		}

		return result;
	}

	@Override
	public void sendWithdraw(Context context, int select, Handler handler) {
		// Selects the chosen row so that the exchange type, stock account and entrust number read
		// below all belong to it.
		entrustPacket.setIndex(select);
		BusiPacket packet;
		if (TradeRequests.isItnConnected()) {
			EntrustQuery2 itnPacket = new EntrustQuery2();
			itnPacket.setVersion("1.1.0");
			itnPacket.setExchangeType(entrustPacket.getExchangeType());
			itnPacket.setStockAccount(entrustPacket.getStockAccount());
			itnPacket.setEntrustDate("");
			itnPacket.setEntrustNo(entrustPacket.getEntrustNo());

			packet = itnPacket;
		} else {
			CancelEntrustRequest cancelEntrustRequest = new CancelEntrustRequest();
			cancelEntrustRequest.setStockAccount(entrustPacket.getStockAccount());
			cancelEntrustRequest.setExchangeType(entrustPacket.getExchangeType());
			cancelEntrustRequest.setEntrustNo(entrustPacket.getEntrustNo());
			packet = cancelEntrustRequest;
		}

		TradeRequests.sendRequest(packet, handler);
	}

	@Override
	public String getStockCode(int select) {
		entrustPacket.setIndex(select);
		return entrustPacket.getStockCode();
	}

	@Override
	public String[] getRowData(int select) {
		entrustPacket.setIndex(select);
		// The first column is fixed, the rest come from the current row, and entrust_prop and the
		// direction are mapped to display names.
		return new String[] {
				"",
				entrustPacket.getStockCode(),
				entrustPacket.getStockName(),
				DisplayNameUtils.getBusinessTypeName(entrustPacket.getString("entrust_prop")),
				DisplayNameUtils.getEntrustDirectionName(entrustPacket.getEntrustBs()),
				entrustPacket.getEntrustPrice(),
				entrustPacket.getEntrustAmount() };
	}

	@Override
	public BusiPacket getRequest() {
		if (null == queryPage) {
			return null;
		}
		BusiPacket packet = queryPage.getRequest();
		// Adds action_in "1" to the request built by the query page before returning it.
		packet.setParam("action_in", "1");
		return packet;
	}

	@Override
	public ListItemTexts getColumnSpec() {
		return null == queryPage ? null : queryPage.getColumnSpec();
	}

	@Override
	public List<TitleListItem> buildItems(ResponseMessage responseMessage) {
		return null == queryPage ? null : queryPage.buildItems(responseMessage);
	}

}
