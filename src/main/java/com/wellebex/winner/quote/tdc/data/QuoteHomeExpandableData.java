/*
 * Serializable model for one group of the expandable home list: the title that
 * QuoteExpandableAdapter shows and tests for its arrow colour, sort settings, and the child stock
 * rows. childDatas starts as an empty list, so a new group reports zero children instead of
 * failing in getChildrenCount.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteHomeExpandableData implements Serializable {
	
	private static final long serialVersionUID = -5213064776041976078L;
	private String gropText;
	/**
	 * 对应协议里的请求排序类型
	 */
	private int sortField;
	/**
	 * Starts at 1 unless setOrderType changes it, while sortMaketType stays null until its setter
	 * runs.
	 */
	private int orderType = 1;
	private String []sortMaketType;
	private ArrayList<QuoteStockData> childDatas = new ArrayList<QuoteStockData>(); 
	
	
	public QuoteHomeExpandableData(String gropText,int sortField) {
		this.gropText = gropText;
		this.sortField = sortField;
	}
	
	public String getGropText() {
		return gropText;
	}
	public void setGropText(String gropText) {
		this.gropText = gropText;
	}
	public int getSortField() {
		return sortField;
	}
	public void setSortField(int sortField) {
		this.sortField = sortField;
	}

	public String[] getSortMaketType() {
		return sortMaketType;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public void setSortMaketType(String[] sortMaketType) {
		this.sortMaketType = sortMaketType;
	}

	public ArrayList<QuoteStockData> getChildDatas() {
		return childDatas;
	}

	public void setChildDatas(ArrayList<QuoteStockData> childDatas) {
		this.childDatas = childDatas;
	}
	
	
	
}
