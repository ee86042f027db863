/*
 * Builds the bank transfer request with direction "1" and reports its result to the user.
 * getOptions returns the current session's TradeSettings for key 1, buildTransferRequest packs the
 * form values into one of two packet types, and handleResponse decodes the reply as a
 * BankEntrustMessage. BankBalanceQuery extends this class and replaces only the request builder,
 * so it also inherits this reply handling.
 */
package com.wellebex.winner.trade.bus.stock.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.bank.FundTransfer;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankEntrustMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTransferOperations;

/**
 * 银证转账委托（转账方向 1）
 */
public class BankEntrust implements BankTransferOperations {

	@Override
	public TradeSettings[] getOptions() {
		return WinnerApplication.getInstance().getDataManager().getCurrentSession().getOptions(1);
	}

	@Override
	public BusiPacket buildTransferRequest(String bankNo, String bankAccount, String fundPassword, String bankPassword, String moneyType, String amount) {
		// The FundTransfer packet also carries the bank account; the BankEntrustMessage branch
		// sets no account field.
		if(TradeRequests.isItnConnected()) {
			FundTransfer packet = new FundTransfer();
			
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			packet.setMoneyType(moneyType);
			packet.setOccurBalance(amount);
			packet.setTransferDirection("1");
			packet.setBankAccount(bankAccount);
			
			return packet;
		} else {
			BankEntrustMessage packet = new BankEntrustMessage();
			
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			packet.setMoneyType(moneyType);
			packet.setOccurBalance(amount);
			packet.setTransferDirection("1");
			
			return packet;
		}
	}

	@Override
	public boolean handleResponse(Context context, ResponseMessage message) {
		BankEntrustMessage packet = new BankEntrustMessage(message.getMessageBody());
		String errorNo = packet.getErrorNo();
		
		// An empty or "0" error number counts as success, and the entrust number is shown when the
		// reply includes one. The boolean result tells the caller whether the entrust went
		// through.
		if(TextUtils.isEmpty(errorNo) || errorNo.equals("0")) {
			String entrustNo = packet.getEntrustNo();
			if(!TextUtils.isEmpty(entrustNo)) {
				WinnerUtils.showWarningDialog(context, "委托成功, 委托号:" + entrustNo);
			} else {
				WinnerUtils.showWarningDialog(context, "委托成功");
			}
			return true;
		} else {
			// On failure, the server's error info is appended to the toast text unchanged.
			WinnerUtils.showToast("委托失败, " + packet.getErrorInfo());
			return false;
		}
	}

	@Override
	public String getTitle() {
		return "转账银行";
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getHint() {
		return null;
	}

}
