/*
 * Pager adapter that keeps one cached view per item in a View array sized to the item list, and
 * asks subclasses to build or refresh each page through createItemView. setItems always replaces
 * both the data and the cache. notifyDataSetChanged reallocates the cache only when the item count
 * changes, so cached pages survive a refresh of the same size.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    private View[] views;
    protected Context context;
    
    public BasePagerAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Page count follows the view cache, not the item list, so it stays 0 until setItems or
        // notifyDataSetChanged allocates the array.
        return views != null ? views.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Removing the page from the pager leaves its entry in views, so instantiateItem later hands
     * that same view back to createItemView.
     */
    @Override
    public void destroyItem(View container, int position,
                            Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The slot's previous view (null on first use) is passed in so a subclass can rebind it.
        // The returned view is cached, added, and used as the page key, which isViewFromObject
        // matches by identity.
        views[position] = createItemView(views[position], position, container);
        ((ViewGroup) container).addView(views[position]);
        return views[position];
    }
    
    protected abstract View createItemView(View view, int position, View container);
    public void setItems(List<T> items) {
        this.items = items;
        views = new View[items == null ? 0 : items.size()];
    }
    
    @Override
    public void notifyDataSetChanged() {
        if (items == null || items.size() == 0) {
            views = new View[0];
        } else if (views == null || views.length != items.size()) {
            views = new View[items.size()];
        }
        super.notifyDataSetChanged();
    }
    
    public T getItem(int pos) {
        return items != null ? items.get(pos) : null;
    }
}
