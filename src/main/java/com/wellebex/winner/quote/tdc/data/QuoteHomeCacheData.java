/*
 * Serializable bundle of the home quote lists: eight lists of QuoteStockData and one list of
 * QuoteHotBlockData, each behind a plain getter and setter. No field is initialised, so each
 * getter returns null until its setter has run, and each setter keeps the caller's list rather
 * than a copy. The lists do not depend on each other and may be set in any order.
 */
package com.wellebex.winner.quote.tdc.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 总缓存数据类
 */
public class QuoteHomeCacheData implements Serializable {
	
	/**
	 * A fixed version id lets instances serialized earlier still be read back after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = -4999810489407967484L;
	// 指数数据
	private ArrayList<QuoteStockData> indexDatas;
	// 涨跌榜
	private ArrayList<QuoteStockData> percentAscDatas;
    // 跌幅榜
    private ArrayList<QuoteStockData> percentDescDatas;
    // 换手榜
    private ArrayList<QuoteStockData> handDatas;
    private ArrayList<QuoteStockData> volumeDatas;
    // 净流入
    private ArrayList<QuoteStockData> moneyDatas;
    private ArrayList<QuoteStockData> ahkDatas;
    private ArrayList<QuoteStockData> ghkDatas;
    // 热门板块
    private ArrayList<QuoteHotBlockData> blockDatas;
    
	public ArrayList<QuoteStockData> getPercentAscDatas() {
		return percentAscDatas;
	}

	public void setPercentAscDatas(ArrayList<QuoteStockData> percentAscDatas) {
		this.percentAscDatas = percentAscDatas;
	}

	public ArrayList<QuoteStockData> getPercentDescDatas() {
		return percentDescDatas;
	}

	public void setPercentDescDatas(ArrayList<QuoteStockData> percentDescDatas) {
		this.percentDescDatas = percentDescDatas;
	}

	public ArrayList<QuoteStockData> getHandDatas() {
		return handDatas;
	}

	public void setHandDatas(ArrayList<QuoteStockData> handDatas) {
		this.handDatas = handDatas;
	}

	public ArrayList<QuoteStockData> getVolumeDatas() {
		return volumeDatas;
	}

	public void setVolumeDatas(ArrayList<QuoteStockData> volumeDatas) {
		this.volumeDatas = volumeDatas;
	}

	public ArrayList<QuoteStockData> getMoneyDatas() {
		return moneyDatas;
	}

	public void setMoneyDatas(ArrayList<QuoteStockData> moneyDatas) {
		this.moneyDatas = moneyDatas;
	}

	public ArrayList<QuoteStockData> getAhkDatas() {
		return ahkDatas;
	}

	public void setAhkDatas(ArrayList<QuoteStockData> ahkDatas) {
		this.ahkDatas = ahkDatas;
	}

	public ArrayList<QuoteStockData> getGhkDatas() {
		return ghkDatas;
	}

	public void setGhkDatas(ArrayList<QuoteStockData> ghkDatas) {
		this.ghkDatas = ghkDatas;
	}

	public ArrayList<QuoteHotBlockData> getBlockDatas() {
		return blockDatas;
	}

	public void setBlockDatas(ArrayList<QuoteHotBlockData> blockDatas) {
		this.blockDatas = blockDatas;
	}

	public ArrayList<QuoteStockData> getIndexDatas() {
		return indexDatas;
	}

	public void setIndexDatas(ArrayList<QuoteStockData> indexDatas) {
		this.indexDatas = indexDatas;
	}

    
}
