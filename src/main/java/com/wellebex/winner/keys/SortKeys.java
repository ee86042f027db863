/*
 * Declares string keys in groups headed pushnews, Pushstock and Sortdata, with no methods or
 * state. Its stockCode, marketType and title hold the same strings as same-named constants in
 * ActivityKeys and TradeConstants, so any of them addresses the same entry.
 */
package com.wellebex.winner.keys;

public class SortKeys {
	/**
	 * 排序字段
	 */
	//pushnews模块
	public static final String aTitle = "atitle"; //标题
	public static final String digest = "digest"; //内容
	public static final String shortcut = "shortcut";
	public static final String url = "url";

	//Pushstock 模块
	public static final String pointType = "point_type";
	public static final String stockCode = "stock_code"; //股票代码
	public static final String codeArray = "code_array";

	//Sortdata
	public static final String mainSort1 = "main_sort_1"; //沪深
	/**
	 * Carries the same comment as mainSort1; the two values differ only in the final digit.
	 */
	public static final String mainSort0 = "main_sort_0"; //沪深
	public static final String type = "type";
	public static final String subtype = "subtype";
	public static final String extra = "extra";
	public static final String marketType = "market_type";
	public static final String sortId = "sort_id";
	public static final String sortUpDown = "sort_up_down";
	public static final String mainSortTurn = "main_sort_turn"; //沪深换手
	public static final String mainSortVol = "main_sort_vol"; //沪深量比
	public static final String mainSortBalance = "main_sort_balance"; //沪深委比	
	public static final String sortIndex = "sort_index"; //沪深综合涨跌、班块
	public static final String hkSort1 = "hk_sort_1"; //港股 
	public static final String hkSort0 = "hk_sort_0"; //港股 
	public static final String hkSortTurn = "hk_sort_turn"; //港股换手 
	public static final String hkSortVol = "hk_sort_vol"; //港股量比 
	public static final String hkSortBalance = "hk_sort_balance"; //港股委比 
	public static final String hgtSort1 = "hgt_sort_1"; 
	public static final String ggtSort1 = "ggt_sort_1";
	/**
	 * This value starts with upper-case AH, unlike the lower-case prefixes around it, and is
	 * matched only in that exact form.
	 */
	public static final String ahSort1 = "AH_sort_1";
	public static final String mainHotBlockSort = "main_hot_block_sort"; //A股热点板块	
	public static final String hkHotBlockSort = "hk_hot_block_sort"; //港股热点板块
	public static final String hotBlockList = "hot_block_list"; //热点板块列表
	public static final String title = "title";
}
