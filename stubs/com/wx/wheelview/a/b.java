/*
 * Stand-in for the WheelView library's base adapter (com.wx.wheelview, served by no registry; the
 * callers name it by its short name): the items of a WheelView. a(items) replaces them.
 */
package com.wx.wheelview.a;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class b<T> extends BaseAdapter {
    protected List<T> list = new ArrayList<T>();

    public void a(List<T> items) {
        list = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
