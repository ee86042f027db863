/*
 * A bar-chart container that fetches nothing. loadData reports success straight away, onMessage
 * only stops the loading indicator, and responses are ignored. Its HistogramView is created empty
 * and added in initViews.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.stockdetail.widget.HistogramView;

/**
 * 功能：净流入直方图
 * 
 */
public class PureInFlowHistogramView extends ColligateInfoDetailView {
    /**
     * Package-private, so other classes in this package can reach the chart directly.
     */
    HistogramView histogramView;
    private Stock stock;

    public PureInFlowHistogramView(Context context) {
        super(context);
        initViews(context);
    }

    public PureInFlowHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setStock( Stock stock){
        this.stock = stock;
    }

    private void initViews(Context context) {
        histogramView = new HistogramView(context);
        addView(histogramView);
    }

    @Override
    public void onHttpResponse(HttpResponse2 response) {
    }

    @Override
    protected void loadData() {
        sendMessage(1);
    }

    @Override
    protected void onMessage(int flag) {
        loadingView.stopLoading();
    }
}
