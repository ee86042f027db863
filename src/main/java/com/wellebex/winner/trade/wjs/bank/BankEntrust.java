package com.wellebex.winner.trade.wjs.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusinessPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankTransferPacket;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.tools.MessageUtils;
import com.wellebex.winner.trade.bank.BankTransfer;

/**
 * Transfer with direction "1". BankBalanceEntrust overrides only the request to send "2" and
 * reuses this response handling.
 */
public class BankEntrust implements BankTransfer {

    @Override
    public String getBankLabel() {
        return "转账银行";
    }

    @Override
    public BusinessPacket createRequest(String bankNo, String bankName, String moneyType,
                 String fundAccount, String password, String amount) {
        BankTransferPacket request;
        request = new BankTransferPacket();
        request.setBankNo(bankNo);
        request.setFundAccount(fundAccount);
        request.setMoneyType(moneyType);
        request.setPassword(password);
        request.setAmount(amount);
        // The direction code is the only request field that differs from the subclass. bankName is
        // never sent.
        request.setTransferDirection("1");
        return request;
    }

    @Override
    public BankAccount[] getBankAccounts() {

        return WinnerApplication.getInstance().getTradeManager().getCurrentSession().getBankAccounts(1);
    }

    @Override
    public String getPasswordLabel() {
        return "支付密码";
    }

    @Override
    public String getExtraLabel() {

        return null;
    }

    @Override
    public boolean handleResponse(Context context, NetworkEvent obj) {
		BankTransferPacket bean = new BankTransferPacket(obj.getData());

        String errorNo = bean.getErrorNo();
        // An empty error number counts as success. On failure the toast appends the server's error
        // info.
        if (!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
            MessageUtils.showToast("委托失败, " + bean.getErrorInfo());
            return false;
        }

        MessageUtils.showMessage(context, "委托成功, 委托号:" + bean.getEntrustNo());
        return true;
    }
}
