/*
 * Holds a list of items for a list view and answers count and item lookups from it, treating a
 * null list as empty. removeItem swaps in a copy without the removed element, while addItem
 * appends to the current list and creates one if none is set.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private List<T> items;
    protected Context context;
    public BaseListAdapter(Context context){
         super();
         this.context = context;
    }
	@Override
	public int getCount() {
		return items == null ? 0 : items.size() ;
	}

	@Override
	public T getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return items != null && position<items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setItems(List<T> items) {
		this.items = items;
	}

	/**
	 * Removal works on a copy, so a list passed to setItems keeps its element; positions at or
	 * past the size are ignored.
	 */
	public void removeItem(int position) {
		if (items != null && items.size() > position) {
			List<T> newItems = new ArrayList<T>(items);
			newItems.remove(position);
			items = newItems;
		}
	}

	public void addItem(T item) {
		if (items == null) {
			// Starts with capacity 1 because a single item is being added.
			items = new ArrayList<T>(1);
		}
		items.add(item);
	}
	
	public List<T> getItems() {
		return items;
	}
	
	
	/**
     * Shallow copy of the items list
     */
	public List<T> copyItems() {
	    return items == null ? null : new ArrayList<T>(items);
	}
	
}
