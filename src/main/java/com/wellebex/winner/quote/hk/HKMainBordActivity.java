/*
 * Sets up the HK market board's columns, titles and sort order, and adds an AHView as a second
 * page that a function-bar tab switches to. initData builds the column setup through initWebData,
 * then creates the AHView once and hides it. getTitles reads the market tabs from the app config
 * and fills items. The listener from getOnClickListener reads those items through each tab view's
 * tag: one tab shows the AHView and requests its data, while the others hide it and change the
 * listed market.
 */
package com.wellebex.winner.quote.hk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractSinglePageHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.utils.ViewUtils;

import java.util.ArrayList;

public class HKMainBordActivity extends AbstractSinglePageHListActivity implements ViewConfig {

	private AHView ahView;

	private void changeTitleByMarketType(int markettype) {
		titleNameA = "";
	}

	private void initWebData() {

		ArrayList<Integer> sequence = new ArrayList<Integer>();
		sequence.add(-1);
		sequence.add(10049);
		sequence.add(10050);
		sequence.add(10057);
		sequence.add(10059);
		sequence.add(-1);
		sequence.add(10067);
		sequence.add(10053);
		sequence.add(10054);

		ArrayList<String> title = new ArrayList<String>();
		title.add("");
		title.add("");
		title.add("");
		title.add("");
		title.add("");
		title.add("");
		title.add("");
		title.add("");
		title.add("");

		ArrayList<Byte> showFilds = new ArrayList<Byte>();
		showFilds.add((byte) 0);
		showFilds.add((byte) 1);

		showFilds.add((byte) 2);
		showFilds.add((byte) 3);
		showFilds.add((byte) 4);
		showFilds.add((byte) 5);

		showFilds.add((byte) 6);

		showFilds.add((byte) 7);

		showFilds.add((byte) 22);
		showFilds.add((byte) 23);

		// When the intent names a sort id, its field and sequence id move to the front of the
		// columns and sortIndex becomes 1. For 10057, the fields become 0,1,4,2,3,5,6,7,22,23 and
		// the sequence ids become -1,10057,10049,10050,10059,-1,10067,10053,10054. For 10122 and
		// 10060 the value is not already in the lists, so remove changes nothing and each list
		// grows by one.
		int sort_id = getIntent().getIntExtra("sort_id", -1);
		if (sort_id != -1) {
			if (sort_id == 10057) {
				// The cast to Byte selects remove(Object), which removes the value 4 rather than
				// the element at index 4; the Integer casts below work the same way.
				showFilds.remove((Byte) (byte) 4);
				showFilds.add(2, (byte) 4);
				title.remove("");
				title.add(1, "");
				sequence.remove((Integer) 10057);
				sequence.add(1, 10057);
			} else if (sort_id == 10122) {
				showFilds.remove((Byte) (byte) 12);
				showFilds.add(2, (byte) 12);
				title.remove("");
				title.add(1, "");
				sequence.remove((Integer) 10122);
				sequence.add(1, 10122);
			} else if (sort_id == 10060) {
				showFilds.remove((Byte) (byte) 13);
				showFilds.add(2, (byte) 13);
				title.remove("");
				title.add(1, "");
				sequence.remove((Integer) 10060);
				sequence.add(1, 10060);
			} else if (sort_id == 10067) {
				showFilds.remove((Byte) (byte) 7);
				showFilds.add(2, (byte) 7);
				title.remove("");
				title.add(1, "");
				sequence.remove((Integer) 10067);
				sequence.add(1, 10067);
			} 
			sortIndex = 1;
			sequenceId = sort_id;
		} else {
			// The default sort column, index 3, is where 10057 sits in the sequence list.
			sortIndex = 3;
			sequenceId = 10057;
		}

		showFields = new byte[showFilds.size()];
		for (int i = 0; i < showFilds.size(); i++) {
			showFields[i] = (byte) showFilds.get(i);
		}

		this.title = new String[title.size()];
		for (int i = 0; i < title.size(); i++) {
			this.title[i] = title.get(i);
		}

		sequenceIds = new int[sequence.size()];
		for (int i = 0; i < sequence.size(); i++) {
			sequenceIds[i] = sequence.get(i);
		}

		// upDownType changes only when the intent carries this extra; otherwise it keeps its
		// current value.
		int sort_up_down = getIntent().getIntExtra("sort_up_down", -1);
		if (sort_up_down != -1) {
			upDownType = (byte) getIntent().getIntExtra("sort_up_down", -1);
		}

	}

	@Override
	protected void initData() {

		fileds = new byte[] {};
		showFields = new byte[] {0,1,2,3,4,5,6,7,22,23};
		// initWebData overwrites showFields, title and sequenceIds from its own lists.
		initWebData();
		changeTitleByMarketType(marketType);

		// Created once. A height of 0 with weight 1 lets it fill the space left in a LinearLayout
		// parent, and it stays hidden until the AH tab is chosen.
		if (ahView == null) {
			ahView = new AHView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
			params.weight = 1.0f;
			ahView.setLayoutParams(params);
			addContentView(ahView);
			ahView.setVisibility(View.GONE);
		}

		ViewUtils.getStockSubMarkets(8192);
		isThreeType = true;
		defalutValue = 10058;
	}

	ViewFilter functionbarListener;
	ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

	@Override
	public ViewFilter getOnClickListener() {
		if (functionbarListener == null) {
			functionbarListener = new ViewFilter() {

				private String tabTitle = "";

				@Override
				public boolean accept(View view) {
					// The tag is an index into items, which getTitles fills, so getTitles must run
					// before any tab is clicked.
					int index = (Integer) view.getTag();
					MenuItem2 item = items.get(index);
					// The tab whose title matches tabTitle opens the AH page. Any other tab
					// returns to the list and switches market, using the item's tag as the market
					// type.
					if (item.getTitle(HKMainBordActivity.this).equals(tabTitle)) {
						hideHList();
						ahView.setVisibility(View.VISIBLE);
						ahView.requestData();
						setCustomeTitle(tabTitle);
					} else {
						ahView.setVisibility(View.GONE);
						showHList();
						String title = item.title;
						if (title.equals("") || title.equals("")) {
							title = "" + title;
						}
						changeShichangType(((Integer) item.tag).shortValue(), title);
					}
					return true;
				}
			};
		}

		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		String name = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("hk_market");
		// Entries are comma-separated, each in the form name-type, and an entry without '-' makes
		// tvs[1] throw. Only the first four become tabs. The type goes through Integer.decode, so
		// a hex form such as 0x10 is accepted. items is appended to on every call and never
		// cleared.
		String[] shichangs = name.split(",");
		ArrayList<String> arr = new ArrayList<String>();
		for (int i = 0; i < shichangs.length; i++) {
			if (i < 4) { // 限制显示个数，
				String[] tvs = shichangs[i].split("-");
				String shichang = tvs[0];
				arr.add(shichang);
				String leixing = tvs[1];
				items.add(new MenuItem2(R.string.mt_stockSubMarket, shichang, 0, Integer.decode(leixing)));
			}
		}
		// The first entry also sets the starting title and market type.
		titleNameA = shichangs[0].split("-")[0];
		marketType = Short.decode(shichangs[0].split("-")[1]);
		return arr.toArray(new String[0]);
	}

	@Override
	public ViewGroup getView() {
		return null;
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		return null;
	}
}
