/*
 * Builds a bank balance query from the transfer form and shows the result. The amount argument is
 * not used and no transfer direction is set. The request is one of two packet types chosen by
 * TradeRequests.isItnConnected(), and the reply is always read as a BankBalanceMessage.
 */
package com.wellebex.winner.trade.bus.stock.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankBalanceMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTransferOperations;

/**
 * 查询银行余额
 */
public class BankTransfer implements BankTransferOperations {

	@Override
	public TradeSettings[] getOptions() {
		return WinnerApplication.getInstance().getDataManager().getCurrentSession().getOptions(1);
	}

	@Override
	public BusiPacket buildTransferRequest(String bankNo, String bankAccount, String fundPassword, String bankPassword, String moneyType, String amount) {
		if(TradeRequests.isItnConnected()) {
			// The SDK packet is fully qualified because it has the same simple name as this class.
			com.wellebex.armo.sdk.common.busi.bank.BankTransfer packet = new com.wellebex.armo.sdk.common.busi.bank.BankTransfer();
			
			packet.setBankAccount(bankAccount);
			packet.setMoneyType(moneyType);
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			
			return packet;
		} else {
			BankBalanceMessage packet = new BankBalanceMessage();
			
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			packet.setMoneyType(moneyType);
			
			return packet;
		}
	}

	@Override
	public boolean handleResponse(Context context, ResponseMessage message) {
		BankBalanceMessage packet = new BankBalanceMessage(message.getMessageBody());
		
		String errorNo = packet.getErrorNo();
		
		// An empty or "0" error number means success. An empty balance still counts as success,
		// and the dialog points the user to the transfer log page instead.
		if(TextUtils.isEmpty(errorNo) || errorNo.equals("0")) {
			String balance = packet.getBalance();
			
			if(!TextUtils.isEmpty(balance)) {
				WinnerUtils.showWarningDialog(context, "查询余额成功, 余额为:" + balance);
			} else {
				WinnerUtils.showWarningDialog(context, "查询余额成功, 请到转账流水界面查看");
			}
			
			return true;
		} else {
			String error = packet.getErrorInfo();
			// Falls back to a fixed message when the server sends no error info, and returns false
			// so the caller knows the query failed.
			WinnerUtils.showToast(TextUtils.isEmpty(error) ? "查询余额失败." : error);
			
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
