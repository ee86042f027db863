/*
 * Holds one fund's net worth data and reads it by position for display. After setFundNetWorthData,
 * index getters return single items or date strings. Range methods over the half-open span [start,
 * end) give the highest and lowest unit net value and month labels. Every accessor returns null,
 * zero or an empty result while no data is set.
 */
package com.wellebex.quotewidget.viewmodel;

import com.wellebex.quotewidget.item.StockFundNetWorth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FundNetWorthViewModel extends ViewModel{
	private StockFundNetWorth.Data mFundNetWorthData;
	/**
	 * Month-only pattern for the range labels in getFundNetWorthDatePoint; the full-day pattern
	 * below serves getDateString.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public StockFundNetWorth.Data getFundNetWorthData() {
		return mFundNetWorthData;
	}

	public void setFundNetWorthData(StockFundNetWorth.Data fundNetWorthData) {
		this.mFundNetWorthData = fundNetWorthData;
	}
	
	public StockFundNetWorth.Item getFundNetWorthItem(int index) {
		StockFundNetWorth.Item result = null;
		
		if (mFundNetWorthData != null) {
			ArrayList<StockFundNetWorth.Item> list = mFundNetWorthData.getFundNetWorthItems();
			
			// An out-of-range index returns null instead of throwing.
			if (index >= 0 && index < list.size())
				result = list.get(index);
		}
		
		return result;
	}
	
	public int getFundNetWorthCount() {
		return mFundNetWorthData == null ? 0 : mFundNetWorthData.getFundNetWorthItems().size();
	}
	
	public float getMaxFundNetWorth(int start, int end) {
		if (mFundNetWorthData == null)
			return 0;
		
		// Starting at 0 means an empty range returns 0, and the result is never below 0.
		float result = 0;
		
		ArrayList<StockFundNetWorth.Item> list = mFundNetWorthData.getFundNetWorthItems();
		
		// A reversed range becomes empty, so the loop runs zero times.
		if (start > end)
			end = start;
		
		if (end > list.size())
			end = list.size();
		
		for (int i = start; i < end; i++) {
			result = Math.max(result, list.get(i).getUnitNetValue());
		}
		
		return result;
	}
	
	public float getMinFundNetWorth(int start, int end) {
		if (mFundNetWorthData == null)
			return 0;
		
		// An empty range returns this starting value unchanged.
		float result = 2147483647;
		
		ArrayList<StockFundNetWorth.Item> list = mFundNetWorthData.getFundNetWorthItems();
		
		if (start > end)
			end = start;
		
		if (end > list.size())
			end = list.size();
		
		for (int i = start; i < end; i++) {
			result = Math.min(result, list.get(i).getUnitNetValue());
		}
		
		return result;
	}
	
	public String getDateString(int index) {
		String result = "";
		
		StockFundNetWorth.Item item = getFundNetWorthItem(index);
		
		if (item != null && item.getEndDate() != null)
			result = mSimpleDateFormat.format(item.getEndDate());
		
		return result;
	}
	
	public String[] getFundNetWorthDatePoint(int start, int end) {
		String[] result;
		
		if (mFundNetWorthData == null)
			result = new String[0];
		else {
			ArrayList<StockFundNetWorth.Item> list = mFundNetWorthData.getFundNetWorthItems();
			
			if (start > end)
				end = start;
			
			if (end > list.size())
				end = list.size();
			
			// For example, start 5, end 3 and size 4 give end 5, then 4, then start 4, so the
			// array is empty.
			if (start > end)
				start = end;
			
			result = new String[end - start];
			for (int i = start; i < end; i++) {
				Date date = list.get(i).getEndDate();
				if(null != date){
					result[i - start] = sdf.format(date);
				}
				else{
					// A missing date still takes its slot as an empty label, so labels stay
					// aligned with items.
					result[i - start] = "";
				}
			}
		}
		
		return result;
	}
}
