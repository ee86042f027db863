package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * Holds a stock's tick list and lot size. Fields stay null or 0 until set, and setDealDetails
 * keeps the given list itself.
 */
public class DealDetails {
	/**
	 * 明细数据
	 */
	private ArrayList<StockTickItem> mDealDetails;
	/**
	 * 股票对象
	 */
	private Stock mStock;
	/**
	 * 每手数量
	 */
	private float perhand;

	/**
	 * <br>
	 * 功能描述:获取 <br>
	 * 重要参数:无
	 * 
	 * @return
	 */
	public ArrayList<StockTickItem> getDealDetails() {
		return mDealDetails;
	}

	/**
	 * <br>
	 * 功能描述:设置 <br>
	 * 重要参数:无
	 * 
	 * @param dealDetails
	 */
	public void setDealDetails(ArrayList<StockTickItem> dealDetails) {
		this.mDealDetails = dealDetails;
	}

	/**
	 * <br>
	 * 功能描述: 获取 <br>
	 * 重要参数:无
	 * 
	 * @return
	 */
	public Stock getStock() {
		return mStock;
	}

	/**
	 * <br>
	 * 功能描述:设置 <br>
	 * 重要参数:无
	 * 
	 * @param mStock
	 */
	public void setStock(Stock mStock) {
		this.mStock = mStock;
	}
	

	public float getPerHand() {
		return perhand;
	}

	public void setPerHand(float perhand) {
		this.perhand = perhand;
	}
}
