/*
 * Logged-in trade screen that shows a single normal content view under a top view. loadData
 * inflates the layout, adds the content view, sets the fixed header title and starts loading
 * spread prices. Resume reloads the top view and refreshes the content, and pause is passed on to
 * the top view.
 */
package com.wellebex.winner.home.fragment.view.trade;

import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalHKView;
import com.wellebex.winner.home.fragment.view.trade.top.HomeTradeHKTopView;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.utils.HkSpreadPriceCache;

public class HomeTradeLoginHKView extends HomeTradeBaseView {
	public HomeTradeLoginHKView(AbstractActivity activity) {
		super(activity);
	}

	private String title;
	private LinearLayout contentLayout;
	private HomeTradeNormalHKView normalView;

	@Override
	public void loadData() {
		// Inflating must come before the lookups and initHeader, because the base initHeader finds
		// status_bar_view in this layout.
		inflate(getContext(), R.layout.home_trade_login_hk_view, this);
		topView = (HomeTradeHKTopView) findViewById(R.id.login_top_view);
		contentLayout = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.content_layout);
		normalView = new HomeTradeNormalHKView(getContext());
		contentLayout.addView(normalView);
		initHeader();
		
		// Spread prices are requested each time loadData runs.
		HkSpreadPriceCache.getInstance().loadSpreadPrices(getContext());
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setTitle((CharSequence) "港股交易", false);
	}

	@Override
	public void onHeaderClick(String tag) {
		// The portrait button opens "1-21-10" when a session exists and "1-21" otherwise; other
		// tags go to the base handler.
		if (tag.equals("head_btn_trade_portrait")) {
			if(WinnerApplication.getInstance().getDataManager().getCurrentSession() != null){
				PageRouter.openPage(getContext(), "1-21-10");
			}else{
				PageRouter.openPage(getContext(), "1-21");
			}
		} else {
			super.onHeaderClick(tag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// super.onResume runs refreshBrokerLogo first, so an account change refreshes the top view
		// before this reload.
		topView.reload();
		normalView.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		topView.onPause();
	}

	@Override
	protected String getPageName() {
		return "港股";
	}
}
