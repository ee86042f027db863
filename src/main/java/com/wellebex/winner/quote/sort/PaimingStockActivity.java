/*
 * Shows a ranked stock list for one market with market tabs built from the "sort_market" config
 * string of comma-separated "name-code" pairs. getTitles turns the first three pairs into tabs and
 * puts the rest in a more-menu behind an extra "其他" tab. initData picks the column order and sort
 * from the "sort_id" and "sort_up_down" intent extras. initMarket then selects the tab and market
 * from the "market_name" and "market_type" extras, or falls back to the config's first entry.
 * onNewIntent repeats the market selection for a reused activity, and FillTableData publishes
 * loaded stocks to WinnerApplication.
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

public class PaimingStockActivity extends AbstractSinglePageHListActivity implements ViewConfig {

	/**
	 * Makes setButtonsNoFocus run only on the first table fill.
	 */
	private boolean isFirstLoad = true;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	private String OTHER = "其他";
	/**
	 * Tab name to its code string as written in the config; Short.decode on click accepts a "0x"
	 * hex prefix.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();

	ArrayList<String> other = new ArrayList<String>();

	/**
	 * Number of named tabs; it is also the tab index of "其他" when that tab exists.
	 */
	private int visualItemNum = 3;
	ArrayList<String> titles = new ArrayList<String>();
	ViewFilter functionbarListener;

	private String marketName;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets initMarket read the new extras instead of the ones the
		// activity started with.
		setIntent(intent);
		initMarket();
		setCustomeTitle(getHSTitle());

		changeShichangType(marketType, marketName);
	}

	protected void FillTableData(int hasFirstData) {
		if (isFirstLoad) {
			setButtonsNoFocus();
			isFirstLoad = false;
		}

		// Hands the current list to the application after every fill.
		if (mStocks != null) {
			WinnerApplication.getInstance().setStocks(mStocks);
		}
	}

	/*
	 * 取消按钮焦点
	 */
	private void setButtonsNoFocus() {
		final View homeBtn = findViewById(R.id.home_button);
		homeBtn.setFocusable(false);

		final View searchBtn = findViewById(com.wellebex.gmubase.R.id.search_button);
		searchBtn.setFocusable(false);
	}

	@Override
	protected void initData() {
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, -1, 10067,
				10053, 10054, 10070, 10060, 10122, -1,
				-1, };

		fileds = new byte[] { 1, 49, 2, 50, 51, 47, 48, 7, 40, 41,
				14, 12, 3, 93, 72 };
		List<String> showing = new ArrayList<String>();
		showing.add("证券名称");
		showing.add("最新");
		showing.add("涨跌");
		showing.add("涨幅");
		showing.add("昨收");
		showing.add("成交量");
		showing.add("成交额");
		showing.add("最高");
		showing.add("最低");
		showing.add("振幅");
		showing.add("量比");
		showing.add("换手");
		showing.add("市盈");
		showing.add("市净率");

		List<Byte> showingFields = new ArrayList<Byte>();
		showingFields.add((byte) 0);
		showingFields.add((byte) 1);
		showingFields.add((byte) 2);
		showingFields.add((byte) 3);
		showingFields.add((byte) 4);
		showingFields.add((byte) 5);
		showingFields.add((byte) 6);
		showingFields.add((byte) 7);
		showingFields.add((byte) 22);
		showingFields.add((byte) 23);
		showingFields.add((byte) 10);
		showingFields.add((byte) 13);
		showingFields.add((byte) 12);
		showingFields.add((byte) 15);
		showingFields.add((byte) 16);

		// -1 means no "sort_id" extra, which selects the default sort 10057 with sortIndex 3.
		int s = getIntent().getIntExtra("sort_id", -1);

		if (s != -1) {
			if (s == 10057) {

				// remove(int) removes by position here: index 4 holds byte 4. It is then
				// reinserted at position 2, giving 0, 1, 4, 2, 3, 5 and so on, and "涨幅" is
				// likewise moved to position 2 of the titles.
				showingFields.remove(4);
				showingFields.add(2, (byte) 4);

				showing.remove("涨幅");
				showing.add(2, "涨幅");
			} else if (s == 10122) {
				// Index 12 holds byte 12, so removing by position takes out that value before it
				// moves to position 2.
				showingFields.remove(12);
				showingFields.add(2, (byte) 12);

				showing.remove("换手");
				showing.add(2, "换手");
			} else if (s == 10060) {
				// Boxing to Byte selects remove(Object), which removes value 13 (at index 11);
				// remove(13) would have taken value 15 instead.
				showingFields.remove(Byte.valueOf((byte) 13));
				showingFields.add(2, (byte) 13);

				showing.remove("量比");
				showing.add(2, "量比");

			} else if (s == 10067) {
				// Index 7 holds byte 7, so the positional remove matches the value.
				showingFields.remove(7);
				showingFields.add(2, (byte) 7);

				showing.remove("成交额");
				showing.add(2, "成交额");
			}

			// Any supplied sort_id sorts by itself with sortIndex 1, including ids outside the
			// four branches, whose columns stay in default order.
			sortIndex = 1;
			sequenceId = s;
		} else {

			sortIndex = 3;
			sequenceId = 10057;
		}

		// Unboxes the list into the byte array the base class uses.
		byte[] array = new byte[showingFields.size()];

		for (int i = 0; i < showingFields.size(); i++) {
			array[i] = showingFields.get(i);
		}

		showFields = array;

		title = new String[showing.size()];
		for (int i = 0; i < showing.size(); i++) {
			title[i] = showing.get(i);
		}

		// The direction is overridden only when the extra is present.
		if (getIntent().getIntExtra("sort_up_down", -1) != -1) {
			upDownType = (byte) getIntent().getIntExtra("sort_up_down", -1);
		}

		initMarket();
	}
	
	private void initMarket() {

		Intent intent = getIntent();
		marketName = intent.getStringExtra("market_name");

		if (marketName != null) {
			int index = 0;
			// 不在可见标签中的市场选中“其他”
			if (!marketName.equals("上证A股") && !marketName.equals("深证A股")
					&& (index = titles.indexOf(marketName)) == -1) {
				functionBar.setSelection(visualItemNum);
			} else {
				functionBar.setSelection(index);
			}

			titleNameA = marketName;
			// A missing "market_type" extra falls back to 0x1101.
			marketType = intent.getShortExtra("market_type", (short) 0x1101);
		} else {

			String[] strings = config.getString("sort_market").split(",");

			// Only fills the market when titleNameA is still empty; otherwise the value already
			// set, for example by getTitles, is kept.
			if (titleNameA == null || titleNameA.equals("")) {
				titleNameA = strings[0].split("-")[0];
				marketType = Short.decode(strings[0].split("-")[1]);
			}

			marketName = titleNameA;
		}
	}

	@Override
	public ViewFilter getOnClickListener() {
		if (functionbarListener == null) {
			functionbarListener = new ViewFilter() {
				@Override
				public boolean accept(View v) {
					boolean res;
					String text = ((TextView) v).getText().toString();
					// The "其他" tab opens the more-menu under itself and returns false; any other
					// tab switches market using its decoded code and returns true.
					if (text.equals(OTHER)) {
						res = false;
						Rect position = new Rect();
						v.getGlobalVisibleRect(position);

						setMoreMenuDialogPos(position.bottom + 3);
						showTitleMoreMenuDialog();
					} else {
						changeShichangType(
								Short.decode(codeMap.get(text)),
								text);
						res = true;
					}

					return res;
				}
			};
		}
		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		// Example: "X-0x1101,Y-a,Z-b,W-c" gives tabs X, Y and Z, and W goes into the more-menu.
		String[] strings = config.getString("sort_market").split(",");

		for (int i = 0; i < strings.length; i++) {
			if (i >= visualItemNum) {
				break;
			}
			String s = strings[i];
			String[] list = s.split("-");
			String name = list[0];
			String code = list[1];
			titles.add(name);
			codeMap.put(name, code);
		}

		// The first config entry is the default market.
		titleNameA = strings[0].split("-")[0];
		marketType = Short.decode(strings[0].split("-")[1]);

		// Starts at the literal 3, equal to visualItemNum, so every entry after the first three
		// lands in the more-menu.
		for (int i = 3; i < strings.length; i++) {
			other.add(strings[i]);
		}

		if (other.size() > 0) {
			titles.add(OTHER);
			ArrayList<MenuItem2> menuList = new ArrayList<MenuItem2>();
			for (String s : other) {
				String[] list = s.split("-");
				String name = list[0];
				String code = list[1];
				MenuItem2 item2 = new MenuItem2(com.wellebex.hsnet.maidanbao.R.string.mt_stockSubMarket,
						name, 0, Integer.decode(code));
				menuList.add(item2);
			}

			MenuItem2[] menuItems = menuList
					.toArray(new MenuItem2[] {});
			// The items are installed here once; clicking the "其他" tab only shows them.
			setTitleMoreMenuItems(menuItems, 20, 3, 3, 3);
		}

		return titles.toArray(new String[] {});
	}

	@Override
	public ViewGroup getView() {
		return null;
	}

	@Override
	protected String getStatisticsPage() {
		return "综合排名";
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Index 3 is where "其他" sits when the config has more than three markets.
		list.add(3);
		return list;
	}
}
