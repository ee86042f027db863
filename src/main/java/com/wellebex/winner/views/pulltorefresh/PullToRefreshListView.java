/*
 * Puts a ListView under pull-to-refresh. onCreateView delegates to createListView, which builds
 * the list from the layout attributes. The public methods forward the adapter, footers and the
 * item click listener to refreshableView, the list held by the base class.
 */
package com.wellebex.winner.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wellebex.winner.views.pulllist.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新列表: a ListView (id android.R.id.list) that is pulled to refresh.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Protected and non-final, so a subclass can return its own ListView; setting the id
     * android.R.id.list is then up to that subclass.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected View onCreateView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * Before Android 4.4, ListView accepted footers only before setAdapter, so on those versions
     * add footers first.
     */
    public void addFooterView(View view) {
        refreshableView.addFooterView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }
}
