/*
 * Builds the direction "2" transfer request and the withdrawable-balance query, and reads the
 * balance reply. It reuses BankEntrust for the options, the titles and the handling of transfer
 * replies, and replaces only the transfer packet. It adds two fetch methods: buildFetchRequest
 * picks a request packet, and parseFetchResponse turns the reply into a TypeName that holds a
 * display string. Each builder branches on TradeRequests.isItnConnected(), and both fetch methods
 * branch on broker type "12".
 */
package com.wellebex.winner.trade.bus.stock.bank;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.bank.FundTransfer;
import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankEntrustMessage;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.packet.trade.fund.FundQueryPacket;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.trade.bank.BankFetchOperations;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * 银证转账委托（转账方向 2）及可取资金查询
 */
public class BankBalanceQuery extends BankEntrust implements BankFetchOperations {

	/**
	 * This sets the same fields as BankEntrust's version, with direction "2" in place of "1"; only
	 * the FundTransfer branch carries the bank account.
	 */
	@Override
	public BusiPacket buildTransferRequest(String bankNo, String bankAccount, String fundPassword, String bankPassword, String moneyType, String amount) {
		if(TradeRequests.isItnConnected()) {
			FundTransfer packet = new FundTransfer();
			
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			packet.setMoneyType(moneyType);
			packet.setOccurBalance(amount);
			packet.setTransferDirection("2");
			packet.setBankAccount(bankAccount);
			
			return packet;
		} else {
			BankEntrustMessage packet = new BankEntrustMessage();
			
			packet.setBankNo(bankNo);
			packet.setBankPassword(bankPassword);
			packet.setFundPassword(fundPassword);
			packet.setMoneyType(moneyType);
			packet.setOccurBalance(amount);
			packet.setTransferDirection("2");
			
			return packet;
		}
	}

	/**
	 * There are three request shapes: FundAssetRequest when isItnConnected() is true,
	 * FundQueryPacket for broker type "12", and AccountQueryResponse for any other broker type.
	 * The broker lookup dereferences the current session's trade account without a null check.
	 */
	@Override
	public BusiPacket buildFetchRequest(String moneyType) {
		if(TradeRequests.isItnConnected()) {
			FundAssetRequest packet = new FundAssetRequest();
			packet.setMoneyType(moneyType);
			return packet;
		} else {
			UserSession holder = WinnerApplication.getInstance().getDataManager().getCurrentSession();
			if ("12".equals(WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(holder.getTradeAccount().getBrokerId()).getBrokerType())) {
				FundQueryPacket packet = new FundQueryPacket();
				
				packet.setAccountId(String.valueOf(moneyType));
				
				return packet;
			} else {
				AccountQueryResponse packet = new AccountQueryResponse();
				
				packet.setMoneyType(moneyType);
				
				return packet;
			}
		}
	}

	@Override
	public TypeName parseFetchResponse(ResponseMessage message) {
		// Only replies with function id 819203, 405 or 28380 are parsed; any other id returns
		// null, so callers must handle null.
		if(message.getFunctionId() == 819203 
				|| message.getFunctionId() == 405
				|| message.getFunctionId() == 28380) {
			BusiPacket packet = new BusiPacket(message.getMessageBody());
			
			double balance;
			String fundBalance = packet.getString("fetch_balance");
			
			// 券商类型为 "12" 时取可用资金
			TradeAccount account = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount();
			if(account != null && account.getBrokerType().equals("12")) {
				fundBalance = packet.getString("enable_balance");
			}
			
			balance = WinnerUtils.parseDoubleOrDefault(fundBalance, 0.0);
			
			// A zero balance is shown as a plain "0" and skips formatAmountOrDash. For example,
			// "0.00" parses to 0.0 and displays "0", while "1500" is passed to the formatter. The
			// type field is always "0".
			return new TypeName("0", balance == 0.0 ? "0" : NumberFormatter.formatAmountOrDash(balance));
		}
		
		return null;
	}

}
