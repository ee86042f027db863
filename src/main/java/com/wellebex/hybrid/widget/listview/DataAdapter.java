package com.wellebex.hybrid.widget.listview;

import android.widget.BaseAdapter;

/**
 * Base adapter of the hybrid table list: rows share one horizontal offset over their scrolling
 * columns. getMaxLength is how far those columns can scroll: all columns plus the side padding,
 * less the list width.
 */
public abstract class DataAdapter extends BaseAdapter {
	private int mOffsetX;
	private int mColumnWidth;
	private int mWidth;
	private int mWidthPadding;
	protected float mTextSize;
	protected int mPaddingTop;
	protected int mPaddingBottom;
	protected int mPaddingLeft;
	protected int mPaddingRight;

	/** Number of scrolling columns of a row. */
	protected abstract int getColumnCount();

	public int getOffsetX() {
		return mOffsetX;
	}

	public void setOffsetX(int offsetX) {
		mOffsetX = offsetX;
	}

	public void setColumnWidth(int columnWidth) {
		mColumnWidth = columnWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setWidthPadding(int widthPadding) {
		mWidthPadding = widthPadding;
	}

	public void setTextSize(float textSize) {
		mTextSize = textSize;
	}

	public void setPadding(int top, int bottom, int left, int right) {
		mPaddingTop = top;
		mPaddingBottom = bottom;
		mPaddingLeft = left;
		mPaddingRight = right;
	}

	public int getMaxLength() {
		return Math.max(0, getColumnCount() * mColumnWidth + mWidthPadding - mWidth);
	}
}
