/*
 * Drives the withdraw screen for MD orders in two steps. sendWithdraw sends a status change with
 * status "5" for the selected ymd_id. It also builds, but does not send, a cancel request for the
 * matching entrust number. When parseResult sees a successful reply to the status change, it sends
 * that prepared request without a handler. Query replies are stored in entrustPacket, whose
 * current row setIndex selects, so a query reply must be parsed first.
 */
package com.wellebex.winner.trade.bus.stock;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.stock.withdraw.CancelEntrustRequest;
import com.wellebex.armo.sdk.common.busi.request.EntrustQuery2;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.packet.mdb.MaidanQuery;
import com.wellebex.winner.packet.mdb.YmdStatusPacket;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.trade.query.TradeQueryBusiness;
import com.wellebex.winner.trade.query.withdraw.WithdrawDataSource;
import com.wellebex.winner.trade.utils.DisplayNameUtils;
import com.wellebex.winner.trade.views.listview.ListItemTexts;
import com.wellebex.winner.trade.views.listview.TitleListItem;
import com.wellebex.winner.tools.TradePageFactory;

import java.util.List;

public class StockWithdrawMdHandler implements WithdrawDataSource {

	private TradeQueryBusiness queryPage;
	private MaidanQuery entrustPacket;
	/**
	 * sendWithdraw builds this request, and parseResult sends it once the status change is
	 * confirmed.
	 */
	private BusiPacket submitRequest;

	public StockWithdrawMdHandler() {
		this.queryPage = TradePageFactory.createTradeQueryPage("");
	}

	@Override
	public TypeName parseResult(ResponseMessage responseMessage) {
		TypeName result = null;
		if (818036 == responseMessage.getFunctionId()) {
			entrustPacket = new MaidanQuery(responseMessage.getMessageBody());
		} else if (responseMessage.getFunctionId() == 818035) {
			if (responseMessage.getReturnCode() == 0) {
				YmdStatusPacket cancelMdPacket = new YmdStatusPacket(responseMessage.getMessageBody());

				String errorNo = cancelMdPacket.getString("error_no");
				// Only a non-empty error_no other than "0" counts as failure, so a missing
				// error_no is treated as success.
				if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) { // 失败
					result = new TypeName(errorNo, cancelMdPacket.getErrorInfo());
				} else {
					// 埋单取消成功后，再撤销对应的委托
					if (null != submitRequest) {
						TradeRequests.sendRequest(submitRequest, null);
					}

					result = new TypeName("0", "取消埋单成功");
				}
			} else {
				result = new TypeName(responseMessage.getReturnCode() + "", responseMessage.getErrorInfo());
			}
		}

		return result;
	}

	@Override
	public void sendWithdraw(Context context, int select, Handler handler) {
		entrustPacket.setIndex(select);
		YmdStatusPacket cancelMdPacket = new YmdStatusPacket();
		cancelMdPacket.setYmdId(entrustPacket.getString("ymd_id"));
		cancelMdPacket.setYmdStatus("5");
		TradeRequests.sendRequest(cancelMdPacket, handler);

		// The request type follows the ITN connection state at the moment sendWithdraw runs, and
		// only the ITN branch sets version.
		if (TradeRequests.isItnConnected()) {
			submitRequest = new EntrustQuery2();
			submitRequest.setParam("version", "1.1.0");
		} else {
			submitRequest = new CancelEntrustRequest();
		}

		submitRequest.setParam("exchange_type", entrustPacket.getString("exchange_type"));
		submitRequest.setParam("stock_account", "");
		submitRequest.setParam("entrust_date", "");
		submitRequest.setParam("entrust_no", entrustPacket.getString("entrust_no"));
	}

	@Override
	public String getStockCode(int select) {
		entrustPacket.setIndex(select);
		return entrustPacket.getString("stock_code");
	}

	@Override
	public String[] getRowData(int select) {
		entrustPacket.setIndex(select);
		// Price and amount come from the first entry parsed from avg_info, so that list must hold
		// at least one entry.
		List<EntrustInfo> entrustInfos = MaidanQuery.parseEntrustInfos(entrustPacket.getString("avg_info"));

		return new String[] {
				"",
				entrustPacket.getString("stock_code"),
				entrustPacket.getString("stock_name"),
				entrustPacket.getString("strategy_name"),
				DisplayNameUtils.getEntrustDirectionName(entrustPacket.getString("entrust_bs")),
				entrustInfos.get(0).getEntrust_price(),
				entrustInfos.get(0).getEntrust_amount() };
	}

	@Override
	public BusiPacket getRequest() {
		// The delegated request is returned with no extra parameters, unlike the action_in setting
		// in StockWithdrawHandler.
		return null == queryPage ? null : queryPage.getRequest();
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
