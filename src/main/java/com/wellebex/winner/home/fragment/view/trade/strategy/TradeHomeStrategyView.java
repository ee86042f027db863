/*
 * Home screen strategy grid. It inflates a layout with a four-column RecyclerView and an edit
 * button, and wires a StrategyNameAdapter whose clicks call openStrategy. loadStrategies fills the
 * adapter and shows the edit button only in simulated mode or with a valid session. Subclasses
 * override openStrategy and loadStrategies to change what is listed and where a click leads.
 */
package com.wellebex.winner.home.fragment.view.trade.strategy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.AbstractActivity;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.trade.bus.stock.MaidanStrategy;
import com.wellebex.winner.trade.strategy.StrategyClickListener;
import com.wellebex.winner.trade.strategy.StrategyItem;
import com.wellebex.winner.trade.strategy.StrategyManager;
import com.wellebex.winner.trade.strategy.StrategyNameAdapter;

import java.util.List;

public class TradeHomeStrategyView extends LinearLayout {
	/**
	 * Read by openStrategy and loadStrategies; setSimulated does not reload, so the edit-button
	 * visibility updates on the next loadStrategies call.
	 */
	protected boolean simulated = false;
	
	private TextView editButton;
	protected RecyclerView strategyRecycler;
	/**
	 * Created in init before loadStrategies runs, which is why subclass overrides can use it from
	 * inside super().
	 */
	protected StrategyNameAdapter strategyAdapter;
	
	public TradeHomeStrategyView(Context context) {
		super(context);
		init();
	}
	
	public TradeHomeStrategyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private void init() {		
		setOrientation(VERTICAL);
		
		inflate(getContext(), R.layout.trade_home_strategy_view_layout, this);
		strategyRecycler = (RecyclerView) findViewById(R.id.grid_recy_view);
		// Four columns, matching the four-item minimum that loadStrategies pads to.
		strategyRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
		
		editButton = (TextView) findViewById(R.id.edit_text);
		editButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_edit");
				intent.putExtra("sts_event_name", "首页交易策略编辑");
				// Casts the context to AbstractActivity; activity id "1-82" marks the edit page
				// with is_moni.
				String activityID = ((AbstractActivity) getContext()).getActivityId();
				if (activityID.equals("1-82")) {
					intent.putExtra("is_moni", true);
				}
				
				PageRouter.openPageWithIntent(getContext(), "1-105", intent);
			}
		});
		
		
		strategyAdapter = new StrategyNameAdapter(getContext());
		strategyAdapter.setClickListener(new StrategyClickListener() {
			
			@Override
			public void onStrategyClick(String strategyId) {
				// Dispatches to the possibly overridden openStrategy, so subclasses decide what a
				// click does.
				openStrategy(strategyId);
			}
		});
		strategyRecycler.setAdapter(strategyAdapter);

		// Called from the constructor, so an overriding loadStrategies runs before the subclass
		// constructor body and sees none of the subclass's own field values.
		loadStrategies();
	}
	
	

	protected void openStrategy(String strategyId) {
		Intent intent = new Intent();
		
		// "189" 为编辑入口
		if (strategyId.equals("189")) {
			intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_edit");
			intent.putExtra("sts_event_name", "首页交易策略编辑");
			String activityID = ((AbstractActivity) getContext()).getActivityId();
			if (activityID.equals("1-82")) {
				intent.putExtra("is_moni", true);
			}
			
			PageRouter.openPageWithIntent(getContext(), "1-105", intent);
		} else {
			// Other ids are looked up as strategy objects and sent to the real or simulated
			// strategy page depending on simulated.
			MaidanStrategy maidanStrategy = StrategyManager.findMaidanStrategy(strategyId);
			intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_item");
			intent.putExtra("sts_event_name", maidanStrategy.getName());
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
		List<StrategyItem> strategyIds = StrategyManager.loadStrategyItems("4,8,7");
		// 不足4个时在末尾补充编辑入口
		if (strategyIds.size() < 4) {
			StrategyItem strategyItem = StrategyManager.buildStrategyItem("189");
			strategyIds.add(strategyIds.size(), strategyItem);
		}
		
		// The edit button is hidden only when not simulated and without a valid session.
		if (!simulated && !WinnerApplication.getInstance().getDataManager().hasValidSession()) {
			editButton.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.VISIBLE);
		}
		
		strategyAdapter.setStrategies(strategyIds);
		strategyAdapter.notifyDataSetChanged();
	}
}
