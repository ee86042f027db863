/*
 * Supplies the cells of a fixed-column grid of menu buttons. setItems pads the list with blank
 * entries so the last row is full. getView returns a Button for an entry with text or an icon, and
 * for a blank entry a placeholder layout holding an invisible sample button, so empty cells take
 * the same height. Every returned view is tagged with the entry's key, or "null" plus the position
 * when the key is missing. Converted views are reused only when their type matches the cell kind.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.TradeMenuIcon;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class GridAdapter extends BaseAdapter {
	
	public static final int DRAWABLE_LEFT = 0;
	public static final int DRAWABLE_TOP = 1;
	public static final int DRAWABLE_RIGHT = 2;
	public static final int DRAWABLE_BOTTOM = 3;

	private Context context;
	private List<TradeMenuIcon> items;
	
	private int itemBackground = R.color._fafafa;
	private int drawablePosition = DRAWABLE_TOP;
	private int columnCount = 4; // 默认为4列
	private int caseHeight;
	private View.OnClickListener itemClickListener;

	public GridAdapter(Context context) {
		this.context = context;
		caseHeight = context.getResources().getDimensionPixelSize(R.dimen.ninecase_case_height);
	}

	@Override
	public int getCount() {
		// The count includes the blank padding entries added by setItems.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int pos) {
		return (items == null) ? null : items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TradeMenuIcon item = items.get(pos);
		String text = (item == null) ? "" : item.title;
		// An iconRes of -1 means the entry has no icon.
		Drawable iconDrawable = ((item != null) && (item.iconRes != -1)) ? context.getResources().getDrawable(item.iconRes) : null;
		String key = (item == null) ? null : item.key;
		if(key == null){
			// For example, a keyless entry at position 5 is tagged "null5".
			key = "null"+pos;
		}
		// Blank cells hold an invisible button with a sample character and icon so their height
		// matches that of real buttons.
		if(TextUtils.isEmpty(text) && iconDrawable == null){
			LinearLayout linearLayout = null;
			// 复用的视图可能是按钮，类型不符时重新创建
			if(!(convertView instanceof LinearLayout)){
				linearLayout = new LinearLayout(context);
				linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				linearLayout.setBackgroundResource(itemBackground);
				Button button = new Button(context);
				button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setPadding(0, WinnerUtils.dpToPx(15), 0, WinnerUtils.dpToPx(15));
				button.setCompoundDrawablePadding(10);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				button.setText("中");
				Drawable icon = context.getResources().getDrawable(R.drawable.t_trade_stock_home_buy);
				button.setCompoundDrawablesWithIntrinsicBounds(
						drawablePosition == DRAWABLE_LEFT ? icon : null,
						drawablePosition == DRAWABLE_TOP ? icon : null,
						drawablePosition == DRAWABLE_RIGHT ? icon : null,
						drawablePosition == DRAWABLE_BOTTOM ? icon : null);
				button.setVisibility(View.INVISIBLE);
				linearLayout.addView(button);
			}else{
				linearLayout = (LinearLayout) convertView;
			}
			linearLayout.setTag(key);
			return linearLayout;
		}else{
			Button button = null;
			// 复用的视图可能是占位布局，类型不符时重新创建
			if(!(convertView instanceof Button)){
				button = new Button(context);
				button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setBackgroundResource(itemBackground);
				button.setPadding(0, WinnerUtils.dpToPx(15), 0, WinnerUtils.dpToPx(15));
				button.setCompoundDrawablePadding(10);
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				button.setTextColor(context.getResources().getColor(R.color._89898b));
				// The click listener is attached only when a button is created; reused buttons
				// keep the listener they were created with.
				button.setOnClickListener(itemClickListener);
			}else{
				button = (Button) convertView;
			}
			button.setText(text);
			button.setCompoundDrawablesWithIntrinsicBounds(
					drawablePosition == DRAWABLE_LEFT ? iconDrawable : null,
					drawablePosition == DRAWABLE_TOP ? iconDrawable : null,
					drawablePosition == DRAWABLE_RIGHT ? iconDrawable : null,
					drawablePosition == DRAWABLE_BOTTOM ? iconDrawable : null);
			button.setTag(key);
			return button;
		}
	}

	public void setItems(List<TradeMenuIcon> items,View.OnClickListener listener) {
		// The given list is changed in place; columnCount must be set, and positive, before this
		// call. For example, 10 entries in 4 columns gives 10 % 4 = 2, so 2 blanks are added,
		// making 12. The listener is stored only when the list is non-null.
		this.items = items;
		if (this.items != null) {
			// 补齐最后一行的空位
			int size = this.items.size() % columnCount;
			size = (size > 0) ? (columnCount - size) : 0;
			for (int i = 0; i < size; i++) {
				this.items.add(new TradeMenuIcon());
			}
			itemClickListener = listener;
		}
	}

	public void setItemBackground(int itemBackground) {
		this.itemBackground = itemBackground;
	}

	/**
	 * Any value outside the four constants falls back to DRAWABLE_TOP.
	 */
	public void setDrawablePosition(int drawablePosition) {
		switch (drawablePosition) {
		case DRAWABLE_LEFT:
		case DRAWABLE_TOP:
		case DRAWABLE_RIGHT:
		case DRAWABLE_BOTTOM:
			this.drawablePosition = drawablePosition;
			break;
		default:
			this.drawablePosition = DRAWABLE_TOP;
			break;
		}
	}

	/**
	 * The new count affects padding only at the next setItems call.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setCaseHeight(int caseHeight) {
		this.caseHeight = caseHeight;
	}
}
