/*
 * Logged-in trade screen that reuses the strategy-screen layout and top view class, shows one
 * normal content view and sets a fixed header title. Resume resumes and reloads the top view, then
 * refreshes the content; pause pauses the top view.
 */
package com.wellebex.winner.home.fragment.view.trade;

import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalPboxView;
import com.wellebex.winner.home.fragment.view.trade.top.HomeTradeMaidanTopView;
import com.wellebex.winner.navigation.PageRouter;

public class HomeTradeLoginPboxView extends HomeTradeBaseView {
	public HomeTradeLoginPboxView(AbstractActivity activity) {
		super(activity);
	}

	private String title;
	private LinearLayout contentLayout;
	private HomeTradeNormalPboxView normalView;

	@Override
	public void loadData() {
		// The cast to HomeTradeMaidanTopView depends on login_top_view in this shared layout.
		inflate(getContext(), R.layout.home_trade_login_maidan_view, this);
		topView = (HomeTradeMaidanTopView) findViewById(R.id.login_top_view);
		contentLayout = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.content_layout);
		normalView = new HomeTradeNormalPboxView(getContext());
		contentLayout.addView(normalView);
		initHeader();
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setTitle((CharSequence) "PBOX交易", false);
	}

	@Override
	public void onHeaderClick(String tag) {
		// Opens "1-21-10" with a session and "1-21" without one; other tags go to the base.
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
		// Unlike the single-view screens that only reload, this one also calls topView.onResume
		// before reloading.
		topView.onResume();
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
		return "PBOX";
	}

}
