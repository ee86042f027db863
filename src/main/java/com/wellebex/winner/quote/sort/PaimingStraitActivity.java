/*
 * Ranking screen with market tabs. getTitles reads comma-separated "name-code" entries from the
 * tabs extra or the sort_market config; the first visualItemNum entries become tabs and the rest
 * go into a 其他 menu, with each tab's code kept in codeMap. initData picks one of two column sets,
 * lets the sort_id extra move the sort column in the default set, and then calls initMarket to
 * choose the current market from the market_name extra or the first configured entry. The tab
 * listener and onNewIntent both end in changeShichangType with a code and a name, and
 * FillTableData hands mStocks to the application instance.
 */
package com.wellebex.winner.quote.sort;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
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
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***************************************************************
 * 描述:排名详情类
 ***************************************************************/
public class PaimingStraitActivity extends AbstractSinglePageHListActivity implements ViewConfig{
	/**
	 * True until the first FillTableData call, so button focus is cleared only once.
	 */
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	ViewFilter functionbarListener;
	private String marketName;
	private String OTHER = "其他";
	/**
	 * Tab name to code string, filled by getTitles for tab entries only; the click listener
	 * decodes codes from it.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	/**
	 * Config entries past visualItemNum, still in "name-code" form, listed in the 其他 menu.
	 */
	ArrayList<String> other = new ArrayList<String>();
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent is stored before initMarket so that its market_name and market_type
		// extras are the ones read.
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
		// The branch tests marketType as it stands before initMarket runs inside either helper.
		if (WinnerUtils.isOptionCategory(marketType)) {		
			initFutures();
		}else  {
			initOther();
		}
	}
	private void initFutures() {
		title = new String[] { "名称", "最新", "涨跌", "均价", "涨幅","委买价", "委买量", "委卖价",
				"委卖量", "总手", "持仓", "日增仓", "开盘", "最高", "最低", "昨结算价", "昨收", "振幅" };
		// One -1 per title, so no column in this set carries a sort id; sequenceId and sortIndex
		// below still fix the initial sort.
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,-1, -1, -1, -1, -1, -1, -1, -1 };
		fileds = new byte[] {1, 49, 2, 50, 51, 47, 48, 7, 46, 98, 84, 40, 41, 14, 12, 3, 93, 72, 52, 53, 62, 63, 77, 78};
		showFields =  new byte[] { 0, 1, 2, 3, 20, 4, 52, 53, 62, 63, 18, 19, 17, 21, 22, 23, 24, 5, 10 };
		sequenceId = 10058;
		sortIndex = 3;
		initMarket();
	}

	private void initOther() {
		fileds = new byte[] {1, 49, 2, 50, 51, 47, 48, 7, 40, 41, 14, 12, 3, 93, 72};
		// The lists below line up by column: title i and sequence id i describe the same column,
		// while fieldList holds one more entry than the titles.
		ArrayList<Integer> sequenceIdList = new ArrayList<Integer>();
		sequenceIdList.add(-1);
		sequenceIdList.add(10049);
		sequenceIdList.add(10050);
		sequenceIdList.add(10057);
		sequenceIdList.add(10059);
		sequenceIdList.add(-1);
		sequenceIdList.add(10067);
		sequenceIdList.add(10053);
		sequenceIdList.add(10054);
		sequenceIdList.add(10070);
		sequenceIdList.add(10060);
		sequenceIdList.add(10122);
		
		
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add("名称");
		titleList.add("最新");
		titleList.add("涨跌");
		titleList.add("涨幅");
		titleList.add("昨收");
		titleList.add("成交量");
		titleList.add("成交额");
		titleList.add("最高");	
		titleList.add("最低");
		titleList.add("振幅");
		titleList.add("量比");
		titleList.add("换手");
		
		ArrayList<Byte> fieldList = new ArrayList<Byte>();
		fieldList.add((byte) 0);
		fieldList.add((byte) 1);
		fieldList.add((byte) 2);
		fieldList.add((byte) 3);
		fieldList.add((byte) 4);
		fieldList.add((byte) 5);
		fieldList.add((byte) 6);
		fieldList.add((byte) 7);
		fieldList.add((byte) 22);
		fieldList.add((byte) 23);
		fieldList.add((byte) 10);
		fieldList.add((byte) 13);
		fieldList.add((byte) 12);
		
		// 指定排序字段时，把对应列移到第二列
		int type = getIntent().getIntExtra("sort_id", -1);
		// Example for sort_id 10122: byte 12 moves from the end of fieldList to index 2, 换手 moves
		// to title index 1 and 10122 to sequence id index 1, giving titles 名称, 换手, 最新, and so on.
		// sortIndex 1 then points at the moved column. Any other id that is not -1 reorders
		// nothing but still becomes sequenceId at sortIndex 1.
		if(type != -1){
			if(type == 10057){
				// remove(Object) via Byte.valueOf deletes the first matching value, not an index.
				// The field goes to index 2 while its title and id go to index 1, because
				// fieldList has the extra entry.
				fieldList.remove(Byte.valueOf((byte) 4));
				fieldList.add(2,(byte) 4);
				titleList.remove("涨幅");
				titleList.add(1,"涨幅");
				sequenceIdList.remove(Integer.valueOf(10057)); 
				sequenceIdList.add(1, 10057); 
			}else if(type == 10122){
				fieldList.remove(Byte.valueOf((byte) 12));
				fieldList.add(2,(byte) 12);
				titleList.remove("换手");
				titleList.add(1,"换手");
				sequenceIdList.remove(Integer.valueOf(10122)); 
				sequenceIdList.add(1, 10122); 
			}else if(type == 10060){
				fieldList.remove(Byte.valueOf((byte) 13));
				fieldList.add(2,(byte) 13);
				titleList.remove("量比");
				titleList.add(1,"量比");
				sequenceIdList.remove(Integer.valueOf(10060)); 
				sequenceIdList.add(1, 10060); 
			}else if(type == 10067){
				fieldList.remove(Byte.valueOf((byte) 7));
				fieldList.add(2,(byte) 7);
				titleList.remove("成交额");
				titleList.add(1,"成交额");
				sequenceIdList.remove(Integer.valueOf(10067)); 
				sequenceIdList.add(1, 10067); 
			}
			sortIndex = 1;
			sequenceId = type;
		}else{
			// Without sort_id, column 3 is both the 涨幅 title and the 10057 id, so the sort column
			// matches its header.
			sortIndex = 3;
			sequenceId = 10057;
		}
		showFields = new byte[fieldList.size()];
		for(int i = 0;i < fieldList.size();i++){
			showFields[i] = fieldList.get(i);
		}
		
		title = new String[titleList.size()];
		for(int i = 0;i < titleList.size();i++){
			title[i] = titleList.get(i);
		}
		sequenceIds = new int[sequenceIdList.size()];
		for(int i = 0;i < sequenceIdList.size();i++){
			sequenceIds[i] = sequenceIdList.get(i);
		}
		// Only an explicit sort_up_down extra overrides upDownType; otherwise the inherited value
		// stays.
		if(getIntent().getIntExtra("sort_up_down", -1) != -1){
			this.upDownType = (byte) getIntent().getIntExtra("sort_up_down", -1);
		}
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
				// indexOf depends on titles having been filled by getTitles; while titles is empty
				// every name falls to visualItemNum. That index is where getTitles appends 其他 when
				// more markets than tabs are configured.
				index=titles.indexOf(marketName);	
				if(index == -1){
					index = visualItemNum;
					functionBar.setSelection(index);
				}else{
					functionBar.setSelection(index);
				}
			}
			
			titleNameA = marketName;
			// When the extra is missing, the code defaults to 4353.
			marketType = intent.getShortExtra("market_type",
					(short) 4353);
		}else{
			// Without market_name, the first config entry supplies the name and code only if no
			// title is set yet. Short.decode accepts decimal or 0x-prefixed hex codes.
			String[] marketConfig=config.getString("sort_market").split(",");
			if(titleNameA==null||titleNameA.equals("")){
				titleNameA =marketConfig[0].split("-")[0];
				marketType = Short.decode(marketConfig[0].split("-")[1]);
			}
			marketName=titleNameA;
		}
	}
	
	public ViewFilter getOnClickListener() {
		// Built once and cached, so every call returns the same listener.
		if(functionbarListener == null){
		functionbarListener = new ViewFilter(){
			@Override
			public boolean accept(View v) {
				String markename = ((TextView) v).getText().toString();
				// Tapping 其他 opens the overflow menu 3 pixels below the tab's on-screen bottom and
				// returns false. Any other tab switches market and returns true.
				if (markename.equals(OTHER)) {
					Rect frame = new Rect();
					v.getGlobalVisibleRect(frame);
					setMoreMenuDialogPos(frame.bottom + 3);
					showTitleMoreMenuDialog();
					return false;
				} else {
					// The tab text must be a codeMap key, and getTitles adds keys only for tab
					// entries.
					changeShichangType(Short.decode(codeMap.get(markename)) , markename);
				}
				return true;
			}
		};
		}
		return functionbarListener;
	}
	protected String getStatisticsPage() {
		return "邮币卡行情排名";
	}
	@Override
	public String[] getTitles() {
		// A non-empty tabs extra replaces the sort_market config entirely.
		String tabs=this.getIntent().getStringExtra("tabs");
		String[] marketConfig;
		if(TextUtils.isEmpty(tabs)){
			marketConfig=config.getString("sort_market").split(",");
		}else{
			marketConfig = tabs.split(",");
		}
		
		// 前visualItemNum个市场作为标签，其余放入"其他"菜单
		for (int i = 0; i < marketConfig.length; i++) {
			if (i >= visualItemNum) {
				break;
			}
			// Each entry must have the "name-code" form, or info[1] throws
			// ArrayIndexOutOfBoundsException. Example: "A-1,B-2,C-3,D-4,E-5" gives tabs A, B, C
			// and 其他, with D and E in the menu.
			String[] info = marketConfig[i].split("-");
			String markename = info[0];
			String markecode = info[1];
			titles.add(markename);
			codeMap.put(markename, markecode);
		}
		// Resets the current market to the first entry on every call, overriding any earlier
		// titleNameA.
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
				// Each menu item carries the entry's name and its code parsed by Integer.decode.
				items.add(new MenuItem2(com.wellebex.hsnet.maidanbao.R.string.mt_stockSubMarket, markename, 0,Integer.decode(markecode)));
			}
			setTitleMoreMenuItems(items.toArray(new MenuItem2[0]),20,3,3,3);
		}
		
		return titles.toArray(new String[0]);
	}
	/**
	 * Number of tabs before entries overflow to 其他; initMarket also selects this index for markets
	 * not among the tabs.
	 */
	private int visualItemNum=3;
	/**
	 * Appended to by getTitles and never cleared in this class, so repeated calls add names again.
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
