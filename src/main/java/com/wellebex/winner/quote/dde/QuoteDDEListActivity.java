/*
 * Shows a horizontal stock list with DDE columns and a row of market tabs built from the
 * dde_market_type config string, which holds comma-separated name-code pairs. getTitles parses
 * that string, keeps each tab name's code in codeMap, puts entries beyond the third into the more
 * menu, and makes the first entry the starting market and title. initData loads the user's stock
 * codes only if getTitles has already flagged that first entry as 自选股. Tab clicks go through one
 * shared ViewFilter, which either reloads the user's stock codes or switches market by the tab's
 * code.
 */
package com.wellebex.winner.quote.dde;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.MyStockManager;

import java.util.ArrayList;
import java.util.HashMap;

public class QuoteDDEListActivity extends AbstractBaseHListActivity implements ViewConfig {
	public final int MENU_TEXT_SIZE = 18;
	public final int MENU_PADDING = 10;
	/**
	 * Caps how many config entries become tabs; the rest go to the more menu.
	 */
	public final int MENU_COLUMNS = 3;
	public final int MENU_PADDING_TB = 3;
	private boolean firstIsMyStock;
	protected static final String MY_STOCK = "自选股";
	/**
	 * Maps a tab title to its market code string; getTitles fills it and the click listener
	 * decodes from it.
	 */
	private HashMap<String, String> codeMap = new HashMap<String, String>();
	/**
	 * Raw name-code entries beyond the first MENU_COLUMNS, offered under the 更多 tab.
	 */
	ArrayList<String> other = new ArrayList<String>();
	private String OTHER = "更多";
	/**
	 * 切换到指定的的DDX值
	 */
	private void changeDDX(int sequenceId, String name) {
		// Column 1 is the DDE column whose sequence id and header are swapped here; the sort type
		// is then reset to 0.
		this.sequenceId = sequenceId;
		mHList.setTitleText(1, name);
		changeAsendingType((byte) 0);
	}

	@Override
	protected void initData() {
		title = new String[] { "股票名称", "当日", "3日", "10日", "主力净流入", "涨幅", "涨跌" };
		// Parallel to title: -1 marks the name, change and change-amount columns, which carry no
		// sequence id.
		sequenceIds = new int[] { -1, 11000, 11001, 11002, 11003, -1, -1 };
		fileds = new byte[] {
				1, // 股票名称
				102, // 当日DDE
				103, // 3日DDE
				104, // 10日DDE
				105, // 主力净流入
				2, // 股票代码
				4, 5, 49, 47, 48, 50, 51 };
		showFields = new byte[] {
				0, // 股票名称
				1, // 当日DDE
				29, // 3日DDE
				30, // 10日DDE
				31,
				32,
				4, 3 };
		// Starts on the sequence id paired with column 1, matching sortIndex 1 below.
		sequenceId = 11000;
		if (firstIsMyStock) {
			loadCodeInfos();
		}
		sortIndex = 1;
	}

	public void loadCodeInfos() {
		String codes = MyStockManager.getStockCodes();
		// Empty pieces are skipped below, so "a,,b" yields two entries and an empty string yields
		// none.
		String[] sArr = codes.split(",");
		if (sArr != null) {
			if (codeInfoList == null) {
				codeInfoList = new ArrayList<CodeInfo>();
			} else {
				if (codeInfoList.size() > 0) {
					codeInfoList.clear();
				}
			}
			for (String codeStr : sArr) {
				Log.d("MyStockActivity", codeStr);
				if (!"".equals(codeStr)) {
					CodeInfo info = WinnerUtils.parseCodeInfo(codeStr);
					codeInfoList.add(info);
				}
			}
			// With codes, marketType -1 selects the user list; with none, any existing adapter is
			// emptied so old rows are not left on screen.
			if (codeInfoList != null && codeInfoList.size() > 0) {
				marketType = -1;
			} else {
				if (mNewAdapter != null) {
					mNewAdapter.setStockData(null, null, 0);
					mNewAdapter.notifyDataSetChanged();
					marketType = -1;
				}
			}
		}
	}

	@Override
	protected String getHSTitle() {
		// The base result is discarded; the title is rebuilt from titleNameA.
		super.getHSTitle();
		return titleNameA + "-DDE决策";
	}

	ViewFilter functionbarListener;

	@Override
	public ViewFilter getOnClickListener() {
		// Built once and reused, so every call returns the same listener.
		if (functionbarListener == null) {
			functionbarListener = new ViewFilter() {
				@Override
				public boolean accept(View view) {
					String str = ((TextView) view).getText().toString();
					if (str.equals(OTHER)) {
						Rect rect = new Rect();
						view.getGlobalVisibleRect(rect);
						// Places the more-menu dialog 3 pixels below the tab's on-screen bottom
						// edge; this is the only branch that returns false.
						setMoreMenuDialogPos(rect.bottom + 3);
						showTitleMoreMenuDialog();
						return false;
					}
					if (str.equals(MY_STOCK)) {
						loadCodeInfos();
						marketType = -1;
						titleNameA = MY_STOCK;
						setCustomeTitle(getHSTitle());
						requestData();
					} else {
						if (codeInfoList != null)
							codeInfoList.clear();
						// Any tab text other than 更多 and 自选股 must be a key in codeMap, or decoding
						// its code fails.
						changeShichangType(Short.decode(codeMap.get(str)).shortValue(),
								str);
					}
					return true;
				}

			};
		}
		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		String vName = WinnerApplication.getInstance().getAppManager().getAppConfig()
				.getString("dde_market_type");
		String[] subStr = vName.split(",");
		ArrayList<String> titleArray = new ArrayList<String>();
		if (subStr.length > 0) {
			String[] couple = subStr[0].split("-");
			if (couple[0].equals(MY_STOCK)) {
				firstIsMyStock = true;
			} else {
				marketType = Short.decode(subStr[0].split("-")[1]).shortValue();
			}
		}
		// Example: "A-1,B-2,C-3,D-4" gives tabs A, B and C with codes 1 to 3 in codeMap; D goes to
		// other and a 更多 tab is appended. Each entry needs a '-' followed by a code, or couple[1]
		// throws.
		for (int i = 0; i < subStr.length && i < MENU_COLUMNS; i++) {
			String[] couple = subStr[i].split("-");
			String titleName = couple[0];
			String codeValue = couple[1];
			titleArray.add(titleName);
			codeMap.put(titleName, codeValue);
		}
		titleNameA = subStr[0].split("-")[0];
		// The first entry's code is applied here in every case, including when that entry is 自选股.
		marketType = Short.decode(subStr[0].split("-")[1]).shortValue();
		for (int i = MENU_COLUMNS; i < subStr.length; i++) {
			other.add(subStr[i]);
		}
		if (other.size() > 0) {
			titleArray.add(OTHER);
			ArrayList<MenuItem2> otherMenuItem = new ArrayList<MenuItem2>();
			for (String s : other) {
				String[] couple = s.split("-");
				String titleName = couple[0];
				String codeValue = couple[1];
				otherMenuItem.add(new MenuItem2(R.string.mt_stockSubMarket, titleName, 0,
						Integer.decode(codeValue)));
			}
			MenuItem2[] titleMoreMenuItems = otherMenuItem
					.toArray(new MenuItem2[0]);
			setTitleMoreMenuItems(titleMoreMenuItems, 20, 3, 3, 3);
		}
		return titleArray.toArray(new String[0]);
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> excludeList = new ArrayList<Integer>();
		excludeList.add(3);
		return excludeList;
	}

	@Override
	public ViewGroup getView() {
		return null;
	}
}
