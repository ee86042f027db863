/*
 * Shows a ranked quote list for one market at a time, with a tab bar built from the
 * comma-separated "sort_market" extra. getTitles turns the first three entries into tabs and puts
 * the rest into a "其他" popup menu. Tapping a tab or picking a menu item decodes that market's code
 * and passes it to changeShichangType. initData picks one of two column sets, depending on whether
 * marketType is an option category, and then resolves the current market through initMarket. Each
 * table fill hands mStocks to WinnerApplication.
 */
package com.wellebex.winner.quote.culture;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaimingCultureActivity extends AbstractSinglePageHListActivity implements ViewConfig {
	/**
	 * Cleared by the first FillTableData call, so button focus is turned off only once.
	 */
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	ViewFilter functionbarListener;
	private String marketName;
	private String OTHER = "其他";
	/**
	 * Maps each tab label to its raw code text; only the first visualItemNum entries are put here.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	/**
	 * Holds the raw "name-code" entries from the fourth onward; these become popup menu items.
	 */
	ArrayList<String> other = new ArrayList<String>();
	/**
	 * Number of markets shown directly as tabs. initMarket also uses it as the fallback selection
	 * index, which is where "其他" lands when there are more than three markets.
	 */
	private int visualItemNum = 3;
	ArrayList<String> titles = new ArrayList<String>();
	private String sortMarketStr = "";
	
	public void onWellebexCreate(Bundle savedInstanceState) {
		// 获取传入的排名中的市场信息
		Intent intent = getIntent();
		// Read before super.onWellebexCreate so sortMarketStr is set before the base setup runs.
		// Format is comma-separated "name-code" entries, e.g. "A-0x10,B-2".
		sortMarketStr = intent.getStringExtra("sort_market");
		super.onWellebexCreate(savedInstanceState);
	}
	
	@Override
	protected void createTitleView() {
		super.createTitleView();
		// 搜索按钮
		mHeaderView.addButtons(1, new TypeName[]{new TypeName("head_btn_search", null)});
	}
	
	@Override
	public void onHeaderClick(String action) {
		if (action.equals("head_btn_search")) {
			this.showSearchKeyboard();
		} else
			super.onHeaderClick(action);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must come before initMarket, because initMarket reads market_name and market_type
		// through getIntent().
		setIntent(intent);
		initMarket();
		setCustomeTitle(getHSTitle());
		changeShichangType(marketType, marketName);
	}
	
	@Override
	protected boolean onMyButtomMenuItemClicked(View v, MenuItem2 item) {
		boolean unhandled;
		switch (item.getId()) {
			case R.string.mt_ShiChang:
				ArrayList<MenuItem2> submarkets;
	
				submarkets = ViewUtils.getStockSubMarkets(4096);
				MenuItem2[] itemArray = new MenuItem2[submarkets.size()];
	
				for (int i = 0; i < itemArray.length; i++) {
					itemArray[i] = submarkets.get(i);
				}
	
				unhandled = true;

				break;
			case R.string.mt_stockSubMarket:
				// The tag is the Integer that getTitles gives each popup item via Integer.decode,
				// so "D-4" arrives here as market 4.
				short market = ((Integer) item.getTag()).shortValue();
				SecurityDetail secItem = BusiConfig.getInstance().getSecurityDetail(market);
	
				if (secItem != null) {
					// The configured security name is preferred as the title; the menu item's own
					// title is used only when BusiConfig has no detail for this market.
					String newTitle = secItem.name.trim();
	
					this.changeShichangType(market, newTitle);
					functionBar.refresh();
				} else {
					String newTitle = item.getTitle(this).toString();
	
					this.changeShichangType(market, newTitle);
					functionBar.refresh();
				}
	
				unhandled = true;

				break;
			default:
				// Only the market and sub-market ids return true; every other id returns false.
				unhandled = false;
		}
		return unhandled;
	}
	
	protected void FillTableData(int location) {
		if (isFirstLoad) {
			setButtonsNoFocus();
			isFirstLoad = false;
		}
		// Publishes the current list to the application on every fill.
		if(mStocks!=null) {
			WinnerApplication.getInstance().setStocks(mStocks);
		}
	}
	
	private void setButtonsNoFocus() {
		findViewById(com.wellebex.quotationbase.R.id.home_button).setFocusable(false);
		findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
	}

	@Override
	protected void initData() {
		if (WinnerUtils.isOptionCategory(marketType)) {
			initFutures();
		} else {
			initOther();
		}
	}
	
	private void initFutures() {
		title = new String[] { "名称", "最新", "涨跌", "均价", "涨幅", "委买价", "委买量", "委卖价", "委卖量", "总手", "持仓", "日增仓", "开盘", "最高", "最低", "昨结算价", "昨收",
				"振幅" };
		// 服务器序号默认-1
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
		// The lengths of fileds and showFields do not follow the 18 titles.
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 46, 98, 84, 40, 41, 14, 12, 3, 93, 72, 52, 53, 62, 63, 77, 78 };
	
		showFields = new byte[] { 0, 1, 2, 3, 20, 4, 52, 53, 62, 63, 18, 19, 17, 21, 22, 23, 24, 5, 10 };
	
		sequenceId = 10058;
		sortIndex = 3;
	
		initMarket();
	}
	
	private void initOther() {
		title = new String[] { "名称", "最新", "涨跌", "涨幅", "昨收", "成交量", "成交额", "最高", "最低", "振幅", "量比", "换手" };
	
		// 服务器序号默认-1
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, -1,
				10067, 10053, 10054, 10070, 10060,
				10122 };
	
		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72 };
	
		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12 };
	
		sequenceId = 10057;
		sortIndex = 3;
	
		initMarket();
	}
	
	private void initMarket() {
		Intent intent = getIntent();
		marketName = intent.getStringExtra("market_name");
		// An explicit market_name takes precedence over sort_market. The two A-share names always
		// select tab 0, and any other name not found in titles selects index visualItemNum.
		if (marketName != null) {
			int index = 0;
			if (marketName.equals("上证A股") || marketName.equals("深证A股")) {
				index = 0;
			} else if ((index = titles.indexOf(marketName)) == -1) {
				index = visualItemNum;
			}
			functionBar.setSelection(index);
			titleNameA = marketName;
			// Defaults to 4353 when the intent has no market_type.
			marketType = intent.getShortExtra("market_type", (short) 4353);
		} else {
			String[] markets = sortMarketStr.split(",");
			// Takes the first sort_market entry only when no title is set yet. For "A-0x10,B-2"
			// this gives titleNameA "A" and marketType Short.decode("0x10") = 16.
			if (titleNameA == null || "".equals(titleNameA)) {
				titleNameA = markets[0].split("-")[0];
				marketType = Short.decode(markets[0].split("-")[1]);
			}
			marketName = titleNameA;
		}
	}

	@Override
	public ViewFilter getOnClickListener() {
		// Created lazily and then reused on later calls.
		if (functionbarListener == null)
			functionbarListener = new ViewFilter() {
	
				@Override
				public boolean accept(View v) {
					String string = ((TextView) v).getText().toString();
					boolean isExecute = true;
					if (string.equals(OTHER)) {
						Rect anchorRect = new Rect();
						v.getGlobalVisibleRect(anchorRect);
						setMoreMenuDialogPos(0);
						showTitleMoreMenuDialog();
						// Returning false for "其他" means the popup opens and no market switch
						// happens; real tabs return true after switching.
						isExecute = false;
					} else {
						// Only the three tab labels are in codeMap, so only they resolve here.
						changeShichangType(Short.decode(codeMap.get(string)), string);
					}
					return isExecute;
				}
			};
		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		String[] markets = sortMarketStr.split(",");
		// Example: "A-0x10,B-2,C-3,D-4,E-5" gives the tabs A, B, C and the codeMap entries A→0x10,
		// B→2, C→3.
		for (int i = 0; i < markets.length && i < visualItemNum; i++) {
			String[] parts = markets[i].split("-");
			String market = parts[0];
			String code = parts[1];
			titles.add(market);
			codeMap.put(market, code);
		}
		titleNameA = markets[0].split("-")[0];
		marketType = Short.decode(markets[0].split("-")[1]);
		// Starts at 3, the same count as visualItemNum. For the example above, other becomes
		// ["D-4", "E-5"].
		for (int i = 3; i < markets.length; i++) {
			other.add(markets[i]);
		}
		// "其他" is added only when at least a fourth entry exists, so three or fewer markets
		// produce no popup.
		if (other.size() > 0) {
			titles.add(OTHER);
			List<MenuItem2> items = new ArrayList<MenuItem2>();
			for (String code : other) {
				String[] parts = code.split("-");
				String market = parts[0];
				String marketId = parts[1];
				// Tags the item with the decoded market id, which onMyButtomMenuItemClicked reads
				// back under mt_stockSubMarket.
				MenuItem2 item = new MenuItem2(R.string.mt_stockSubMarket, market, 0, Integer.decode(marketId));
				items.add(item);
			}
			setTitleMoreMenuItems(items.toArray(new MenuItem2[0]), 20, 3, 3,
					3);
		}
	
		return titles.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> excludeList = new ArrayList<Integer>();
		// Returns a fixed single-element list holding 3.
		excludeList.add(3);
		return excludeList;
	}

	@Override
	public ViewGroup getView() {
		// Returns no custom view.
		return null;
	}
}
