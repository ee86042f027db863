/*
 * Trade screen for users who are not logged in. It shows a top view, three info labels that open
 * one explanation page at different indexes, and the same two tabs as the strategy screen,
 * swapping the strategy view and a normal view with its functions hidden. The broker logo is never
 * updated here.
 */
package com.wellebex.winner.home.fragment.view.trade;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeMaidanView;
import com.wellebex.winner.home.fragment.view.trade.normal.HomeTradeNormalView;
import com.wellebex.winner.home.fragment.view.trade.top.HomeTradeUnLoginTopView;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.model.TypeName;

public class HomeTradeUnloginView extends HomeTradeBaseView {

	/**
	 * The base topView is never set in this class; this top view is used only by setTopTitle.
	 */
	private HomeTradeUnLoginTopView topView2;
	private LinearLayout contentLayout;
	private HomeTradeMaidanView maidanView;
	private HomeTradeNormalView normalView;
	private int currentTab = 0;

	public HomeTradeUnloginView(AbstractActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		// All three labels share these extras and differ only in index: 0, 1 or 2. Any other id
		// opens nothing.
		Intent intent = new Intent();
		intent.putExtra("sts_event_click", "sts_event_home_trade_safeinfo");
		intent.putExtra("sts_event_name", "首页交易安全信息介绍");
		switch (v.getId()) {
		case R.id.wending_tv:
			intent.putExtra("explaination_index", 0);
			PageRouter.openPageWithIntent(getContext(), "1-106", intent);
			break;
		case R.id.kuaisu_tv:
			intent.putExtra("explaination_index", 1);
			PageRouter.openPageWithIntent(getContext(), "1-106", intent);
			break;
		case R.id.anquan_tv:
			intent.putExtra("explaination_index", 2);
			PageRouter.openPageWithIntent(getContext(), "1-106", intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void loadData() {
		inflate(getContext(), R.layout.home_trade_unlogin_view, this);
		topView2 = (HomeTradeUnLoginTopView) findViewById(R.id.unlogin_top_view);
		findViewById(R.id.wending_tv).setOnClickListener(this);
		findViewById(R.id.kuaisu_tv).setOnClickListener(this);
		findViewById(R.id.anquan_tv).setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(com.wellebex.gmubase.R.id.content_layout);
		maidanView = new HomeTradeMaidanView(getContext());
		contentLayout.addView(maidanView);
		normalView = new HomeTradeNormalView(getContext());
		// Functions are hidden here, while the logged-in strategy screen passes true.
		normalView.setFunctionVisible(false);
		initHeader();
	}
	
	public void setTitle(String title) {
		headerView.setTitle(title, false);
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerView.setTabs(0, new TypeName("1", "策略交易"), new TypeName("2", "普通交易"));
	}

	@Override
	public void onHeaderClick(String tag) {
		// Opens "1-21" without checking for a session.
		if (tag.equals("head_btn_trade_portrait")) {
			PageRouter.openPage(getContext(), "1-21");
		} else if (tag.equals("1")) {
			currentTab = 1;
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
		// Only the strategy view refreshes on resume, and only while tab 2 is not shown.
		if (currentTab != 2) {
			maidanView.refresh();
		}
	}

	@Override
	protected void refreshBrokerLogo() {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The text is passed to the top view's setAmount.
	 */
	public void setTopTitle(String title) {
		topView2.setAmount(title);
	}

	@Override
	protected String getPageName() {
		return "未登录";
	}

	public int getCurrentTab() {
		return currentTab;
	}
}
