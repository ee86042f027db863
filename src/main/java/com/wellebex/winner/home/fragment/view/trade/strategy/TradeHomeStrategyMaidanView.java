/*
 * Builds the home strategy row by hand instead of through an adapter. It inflates a layout and
 * fills its content area with one button view per strategy item, alternating two blue backgrounds.
 * loadStrategies rebuilds the buttons only when the key from StrategyManager.getHomeStrategyIds()
 * changes. Clicks read the strategy id from the view tag and call openStrategy, which sends "189"
 * (also used by the "more" link) to the edit page "1-105" and any other id to the real or
 * simulated strategy page.
 */
package com.wellebex.winner.home.fragment.view.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.strategy.StrategyItem;
import com.wellebex.winner.trade.strategy.StrategyManager;

import java.util.List;

public class TradeHomeStrategyMaidanView extends LinearLayout {
	private LinearLayout contentLayout;
	/**
	 * Chooses the route in openStrategy. Because init loads before setSimulated can be called, it
	 * affects only later clicks.
	 */
	private boolean simulated = false;
	private int itemWidth = 73;
	
	/**
	 * One listener is shared by every item view; a view with an empty or null tag does nothing.
	 */
	private OnClickListener itemClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String strategyId = (String) v.getTag();
			if (!TextUtils.isEmpty(strategyId)) {
				openStrategy(strategyId);
			}
		}
	};
	
	// 记录生成
	private String cachedStrategyKey = "";
	
	public TradeHomeStrategyMaidanView(Context context) {
		super(context);
		init();
	}
	
	public TradeHomeStrategyMaidanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private void init() {		
		setOrientation(VERTICAL);
		
		int width = WinnerApplication.getInstance().getAppManager().getSettingsStore().getInt("screen_width", 0);
		if (width != 0) {
			// Same formula as the adapter: four buttons share the screen width minus 82dp.
			itemWidth = (width - WinnerUtils.dpToPx(82.0F)) / 4;
		}

		inflate(getContext(), R.layout.trade_home_strategy_maidan_view_layout, this);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		View moreText = findViewById(R.id.more_layout);
		moreText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openStrategy("189");
			}
		});

		// Runs during construction, so the first build happens with simulated still false.
		loadStrategies();
	}
	

	private View createItemView(StrategyItem strategyItem, boolean last, boolean odd) {
		// Inflated with no parent, so the TextView gets fresh layout params just below.
		View strategyItemView = inflate(getContext(), R.layout.maidan_strategy_setting_item, null);
		TextView textView = (TextView) strategyItemView.findViewById(R.id.text);
		LayoutParams layoutParams = new LayoutParams(itemWidth, WinnerUtils.dpToPx(32.0F));
		textView.setLayoutParams(layoutParams);
		// Item views are created anew on every rebuild, so only the last one needs the 12dp margin
		// and nothing has to be reset.
		if (last) {
			LayoutParams layoutParams2 = (LayoutParams) textView.getLayoutParams();
			layoutParams2.setMargins(0, 0, WinnerUtils.dpToPx(12.0F), 0);
			textView.setLayoutParams(layoutParams2);
		}
		textView.setText(strategyItem.getName());
		strategyItemView.setTag(strategyItem.getStrategyId());
		// odd is true at indexes 0, 2, 4 and so on, so the first button gets
		// new_blue_cir_button_bg.
		if (odd) {
			textView.setBackgroundResource(R.drawable.new_blue_cir_button_bg);
		} else {
			textView.setBackgroundResource(R.drawable.new_blue_cir_button_bg1);
		}
		textView.setPadding(0, 0, 0, 0);
		strategyItemView.setTag(strategyItem.getStrategyId());
		strategyItemView.setOnClickListener(itemClickListener);
		return strategyItemView;
	}
	
	
	protected void openStrategy(String strategyId) {
		Intent intent = new Intent();
		
		// "189" 为编辑入口
		if (strategyId.equals("189")) {
			intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_edit");
			intent.putExtra("sts_event_name", "首页交易策略编辑");
			// Assumes the hosting context is an AbstractActivity. Activity id "1-82" marks the
			// edit page with is_moni.
			String activityID = ((AbstractActivity) getContext()).getActivityId();
			if (activityID.equals("1-82")) {
				intent.putExtra("is_moni", true);
			}
			
			PageRouter.openPageWithIntent(getContext(), "1-105", intent);
		} else {
			MaidanStrategy maidanStrategy = StrategyManager.findMaidanStrategy(strategyId);
			intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_item");
			intent.putExtra("sts_event_name", maidanStrategy.getName());
			// The looked-up strategy object itself travels in the intent under "mdstrategy".
			intent.putExtra("mdstrategy", maidanStrategy);
			if (!simulated) {
				PageRouter.openPageWithIntent(getContext(), "1-21-4-1-4-1", intent);
			} else {
				PageRouter.openPageWithIntent(getContext(), "1-82-4-1-4-1", intent);
			}
		}

	}
	

	public void setSimulated(boolean simulated) {
		this.simulated = simulated;
	}
	
	public void loadStrategies() {
		String strategyKey = StrategyManager.getHomeStrategyIds();
		// An unchanged key keeps the existing views.
		if (cachedStrategyKey.equals(strategyKey)) {
			return;
		}
		
		// Clearing first prevents the new buttons from being appended after the old ones.
		contentLayout.removeAllViews();
		cachedStrategyKey = strategyKey;
		
		// The items come from this fixed "4,8,7" argument; strategyKey serves only for change
		// detection.
		List<StrategyItem> strategyItems = StrategyManager.loadStrategyItems("4,8,7");
		
		for (int i=0; i<strategyItems.size(); i++) {
			// With three items: index 0 is odd and not last, index 1 is even, and index 2 is odd
			// and last.
			contentLayout.addView(createItemView(strategyItems.get(i), i == strategyItems.size() - 1, (i+1) % 2 !=0));
		}
	}
}
