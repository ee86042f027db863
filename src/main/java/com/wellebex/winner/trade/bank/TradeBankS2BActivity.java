/*
 * Same transfer screen as TradeBankB2SActivity, except that the password rows shown and the
 * password checks on submit follow getModeB instead of getModeA.
 */
package com.wellebex.winner.trade.bank;

import android.text.TextUtils;
import android.view.View;

import com.wellebex.winner.model.TradeSettings;
import com.wellebex.winner.tools.WinnerUtils;

public class TradeBankS2BActivity extends TradeBankB2SActivity {

        /**
         * Maps getModeB as the parent maps its mode: 2 shows the bank password, 1 the fund
         * password, 3 both, 4 neither. Other values leave the rows as they were.
         */
        @Override
        protected void setDefaultPwd() {
            TradeSettings bank  = bankBodies[mBankSpinner.getSelectedItemPosition()];
            if (bank.getModeB() == 2) {
                mBankPwdRow.setVisibility(View.VISIBLE);
                mSecuPwdRow.setVisibility(View.GONE);
            } else if (bank.getModeB() == 1) {
                mBankPwdRow.setVisibility(View.GONE);
                mSecuPwdRow.setVisibility(View.VISIBLE);
            } else if (bank.getModeB() == 3) {
                mBankPwdRow.setVisibility(View.VISIBLE);
                mSecuPwdRow.setVisibility(View.VISIBLE);
            } else if (bank.getModeB() == 4) {
                mBankPwdRow.setVisibility(View.GONE);
                mSecuPwdRow.setVisibility(View.GONE);
            }
        }
        
        /**
         * Kept in step with setDefaultPwd above so that only visible fields are required. Mode 4
         * or an unknown value passes, and mode 3 checks the bank password first.
         */
        @Override
		protected boolean checkInputs(TradeSettings selectedBank, String bankPwd, String securPwd) {
        	if (selectedBank.getModeB() == 2) {
	    		if (TextUtils.isEmpty(bankPwd)) {
	    			WinnerUtils.showToast("银行密码不能为空！");
	    			return false;
	    		}
			} else if (selectedBank.getModeB() == 1) {
				if (TextUtils.isEmpty(securPwd)) {
	    			WinnerUtils.showToast("资金密码不能为空！");
	    			return false;
	    		}
			} else if (selectedBank.getModeB() == 3) {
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
