/*
 * Logged-in trade screen with two header tabs, "1" and "2", that swap contentLayout between a
 * strategy view and a normal trade view. The simulated flag chooses the layout, the top view's
 * compact mode, the normal view class and a back button, and it turns broker-logo refresh off.
 * setSimulated must be called before loadData, since loadData, createNormalView, initHeader and
 * refreshBrokerLogo all read the flag.
 */
package com.wellebex.winner.home.fragment.view.trade;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeMaidanView;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeMoniNormalView;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalBaseView;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalView;
import com.wellebex.winner.home.fragment.view.trade.top.HomeTradeMaidanTopView;
import com.wellebex.winner.model.BrokerParam;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;

public class HomeTradeLoginMaidanView extends HomeTradeBaseView {
	public HomeTradeLoginMaidanView(AbstractActivity activity) {
		super(activity);
	}

	/**
	 * Read throughout loadData and on every resume, so set it before loadData.
	 */
	private boolean simulated;

	public void setSimulated(boolean simulated) {
		this.simulated = simulated;
	}

	private LinearLayout contentLayout;
	private HomeTradeNormalBaseView normalView;
	private HomeTradeMaidanView maidanView;
	/**
	 * Stays 0 until a tab is clicked; maidanView is shown from the start.
	 */
	private int currentTab = 0;

	@Override
	public void loadData() {
		if (!simulated) {
			inflate(getContext(), R.layout.home_trade_login_maidan_view, this);
		} else {
			inflate(getContext(), R.layout.home_trade_login_moni_maidan_view, this);
		}
		topView = (HomeTradeMaidanTopView) findViewById(R.id.login_top_view);
		topView.setCompactMode(simulated);
		contentLayout = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.content_layout);
		// The cast requires any override of createMaidanView to return a HomeTradeMaidanView.
		maidanView = (HomeTradeMaidanView) createMaidanView();
		maidanView.setFunctionVisible(true);
		maidanView.setSimulated(simulated);
		contentLayout.addView(maidanView);
		// Created here but attached only when tab "2" is clicked.
		normalView = createNormalView();
		normalView.setFunctionVisible(true);
		initHeader();
	}

	/**
	 * Factory hooks that let subclasses supply other content views.
	 */
	protected HomeTradeNormalBaseView createMaidanView() {
		return new HomeTradeMaidanView(getContext());
	}

	protected HomeTradeNormalBaseView createNormalView() {
		if(simulated){
			return new HomeTradeMoniNormalView(getContext());
		}else{
			return new HomeTradeNormalView(getContext());
		}
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		// In simulated mode this replaces the left button set by the base with a back button.
		if(simulated){
			headerView.setButtons(0, new TypeName[]{new TypeName("head_btn_back", null)});
		}
		headerView.setTabs(0, new TypeName("1", "策略交易"), new TypeName("2", "普通交易"));
	}
	
	public void setTitle(String title) {
		headerView.setTitle(title, false);
	}
	
	@Override
	public void onHeaderClick(String tag) {
		if (tag.equals("head_btn_trade_portrait")) {
			if(WinnerApplication.getInstance().getDataManager().getCurrentSession() != null){
				PageRouter.openPage(getContext(), "1-21-10");
			}else{
				PageRouter.openPage(getContext(), "1-21");
			}
		} else if (tag.equals("1")) {
			currentTab = 1;
			// The container is cleared first so only one content view shows; clicking the current
			// tab again removes and re-adds the same view.
			contentLayout.removeAllViews();
			contentLayout.addView(maidanView);
		} else if (tag.equals("2")) {
			currentTab = 2;
			contentLayout.removeAllViews();
			contentLayout.addView(normalView);
		} else {
			super.onHeaderClick(tag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		topView.onResume();
		topView.reload();
		// The strategy view refreshes on tab 0 or 1; while tab 2 is shown, resume refreshes
		// neither content view.
		if (currentTab != 2) {
			maidanView.refresh();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		topView.onPause();
	}

	@Override
	protected String getPageName() {
		return "埋单";
	}

	/**
	 * Returns 0 before any tab click, otherwise 1 or 2.
	 */
	public int getCurrentTab() {
		return currentTab;
	}

	@Override
	protected void refreshBrokerLogo() {
		if(!simulated) {
			UserSession userSession = WinnerApplication.getInstance()
					.getDataManager().getCurrentSession();
			if (userSession != null) {
				String brokerId = userSession.getTradeAccount().getBrokerId();
				String accountId = userSession.getFundAccount();
				if (!TextUtils.isEmpty(lastAccountId) && !lastAccountId.equals(accountId)) {
					topView.refresh();
				}
				if (TextUtils.isEmpty(lastBrokerId)
						|| !lastBrokerId.equals(brokerId)) {
					BrokerParam brokerParam = cache.getBrokerParam(brokerId);
					if (userSession.isLogoutPending()) {
						headerView.setLogo(null);
					} else if (!TextUtils.isEmpty(brokerParam.getBrokerLogo())) {
						headerView.setLogo(brokerParam.getBrokerLogo());
					} else {
						headerView.setLogo(null);
					}
				}
				lastBrokerId = brokerId;
				lastAccountId = accountId;
			} else {
				headerView.setLogo(null);
			}
		}
	}

}
