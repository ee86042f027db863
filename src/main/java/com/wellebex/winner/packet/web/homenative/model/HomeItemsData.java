/*
 * Serializable page of the home feed. It holds the paging counters and the row list, which are set
 * through setters and read back unchanged.
 */
package com.wellebex.winner.packet.web.homenative.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the home feed with its paging numbers.
 */
public class HomeItemsData implements Serializable {

	/**
	 * The int fields start at 0 if no setter runs. A maxId or total of 0 can therefore mean either
	 * unset or a real zero.
	 */
	private int maxId;
	private int pageNo;
	private int pageSize;
	private int total;
	/**
	 * setRows stores the given list itself, so changes a caller makes to it show here. rows stays
	 * null until setRows runs.
	 */
	private List<HomeRowData> rows;

	public int getMaxId() {
		return maxId;
	}

	public void setMaxId(int maxId) {
		this.maxId = maxId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<HomeRowData> getRows() {
		return rows;
	}

	public void setRows(List<HomeRowData> rows) {
		this.rows = rows;
	}
}
