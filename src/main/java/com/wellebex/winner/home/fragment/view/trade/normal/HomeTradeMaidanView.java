/*
 * Builds a home-screen trade panel from a fixed layout and routes taps on its entries to pages
 * through PageRouter. Most entries also send analytics event extras. A simulated flag, set by the
 * three-argument constructor or by setSimulated, changes both the layout and the routing. It hides
 * the new-share entry and the annual bill, may hide positions depending on app config, adds retain
 * flags to intents, and keeps the function area hidden in setFunctionVisible. refresh asks the
 * embedded strategy view to reload its list.
 */
package com.wellebex.winner.home.fragment.view.trade.normal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.home.fragment.view.trade.strategy.TradeHomeStrategyMaidanView;
import com.wellebex.winner.tools.WinnerUtils;

public class HomeTradeMaidanView extends HomeTradeNormalBaseView implements View.OnClickListener {

    protected TradeHomeStrategyMaidanView strategyView;
    protected View functionLayout;
    /**
     * Starts false and changes only through setSimulated, which the three-argument constructor
     * calls after initViews.
     */
    private boolean simulated = false;

    public HomeTradeMaidanView(Context context) {
        super(context);
        initViews();
    }

    public HomeTradeMaidanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeTradeMaidanView(Context context, boolean simulated) {
        super(context);
        initViews();
        // Runs after initViews because setSimulated looks up children of the inflated layout, and
        // those lookups would return null before inflation.
        setSimulated(simulated);
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.home_trade_maidan_view, this);

        strategyView = (TradeHomeStrategyMaidanView) findViewById(R.id.strategy_view);
        functionLayout = findViewById(R.id.fuction_layout);
        findViewById(R.id.xinguTv).setOnClickListener(this);
        findViewById(R.id.chicangTv).setOnClickListener(this);
        findViewById(R.id.celueTv).setOnClickListener(this);
        findViewById(R.id.fuction_tv1).setOnClickListener(this);
        findViewById(R.id.fuction_tv2).setOnClickListener(this);
    }

    public void setSimulated(boolean simulated) {
        this.simulated = simulated;
        // Passes the mode down to the strategy view as well; the null check lets this run even if
        // that child was not found.
        if (strategyView != null)
            strategyView.setSimulated(simulated);
        // Simulated mode only hides views, so calling setSimulated(false) later does not make them
        // visible again.
        if (this.simulated) {
            findViewById(R.id.xingu_layout).setVisibility(View.GONE);
            findViewById(R.id.xingu_diver).setVisibility(View.GONE);
            // In simulated mode the positions entry stays only when the app config flag
            // simu_position_enable is true.
            boolean simu_enable = WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("simu_position_enable");
            if (!simu_enable) {
                findViewById(R.id.chicang_layout).setVisibility(View.GONE);
            }
            //模拟状态下不显示年账单
            findViewById(R.id.annual_bill_layout).setVisibility(GONE);
        }
    }

    @Override
    public void refresh() {
        strategyView.loadStrategies();
    }

    @Override
    public void onClick(View view) {
        // Each entry opens a page by its route id. The sts_event extras name the click and its
        // display name, and for the first two entries also a times counter key.
        switch (view.getId()) {
            case R.id.xinguTv:
                Intent intent = new Intent();
                intent.putExtra("sts_event_click", "sts_event_home_trade_quick_ipo");
                intent.putExtra("sts_event_name", "首页交易一键打新");
                intent.putExtra("sts_event_times", "sts_event_home_trade_quick_ipo_times");
                PageRouter.openPageWithIntent(getContext(), "1-94", intent);
                break;
            case R.id.chicangTv:
                intent = new Intent();
                // In simulated mode the positions page also gets activity_retain and form_moni set
                // to true, while the strategy page below gets only activity_retain.
                if (simulated) {
                    intent.putExtra("activity_retain", true);
                    intent.putExtra("form_moni", true);
                }
                intent.putExtra("sts_event_click", "sts_event_home_trade_hold");
                intent.putExtra("sts_event_name", "首页交易持仓分析");
                intent.putExtra("sts_event_times", "sts_event_home_trade_hold_times");
                PageRouter.openPageWithIntent(getContext(), "1-84-1", intent);
                break;
            case R.id.celueTv:
                intent = new Intent();
                if (simulated) {
                    intent.putExtra("activity_retain", true);
                }
                intent.putExtra("sts_event_click", "sts_event_home_trade_strategy_explaination");
                intent.putExtra("sts_event_name", "首页交易策略说明");
                PageRouter.openPageWithIntent(getContext(), "1-97", intent);
                break;
            case R.id.fuction_tv1:
                //已登录与未登录进入不同的页面
                if (WinnerUtils.isLoggedIn()) {
                    PageRouter.openPage(getContext(), "1-82-4-1-5");
                } else {
                    PageRouter.openPage(getContext(), "1-21-4-1-5");
                }
                break;
            case R.id.fuction_tv2:
                if (WinnerUtils.isLoggedIn()) {
                    PageRouter.openPage(getContext(), "1-82-4-1-3-2");
                } else {
                    PageRouter.openPage(getContext(), "1-21-4-1-3-2");
                }
                break;
            // This case is reached only after setFunctionVisible has attached this listener to the
            // annual bill layout, since initViews does not register it.
            case R.id.annual_bill_layout:
                //年账单
                PageRouter.openPage(getContext(), "1-21-4-5");
                break;
        }
    }

    @Override
    public void setFunctionVisible(boolean visible) {
        // Simulated mode always hides the function area, whatever visible is.
        if (visible && !simulated) {
            // The annual bill entry is shown and made clickable only when annual_bill_enable is
            // set; otherwise its layout keeps whatever visibility it already had.
            if (WinnerApplication.getInstance().getAppManager().getAppConfig().getBoolean("annual_bill_enable")) {
                View view = findViewById(R.id.annual_bill_layout);
                view.setVisibility(VISIBLE);
                view.setOnClickListener(this);
            }
            functionLayout.setVisibility(View.VISIBLE);
        } else {
            functionLayout.setVisibility(View.GONE);
        }
    }
}
