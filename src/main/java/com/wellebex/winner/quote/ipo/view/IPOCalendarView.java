/*
 * The IPO calendar screen: a three-tab pager for subscribing, not-yet-issued and listed IPOs, plus
 * a header showing available funds and per-market subscription quotas. refresh queries the funds,
 * and, when the connection is not ITN, the Shanghai and Shenzhen quotas, but only while a session
 * is active. All replies come back through handler, which picks the parser by function id and
 * posts the text updates. The quotas are also passed on to the subscribing tab.
 */
package com.wellebex.winner.quote.ipo.view;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.request.FundAssetRequest;
import com.wellebex.armo.sdk.common.busi.trade.stock.AccountQueryResponse;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.UserSession;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;
import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabPageAdapter;
import com.wellebex.winner.views.tab.TabView;
import com.wellebex.winner.views.tab.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票申购界面
 */
public class IPOCalendarView extends LinearLayout {
	/** 页面数据容器  */
	private TabViewPager tabPager;
	private TabPageAdapter pagerAdapter;
	/**
	 * Kept as a field because the quota replies are forwarded to this page through setAllotLimits.
	 */
	private TodayCalendarListView todayList;
	/**
	 * Hold the integer part of the last reported quota for each market; a reply that covers only
	 * one market leaves the other value unchanged.
	 */
	private int shAvailable = 0;
	private int szAvailable = 0;

	public IPOCalendarView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.ipo_calendar_activity, this);
		TabView tabView = (TabView) findViewById(R.id.tab_view);
		tabPager = (TabViewPager) findViewById(R.id.tab_pager);
		List<String> titles = new ArrayList<String>();
		titles.add("申购中");
		titles.add("未发行");
		titles.add("已上市");
		tabView.setTitles(titles);
		List<TabPage> pages = new ArrayList<TabPage>();
		todayList = new TodayCalendarListView(getContext());
		FutureCalendarListView futureList = new FutureCalendarListView(getContext());
		CompleteCalendarListView completeList = new CompleteCalendarListView(getContext());
		pages.add(todayList);
		pages.add(futureList);
		pages.add(completeList);
		// The pages are added in the same order as the titles, so tab i shows page i.
		pagerAdapter = new TabPageAdapter(pages);
		tabPager.setAdapter(pagerAdapter);
		tabPager.setTabView(tabView);
	}

	public void refresh() {
		UserSession p = WinnerApplication.getInstance().getDataManager().getCurrentSession();
		// With no session, or with a logout pending, the funds area stays in its layout default
		// and no query is sent.
		if (p == null || p.isLogoutPending()) {
			return;
		}
		findViewById(R.id.enable_money_layout).setVisibility(View.VISIBLE);
		queryEnableMoney();
	}

	private void queryEnableMoney() {
		TradeRequests.queryFundsByType(false, handler, "CNY", "0");//查询人民币
		//查询上海和深圳可用数量
		if (!TradeRequests.isItnConnected()) {
			AccountQueryResponse sh = new AccountQueryResponse();
			sh.setMoneyType("1");
			TradeRequests.sendRequest(sh, handler);
			AccountQueryResponse sz = new AccountQueryResponse();
			sz.setMoneyType("2");
			TradeRequests.sendRequest(sz, handler);
		}
	}

	private void showEnableMoney(final String amount) {
		// Posted through handler so the TextView update runs on that handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				((TextView) findViewById(R.id.enable_money)).setText(NumberFormatter.formatAmountTextOrDash(amount));
			}
		});
	}

	private void showAvailable(final int shLimit,final int szLimit){
		handler.post(new Runnable() {

			@Override
			public void run() {
				todayList.setAllotLimits(shLimit, szLimit);
				((TextView) findViewById(R.id.ha_enable)).setText(NumberFormatter.formatOrDefault(shLimit, "0"));
				((TextView) findViewById(R.id.sa_enable)).setText(NumberFormatter.formatOrDefault(szLimit, "0"));
			}
		});
	}
	
	private HsHandler handler = new HsHandler() {

		@Override
		public void onMessage(Message msg) {
			// 查询资产信息
			ResponseMessage result = (ResponseMessage) msg.obj;
			// Funds replies come as function 405 (parsed as AccountQueryResponse) or 819203
			// (parsed as FundAssetRequest); both lead to showEnableMoney.
			if (result.getFunctionId() == 405) {
				AccountQueryResponse accountInfo = new AccountQueryResponse(result.getMessageBody());
				showEnableMoney(accountInfo.getEnableBalance());
			} else if (result.getFunctionId() == 819203) {
				FundAssetRequest assetInfo = new FundAssetRequest(result.getMessageBody());
				showEnableMoney(assetInfo.getEnableBalance());
			} else if (result.getFunctionId() == 28525) {
				AccountQueryResponse query = new AccountQueryResponse(result.getMessageBody());
				// Each row is read by setting the cursor index. Type "1" updates Shanghai, type
				// "2" updates Shenzhen, and other types are ignored. e.g. "12345.67" truncates to
				// 12345, and text that cannot be parsed gives 0.
				for (int i = 0; i < query.getRowCount(); i++) {
					query.setIndex(i);
					if (query.getMoneyType().equals("1")) {
						shAvailable = 0;
						double sh = WinnerUtils.parseDoubleOrDefault(query.getEnableBalance(), 0.0);
						shAvailable = (int) sh;
					} else if (query.getMoneyType().equals("2")) {
						szAvailable = 0;
						double sz = WinnerUtils.parseDoubleOrDefault(query.getEnableBalance(), 0.0);
						szAvailable = (int) sz;
					}
				}
				// Called once after all rows are read, so a single UI update carries both markets.
				showAvailable(shAvailable,szAvailable);
			}
		}

		@Override
		public void onRequestEnd() {

		}
	};
}
