/*
 * Builds a menu entry from a key and display name and picks a drawable by matching the key against
 * fixed code strings.
 */
package com.wellebex.winner.model;

import com.wellebex.hsnet.maidanbao.R;

public class TradeMenuIcon {
	public String title = null;
	/**
	 * Stays -1 when create finds no matching key, so callers should treat -1 as having no icon.
	 */
	public int iconRes = -1;
	public String key;
	
	/**
	 * Calls equals on key, so a null key throws NullPointerException. The first matching branch
	 * wins, and several keys map to the same drawable; for example "1-21-48-1-5" and "1-21-50-1-3"
	 * both select the chedan icon.
	 */
	public static TradeMenuIcon create(String key, String name) {
		TradeMenuIcon b = new TradeMenuIcon();
		b.title = name;
		b.key = key;
		// Each branch tests for exact string equality; keys with extra spaces or another case fall
		// through to the -1 default.
		if (key.equals("1-21-4-1-4") || key.equals("1-21-4-1-4") || key.equals("1-82-4-1-4")) {
			b.iconRes = R.drawable.t_trade_stock_home_maidan;
		} else if (key.equals("stock_query") || key.equals("1-21-4-1-6") || key.equals("1-21-4-2") || key.equals("1-82-4-1-6") || key.equals("1-82-4-2")) {
			//余额查询
			b.iconRes = R.drawable.t_trade_stock_home_query;
		} else if (key.equals("1-21-50-1-2-1") || key.equals("1-21-4-1-2-1") || key.equals("1-82-4-1-2-1")) {
			//买入
			b.iconRes = R.drawable.t_trade_stock_home_buy;
		} else if (key.equals("1-21-50-1-2-2") || key.equals("1-21-4-1-2-2") || key.equals("1-82-4-1-2-2")) {
			//卖出
			b.iconRes = R.drawable.t_trade_stock_home_sell;
		} else if (key.equals("1-21-4-1-3") || key.equals("1-82-4-1-3")) {//可撤委托
			b.iconRes = R.drawable.t_trade_stock_home_chedan;
		} else if (key.equals("1-21-4-1-5") || key.equals("1-82-4-1-5")) {//当日成交
			b.iconRes = R.drawable.t_trade_home_detail;
		} else if (key.equals("1-21-50-1-1") || key.equals("1-21-4-1-1") || key.equals("1-82-4-1-1")) {
			//资金持仓
			b.iconRes = R.drawable.t_trade_stock_home_chicang;
		} else if (key.equals("1-21-48-1-1")) {
			// This key gets the same drawable as the three keys in the branch above.
			b.iconRes = R.drawable.t_trade_stock_home_chicang;
		} else if (key.equals("1-21-48-1-2")) {
			b.iconRes = R.drawable.t_trade_home_entrust;
		} else if (key.equals("1-21-48-1-3")) {
			b.iconRes = R.drawable.t_trade_home_order;
		} else if (key.equals("1-21-48-1-5") || key.equals("1-21-50-1-3")) {
			b.iconRes = R.drawable.t_trade_stock_home_chedan;
		} else if (key.equals("1-21-48-1-6") || key.equals("1-21-50-1-4")) {
			b.iconRes = R.drawable.t_trade_stock_home_query;
		} else if (key.equals("1-21-48-1-4")) {
			b.iconRes = R.drawable.t_trade_home_stock_sh;
		} else if (key.equals("1-21-49-1-1")) {
			b.iconRes = R.drawable.t_trade_stock_home_chicang;
		} else if (key.equals("1-21-49-1-2")) {
			b.iconRes = R.drawable.t_trade_home_entrust;
		} else if (key.equals("1-21-49-1-3")) {
			b.iconRes = R.drawable.t_trade_stock_home_chedan;
		} else if (key.equals("1-21-49-1-4")) {
			// A key matching none of these branches leaves only the title and key set.
			b.iconRes = R.drawable.t_trade_stock_home_query;
		}
		return b;
	}
}
