/*
 * A row of dot images, one per item, with one dot highlighted. refresh rebuilds the dots from
 * count and takes the starting highlight from a numeric String tag; selectItem swaps two
 * backgrounds, and next and previous wrap around. With count of 1 or less the row is hidden and
 * has no children.
 */
package com.wellebex.winner.quote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.WinnerUtils;

public class NoticeNum extends LinearLayout {
	private int count = 3;
	private int selected = 0;

	private int normalDrawable;
	private int selectedDrawable;

	private Context context;
	/**
	 * Read only inside refresh, so it must be set before setCount to take effect.
	 */
	private boolean segmented;

	public NoticeNum(Context context) {
		super(context);
		this.context = context;
		refresh();
	}

	public NoticeNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		selectedDrawable = R.drawable.point_2;
		normalDrawable = R.drawable.point_0;
		refresh();
	}

	public void setSegmented(boolean segmented) {
		this.segmented = segmented;
	}

	public void setCount(int count) {
		this.count = count;
		refresh();
	}

	private void refresh() {
		removeAllViews();
		setGravity(Gravity.CENTER);

		selected = 0;
		Object tag = getTag();
		if (tag != null) {
			try {
				// The tag must be a numeric String: a tag of "1" highlights the second dot.
				selected = Integer.parseInt((String) tag);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}

		if (count > 1) {
			setVisibility(VISIBLE);
			LayoutParams l = segmented ? createSegmentLayoutParams() : createSpacedLayoutParams();

			for (int i = 0; i < count; i++) {
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(l);
				iv.setBackgroundResource(normalDrawable);
				addView(iv);
			}

			getChildAt(selected).setBackgroundResource(selectedDrawable);
		} else {
			setVisibility(GONE);
		}

	}

	private LayoutParams createSegmentLayoutParams() {
		int width = WinnerUtils.dpToPx(24);

		// Segments share 24dp of width and are 1dp tall; with count 3, each segment is a third of
		// the pixel value of 24dp.
		return new LayoutParams(width / count, WinnerUtils.dpToPx(1));
	}

	private LayoutParams createSpacedLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 5;
		layoutParams.rightMargin = 5;
		return layoutParams;
	}

	/**
	 * 选中某个图片
	 */
	public void selectItem(int position) {
		// When count is 1 or less there are no children, so nothing changes.
		if (count > 1) {
			getChildAt(selected).setBackgroundResource(normalDrawable);
			getChildAt(position).setBackgroundResource(selectedDrawable);
			selected = position;
		}
	}

	public void setNormalDrawable(int normalDrawable) {
		this.normalDrawable = normalDrawable;
	}

	public void setSelectedDrawable(int selectedDrawable) {
		this.selectedDrawable = selectedDrawable;
	}

	public void next() {
		// Example: with count 3, selected 2 wraps to 0.
		int currentItem = count > 1 ? (selected + 1) % count : selected;
		selectItem(currentItem);
	}

	public void previous() {
		// From the first dot, this wraps to the last one, count - 1.
		int currentItem = (selected == 0 ? count - 1 : selected - 1);
		selectItem(currentItem);
	}
}
