/*
 * List adapter showing Stock rows with views of a caller-chosen BaseStockView subclass, each
 * created reflectively through its Context constructor and filled with bindStock. When the
 * navigation flag is set, one extra row after the stocks holds a shared NavigationView and maps to
 * the model singleton as its item. The mutators change the stock list in place and refresh the
 * list. removeStockSafely and insertStock do so under a lock object and honour notifyOnChange.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.ModelSingleton;
import com.wellebex.winner.views.BaseStockView;
import com.wellebex.winner.views.NavigationView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class StockListAdapter<T extends BaseStockView> extends BaseAdapter {
	protected List<Stock> stocks;
	protected Context context;
	protected LinearLayout header;
	private boolean showNavigation;
	private Class<T> viewClass;
	private ArrayList<Stock> selectedStocks=new ArrayList<Stock>();
	/**
	 * Lock object for removeStockSafely and insertStock, taken only while selectedStocks is
	 * non-null.
	 */
	private Stock selectionLock = new Stock();
	private boolean notifyOnChange = true;
	
	public void removeStock(Stock stock) {
		stocks.remove(stock);
		notifyDataSetChanged();
	}

	public void addStocks(List<Stock> stocks) {
		this.stocks.addAll(stocks);
		notifyDataSetChanged();
	}
	
	public void removeStockSafely(Stock stock) {

		if (selectedStocks != null) {
			synchronized (selectionLock) {
				stocks.remove(stock);
			}
		}else{
			stocks.remove(stock);
		}
		
		if(notifyOnChange)
			notifyDataSetChanged();
	}

	public void insertStock(Stock stock, int position) { 
		
		if (selectedStocks!=null) {
			synchronized (selectionLock) {
				stocks.add(position, stock);
				if (notifyOnChange) notifyDataSetChanged();
			}
		}else{
			stocks.add(position, stock);
		}
		
		if (notifyOnChange)  notifyDataSetChanged();
	}

	public void appendStock(Stock stock){
		stocks.add(stock);
		notifyDataSetChanged();
	}
	/**
	 * Keeps the caller's list itself, so later adds and removes here change that list.
	 */
	public void setStocks(List<Stock> stocks) {
		this.stocks = stocks;
		notifyDataSetChanged();
	}
	public void updateStocks(List<Stock> stocks){
		int size = this.stocks.size();
		// Each incoming stock replaces the equal entry found by indexOf; stocks not already in the
		// list are skipped, not appended.
		for (Stock stock : stocks) {
			int index = this.stocks.indexOf(stock);
			if(index >=0 && index < size)
				this.stocks.set(index, stock);
		}
		notifyDataSetChanged();
	}
	
	public List<Stock> getStocks(){
		return stocks;
	}
	
	public StockListAdapter(Context context, Class<T> stockViewClass) {
		this.stocks = new ArrayList<Stock>();
		this.context = context;
		this.viewClass = stockViewClass;
	}

	@Override
	public int getCount() {
		// The navigation row, when shown, is the last position, one past the final stock.
		return showNavigation ? stocks.size() + 1 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return showNavigation && position == stocks.size() ? ModelSingleton.getInstance() : stocks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (position == stocks.size() && showNavigation ) {
            // The trailing row reuses a NavigationView convertView, or otherwise the single header
            // instance.
            if (!(convertView instanceof NavigationView)) {
                convertView = header;
            }
        } else {
            // A recycled NavigationView is not reused for a stock row, so a fresh stock view is
            // created instead.
            if (convertView instanceof NavigationView) {
                convertView = null;
            }
            convertView = convertView == null ? createView(context) : convertView;
            ((BaseStockView) convertView).bindStock(stocks.get(position));
        }
        return convertView;
	}

	public T createView(Context context) {
		Constructor<T> constructor;
		T view = null;
		try {
			// Requires a public constructor that takes only a Context; any reflection failure is
			// printed and null is returned.
			constructor = viewClass.getConstructor(Context.class);
			view = constructor.newInstance(context);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return view;
	}

	public boolean isNavigationShown() {
		return showNavigation;
	}
	
	public void setNavigationShown(boolean show) {
		showNavigation = show;
		// The header is created on the first call, even when show is false, and is kept for later
		// calls.
		if (header == null) {
			header = new NavigationView(context);
		}
	}
	
	public LinearLayout getNavigationView() {
		return header;
	}

}
