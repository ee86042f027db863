/*
 * Builds the bottom-menu list from a fixed, comma-separated string of page ids. Each id is mapped
 * to one of the shared static MenuItem2 constants. The lazily created singleton builds this list
 * once in its constructor, and getMenuItems hands out that same list on every call.
 */
package com.wellebex.winner.tools;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class MenuItemManager {

	private static MenuItemManager instance;
	/**
	 * Some entries share a label and an icon and differ only in page id, for example
	 * quoteMarketItem and quoteItem, or tradeItem and tradeFuturesItem.
	 */
	public final static MenuItem2 quoteMarketItem = new MenuItem2(R.string.mt_Quote, R.drawable.menu_selector_hangqing,
			"1-83", null, null);
	public final static MenuItem2 quoteItem = new MenuItem2(R.string.mt_Quote, R.drawable.menu_selector_hangqing, "1-9",
			null, null);
	public final static MenuItem2 tradeItem = new MenuItem2(R.string.mt_JiaoYi, R.drawable.menu_selector_jiaoyi,
			"1-21", null, null);
	public final static MenuItem2 tradeFuturesItem = new MenuItem2(R.string.mt_JiaoYi, R.drawable.menu_selector_jiaoyi,
			"1-103", null, null);
	public final static MenuItem2 discoveryItem = new MenuItem2(R.string.mt_Discovery, R.drawable.menu_selector_discovery,
			"1-104", null, null);
	public final static MenuItem2 watchlistItem = new MenuItem2(R.string.mt_ZiXuan, R.drawable.menu_selector_zixuan,
			"1-7", null, null);
	public final static MenuItem2 informationItem = new MenuItem2(R.string.mt_ZiXun, R.drawable.menu_selector_zixun,
			"1-18", null, null);
	public final static MenuItem2 communityItem = new MenuItem2(R.string.mt_Community, R.drawable.menu_selector_project,
			"1-86", null, null);
	public final static MenuItem2 userInfoItem = new MenuItem2(R.string.mt_Userinfo, R.drawable.menu_selector_userinfo,
			"1-20", null, null);

	/**
	 * menuItems stays null only when the id string is blank. Otherwise it holds one entry per id,
	 * in string order.
	 */
	private List<MenuItem2> menuItems;

	public static MenuItemManager getInstance() {
		if (instance == null) {
			instance = new MenuItemManager();
		}
		return instance;
	}

	private MenuItemManager() {
		// The order of ids is the menu order. These four give tradeFuturesItem, watchlistItem,
		// discoveryItem and userInfoItem.
		String str = "1-103,1-7,1-104,1-20";
		if(!WinnerUtils.isBlank(str)){
			menuItems = new ArrayList<MenuItem2>();
			for(String s:str.split(",")){
				// An id that findItemById does not know adds a null entry instead of being
				// skipped.
				menuItems.add(findItemById(s));
			}
		}
	}

	public List<MenuItem2> getMenuItems() {
		return menuItems;
	}
	
	/**
	 * Matches exact page ids against the static items and returns null for anything else. The
	 * returned objects are shared, not copies.
	 */
	private MenuItem2 findItemById(String id){
		if(id.equals("1-104")){
			return discoveryItem;
		}else if(id.equals("1-20")){
			return userInfoItem;
		}else if(id.equals("1-7")){
			return watchlistItem;
		}else if(id.equals("1-83")){
			return quoteMarketItem;
		}else if(id.equals("1-21")){
			return tradeItem;
		}else if(id.equals("1-103")){
			return tradeFuturesItem;
		}else if(id.equals("1-18")){
			return informationItem;
		}else if(id.equals("1-9")){
			return quoteItem;
		}else if(id.equals("1-86")){
			return communityItem;
		}else{
			return null;
		}
	}
}
