/*
 * Wraps the ring-chart view and the bar-chart view from colligate_fundflow_layout in a vertical,
 * centered, full-width container. refresh and setAutoRefresh are forwarded only to the ring-chart
 * view, which sends the requests; the bar-chart view is reachable only through its getter.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.wellebex.hsnet.maidanbao.R;

/**
 *
 * 综合资讯中的资金流向界面（饼图和净流入直方图）
 */
public class FundFlowView extends LinearLayout {
    private FundFlowCircularView circularView;//饼图
    private PureInFlowHistogramView histogramView;//直方图

    public FundFlowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.colligate_fundflow_layout, this);
        circularView = (FundFlowCircularView) findViewById(R.id.circularview);
        histogramView = (PureInFlowHistogramView) findViewById(R.id.histogramview);
    }

    public void refresh() {
        // Sends an immediate request in the ring-chart view and starts its periodic refresh loop.
        circularView.loadData();
    }

    /**
     * 设置饼图是否自动刷新
     */
    public void setAutoRefresh(boolean autoRefresh) {
        circularView.setAutoRefresh(autoRefresh);
    }

    public FundFlowCircularView getCircularView() {
        return circularView;
    }

    public PureInFlowHistogramView getHistogramView() {
        return histogramView;
    }
}
