/*
 * Builds a tab bar of news categories for a stock, with a fund-flow panel for stocks outside the
 * Hong Kong market type. setStock resets the tabs and the cache of list views kept per position.
 * getInfoView creates each category list once, configures it and asks it to load, and
 * getFundFlowView reuses a single fund-flow view. Time spent on the notice position is recorded in
 * a NewsReadPacket, which is sent when another info position is requested.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.info.model.InfoCategory;
import com.wellebex.winner.info.model.InfoListAdapter;
import com.wellebex.winner.info.model.InfoNoticeAdapter;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.web.track.NewsReadPacket;
import com.wellebex.winner.quote.stockdetail.widget.MyTabView;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.HashMap;
import java.util.Map;

public class ColligateInfoView extends AbstractColligateInfoView {
	protected MyTabView tabView;
	protected String[] tabTitles;
	protected Stock stock;
	/**
	 * Cache of list views by info position, so that switching tabs reuses views and their loaded
	 * items; setStock clears it.
	 */
	protected Map<Integer, ColligateSimpleInfoListView> infoViews = new HashMap<Integer, ColligateSimpleInfoListView>();
	/**
	 * Created on the first request for position 3 and reused afterwards. Its start time is reset
	 * on each entry.
	 */
	private NewsReadPacket notiRequest;
	private FundFlowView fundFlowView;

	public ColligateInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColligateInfoView(Context context) {
		super(context);
	}

	@Override
	public void setStock(Stock stock) {
		// Subclasses can override getTabTitles, and a null result leaves the view unchanged.
		tabTitles = getTabTitles();
		if(tabTitles==null)return;
		removeAllViews();
		// Cleared along with the views, so a new stock never shows lists configured for the old
		// one.
		infoViews.clear();
		this.stock = stock;
		setOrientation(LinearLayout.VERTICAL);
		setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(getResources().getDrawable(
				R.drawable.linearlayout_divider));
		tabView = new MyTabView(getContext());
		tabView.setTabs(tabTitles,
				WinnerUtils.getIntResource(getContext(), R.dimen.text_size_28),35,
				MyTabView.TabType.INDICATOR, 0);
		tabView.showLoading();
		tabView.setTabListener(new MyTabView.TabListener() {
			@Override
			public void onTabSelected(int position) {
				Stock current = ColligateInfoView.this.stock;
				// When the stock is set and is not a Hong Kong type, tab 1 shows fund flow.
				// Otherwise the tab position shifted down by one picks the info view.
				if(current==null||WinnerUtils.isHkMarketType(current.getCodeType()) || position!=1){
				tabView.setContent(getInfoView(position - 1));
				}else{
					tabView.setContent(getFundFlowView());
				}
			}
		});
		addView(tabView);
		// The first tab shows fund flow for stocks that are not Hong Kong types, and info position
		// 0 otherwise.
		if(stock==null||WinnerUtils.isHkMarketType(stock.getCodeType())){
			tabView.setContent(getInfoView(0));
		}else{
		tabView.setContent(getFundFlowView());
		}
	}

	
	private FundFlowView getFundFlowView() {
		if(fundFlowView==null){
			fundFlowView = new FundFlowView(getContext());
		}
		// The stock is passed to the panel and its two charts through view tags.
		fundFlowView.setTag(stock);
		fundFlowView.getCircularView().setTag(stock);
		fundFlowView.getHistogramView().setTag(stock);
		// Detached from any earlier parent before it is returned, because Android refuses to add a
		// view that already has a parent.
		ViewParent parent = fundFlowView.getParent();
		if(parent instanceof ViewGroup)
		((ViewGroup)parent).removeView(fundFlowView);
		fundFlowView.refresh();
		return fundFlowView;
	}

	/**
	 * Five titles, indexed by the info positions used in getInfoView.
	 */
	protected String[] getTabTitles() {
		return new String[] { "", "", "",
				"", "" };
	}

	protected View getInfoView(int position) {
		 tabView.showLoading();
		// Only positions 1 to 4 get a category, so only they are ever cached.
		ColligateSimpleInfoListView infoListView = infoViews.get(position);
		if (infoListView == null) {
			InfoCategory category = null;
			InfoNoticeAdapter adapter = null;
			switch (position) {
			case 0:
				break;
			case 1:
				category = new InfoCategory("", tabTitles[position], stock);
				category.setCode("OPT_NEWS_1.0");
				break;
			case 2:
				category = new InfoCategory("", tabTitles[position], stock);
				category.setCode("OPT_REPOR_1.0");
				break;
			case 3:
				category = new InfoCategory("", tabTitles[position], stock);
				category.setCode("OPT_NOTI_1.0");
				category.setFilter(null);
				// The notice position uses its own adapter and no filter. The other positions fall
				// back to InfoListAdapter.
				adapter = new InfoNoticeAdapter(getContext());
				break;	
			case 4:
				category = new InfoCategory("", tabTitles[position], stock);
				category.setCode("OPT_RESEA_1.0");
				break;
			}

			if (category != null) {
				infoListView = new ColligateSimpleInfoListView(getContext());
				infoListView.setAdapter(adapter == null ? new InfoListAdapter(getContext()) : adapter);
				infoListView.setConfig(category);
				infoViews.put(position, infoListView);
			}
		}
		// record when the notice tab is left and entered
		if(position != 3 && infoViews.containsKey(3)){
			// notiRequest is non-null here, since the notice view enters the map only during a
			// call for position 3, which also creates notiRequest. The end time is sent again on
			// every later call for another position.
			notiRequest.setEndDatetime(System.currentTimeMillis());
			ConnectionManager2.getInstance().sendPacket(notiRequest, null);
		}else if(position == 3){
			if(notiRequest == null){
				notiRequest = new NewsReadPacket();
				String openId = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
				notiRequest.setUid(openId);
				notiRequest.setDevice(DeviceHelper.getInstance().getDeviceInfo().getDeviceId());
				if(stock != null){
					notiRequest.setStockCode(WinnerUtils.getStockFullCode(stock));
				}
				notiRequest.setPageId("OPT_NOTI_1.0");
				notiRequest.setZixunId("");
			}
			// Marks entry to the notice position, and the matching end time is sent when a
			// different position is requested.
			notiRequest.setStartDatetime(System.currentTimeMillis());
		}
		// The notice list hides its more link, disables item clicks and switches to search mode.
		// Every other position gets the reverse.
		infoListView.setMoreVisible(position != 3);
		infoListView.setItemClickEnabled(position != 3);
		infoListView.setQueryMode(position == 3 ? true : false);
		// A cached view with items already loaded returns without sending a request.
		infoListView.loadData();
		return infoListView;
	}

	/**
	 * Has no effect until the fund-flow view has been created.
	 */
	public void setFundFlowEnabled(boolean enabled) {
		if(fundFlowView!=null){
			fundFlowView.setAutoRefresh(enabled);
		}
	}
}
