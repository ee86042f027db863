package com.wellebex.winner.info.model;

import com.wellebex.winner.model.Stock;

/**
 * One info tab: the function number the news service is asked for, its title, the stock it is
 * about (may be null), the content filter and the statistics page id.
 */
public class InfoCategory {

	private String functionNo;
	private String title;
	private Stock stock;
	private String filter = "content";
	private String extra;
	private String stsPageId;

	/**
	 * Called before the stock detail info tabs build their categories. Each category carries all
	 * its settings itself, so there is no shared table to prepare here.
	 */
	public static void init() {
	}

	public InfoCategory(String functionNo, String title, Stock stock) {
		this.functionNo = functionNo;
		this.title = title;
		this.stock = stock;
	}

	public String getFunctionNo() {
		return functionNo;
	}

	public String getTitle() {
		return title;
	}

	public Stock getStock() {
		return stock;
	}

	/** null asks for the items without a content filter. */
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/** The statistics page id (e.g. "NEWS_HOT_1.0"); null when none. */
	public String getStsPageId() {
		return stsPageId;
	}

	public void setCode(String stsPageId) {
		this.stsPageId = stsPageId;
	}
}
