/*
 * A list adapter that shows strategy items as fixed-size text buttons, tagging each row with its
 * strategy id. The list arrives through setItems and is only read after that. getView sizes each
 * button from the stored screen width, gives only the last button a right margin, and uses each
 * item's getId() value as the background resource.
 */
package com.wellebex.winner.home.fragment.view.trade.strategy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.strategy.StrategyItem;

import java.util.List;

public class TradeHomeStrategyAdapter extends BaseAdapter {
	private List<StrategyItem> items;
	
	private final LayoutInflater inflater;
	/**
	 * Fallback width in pixels, used only when the settings store holds no "screen_width"; the
	 * constructor replaces it otherwise.
	 */
	private int itemWidth = 73;

	
	@Override
	public Object getItem(int position) {
		return getStrategy(position);
	}

	public TradeHomeStrategyAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		int width = WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_width", 0);
		if (width != 0) {
			// Four buttons share the screen width minus 82dp. For example, if the width is 1080
			// and dpToPx(82) returns 246, itemWidth becomes (1080 - 246) / 4 = 208.
			itemWidth = (width - WinnerUtils.dpToPx(82.0F)) / 4;
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public StrategyItem getStrategy(int position) {
		// Needs setItems to have been called and a position in range. getCount reports 0 while
		// items is null, so the list view makes no calls here in that state.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.maidan_strategy_setting_item, null);
			textView = (TextView) convertView.findViewById(R.id.text);
			// Only newly inflated views get these layout params; recycled views keep whatever
			// params they already carry.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, WinnerUtils.dpToPx(32.0F));
			textView.setLayoutParams(layoutParams);
		} else {
			textView = (TextView) convertView.findViewById(R.id.text);
		}
		
		// The margin is set in both branches because a recycled view may have been the last row
		// before and still hold the 22dp margin.
		if (position == getCount() - 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
			layoutParams.setMargins(0, 0, WinnerUtils.dpToPx(22.0F), 0);
			textView.setLayoutParams(layoutParams);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			textView.setLayoutParams(layoutParams);
		}
		textView.setText(getStrategy(position).getName());
		convertView.setTag(getStrategy(position).getStrategyId());
		
		// getId() is passed straight in as a drawable resource id.
		textView.setBackgroundResource(getStrategy(position).getId());

		return convertView;
	}


	public void setItems(List<StrategyItem> items) {
		// The list is kept as given; call notifyDataSetChanged afterwards so the view refreshes.
		this.items = items;
	}
}
