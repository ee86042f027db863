/*
 * Data holder for one TitleListAdapter row: eight column cells, an optional stamp drawable and an
 * optional list of menu actions. The adapter binds the columns in pairs (1–2, 3–4, 5–6, 7–8)
 * according to its column count and hides any cell whose value is null.
 */
package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

import java.util.List;

public class TitleListItem {
	/**
	 * Null means the row cannot expand, and a click on it reaches the listener as a title click.
	 * Each entry's list index is the menu index that the listener receives.
	 */
	private List<TextWithIcon> menus;
	/**
	 * Set on the row's stamp image on every bind, so null clears the image left by a recycled row.
	 */
	private Drawable stamp;
	private TitleSortInfo column1;
	private TitleSortInfo column2;
	private TitleSortInfo column3;
	private TitleSortInfo column4;
	private TitleSortInfo column5;
	private TitleSortInfo column6;
	private TitleSortInfo column7;
	private TitleSortInfo column8;

	public TitleSortInfo getColumn1() {
		return column1;
	}

	public void setColumn1(TitleSortInfo column1) {
		this.column1 = column1;
	}

	public TitleSortInfo getColumn2() {
		return column2;
	}

	public void setColumn2(TitleSortInfo column2) {
		this.column2 = column2;
	}

	public TitleSortInfo getColumn3() {
		return column3;
	}

	public void setColumn3(TitleSortInfo column3) {
		this.column3 = column3;
	}

	public TitleSortInfo getColumn4() {
		return column4;
	}

	public void setColumn4(TitleSortInfo column4) {
		this.column4 = column4;
	}

	public TitleSortInfo getColumn5() {
		return column5;
	}

	public void setColumn5(TitleSortInfo column5) {
		this.column5 = column5;
	}

	public TitleSortInfo getColumn6() {
		return column6;
	}

	public void setColumn6(TitleSortInfo column6) {
		this.column6 = column6;
	}

	public TitleSortInfo getColumn7() {
		return column7;
	}

	public void setColumn7(TitleSortInfo column7) {
		this.column7 = column7;
	}

	public TitleSortInfo getColumn8() {
		return column8;
	}

	public void setColumn8(TitleSortInfo column8) {
		this.column8 = column8;
	}

	public void setMenus(List<TextWithIcon> menus) {
		this.menus = menus;
	}

	public List<TextWithIcon> getMenus() {
		return menus;
	}

	public void setStamp(Drawable stamp) {
		this.stamp = stamp;
	}

	public Drawable getStamp() {
		return stamp;
	}

}
