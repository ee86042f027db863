package com.wellebex.winner.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.callback.ViewFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能栏: a row of equally wide title tabs. Tapping a tab asks the filter; when it accepts, the
 * tab becomes the selected one, unless its index is in the exclude list. Colour style 0 is light,
 * any other dark.
 */
public class FunctionBar extends LinearLayout {
	private final List<TextView> tabs = new ArrayList<TextView>();
	private List<Integer> excludeList = new ArrayList<Integer>();
	private ViewFilter filter;
	private int selected = -1;
	private int colorStyle;

	public FunctionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setColorStyle(int colorStyle) {
		this.colorStyle = colorStyle;
		refresh();
	}

	public void setTitles(String[] titles, ViewFilter filter) {
		setTitles(titles, filter, null);
	}

	public void setTitles(String[] titles, ViewFilter filter, ArrayList<Integer> excludeList) {
		this.filter = filter;
		this.excludeList = excludeList != null ? excludeList : new ArrayList<Integer>();
		removeAllViews();
		tabs.clear();
		int height = (int) (40 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			// Filters read the tab's index from its tag.
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FunctionBar.this.filter == null || FunctionBar.this.filter.accept(v)) {
						if (!FunctionBar.this.excludeList.contains(index)) {
							setSelection(index);
						}
					}
				}
			});
			tabs.add(tab);
			addView(tab, new LayoutParams(0, height, 1));
		}
		selected = titles.length > 0 ? 0 : -1;
		refresh();
	}

	/** Marks the tab at index as selected; an index out of range selects none. */
	public void setSelection(int index) {
		selected = index >= 0 && index < tabs.size() ? index : -1;
		refresh();
	}

	public int getSelection() {
		return selected;
	}

	public void clearSelection() {
		setSelection(-1);
	}

	/** Redraws the tabs in the colours of the style and selection. */
	public void refresh() {
		int background = colorStyle == 0 ? Color.WHITE : 0xFF222222;
		int text = colorStyle == 0 ? 0xFF333333 : 0xFFCCCCCC;
		setBackgroundColor(background);
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == selected ? 0xFF328DEB : text);
			tabs.get(i).setSelected(i == selected);
		}
	}
}
