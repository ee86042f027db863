/*
 * Shows a quote table for share-transfer markets, with market tabs built from the comma-separated
 * "name-code" entries of the "share_transfer_market" config string. getTitles turns those entries
 * into tab labels and a label-to-code map, and moves surplus markets into a "其他" dropdown menu.
 * The click filter then either switches market by looking up the clicked label's code or opens
 * that menu. initMarket falls back to the first configured market when no title is set, and
 * onNewIntent reruns it before switching markets. Each table fill hands the current stock list to
 * the application singleton.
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
public class ShareTransferPaimingActivity extends AbstractSinglePageHListActivity implements ViewConfig{
	/**
	 * Cleared on the first FillTableData call, so the home and search buttons are made
	 * non-focusable only once.
	 */
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	ViewFilter functionbarListener;
	private String marketName;
	private String OTHER = "其他";
	/**
	 * Filled by getTitles with tab labels only; overflow-menu markets are not added here.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	ArrayList<String> other = new ArrayList<String>();
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initMarket();
		setCustomeTitle(getHSTitle());
		changeShichangType(marketType , marketName);
	}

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
		title = new String[] { "证券名称", "最新", "涨跌", "涨幅", "昨收" , "成交量","成交额", "最高" , "最低", "振幅", "量比" , "换手","市盈","市净率"};
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067, 10053, 10054, 10070, 10060, 10122, -1, -1 };
		fileds = new byte[] {1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13, 12,15,16 };
		// The default sort is index 3 (涨幅), whose entry in sequenceIds is 10057.
		sequenceId = 10057;
		sortIndex = 3;
		initMarket();
	}
	
	private void initMarket() {
		// Each entry splits on "-" into name and code; Short.decode accepts decimal, 0x-prefixed
		// hex or leading-zero octal codes.
		String[] marketConfig=config.getString("share_transfer_market").split(",");
		// Only an empty or null title triggers the fallback, so a tab already chosen keeps its
		// market type.
		if(titleNameA==null||titleNameA.equals("")){
			titleNameA =marketConfig[0].split("-")[0];
			marketType = Short.decode(marketConfig[0].split("-")[1]);
		}
		marketName=titleNameA;
	}
	
	public ViewFilter getOnClickListener() {
		if(functionbarListener == null){
		functionbarListener = new ViewFilter(){
			@Override
			public boolean accept(View v) {
				String markename = ((TextView) v).getText().toString();
				// The "其他" tab anchors the menu 3 pixels below its visible bottom edge and returns
				// false; any other label switches market with its mapped code and returns true.
				if (markename.equals(OTHER)) {
					Rect frame = new Rect();
					v.getGlobalVisibleRect(frame);
					setMoreMenuDialogPos(frame.bottom + 3);
					showTitleMoreMenuDialog();
					return false;
				} else {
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
		String[] marketConfig=config.getString("share_transfer_market").split(",");
		// 恰好多一个时全部作为标签，否则多余的放入"其他"菜单
		int len = marketConfig.length == visualItemNum+1 ? marketConfig.length : Math.min(visualItemNum, marketConfig.length);
		for (int i = 0; i < len; i++) {
			String[] info = marketConfig[i].split("-");
			String markename = info[0];
			String markecode = info[1];
			titles.add(markename);
			codeMap.put(markename, markecode);
		}
		// This resets the selection to the first configured market on every call.
		titleNameA =marketConfig[0].split("-")[0];
		marketType = Short.decode(marketConfig[0].split("-")[1]);
		if(marketConfig.length!=visualItemNum+1){
			for (int i = visualItemNum; i < marketConfig.length; i++) {
				other.add(marketConfig[i]);
			}
			if(other.size()>0){
				titles.add(OTHER);
				ArrayList<MenuItem2> items=new ArrayList<MenuItem2>();
				for(String otherItem:other){
					String[] info = otherItem.split("-");
					String markename = info[0];
					String markecode = info[1];
				// The menu item carries the market code decoded as an int, alongside its display
				// name.
				items.add(new MenuItem2(com.wellebex.hsnet.maidanbao.R.string.mt_stockSubMarket, markename, 0,Integer.decode(markecode)));
				}
				setTitleMoreMenuItems(items.toArray(new MenuItem2[0]),20,3,3,3);
			}
		}
		return titles.toArray(new String[0]);
	}
	private int visualItemNum=3;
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
