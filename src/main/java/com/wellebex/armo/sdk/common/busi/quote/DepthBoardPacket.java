/*
 * Builds a sorted and filtered order-book query for one security and reads the reply as a list of
 * price levels. The no-arg constructor installs a CodeInfoRecord as the request header. selectCode
 * and the four sort and filter setters then write into that record. A parsed reply is held as a
 * PriceBookList; setIndex selects the current PriceLevel that getCurrent returns.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.CodeInfoRecord;
import com.wellebex.armo.sdk.common.busi.market.bean.PriceBookList;
import com.wellebex.armo.sdk.common.busi.market.bean.PriceLevel;

/**
 * 量眼 查询
 */
public class DepthBoardPacket extends QuoteMessage {
	
	public static final int PACKET_TYPE = 5010;

	private PriceBookList items; // 数据包解析对象

	private PriceLevel currentItem; // 当前条目
	
	private CodeInfoRecord dataset;
	
	public DepthBoardPacket() {
		super(109, PACKET_TYPE, PACKET_TYPE);
		
		dataset = new CodeInfoRecord();
		// dataset is created only here, so after the byte constructor it is null and selectCode
		// and every setter do nothing.
		setRequestHeader(dataset); // 初始化设置数据区
	}
	
	public DepthBoardPacket(byte[] buff) {
		super(buff);
		setFunctionId(PACKET_TYPE);
		parse(buff);
	}
	
	public void selectCode(CodeInfo code) {
		if ((dataset != null) && (code != null)) {
			dataset.setCodeInfo(code); // 将证券代码加入到数据区
			setRequestCode(code);
		}
	}
	
	public void setSortKey(short key) {
		if (dataset != null) {
			// The record's open-price field carries the sort key; the high, low and close fields
			// below carry the sort order, filter key and filter order.
			dataset.setOpenPrice(key);
		}
	}
	
	public void setSortOrder(short order) {
		if (dataset != null) {
			dataset.setHighPrice(order);
		}
	}
	
	public void setFilterKey(short key) {
		if (dataset != null) {
			dataset.setLowPrice(key);
		}
	}
	
	public void setFilterOrder(short order) {
		if (dataset != null) {
			dataset.setClosePrice(order);
		}
	}

	@Override
	public int getCount() {
		return ((items == null) ? 0 : items.getCount());
	}

	@Override
	public void setIndex(int index) {
		// An index outside 0..count-1 leaves currentItem unchanged rather than clearing it or
		// throwing.
		if ((items != null) && (index >= 0) && (index < items.getCount())) {
			currentItem = items.getItem(index);
		}
	}
	
	public PriceLevel getCurrent() {
		return currentItem;
	}
	
	public PriceBookList getItems() {
		return items;
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			packet = new PriceBookList(buff); // 解析数据包内容
			items = (PriceBookList)packet;
			
			refreshScale(); // 刷新比例因子
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("量眼看盘数据报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
}
