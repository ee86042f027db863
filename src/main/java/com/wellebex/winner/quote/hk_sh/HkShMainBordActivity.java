/*
 * Shows a single-page horizontal quote list for market type 9729 under the title 港股通. initData
 * sets the columns and calls initMarket to set the market. onNewIntent sets the market again and
 * asks the base class to switch to it, and onResume sets the title. On the first call only,
 * FillTableData removes focus from the home and search buttons; on every call it hands mStocks to
 * the application-wide stock holder.
 */
package com.wellebex.winner.quote.hk_sh;

import android.content.Intent;

import com.wellebex.quotationbase.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股通
 */
public class HkShMainBordActivity extends AbstractSinglePageHListActivity{
	/**
	 * Makes sure FillTableData changes the button focus only once.
	 */
	private boolean isFirstLoad = true;
	private String marketName;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initMarket();
		changeShichangType(9729, "港股通");//港股通
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setCustomeTitle("港股通");
		titleNameA = "港股通";
	}
	
	
	protected void FillTableData(int efficeint) {
		if(isFirstLoad){
			setButtonsNoFocus();
			isFirstLoad = false;
		}		
		
		if(mStocks!=null){
			WinnerApplication.getInstance().setStocks(mStocks);
		}
		
	}
	
	private void setButtonsNoFocus() {
		findViewById(R.id.home_button).setFocusable(false);
		findViewById(com.wellebex.gmubase.R.id.search_button).setFocusable(false);
	}
	
	
	@Override
	protected void initData() {
		title = new String[]{
			"证券名称", "最新", "涨跌", 
			"涨幅", "昨收", "成交量", "成交额", "最高", 
			"最低", "振幅", "量比", "换手", "市盈", "市净率"
		};
		// These arrays line up with title by position. sortIndex 3 selects 涨幅, and its entry here
		// is 10057, the same value as sequenceId, so the first sort column and the sort id agree.
		sequenceIds = new int[]{-1, 10049, 10050, 10057, 10059, -1, 10067, 10053, 10054, 10070, -1, 10122, -1, -1};
		fileds = new byte[]{1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12, 15, 16};
		sequenceId = 10057;
		sortIndex = 3;
		initMarket();
	}
	
	private void initMarket() {
		marketName = "港股通";//港股通（沪）
		marketType = 9729;
	}
	
}
