/*
 * Turns each MenuItem2 into a Button, reusing any button the list hands back. Every button shares
 * one click handler, which takes the item from the button's tag and passes it to an optional
 * ButtonClickListener. setSelectedKey picks which item's button is drawn as the current, disabled
 * one, and the change shows when rows are next bound.
 */
package com.wellebex.winner.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.MenuItem2;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class ButtonListAdapter extends BaseAdapter {

	private Context context;
	private int textSize;
	private List<MenuItem2> items;
	private String selectedKey;

	public ButtonListAdapter(Context context, List<MenuItem2> items) {
		// A text size of 0 leaves each button's default text size in place.
		this(context, items, 0);
	}

	public ButtonListAdapter(Context context, List<MenuItem2> items,
			int textSize) {
		this.context = context;
		this.items = items;
		this.textSize = textSize;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Button button = null;
		if(view == null) {
			button = new Button(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
			button.setLayoutParams(layoutParams);
		}else{
			button = (Button) view;
		}
		
		MenuItem2 mi = items.get(i);
		button.setText(mi.getTitle(context));
		// The fitted size is computed on every bind, from the base size and the title, but it is
		// applied only when a positive base size was given.
		int textsize = WinnerUtils.fitTextSize(textSize, 4, mi.getTitle(
				context).toString());
		if(textSize > 0){
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
		}
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 5, 0, 5);
		button.setBackgroundResource(R.drawable.new_gray_right_button_bg);
		button.setOnClickListener(clickHandler);
		button.setTextColor(QuoteColors.getColorById(R.color.font_color3));
		// mi.type is passed as the top drawable resource id, which puts an icon above the text; 0
		// means no icon.
		button.setCompoundDrawablesWithIntrinsicBounds(0, mi.type, 0, 0);
		button.setTag(mi);
		// Selected and enabled are reset on every bind because a reused button still carries the
		// state of the item it last showed.
		button.setSelected(false);
		button.setEnabled(true);

		// The item whose action equals selectedKey is marked as current: selected, disabled so it
		// cannot be clicked again, and drawn in the pressed colour. An item that is not the
		// current one but is not visible is only drawn selected.
		if (!WinnerUtils.isBlank(selectedKey)
				&& selectedKey.equals(mi.getAction())) {
			button.setSelected(true);
			button.setEnabled(false);
			button.setTextColor(QuoteColors
					.getColorById(R.color.pressed_btn_color));
		} else if (!mi.isVisible()) {
			button.setSelected(true);
		}
		return button;
	}

	public void setSelectedKey(String uITemplate) {
		selectedKey = uITemplate;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * The MenuItem2 comes from the tag set in getView. Clicks do nothing while no
	 * ButtonClickListener is set.
	 */
	private View.OnClickListener clickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MenuItem2 item = (MenuItem2) v.getTag();
			if (buttonListener != null) {
				buttonListener.onButtonClick(item, v);
			}
		}
	};
	ButtonClickListener buttonListener;

	public interface ButtonClickListener {
		void onButtonClick(MenuItem2 mi, View view);
	}

	public void setButtonListener(ButtonClickListener l) {
		buttonListener = l;
	}
}
