/*
 * Reuses the TradeBankS2BActivity screen without an amount: the balance row is hidden, so submit
 * never checks the amount and sends whatever the hidden field holds, normally empty. Which
 * password rows show, and which are required, follows getModeC.
 */
package com.wellebex.winner.trade.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.tools.WinnerUtils;

public class TradeBankBalanceActivity extends TradeBankS2BActivity {

	@Override
	public void onWellebexCreate(Bundle bundle) {
		super.onWellebexCreate(bundle);
		// Runs after super so that the views exist. Hiding the row makes the submit handler skip
		// amount validation.
		mBalanceRow.setVisibility(View.GONE);
	}
	
	/**
	 * Same mapping as the parent but keyed on getModeC. A value outside 1 to 4 leaves the rows
	 * unchanged.
	 */
	@Override
	protected void setDefaultPwd(){
		TradeSettings bank  = bankBodies[mBankSpinner.getSelectedItemPosition()];
		if (bank.getModeC() == 2) {
			mBankPwdRow.setVisibility(View.VISIBLE);
			mSecuPwdRow.setVisibility(View.GONE);
		} else if (bank.getModeC() == 1) {
			mBankPwdRow.setVisibility(View.GONE);
			mSecuPwdRow.setVisibility(View.VISIBLE);
		} else if (bank.getModeC() == 3) {
			mBankPwdRow.setVisibility(View.VISIBLE);
			mSecuPwdRow.setVisibility(View.VISIBLE);
		} else if (bank.getModeC() == 4) {
			mBankPwdRow.setVisibility(View.GONE);
			mSecuPwdRow.setVisibility(View.GONE);
		}
	}
	/**
	 * Checks the same passwords that setDefaultPwd shows for getModeC. Mode 4 or any other value
	 * returns true.
	 */
	@Override
	protected boolean checkInputs(TradeSettings selectedBank, String bankPwd, String securPwd) {
		if (selectedBank.getModeC() == 2) {
			if (TextUtils.isEmpty(bankPwd)) {
				WinnerUtils.showToast("银行密码不能为空！");
				return false;
			}
		} else if (selectedBank.getModeC() == 1) {
			if (TextUtils.isEmpty(securPwd)) {
				WinnerUtils.showToast("资金密码不能为空！");
				return false;
			}
		} else if (selectedBank.getModeC() == 3) {
			if (TextUtils.isEmpty(bankPwd)) {
				WinnerUtils.showToast("银行密码不能为空！");
				return false;
			}
			if (TextUtils.isEmpty(securPwd)) {
				WinnerUtils.showToast("资金密码不能为空！");
				return false;
			}
		}
		return true;
	}
}
