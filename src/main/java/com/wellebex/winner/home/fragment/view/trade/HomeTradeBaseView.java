/*
 * Shared base for the home trade screens. It sets the header buttons and the height of the
 * status-bar spacer, and on each resume it updates the header's broker logo from the current user
 * session. Subclasses inflate their layout, assign topView and then call initHeader.
 * refreshBrokerLogo keeps the last broker and account ids between resumes: the logo is looked up
 * again only when the broker changes, and the top view is refreshed only when the account changes.
 */
package com.wellebex.winner.home.fragment.view.trade;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.HomeBaseView;
import com.wellebex.winner.home.fragment.view.trade.top.HomeTradeBaseTopView;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;

public abstract class HomeTradeBaseView extends HomeBaseView implements View.OnClickListener {
	public HomeTradeBaseView(AbstractActivity activity) {
		super(activity);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setButtons(0, new TypeName[]{new TypeName("head_btn_trade_portrait", null)});
		headerView.setButtons(1, new TypeName[]{new TypeName("head_btn_message", null), new TypeName("head_btn_search", null)});
		// Spacer height is the status bar part plus a 47dp header. The status bar part is 0 below
		// Lollipop; otherwise it is 25dp, unless a stored "status_bar_height" replaces it (e.g. a
		// stored 72 px plus 47dp).
		int marginTop = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			marginTop = WinnerUtils.dpToPx(25.0F);
			if (WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("status_bar_height") != null) {
				marginTop = (Integer) WinnerApplication.getInstance().getAppManager().getSettingsStore().getValue("status_bar_height");
			}
		}
		int head = WinnerUtils.dpToPx(47.0F);

		// Needs status_bar_view to be inflated already, inside a LinearLayout parent, so
		// subclasses call initHeader only after inflating.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.status_bar_view).getLayoutParams();
		layoutParams.height = marginTop + head;
		findViewById(R.id.status_bar_view).setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Assigned by subclasses in loadData; refreshBrokerLogo dereferences it when the account
	 * changes.
	 */
	protected HomeTradeBaseTopView topView;
	protected String lastBrokerId;
	protected String lastAccountId;

	@Override
	public void onResume() {
		super.onResume();
		refreshBrokerLogo();
	}

	protected void refreshBrokerLogo() {
		UserSession userSession = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		if (userSession != null) {
			String brokerId = userSession.getTradeAccount().getBrokerId();
			String accountId = userSession.getFundAccount();
			// On the first resume lastAccountId is empty, so the top view is not refreshed; only a
			// later switch to a different account triggers it.
			if (!TextUtils.isEmpty(lastAccountId) && !lastAccountId.equals(accountId)) {
				topView.refresh();
			}
			// A pending logout clears the logo whatever the broker parameters hold.
			if (TextUtils.isEmpty(lastBrokerId) || !lastBrokerId.equals(brokerId)) {
				BrokerParam brokerParam = cache.getBrokerParam(brokerId);
				if (userSession.isLogoutPending()) {
					headerView.setLogo(null);
				} else if (!TextUtils.isEmpty(brokerParam.getBrokerLogo())) {
					headerView.setLogo(brokerParam.getBrokerLogo());
				} else {
					headerView.setLogo(null);
				}
			}
			// The ids are saved only when a session exists; with no session the logo is cleared
			// but the old ids remain for comparison.
			lastBrokerId = brokerId;
			lastAccountId = accountId;
		} else {
			headerView.setLogo(null);
		}
	}
}
