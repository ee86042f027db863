/*
 * Supplies the bank-transfer menu entries, opens the page for the chosen entry and loads the
 * client's bank accounts into the current session. When an entry is selected, its type code goes
 * unchanged to PageRouter.openPage. createRequest builds an empty account query. handleResponse
 * first checks the message return code, then the packet's own error number, and only then copies
 * each row into a BankAccount and stores the array on the session.
 */
package com.wellebex.winner.trade.wjs.bank;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.trade.bank.BankAccountQueryPacket;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.BankAccount;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bank.BankTypeProvider;
import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

public class BankTypeRegistry implements BankTypeProvider {

    @Override
    public List<TypeName> getTypes() {
        List<TypeName> list = new ArrayList<TypeName>();
        // List order is display order; each code string is the value later handed to
        // PageRouter.openPage.
        list.add(new TypeName("1-21-50-9-1", "交易中心转银行"));
        list.add(new TypeName("1-21-50-9-2", "银行转交易中心"));
        list.add(new TypeName("1-21-50-9-4", "历史转账流水"));
        return list;
    }

    @Override
    public void onTypeSelected(Context context, TypeName typeName) {

        PageRouter.openPage(context, typeName.getType());
    }

    @Override
    public BusiPacket createRequest() {
        return new BankAccountQueryPacket();
    }

    @Override
    public void handleResponse(ResponseMessage message) {
        // A nonzero return code on the message ends handling here with its error text shown,
        // before the body is parsed.
        if (message.getReturnCode() != 0) {
            WinnerUtils.showToast(message.getErrorInfo());
            return;
        }
		BankAccountQueryPacket accountList = new BankAccountQueryPacket(message.getMessageBody());
		String errorNo = accountList.getErrorNo();
		// An empty or "0" error number counts as success; any other value shows the packet's error
		// text and leaves the session's accounts unchanged.
		if(!TextUtils.isEmpty(errorNo) && !errorNo.equals("0")) {
			WinnerUtils.showToast(accountList.getErrorInfo());
			return;
		}

		int count = accountList.getRowCount();
		// With zero rows nothing is stored, so accounts set by an earlier response stay in place.
		if (count > 0) {
			BankAccount[] accounts = new BankAccount[count];
			for (int ii = 0; ii < count; ++ii) {
				// setIndex moves the packet to row ii so that the getters below read that row.
				accountList.setIndex(ii);
				BankAccount account = new BankAccount();
				account.setBankNo(accountList.getBankNo());
				account.setBankName(accountList.getBankName());
				account.setMoneyType(accountList.getMoneyType());
				account.setBankAccount(accountList.getBankAccount());
				account.setFundAccount(accountList.getFundAccount());
				account.setPasswordFlag(accountList.getPasswordFlag());
				accounts[ii] = account;
			}
			// This replaces the session's account array that the transfer classes read through
			// getOptions(1).
			WinnerApplication.getInstance().getDataManager().getCurrentSession().setShOptions(accounts);
		}
    }
}
