/*
 * Shows a horizontally scrolling quote list for the index codes kept as a comma-separated string
 * in the app config. initData sets up the columns, then initTitle picks the config key and title
 * from the launching intent, and loadCodeInfos rebuilds codeInfoList from that key. onNewIntent
 * repeats the key choice and reload, then refreshes the title, so one instance can switch between
 * the three index groups.
 */
package com.wellebex.winner.quote.indexs;

import android.content.Intent;
import android.os.Bundle;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.DeviceIdManager;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;

/**
 * 大盘指数
 */
public class DapanStockActivity extends AbstractSinglePageHListActivity {
	/**
	 * Intent extra key read by initTitle; its value selects which config entry supplies the code
	 * list.
	 */
	public static final String INDEX_TYPE = "index_type";
	/**
	 * Config key for the code list; starts as "page_indexs" and is overwritten by initTitle before
	 * every load.
	 */
	public String indexType;

	public DapanStockActivity(){
		indexType = "page_indexs";
	}

	/**
	 * 获取预埋的指数数据
	 */
	private void getMarketIndexData() {
		String indexStr  = WinnerApplication.getInstance().getAppManager().getAppConfig().getString(indexType);
		// A missing or empty cache entry clears codeInfoList and returns here.
		if(indexStr == null || indexStr.length() == 0) {
			if (codeInfoList != null) {
				codeInfoList.clear();
			}
			return;
		}
		// Each comma-separated piece is parsed separately, e.g. "a,b,c" gives three pieces, and
		// any piece that parseCodeInfo returns null for is dropped, so the list can be shorter
		// than the split.
		String indexs[] = indexStr.split(",");

		// The existing list is reused and cleared instead of replaced.
		if (codeInfoList == null) {
			codeInfoList = new ArrayList<CodeInfo>();
		} else {
			codeInfoList.clear();
		}

		for (String other : indexs) {
			CodeInfo codeInfo = WinnerUtils.parseCodeInfo(other);
			if (codeInfo != null) {
				codeInfoList.add(codeInfo);
			}
		}
	}

	@Override
	protected void setTotalNum() {
		// When codeInfoList is null, total keeps its previous value.
		if (codeInfoList != null) {
			total = codeInfoList.size();
		}
	}

	/**
	 * 加载预埋的指数数据到codeInfoList中，若codeInfoList不为空，则先清除
	 */
	private void loadCodeInfos() {
		// Any exception from reading or parsing ends in a toast; an exception partway through the
		// loop leaves the codes added before it in the list.
		try {
			getMarketIndexData();
		} catch(Exception e){
			WinnerUtils.showToast("指数缓存出错！");
			e.printStackTrace();
		}
	}

	
	@Override
	protected void initData() {
		// The returned string is ignored.
		DeviceIdManager.getInstance(this).getUuidString();
		// Eleven column titles; sequenceIds and fileds each hold eleven entries, while showFields
		// holds twelve.
		title = new String[]{
				"证券名称", "最新", "涨跌", 
				"涨幅", "昨收", "成交量", "成交额", "最高", 
				"最低", "振幅", "量比"
		};
		sequenceIds = new int[]{-1, 10049, 10050, 10057, -1, 10051, 10067, -1, -1, -1, -1};
		fileds = new byte[]{1, 49, 72, 2, 50, 51, 47, 48, 3, 93, 72};
		showFields = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 22, 23, 10, 13};

		marketType = -1;
		// Must run before loadCodeInfos, because it sets indexType, the config key that the load
		// reads.
		initTitle(getIntent());
		loadCodeInfos();
		sortIndex = 0;
		sequenceId = 0;
		isThreeType = true;
	}
	
	/**
	 * "sz_indexs" and "zz_indexs" keep their own key and title; any other value, a missing value
	 * or missing extras all fall back to "page_indexs" and the 大盘指数 title.
	 */
	protected void initTitle(Intent intent) {
		Bundle extra = intent.getExtras();
		if(extra != null){
			String type = extra.getString(INDEX_TYPE);
			if (type != null) {
				if (type.equals("sz_indexs"))
				{
					titleNameA = "上证指数";
					indexType = "sz_indexs";
				} 
				else if (type.equals("zz_indexs")) 
				{
					titleNameA = "中证指数";
					indexType = "zz_indexs";
				}
				else{
					titleNameA = "大盘指数";
					indexType = "page_indexs";
				}
			} 
			else{
				titleNameA = "大盘指数";
				indexType = "page_indexs";
			}
		}
		else{
			titleNameA = "大盘指数";
			indexType = "page_indexs";
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// Same order as initData: choose the key first, then reload the codes, then refresh the
		// header title.
		initTitle(intent);
		loadCodeInfos();
		setCustomeTitle(getHSTitle());
	}
	

}
