/*
 * Shows real quote rows only at list positions from startIndex to endIndex, inclusive. Each such
 * position is shifted down by startIndex before the inherited StockGridAdapter binds it. Every
 * other position shows a placeholder row filled with dash cells and "--". Callers set the range
 * through initIndexes and getRowParams before the list draws. Placeholder rows are tagged -1.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.DdxQueryData;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.tools.QuoteCellBuilder;
import com.wellebex.winner.tools.WinnerUtils;

/**
 * <strong>类别：</strong> 横行列表 <br>
 * <strong>功能描述：</strong> 用于listview的adapter，控制listview的重用问题</br>
 */
public class QuoteRowAdapter extends StockGridAdapter {

	/**
	 * The most recent placeholder row built by fillHeaderRow.
	 */
	private View headerView;

	/** 起始索引,通过该索引将，实际的逻辑索引传到父类的每行的索引<br> */
	protected int startIndex = 0;

	/** 结束索引 */
	protected int endIndex = 0;

	/**
	 * Returns startIndex unchanged.
	 */
	public int initParams(){
		return startIndex;
	}
	
	public QuoteRowAdapter(Context context, byte[] data, int stockType) {
		super(context, data, stockType);
	}

	public QuoteRowAdapter(Context context, DdxQueryData hszbData, byte[] config) {
		super(context, hszbData, config);
	}

	public QuoteRowAdapter(Context context, DdxQueryData hszbData) {
		super(context, hszbData);
	}

	public QuoteRowAdapter(Context context) {
		super(context);
	}

	public void initIndexes(int startIndex){
		this.startIndex = startIndex;
	}
	
	public int getEndIndex(){
		return this.endIndex;
	}
	
	/**
	 * 设置行的结束索引
	 * @param index
	 */
	public void getRowParams(int index){
		this.endIndex = index;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		View convertView = view;
		// For example, with startIndex 10 and endIndex 29, position 12 binds parent row 2, while
		// position 30 gets a placeholder.
		if (position <= endIndex && position >= startIndex) {
			final int calcIndex = position - startIndex;
			convertView = super.getView(calcIndex, convertView, viewgroup);
		} else {
			if (convertView == null) {
				// Without a recycled view, a new placeholder row is built for the position. A
				// recycled view is blanked in place instead.
				this.headerView = fillHeaderRow(convertView);
				convertView = headerView;
			} else {
				convertView = resetRow(convertView);
			}
		}

		return convertView;
	}

	/**
	 * Builds a row from dash cells only when none is given, then fills it. The row must be a
	 * LinearLayout whose child 0 is the left pane and child 1 is the right pane. leftPane and
	 * rightPane are the inherited fields, so this overwrites them.
	 */
	protected View fillHeaderRow(View row) {

		Cell[] cells = QuoteCellBuilder.createDashCells(rawData.length);

		if (row == null)
			row = this.createRow(row, cells);

		leftPane = (LinearLayout) ((LinearLayout) row).getChildAt(0);
		rightPane = (LinearLayout) ((LinearLayout) row).getChildAt(1);

		// In the left pane, only the first text view stays visible and shows "--"; all others are
		// hidden.
		for (int i = 0; i < this.leftPane.getChildCount(); i++) {
			TextView textView = (TextView) this.leftPane.getChildAt(i);
			if (i != 0) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText("--");
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						WinnerUtils.getDimension(R.dimen.text_size_28));
				textView.setLayoutParams(titleParams);
			}
		}
		// Cells from index 2 onward fill right-pane child i - 2. A child that is a group takes its
		// texts from that cell's children, one to one.
		for (int i = 2; i < cells.length; i++) {
			if (this.rightPane.getChildAt(i - 2) instanceof TextView) {
				TextView textView = (TextView) this.rightPane.getChildAt(i - 2);
				textView.setText(cells[i].getText());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cells[i]
						.getTextSize());
				textView.setTextColor(cells[i].getTextColor());
			} else {
				if(this.rightPane.getChildCount() == 0) 
					continue;
				
				LinearLayout childGroup = (LinearLayout) this.rightPane.getChildAt(i
						- 2);
				for (int j = 0; j < childGroup.getChildCount(); j++) {
					TextView textView = (TextView) childGroup.getChildAt(j);
					textView.setText(cells[i].children[j].getText());
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							cells[i].children[j].getTextSize());
					textView.setTextColor(cells[i].children[j].getTextColor());
				}
			}
		}
		row.setTag(-1);
		return row;
	}

	/**
	 * Blanks a reused row in place and returns null when given null. Unlike fillHeaderRow, this
	 * keeps the extra left-pane text views visible but empties them.
	 */
	protected View resetRow(View view) {

		Cell[] cells;

		View row = view;

		if (row == null) {
			row = null;
		} else {

			cells = QuoteCellBuilder.createDashCells(rawData.length);

			leftPane = (LinearLayout) ((LinearLayout) row).getChildAt(0);
			rightPane = (LinearLayout) ((LinearLayout) row).getChildAt(1);

			for (int i = 0; i < leftPane.getChildCount(); i++) {
				View child = leftPane.getChildAt(i);
				if (child instanceof TextView) {
					if (i == 0) {
						((TextView) child).setText("--");
						((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX,
								WinnerUtils.getDimension(R.dimen.text_size_28));
					} else {
						((TextView) child).setText("");
					}
				}
			}
			// Only right-pane children that are TextViews are reset here; grouped children keep
			// their previous text.
			for (int i = 2; i < cells.length; i++) {
				if (this.rightPane.getChildAt(i - 2) instanceof TextView) {
					TextView textView = (TextView) this.rightPane.getChildAt(i - 2);
					textView.setText(cells[i].getText());
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, cells[i]
							.getTextSize());
					textView.setTextColor(cells[i].getTextColor());
				}
			}
			view.setTag(-1);
		}
		return row;
	}
}
