package com.wellebex.quotewidget.item;

/** One column header of a scroll navigation or ranking table. */
public class RankHeader {
	public String name;
	public String key;
	public int textColor;
	public int selectedTextColor;

	public RankHeader(String name, String key, int textColor, int selectedTextColor) {
		this.name = name;
		this.key = key;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
	}
}
