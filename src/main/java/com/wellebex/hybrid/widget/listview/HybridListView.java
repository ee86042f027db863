/*
 * Stacks a header row above a HybridListContainner and passes list calls through to it. setTitle
 * builds the header: the first title is a fixed cell on the left, and the other titles sit in an
 * inner horizontal row, which the container scrolls together with the list rows. Every title cell
 * shares one LayoutParams object whose width is the column width, and setAdapter passes the same
 * width to the adapter. The title methods address columns by index, with index 0 the fixed cell
 * and index n greater than 0 the inner row's child n-1.
 */
package com.wellebex.hybrid.widget.listview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HybridListView extends LinearLayout {
    /**
     * Text size of the title cells; TextView.setTextSize(float) takes this value in sp.
     */
    private float DEFALUT_TITLE_SIZE = 16f;
    private int mColumnWidth = 120;
    /**
     * Inner scrolling header row; it stays null until setTitle builds it.
     */
    private LinearLayout linearLayout;
    /**
     * Shared by every title cell, so changing its width affects cells that already exist at their
     * next layout.
     */
    private LayoutParams layoutParams;
    HybridListContainner myContainner;
    LinearLayout titleLayout;
    private float textSize;
    private int textColor;


    private DataAdapter mAdapter;

    /**
     * Builds no child views; the header and the list are created only by the two-argument
     * constructor.
     */
    public HybridListView(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    public HybridListView(Context context, AttributeSet attrs) {
        // The header is 40 px high and stays hidden until setTitle gets titles. The container
        // receives the same attrs and fills the rest of the space.
        super(context, attrs);
        this.textSize = DEFALUT_TITLE_SIZE;
        this.textColor = context.getResources().getColor(
                android.R.color.black);
        layoutParams = new LayoutParams(mColumnWidth, LayoutParams.FILL_PARENT);

        myContainner = new HybridListContainner(context, attrs);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                40));
        myContainner.setTitle(titleLayout);
        titleLayout.setVisibility(View.GONE);// 默认设置为隐藏，设置表头，则显示
        myContainner.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        this.setOrientation(LinearLayout.VERTICAL);
        addView(titleLayout);
        addView(myContainner);

        // A margin is passed on only if layout params are already present while the constructor
        // runs.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        if (params != null)
            myContainner
                    .setMargin(params.leftMargin + params.rightMargin);
    }

    /**
     * Stores the size and applies it again to every title cell, including those inside the inner
     * row.
     */
    public void setTitleTextSize(float size) {
        this.textSize = size;
        refreshTextSize(titleLayout);
    }

    public void setTitleTextColor(int color) {
        this.textColor = color;
        refreshColor(titleLayout);
    }

    /**
     * The listener goes to the list itself, which opens a menu only after a long press.
     */
    @Override
    public void setOnCreateContextMenuListener(
            OnCreateContextMenuListener l) {
        myContainner.setOnCreateContextMenuListener(l);
    }

    public View getTitleView(int n) {

        return ((ViewGroup) (titleLayout.getChildAt(1))).getChildAt(n - 1);
    }

    public void setContentPadding(int top, int bottom, int left, int right) {
        this.titleLayout.setPadding(left, top, right, bottom);
        // Width shrinks by a quarter of the horizontal padding plus 1: width 120 with left 20 and
        // right 20 gives 120 - 10 - 1 = 109.
        layoutParams.width = mColumnWidth - (int) ((left + right) / 4.0d) - 1;
        myContainner.setContentPadding(top, bottom, left, right);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public void setTitleBackgroud(int resId) {
        titleLayout.setBackgroundResource(resId);
    }
    public void setTitleBackgroudColor(int color) {
        titleLayout.setBackgroundColor(color);
    }
    public void setTitleBackgroud(Drawable drawable) {
        titleLayout.setBackgroundDrawable(drawable);
    }

    /**
     * A new params object replaces the old one, so cells already built keep their old width until
     * setTitle runs again.
     */
    public void setColumnWidth(int width) {
        this.mColumnWidth = width;
        layoutParams = new LayoutParams(mColumnWidth, LayoutParams.FILL_PARENT);
        if (mAdapter != null)
            mAdapter.setColumnWidth(width);
    }

    public void setTitle(String[] titles) {
        setTitle(titles, null);
    }

    public void setTitle(String[] titles, OnClickListener l) {
        // Rebuilds the header from scratch, and a null or empty array hides it.
        titleLayout.removeAllViews();
        if (titles == null || titles.length <= 0) {

            titleLayout.setVisibility(View.GONE);
            return;
        }

        if (View.GONE == titleLayout.getVisibility()) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        Context context = getContext();
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);// 先居左，再居中
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setText(titles[0]);
        titleLayout.addView(textView);
        // Only the cells in the inner row get the listener; the fixed first cell is never
        // clickable.
        boolean hasClick = (l != null) ? true : false;
        for (int i = 1; i < titles.length; i++) {
            textView = new TextView(context);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles[i]);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            if (hasClick)
                textView.setOnClickListener(l);
            linearLayout.addView(textView);
        }
        titleLayout.addView(linearLayout);
    }

    private void refreshColor(LinearLayout linearLayout) {
        // Any child that is not a LinearLayout is cast to TextView.
        if (linearLayout != null)
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                if (child instanceof LinearLayout) {
                    refreshColor((LinearLayout) child);
                } else {
                    ((TextView) child).setTextColor(textColor);
                }
            }
    }

    private void refreshTextSize(LinearLayout linearLayout) {
        if (linearLayout != null)
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                if (child instanceof LinearLayout) {
                    refreshTextSize((LinearLayout) child);
                } else {
                    ((TextView) child).setTextSize(textSize);
                }
            }
    }

    public void selectColumn(int position) {
        // position indexes the inner row, so 0 clicks the second title.
        linearLayout.getChildAt(position).performClick();
    }

    public int getItems() {
        // Counts the top-level header children: 2 after any non-empty setTitle (fixed cell plus
        // inner row, even when that row is empty), and 0 after an empty one.
        return titleLayout.getChildCount();
    }

    public TextView getTitleByPos(int pos) {
        // Only position 0 holds a TextView; position 1 holds the inner row.
        return (TextView) titleLayout.getChildAt(pos);
    }

    public void setAdapter(DataAdapter adapter) {
        // The column width goes to the adapter only when it is positive.
        myContainner.setAdapter(adapter);
        mAdapter = adapter;
        if (mColumnWidth > 0)
            mAdapter.setColumnWidth(mColumnWidth);
    }

    public void setEmptyView(View emptyView) {
        myContainner.setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        myContainner.setOnItemClickListener(l);
    }

    public void setSelection(int position) {
        myContainner.setSelection(position);
    }

    public int getSelectedItemPosition() {
        return myContainner.getSelectedItemPosition();
    }

    public long getSelectedItemId() {
        return myContainner.getSelectedItemId();
    }

    public void setTextFilterEnabled(boolean textFilterEnabled) {
        myContainner.setTextFilterEnabled(textFilterEnabled);
    }

    /**
     * 替换指定列的表头值并加下划线
     */
    public void replaceTitle(int index, String newTitle) {
        // A negative index or a null title does nothing; the existing paint flags are kept and
        // only the underline bit is added.
        if (index < 0 || newTitle == null)
            return;
        if (index == 0) {
            TextView textView = (TextView) titleLayout.getChildAt(index);
            int flags = textView.getPaintFlags();
            flags |= Paint.UNDERLINE_TEXT_FLAG;
            ((TextView) titleLayout.getChildAt(index)).setText(newTitle);
            ((TextView) titleLayout.getChildAt(index)).setPaintFlags(flags);
        } else {
            TextView textView = (TextView) linearLayout.getChildAt(index - 1);
            int flags = textView.getPaintFlags();
            flags |= Paint.UNDERLINE_TEXT_FLAG;
            ((TextView) linearLayout.getChildAt(index - 1))
                    .setText(newTitle);
            ((TextView) linearLayout.getChildAt(index - 1))
                    .setPaintFlags(flags);
        }
    }

    public void replaceTitleWithNoUnderLine(final int index, final String newTitle) {
        // Same mapping and checks as replaceTitle, but it clears the underline bit.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (index < 0 || newTitle == null)
                    return;
                if (index == 0) {
                    TextView textView = (TextView) titleLayout.getChildAt(index);
                    int flags = textView.getPaintFlags();
                    flags &= ~Paint.UNDERLINE_TEXT_FLAG;
                    ((TextView) titleLayout.getChildAt(index)).setText(newTitle);
                    ((TextView) titleLayout.getChildAt(index)).setPaintFlags(flags);
                } else {
                    TextView textView = (TextView) linearLayout.getChildAt(index - 1);
                    int flags = textView.getPaintFlags();
                    flags &= ~Paint.UNDERLINE_TEXT_FLAG;
                    ((TextView) linearLayout.getChildAt(index - 1))
                            .setText(newTitle);
                    ((TextView) linearLayout.getChildAt(index - 1))
                            .setPaintFlags(flags);
                }
            }
        };

        // Runs at once on the main thread; otherwise it is posted to this view's queue so that the
        // views are changed on the UI thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

        public interface PagerListener {

            void up();

            void down();
        }

}
