/*
 * Implements the bank transfer screen contract for a transfer entrust. It supplies the title, the
 * password subtitle and the bank choices from the session. It packs the entered bank number, fund
 * account, currency, password and amount into a BankTransferPacket with direction "1". It reads
 * the reply for an error number or an entrust number.
 */
package com.wellebex.winner.trade.wjs.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTransferOperations;

public class BankEntrust implements BankTransferOperations {

    @Override
    public String getTitle() {
        return "转账银行";
    }

    /**
     * bankName is accepted to satisfy the interface but is not copied into the packet.
     */
    @Override
    public BusiPacket buildTransferRequest(String bankNo, String bankName, String fundAccount,
                 String password, String moneyType, String amount) {
        BankTransferPacket request;
        request = new BankTransferPacket();
        request.setBankNo(bankNo);
        request.setFundAccount(fundAccount);
        request.setMoneyType(moneyType);
        request.setPassword(password);
        request.setAmount(amount);
        request.setTransferDirection("1");
        return request;
    }

    /**
     * Same session lookup as BankBalanceQuery: the option array for key 1, cast to BankAccount[].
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
    public String getHint() {

        return null;
    }

    @Override
    public boolean handleResponse(Context context, ResponseMessage obj) {
		BankTransferPacket bean = new BankTransferPacket(obj.getMessageBody());

        String errorNo = bean.getErrorNo();
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            WinnerUtils.showToast("委托失败, " + bean.getErrorInfo());
            return false;
        }

        // The entrust number is read from the same parsed packet and shown in a dialog before
        // returning true.
        WinnerUtils.showWarningDialog(context, "委托成功, 委托号:" + bean.getEntrustNo());
        return true;
    }
}
