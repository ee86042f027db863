/*
 * Adds a centred fixed title and an empty HistogramView below it to a ColligateInfoDetailView.
 * loadData sends message 1, and onMessage, whatever frame id it gets, only calls
 * loadingView.stopLoading(). onHttpResponse does nothing with a response, and setStock only keeps
 * the stock.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.model.Stock;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 柱状图
 */
public class PositionHistogramView extends ColligateInfoDetailView {
    HistogramView histogramView;
    private Stock  stock;
    
    
    public PositionHistogramView(Context context) {
        super(context);
        buildViews(context);

    }
    public PositionHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }

    private void buildViews(Context context) {
        final TextView title = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        // LayoutParams margins are raw pixels, unlike the dpToPx sizes used elsewhere, so this
        // spacing changes with screen density.
        lp.bottomMargin = 16;
        lp.topMargin = 28;
        title.setLayoutParams(lp);
        title.setText("最近五日主力增减仓 (万元)");
        addView(title);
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
    protected void onMessage(int frameId) {
    	loadingView.stopLoading();
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }


}
