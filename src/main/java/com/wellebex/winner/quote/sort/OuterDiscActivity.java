/*
 * Shows a sortable quote list for futures markets. The markets are market records from BusiConfig
 * whose header code lies in [21248, 21504). getTitles turns each such market into a tab. It stores
 * that market's named sub-markets, with their flags, in collectionMap and picks the first
 * sub-market of the first market as the initial titleNameA and marketType. The tab click listener
 * later looks up collectionMap by the clicked tab's name and shows those sub-markets as a
 * drop-down menu, so getTitles must have run before any tab is clicked. initData supplies the
 * fixed columns, default sort and fallback title.
 */
package com.wellebex.winner.quote.sort;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityRecord;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractBaseHListActivity;
import com.wellebex.winner.callback.ViewConfig;
import com.wellebex.winner.callback.ViewFilter;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.model.Stock;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class OuterDiscActivity extends AbstractBaseHListActivity implements ViewConfig {
	private ArrayList<String> titles;
	protected PaimingStockAdapter msla;
	protected List<Stock> mStocks = new ArrayList<Stock>();
	private int pageNum = 1;
	protected List<MenuItem2> mContextMenuItems;
	protected int mMoreMenuType = MENU_MORE;
	private ViewFilter functionbarListener;
	/**
	 * Market names in the order getTitles found them; entry 0 chooses the default sub-market.
	 */
	private ArrayList<String> marketTypeList = new ArrayList<String>();
	/**
	 * Tab name (trimmed market name) to that market's sub-market names and flags, filled by
	 * getTitles and read by the click listener.
	 */
	private TreeMap<String, TitleInfo> collectionMap = new TreeMap<String, TitleInfo>();
	private int nStockSize;
	public static final String TAG = "OuterDiscActivity";
	public static final int MENU_MORE = 1;
	public static final int MENU_PAIXU = 2;
	public static final int MENU_SHICHANG = 3;

	protected int getCurrentListSize() {
		return mStocks.size();
	}

	protected boolean isSupportAutogrow() {
		return true;
	}

	protected int getScNumber() {
		return nStockSize;
	}

	public void setMoreMenuType(int type) {

		this.mMoreMenuType = type;
	}

	/**
	 * Builds one menu item per named detail of every in-range market, kept in ascending flag order
	 * by insertion. Each new item goes before the first existing item whose tag exceeds its flags,
	 * so equal flags keep arrival order. Example: existing tags 3, 7 and a new flag 5 stops the
	 * scan at 7, giving 3, 5, 7.
	 */
	public List<MenuItem2> getFuntureshichangMoreMenus() {
		List<MenuItem2> list = new LinkedList<MenuItem2>();
		List<SecurityRecord> marketList = BusiConfig.getInstance().getSecurityRecords();
		if (marketList != null) {
			for (SecurityRecord record : marketList) {
				StringBuffer sb = new StringBuffer();
				// Records outside [21248, 21504) are skipped; the same range test is used in
				// getTitles.
				if (!(record.header.code >= 21248
						&& record.header.code < 21504)) {
					continue;
				}
				// Details here are fetched by the high byte of the record code, whereas getTitles
				// uses getDetailsByMask on the full code.
				SecurityDetail[] marketInfo = BusiConfig.getInstance()
						.getDetails(CodeTypeBits.getHighByte(record.header.code));
				if (marketInfo != null) {
					for (SecurityDetail security : marketInfo) {
						if (security != null && security.name != null
								&& security.name.trim().length() > 0) {
							MenuItem2 item2 = new MenuItem2(R.string.mt_FShiChangs,
									security.name.trim(), 0, security.flags);
							sb.append(security.name.trim() + "-0x" + Integer.toHexString(security.flags) + ",");

							// 按标记值升序插入
							int index = 0;
							for (MenuItem2 i : list) {
								// Requires each item's tag to be an Integer, or the cast throws.
								if (((Integer)i.getTag()) > security.flags) {
									break;
								}
								index++;
							}
							list.add(index, item2);
						}
					}
				}
			}
		}
		return list;
	}

	@Override
	protected void initData() {
		title = new String[] { "现价", "涨跌幅", "涨跌", "成交量", "持仓", "结算", "今开",
				"最高", "最低", };
		fileds = new byte[] { 1, 2, 46,
				77, 78,
				98, 50, 51, 72, 47, 48 };
		sequenceIds = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		showFields = new byte[] { 0, 1, 2, 4, 3, 6, 19, 20, 21, 22, 23 };
		// sortIndex and sequenceId give the default sort; titleNameA is only a fallback that
		// getTitles replaces when a market has at least one sub-market.
		sequenceId = 10058;
		sortIndex = 2;
		titleNameA = "外盘期货";
	}

	@Override
	public ViewFilter getOnClickListener() {
		// Created on first request and reused afterwards.
		if (functionbarListener == null) {
			functionbarListener = new ViewFilter() {
				@Override
				public boolean accept(View v) {
					List<MenuItem2> menuList = new ArrayList<MenuItem2>();
					// The view's tag is an Integer index into titles; the name at that index is
					// the key into collectionMap.
					String text = titles.toArray(new String[] {})[((Integer) v.getTag())];
					TitleInfo list = collectionMap.get(text);
					// Each sub-market of the tapped market becomes a menu item carrying its flags
					// value.
					for (int i = 0; i < list.count; i++) {
						MenuItem2 item2 = new MenuItem2(
								R.string.mt_FShiChangs, list.titles[i], 0,
								list.sequenceIds[i]);
						menuList.add(item2);
					}

					MenuItem2[] menuItems = menuList
							.toArray(new MenuItem2[] {});
					Rect position = new Rect();
					v.getGlobalVisibleRect(position);

					setTitleMoreMenuItems(menuItems, 20, 3, 3, 3);
					// Places the menu 3 pixels below the tab's visible bottom edge in screen
					// coordinates.
					setMoreMenuDialogPos(position.bottom + 3);
					showTitleMoreMenuDialog();
					return false;
				}
			};
		}
		return functionbarListener;
	}

	@Override
	public String[] getTitles() {
		// titles is rebuilt on every call, and the click listener reads it.
		titles = new ArrayList<String>();
		if (BusiConfig.getInstance() != null) {
			List<SecurityRecord> marketList = BusiConfig.getInstance().getSecurityRecords();
			for (SecurityRecord record : marketList) {
				if ((record.header.code >= 21248
						&& record.header.code < 21504)) {
					List<String> name = new ArrayList<String>();
					List<Integer> value = new ArrayList<Integer>();
					// A market becomes a tab whenever details come back non-null, even if none has
					// a usable name, so its entry may hold no sub-markets.
					SecurityDetail[] marketInfo = BusiConfig.getInstance()
							.getDetailsByMask(record.header.code, -16);
					if (marketInfo != null) {
						titles.add(record.name.trim());
						for (SecurityDetail c : marketInfo) {
							if (c != null && c.name != null
									&& c.name.trim().length() > 0) {
								name.add(c.name.trim());
								value.add(c.flags);
							}
						}
						marketTypeList.add(record.name.trim());
						collectionMap.put(record.name.trim(), new TitleInfo(
								name, value));
					}
				}
			}
		}

		// Checks count > 0 before reading index 0, so a first market with no named sub-market
		// leaves titleNameA and marketType unchanged.
		if (marketTypeList.size() > 0 && collectionMap.get(marketTypeList.get(0)).count > 0) {
			titleNameA = collectionMap.get(marketTypeList.get(0)).titles[0];
			marketType = collectionMap.get(marketTypeList.get(0)).sequenceIds[0];
		}

		return titles.toArray(new String[] {});
	}

	@Override
	public ViewGroup getView() {
		return null;
	}

	@Override
	public ArrayList<Integer> getExcludeList() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Returns indices 0 to size-1, one per collected market; for example, three markets give
		// [0, 1, 2].
		for (int i = 0; i < collectionMap.size(); i++) {
			list.add(i);
		}
		return list;
	}
}
