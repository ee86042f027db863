/*
 * Popup that shows a single row of equal-width buttons over other content. setItems fills the row
 * with one button per string, each tagged with its index. A tap reports that index to the listener
 * and dismisses the popup. showAbove places the popup relative to an anchor view.
 */
package com.wellebex.winner.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.hsnet.maidanbao.R;

public class OverlayMenu extends PopupWindow {
	private Context context;
	private LinearLayout container;

	private int screenHeight;
	private int buttonHeight;

	public interface OnItemClickListener {
		public abstract void onItemClick(int index);
	}

	private OnItemClickListener listener;
	/**
	 * Shared by every button; the tag set in setItems carries the index back.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {

			if (listener != null) {
				listener.onItemClick(((Integer)v.getTag()).intValue());
			}

			dismiss();
		}
	};

	public OverlayMenu(Context context) {
		super(context);
		this.context = context;

		// Focusable and touchable outside, so a touch elsewhere can close it.
		setFocusable(true);
		setOutsideTouchable(true);

		setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.s_background2));

		container = new LinearLayout(this.context);

		WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		

		buttonHeight = this.context.getResources().getDimensionPixelSize(R.dimen.overlap_height);
		
		
		
		setWidth(this.context.getResources().getDimensionPixelSize(R.dimen.overlap_width));
		// Height is one button row, whatever the number of items.
		setHeight(buttonHeight);
	}

	public void setItems(String[] items, OnItemClickListener listener) {
		this.listener = listener;

		LayoutInflater inflater = LayoutInflater.from(context);

		// Each call appends to the buttons already in the container, so calling twice doubles the
		// row.
		for (int i = 0; i < items.length; i++) {
			Button button = (Button) inflater.inflate(R.layout.quote_trend_overlay_button, null);
			// Width 0 with weight 1 splits the row equally among all buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			
			button.setLayoutParams(params);
			
			button.setText(items[i]);
			button.setTag(i);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(clickListener);
			container.addView(button);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		container.setLayoutParams(params);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		container.setOrientation(LinearLayout.HORIZONTAL);

		setContentView(container);
	}

	public void showAbove(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Top gravity with screen coordinates puts the popup's top at the anchor's vertical
		// middle; an anchor at y 400 that is 80 tall gives y 440.
		showAtLocation(anchor, Gravity.TOP, location[0], location[1] + anchor.getHeight() / 2);
	}
}
