package com.wellebex.winner.home.components;

/**
 * One index of the home index strip: the texts and colours HomeIndexWidget shows for it.
 */
public class IndexItem {
	public String code;
	public String name;
	public int nameColor;
	public String price;
	public int priceColor;
	public String amount;
	public int amountColor;
	public String upDown;
	public String upDownPercent;
	public float preClosePrice;
	/** Set once the fields answer (name and previous close) has arrived. */
	public boolean loaded;
}
