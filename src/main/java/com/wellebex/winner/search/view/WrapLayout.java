package com.wellebex.winner.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:根据子视图的尺寸自动换行的布局容器控件.
 */
public class WrapLayout extends ViewGroup {

    /** The Constant TAG. */
    private static final String TAG = "WrapLayout";

    /** The max lines. */
    private int maxLines = Integer.MAX_VALUE;

    /** The item listener. */
    private WrapItemListener itemListener;

    /**
     * Holds only the most recently created item view.
     */
    private View itemView;

    /** The line views. */
    private List<List<View>> lineViews = new ArrayList();

    /** The line heights. */
    private List<Integer> lineHeights = new ArrayList<Integer>();

    /**
     * Instantiates a new wrap layout.
     *
     * @param context the context
     */
    public WrapLayout(Context context) {
        super(context);
    }

    /**
     * Instantiates a new wrap layout.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new wrap layout.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the items.
     *
     * @param itemArray the item array
     * @param context the context
     */
    public void setItems(String[] itemArray, Context context) {
        // 设置子项
        addItemViews(itemArray, context);
    }

    /**
     * Sets the items.
     *
     * @param itemList the item list
     * @param context the context
     */
    public void setItems(List<String> itemList, Context context) {
        // Copies the list in order. A null list is passed on as a null array.
        String[] itemArray = null;
        if (itemList != null) {
            int itemSize = itemList.size();
            itemArray = new String[itemSize];
            for (int i = 0; i < itemSize; i++) {
                itemArray[i] = itemList.get(i);
            }
        }
        // 设置子项
        setItems(itemArray, context);
    }

    /**
     * Adds the item views.
     *
     * @param items the items
     * @param context the context
     */
    private void addItemViews(String[] items, Context context) {
        // items must not be null. New views are appended after existing children, so calling
        // setItems again adds to the current items rather than replacing them.
        int size = items.length;
        for (int i = 0; i < size; i++) {
            String stock = items[i];
            itemView = new TextView(context);
            itemView.setBackgroundResource(R.drawable.new_gray_right_button_bg);
            ((TextView)itemView).setGravity(Gravity.CENTER);
            ((TextView)itemView).setText(stock);
            ((TextView)itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.text_size_24));
            ((TextView)itemView).setTextColor(getResources().getColor(R.color.font_color3));
            itemView.setClickable(true);
            itemView.setPadding(WinnerUtils.dpToPx(13.0F), 0, WinnerUtils.dpToPx(13.0F), 0);

            // Each item is 30 dp tall with 10 dp right and bottom margins, so one row takes 40 dp
            // in the measured height.
            MarginLayoutParams par = new MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT, WinnerUtils.dpToPx(30.0F));
            par.rightMargin = WinnerUtils.dpToPx(10.0F);
            par.bottomMargin = WinnerUtils.dpToPx(10.0F);
            itemView.setLayoutParams(par);
            itemView.setTag(stock);
            // index is the position within this call's array, not the child index. After an
            // earlier setItems, the two differ.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {

                /*
                 * (non-Javadoc)
                 * @see
                 * android.view.View.OnClickListener#onClick(android.view.View)
                 */
                @Override
                public void onClick(View v) {
                    // The listener must be set before any item is clicked. The index is reported
                    // first, then the tag, which is the item text.
                    itemListener.onItemIndexClick(index);
                    itemListener.onItemTagClick(v.getTag());
                }
            });

            addView(itemView);
        }
    }

    /**
     * Sets the on item click listener.
     *
     * @param listener the new on item click listener
     */
    public void setOnItemClickListener(WrapItemListener listener) {
        itemListener = listener;
    }

    /**
     * Dp to px.
     *
     * @param context the context
     * @param dipValue the dip value
     * @return the int
     */
    private int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet
     * )
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children need MarginLayoutParams because onMeasure and onLayout cast their params to
        // that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Sets the max lines.
     *
     * @param maxLines the new max lines
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are filled greedily in child order, and each width includes the child's margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        int myLine = 0;

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;

            // Example: with widthSize 300 and three 120-wide items, the first two share a row at
            // 240, and the third makes 360 > 300, so it starts row two. If widthSize is 0, every
            // child starts its own row.
            if (lineWidth + childWidth > widthSize) {
                ++myLine;
                // myLine counts row breaks. When it reaches maxLines, the remaining children are
                // left out of the size. With maxLines 2, the height covers two rows.
                if (myLine >= maxLines) {
                    break;
                }
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;

        // EXACTLY takes the spec size. AT_MOST and UNSPECIFIED take the content size without
        // clamping.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean chanaged, int l, int t, int r, int b) {
        // Row lists are rebuilt on every layout pass.
        lineViews.clear();
        lineHeights.clear();
        int myWidth = getWidth();
        int cCount = getChildCount();

        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineList = new ArrayList<View>();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams cPrams = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (i == 3) {
                int k = 0;
            }

            // Uses the same wrap test as onMeasure but against getWidth(). maxLines is not applied
            // here, so every child is placed.
            if (lineWidth + cPrams.leftMargin +
                childWidth + cPrams.rightMargin > myWidth) {
                lineHeights.add(lineHeight);
                lineViews.add(lineList);

                lineWidth = 0;
                lineHeight = 0;

                lineList = new ArrayList<View>();
            }
            lineWidth += cPrams.leftMargin + childWidth + cPrams.rightMargin;
            lineHeight = Math.max(lineHeight, cPrams.topMargin + childHeight +
                    cPrams.bottomMargin);

            lineList.add(child);
        }
        // The last row is added after the loop. With no children, one empty row is added.
        lineHeights.add(lineHeight);
        lineViews.add(lineList);

        int left = 0;
        int top = 0;

        // 得到总行数
        int lineCount = lineViews.size();

        // 对每一行调整左上角坐标
        for (int i = 0; i < lineCount; i++) {
            lineList = lineViews.get(i);
            lineHeight = lineHeights.get(i);

            // Example: with every row 40 high, row 1 has parentTop 40 and the next row starts at
            // top 80.
            int parentTop = top;
            // 遍历每一行中的子view，调整左上坐标
            for (int j = 0; j < lineList.size(); j++) {
                View lineView = lineList.get(j);
                // GONE children get no position and take no horizontal space, but the wrap test
                // above still counts their measured width.
                if (lineView.getVisibility() == GONE) {
                    continue;
                }

                MarginLayoutParams vPrams = (MarginLayoutParams) lineView.getLayoutParams();

                int cl = left + vPrams.leftMargin;
                int ct = top + vPrams.topMargin;
                int cr = cl + lineView.getMeasuredWidth();
                int cb = ct + lineView.getMeasuredHeight();
                lineView.layout(cl, ct, cr, cb);
                // Advances by the child width plus both margins, matching the widths used in the
                // wrap test.
                left += lineView.getMeasuredWidth() + vPrams.rightMargin + vPrams.leftMargin;
            }
            left = 0;
            top = parentTop + lineHeight;
        }
    }

    /**
     * The listener interface for receiving clicks on the wrapped items.
     * It is registered with setOnItemClickListener.
     */
    public interface WrapItemListener {

        /**
         * Item tag click.
         *
         * @param tag the tag
         */
        public void onItemTagClick(Object tag);

        /**
         * Item index click.
         *
         * @param index the index
         */
        public void onItemIndexClick(int index);

    }

}
