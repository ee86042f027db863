/*
 * Presents a stock list whose reported length is set independently of the loaded data. It
 * delegates to QuoteSortAdapter only for positions inside the loaded window from offset to last,
 * and returns a dash-filled placeholder everywhere else.
 */
package com.wellebex.winner.quote.tdc.data;

import android.content.Context;

public class QuoteStockAdapter extends QuoteSortAdapter {
	private int count = 0;
	protected int offset = 0;
	protected int last = 0;
	private QuoteStockData placeholder = new QuoteStockData();
	
	public QuoteStockAdapter(Context context) {
		super(context);
		placeholder.setCode("--");
		placeholder.setName("--");
		placeholder.setNewPrice("--");
		placeholder.setValue1("--");
		placeholder.setColor(-13421773);
	}
	/**
	 * 数据总数
	 * @param count
	 */
    public void setCount(int count) {
        this.count = count;
    }
    public int getOffset() {
        return offset;
    }
    public void setOffset(int offset) {
        this.offset = offset;
    }
    public int getLast() {
        return last;
    }
    public void setLast(int last) {
        this.last = last;
    }
    
    @Override
    public Object getItem(int position) {
    	return getStockAt(position);
    }
    
    @Override
    public int getCount() {
        return this.count;
    }
    
    @Override
    public QuoteStockData getStockAt(int index) {
        QuoteStockData stock;
        // Positions outside offset to last inclusive get the placeholder, as does every position
        // when neither bound is set. Inside the window the position is shifted so offset maps to
        // index 0; for example, with offset 50, position 52 is passed to the parent as index 2.
        if ((last == 0 && offset == 0) || (index > last || index < offset)) {
            stock = placeholder;
        } else {
            index -= offset;
            stock = super.getStockAt(index);
        }
        return stock;
    }
}
