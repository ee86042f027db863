/*
 * Adapter base for a trade top bar that shows the current session's account title and lets a click
 * hide or show amounts. A click flips the session's selected flag and rebinds the list. Subclasses
 * read that flag through isAmountHidden and fill their labels through refreshTitle, which masks
 * half the account.
 */
package com.wellebex.winner.home.fragment.view.trade.top;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.winner.adapter.BaseListAdapter;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeAccount;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.tools.WinnerUtils;

public abstract class TradeTopBar extends BaseListAdapter implements View.OnClickListener {
	public TradeTopBar(Context c) {
		super(c);
	}
	
	@Override
	public void onClick(View v) {
		// Flips the flag that isAmountHidden reports, and notifyDataSetChanged rebinds the views
		// so amounts show or hide.
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		session.setSelected(!session.isSelected());
		notifyDataSetChanged();
	}
	
	protected void refreshTitle(TextView title, TextView name) {
		UserSession session = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (session == null) return;
		
		TradeAccount tradeAccount = WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount();
		// Broker type "9" keeps the account unmasked, and a null type is masked. More than one
		// user in the list appends the client name.
		final boolean isHKOptAccount = tradeAccount.getBrokerType() != null && tradeAccount.getBrokerType().equals("9");
		final boolean isMoreAccount = WinnerApplication.getInstance().getDataManager().getCurrentSession().getUserList() != null && WinnerApplication.getInstance().getDataManager().getCurrentSession().getUserList().size() > 1;
		
		if (name != null) name.setText(session.getLoginName());
		if (title != null) {
			String text = session.getAccountContent();
			if (!TextUtils.isEmpty(text)) {
				// With account "12345678" and two users this gives "(****5678-" plus client_name
				// plus ")总资产"; an empty account leaves the title untouched.
				text = "(" + (!isHKOptAccount ? maskAccount(text) : text);
				text += isMoreAccount ? ("-" + WinnerApplication.getInstance().getDataManager().getCurrentSession().getClientInfo().getString("client_name")) : "";
				text += ")总资产";
				title.setText(text);
			} 
		}
	}
	
	protected String maskAccount(String account) {
		if (!WinnerUtils.isBlank(account)) {
			char[] chars = account.toCharArray();
			// Stars the first length/2 characters, rounded down, so "12345" becomes "**345". Blank
			// input is returned as given.
			for (int i = 0, n = chars.length / 2; i < n; ++i) {
				chars[i] = '*';
			}
			account = new String(chars);
		}
		return account;
	}
	
	protected final boolean isAmountHidden() {
		UserSession uss = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// With no session, amounts count as shown.
		return uss != null && uss.isSelected();
	}
}
