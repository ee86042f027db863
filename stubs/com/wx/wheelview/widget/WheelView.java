/*
 * Stand-in for the WheelView picker library (com.wx.wheelview, served by no registry): a list that
 * shows three rows, snaps the row nearest the middle into the middle when scrolling stops, and
 * takes that row as the selection. Members keep the short names the callers use: a(adapter),
 * a(items), e() for the selected item, and the style class c.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class WheelView<T> extends ListView {
    /** Style: a background colour, b border colour, c text colour, d selected text colour, e text size and f selected text size (sp). */
    public static class c {
        public int a = Color.TRANSPARENT;
        public int b = Color.LTGRAY;
        public int c = Color.GRAY;
        public int d = Color.BLACK;
        public int e = 14;
        public int f = 16;
    }

    private static final int WHEEL_SIZE = 3;
    private static final int HALF = WHEEL_SIZE / 2;

    private final c style;
    private final int itemHeight;
    private com.wx.wheelview.a.b<T> wheelAdapter;
    private int selection;

    public WheelView(Context context) {
        this(context, (c) null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new c();
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        init();
    }

    public WheelView(Context context, c style) {
        super(context);
        this.style = style != null ? style : new c();
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        init();
    }

    private void init() {
        setBackgroundColor(style.a);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position - HALF);
            }
        });
    }

    /** Brings the row nearest the middle into the middle and selects it. */
    void snap() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int top = getFirstVisiblePosition();
        if (-first.getTop() > itemHeight / 2) {
            top++;
        }
        setSelection(top);
    }

    /** Sets the adapter that holds the items. */
    public void a(com.wx.wheelview.a.b<T> adapter) {
        wheelAdapter = adapter;
        super.setAdapter(new RowAdapter());
    }

    /** Sets the items shown. */
    public void a(List<T> items) {
        if (wheelAdapter == null) {
            a(new com.wx.wheelview.a.a<T>(getContext()));
        }
        wheelAdapter.a(items);
        setSelection(Math.min(selection, Math.max(0, wheelAdapter.getCount() - 1)));
    }

    /** Selects the item at index and shows it in the middle row. */
    @Override
    public void setSelection(int index) {
        int count = wheelAdapter == null ? 0 : wheelAdapter.getCount();
        selection = Math.max(0, Math.min(index, count - 1));
        super.setSelection(selection);
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public int getSelection() {
        return selection;
    }

    /** The selected item, null while there are none. */
    public T e() {
        if (wheelAdapter == null || wheelAdapter.getCount() == 0) {
            return null;
        }
        return wheelAdapter.getItem(selection);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
    }

    /** The items with an empty row before and after, so the first and last can reach the middle. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return wheelAdapter.getCount() + 2 * HALF;
        }

        @Override
        public Object getItem(int position) {
            int index = position - HALF;
            return index >= 0 && index < wheelAdapter.getCount() ? wheelAdapter.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - HALF;
            return index >= 0 && index < wheelAdapter.getCount() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - HALF;
            View view;
            if (getItemViewType(position) == 1) {
                view = convertView != null ? convertView : new View(getContext());
            } else {
                view = wheelAdapter.getView(index, convertView, parent);
                if (view instanceof TextView) {
                    boolean selected = index == selection;
                    ((TextView) view).setTextColor(selected ? style.d : style.c);
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.f : style.e);
                }
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            return view;
        }
    }
}
