/*
 * Runs a balance query through the bank transfer screen contract. The screen gets its bank choices
 * from the session through getOptions, and buildTransferRequest packs bank number, fund account,
 * currency and password into a BankBalanceQueryPacket. handleResponse parses the reply into the
 * same packet type and reports either a failure toast or a success dialog.
 */
package com.wellebex.winner.trade.wjs.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankBalanceQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTransferOperations;

/**
 * Shares the bank transfer screen to query the balance. buildTransferRequest uses neither bankName nor
 * amount.
 */
public class BankBalanceQuery implements BankTransferOperations {

    @Override
    public String getTitle() {
        return "转账银行";
    }

    @Override
    public BusiPacket buildTransferRequest(String bankNo, String bankName, String fundAccount,
            String password, String moneyType, String amount) {
		BankBalanceQueryPacket request;
		request = new BankBalanceQueryPacket();
		request.setBankNo(bankNo);
		request.setFundAccount(fundAccount);
		request.setMoneyType(moneyType);
		request.setPassword(password);
        return request;
    }

    /**
     * Casts the session's option array for key 1 to BankAccount[], so the cast throws
     * ClassCastException if that array holds another element type.
     */
    @Override
    public BankAccount[] getOptions() {
        return (BankAccount[]) WinnerApplication.getInstance().getDataManager().getCurrentSession().getOptions(1);
    }

    @Override
    public String getSubtitle() {
        return "支付密码";
    }

    @Override
    public boolean handleResponse(Context context, ResponseMessage message) {
		BankBalanceQueryPacket balance = new BankBalanceQueryPacket(message.getMessageBody());
		String errorNo = balance.getErrorNo();
		// An empty or "0" error number counts as success; any other value shows a toast and
		// returns false before the balance is read.
		if(!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
			WinnerUtils.showToast("查询余额失败.");
			return false;
		}
		
		String balanceStr = balance.getBalance();
		// A balance of "0" gets the same dialog as an empty balance, which points to the transfer
		// history screen instead of showing a zero figure.
		if(!TextUtils.isEmpty(balanceStr) && !balanceStr.equals("0")) {
			WinnerUtils.showWarningDialog(context, "查询余额成功, 余额为:" + balanceStr);
		}
		else {
			WinnerUtils.showWarningDialog(context, "查询余额成功, 请到转账流水界面查看");
		}
		return true;
    }

    @Override
    public String getHint() {
        return null;
    }
}
