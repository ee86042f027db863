/*
 * Ranking screen with a fixed quote column set that has no per-column sort ids. getTitles splits
 * the sort_market config into up to visualItemNum tabs plus a 其他 menu and records tab codes in
 * codeMap. initMarket picks the tab from the market_name extra or falls back to the first
 * configured market. The tab listener and onNewIntent switch market through changeShichangType.
 * FillTableData disables focus on the home and search buttons once and hands mStocks to the
 * application instance.
 */
package com.wellebex.winner.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.quotationbase.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***************************************************************
 * 描述:排名详情类
 ***************************************************************/
public class StraitPaimingStockActivity extends AbstractSinglePageHListActivity implements ViewConfig{
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	ViewFilter functionbarListener;
	private String marketName;
	private String OTHER = "其他";
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	ArrayList<String> other = new ArrayList<String>();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent is stored first so that initMarket reads the new market_name and market_type
		// extras.
		setIntent(intent);
		initMarket();
		setCustomeTitle(getHSTitle());
		changeShichangType(marketType , marketName);
	}

	/**
	 * The first call clears button focus; every call hands mStocks to the application instance.
	 */
	protected void FillTableData(int len) {
		if (isFirstLoad) {
			setButtonsNoFocus();
			isFirstLoad = false;
		}
		if(mStocks != null) {
			WinnerApplication.getInstance().setStocks(mStocks);
		}

	}
	private void setButtonsNoFocus() {
		findViewById(R.id.home_button).setFocusable(false);
		findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
	}

	@Override
	protected void initData() {
		title = new String[] { "代码","名称","最新", "均价", "委买价", "委买量", "委卖价", "委卖量", "总手", "开盘", "最高", "最低", "昨收", "振幅"};
		// Every entry is -1, so no header has its own sort id; the initial sort still uses
		// sequenceId 10057 at sortIndex 3.
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1, -1, -1, -1 };
		fileds = new byte[] {1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		showFields =  new byte[] { 1, 0, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12, 15, 16 };
		sequenceId = 10057;
		sortIndex = 3;

		initMarket();
	}

	private void initMarket() {
		Intent intent = getIntent();
		marketName = intent.getStringExtra("market_name");
		if(marketName!=null){
			int index=0;
			// 上证A股、深证A股定位到第一个标签，不在标签中的市场定位到"其他"
			if(marketName.equals("上证A股") || marketName.equals("深证A股")){
				index=0;
				functionBar.setSelection(index);
			}else{
				// indexOf relies on titles filled by getTitles. An unknown name selects
				// visualItemNum, where 其他 sits when more markets than tabs are configured.
				index=titles.indexOf(marketName);
				if(index == -1){
					index = visualItemNum;
					functionBar.setSelection(index);
				}else{
					functionBar.setSelection(index);
				}
			}

			titleNameA = marketName;
			//股票的市场代码
			marketType = intent.getShortExtra("market_type",
					(short) 4353);
		}else{
			// Without market_name, the first "name-code" entry is used only if no title is set
			// yet. Short.decode reads decimal or 0x hex.
			String[] marketConfig=config.getString("sort_market").split(",");
			if(titleNameA==null||titleNameA.equals("")){
				titleNameA =marketConfig[0].split("-")[0];
				marketType = Short.decode(marketConfig[0].split("-")[1]);
			}
			marketName=titleNameA;

		}
	}

	@Override
	public ViewFilter getOnClickListener() {
		// Created once and reused on later calls.
		if(functionbarListener == null){
			functionbarListener = new ViewFilter(){
				@Override
				public boolean accept(View v) {
					String markename = ((TextView) v).getText().toString();
					// 其他 shows the overflow menu 3 pixels below the tab's visible bottom and
					// returns false, so no market switch happens here.
					if (markename.equals(OTHER)) {
						Rect frame = new Rect();
						v.getGlobalVisibleRect(frame);
						setMoreMenuDialogPos(frame.bottom + 3);
						showTitleMoreMenuDialog();
						return false;
					} else {
						// The tab text must be a key that getTitles put into codeMap.
						changeShichangType(Short.decode(codeMap.get(markename)) , markename);
					}
					return true;
				}
			};
		}
		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		String[] marketConfig=config.getString("sort_market").split(",");
		// 前visualItemNum个市场作为标签，其余放入"其他"菜单
		for (int i = 0; i < marketConfig.length; i++) {
			if (i >= visualItemNum) {
				break;
			}
			// Entries must look like "name-code". For example, "A-1,B-2,C-3,D-4" gives tabs A, B,
			// C and 其他, with D in the menu.
			String[] info = marketConfig[i].split("-");
			String markename = info[0];
			String markecode = info[1];
			titles.add(markename);
			codeMap.put(markename, markecode);
		}
		// Sets the current market to the first config entry each time, replacing any earlier
		// choice.
		titleNameA =marketConfig[0].split("-")[0];
		marketType = Short.decode(marketConfig[0].split("-")[1]);
		for (int i = visualItemNum; i < marketConfig.length; i++) {
			other.add(marketConfig[i]);
		}
		if (other.size() > 0) {
			titles.add(OTHER);
			ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();
			for (String otherItem : other) {
				String[] info = otherItem.split("-");
				String markename = info[0];
				String markecode = info[1];
				items.add(new MenuItem2(com.wellebex.hsnet.maidanbao.R.string.mt_stockSubMarket, markename, 0,Integer.decode(markecode)));
			}
			setTitleMoreMenuItems(items.toArray(new MenuItem2[0]),20,3,3,3);
		}
		return titles.toArray(new String[0]);
	}
	/**
	 * Tab count before overflow, and the tab index initMarket uses for markets not among the tabs.
	 */
	private int visualItemNum=3;
	/**
	 * Grows with each getTitles call and is never cleared in this class.
	 */
	ArrayList<String> titles=new ArrayList<String>();

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		result.add(3);
		return result;
	}
	@Override
	public ViewGroup getView() {
		return null;
	}
}
