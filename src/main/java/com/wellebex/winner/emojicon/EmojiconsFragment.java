/*
 * A vertical layout holding a ViewPager, whose pages are seven-column grids of the emoji from
 * Emojicon.faces(). Each grid's item taps go to input, which edits the EditText bound by
 * setEditText. Until that call, taps do nothing.
 */
package com.wellebex.winner.emojicon;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.wellebex.winner.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板: pages of emoji grids. Tapping an emoji puts it into the bound edit text in place of
 * the selection.
 */
public class EmojiconsFragment extends LinearLayout {
	/**
	 * With seven columns this makes three rows per page; the 80 faces split into pages of 21, 21,
	 * 21 and 17.
	 */
	static final int PAGE_SIZE = 21;
	private EditText editText;

	public EmojiconsFragment(Context context) {
		this(context, null);
	}

	public EmojiconsFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		List<Emojicon> all = Emojicon.faces();
		List<View> pages = new ArrayList<View>();
		for (int start = 0; start < all.size(); start += PAGE_SIZE) {
			// Math.min cuts the last page short; the page is a view onto the full list, so
			// position in its grid indexes it directly.
			final List<Emojicon> page = all.subList(start, Math.min(all.size(), start + PAGE_SIZE));
			GridView grid = new GridView(context);
			grid.setNumColumns(7);
			grid.setAdapter(new EmojiconAdapter(context, page));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					input(page.get(position));
				}
			});
			pages.add(grid);
		}
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new ViewPageAdapter(pages));
		// 180 dp in pixels: at density 2 the pager is 360 px tall.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
	}

	/** The edit text the emoji go into. */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	/** Replaces the edit text's selection by the emoji. */
	void input(Emojicon emojicon) {
		if (editText == null || emojicon == null) {
			return;
		}
		Editable text = editText.getText();
		// Min and max order a selection made backwards, and clamping to 0 turns a missing
		// selection (-1) into an insert at the start; a selection from 5 back to 2 replaces [2,
		// 5).
		int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
		int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
		text.replace(start, end, emojicon.getEmojiText());
	}
}
