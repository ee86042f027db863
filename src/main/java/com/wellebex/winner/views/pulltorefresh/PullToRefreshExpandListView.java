/*
 * Puts an ExpandableListView under pull-to-refresh. onCreateView builds the list from the layout
 * attributes. The public methods forward the adapter, the group and child click listeners and
 * group expansion to refreshableView, the list held by the base class.
 */
package com.wellebex.winner.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.wellebex.winner.views.pulllist.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的可展开列表: an ExpandableListView that is pulled to refresh.
 */
public class PullToRefreshExpandListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The framework id android.R.id.list lets code find the list by that standard id; two such
        // views in one hierarchy share it.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        refreshableView.setOnGroupClickListener(listener);
    }

    public void setOnChildClickListener(ExpandableListView.OnChildClickListener listener) {
        refreshableView.setOnChildClickListener(listener);
    }

    /**
     * Returns ExpandableListView's own result, which is true when the group was expanded.
     */
    public boolean expandGroup(int groupPos) {
        return refreshableView.expandGroup(groupPos);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }
}
