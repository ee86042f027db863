/*
 * Shows the right block of a futures quote. Fields packets supply the limit-up and limit-down
 * prices. Real-time packets supply volumes, inside and outside volume, order rate, settlement,
 * previous settlement, open interest and daily change. Each packet type posts its own task to
 * uiHandler, and each task writes only after the packet accepts the code of the stock it was
 * posted with. The tasks set no colors and write counts as raw numbers. Views are bound in
 * onFinishInflate, so drawing needs an inflated layout holding these ids.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

/**
 * 综合-期货 行情详细中的右侧部分
 */
public class ColligateFutureDetailRightView extends LinearLayout implements QuoteListener {

    /**
     * Built with the no-argument Handler constructor, so posts go to the looper of the thread that
     * constructed the view.
     */
    Handler uiHandler = new Handler();
    TextView totalSellView;
    TextView currentSellView;
    TextView orderRateView;
    TextView outerPlateView;
    TextView traysView;
    TextView dailyLimitView;
    TextView limitDownView;
    TextView settlementView;
    TextView prevSettlementView;
    TextView totalHoldingView;
    TextView dailyIncreaseView;
    float volumeUnit = 1000;
    
    public ColligateFutureDetailRightView(Context context) {
        super(context);
    }
    
    public ColligateFutureDetailRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void bindViews() {

        totalSellView = (TextView) findViewById(R.id.TV_zong_shou_value);
        currentSellView = (TextView) findViewById(R.id.TV_xian_shou_value);
        orderRateView = (TextView) findViewById(R.id.TV_order_rate_value);
        outerPlateView = (TextView) findViewById(R.id.TV_outerplate_value);
        traysView = (TextView) findViewById(R.id.TV_trays_value);
        dailyLimitView = (TextView) findViewById(R.id.TV_dailylimit_value);
        limitDownView = (TextView) findViewById(R.id.TV_limitdown_value);
        settlementView = (TextView) findViewById(R.id.TV_jie_suan_value);
        prevSettlementView = (TextView) findViewById(R.id.TV_qian_jie_value);
        totalHoldingView = (TextView) findViewById(R.id.TV_zong_chi_value);
        dailyIncreaseView = (TextView) findViewById(R.id.TV_ri_zeng_value);
    }

    @Override
    public void showNoData() {
        // Replaces all eleven texts; colors are left as they were.
        String noData = getResources().getString(R.string.no_data);
        this.totalSellView.setText(noData);
        this.currentSellView.setText(noData);
        this.orderRateView.setText(noData);
        this.outerPlateView.setText(noData);
        this.traysView.setText(noData);
        this.dailyLimitView.setText(noData);
        this.limitDownView.setText(noData);
        this.settlementView.setText(noData);
        this.prevSettlementView.setText(noData);
        this.totalHoldingView.setText(noData);
        this.dailyIncreaseView.setText(noData);
    }
    
    /**
     * Stock changes, extras, flags and byte lists are ignored; only fields and real-time packets
     * change this view.
     */
    @Override
    public void onStockChanged(Stock stock) {
        
    }
    
    @Override
    public void onStockExtra(Stock stock, Bundle bundle) {
        
    }
    
    @Override
    public void onFlagChanged(boolean isUpDownFlag) {
        
    }
    
    @Override
    public void onByteListPacket(Stock stock, List<Byte> values) {
        
    }
    
    @Override
    public void onFieldsPacket(final Stock stock, final StockQuote fieldsPkt) {
        // The task captures the stock passed here, so a later stock change does not redirect it.
        uiHandler.post(new FutureRightFieldsTask(this, fieldsPkt, stock));
    }
    
    @Override
    public void onRealTimePacket(final Stock stock, final RealtimeMessage realTimePkt) {
        // Same pattern as the fields path, with the stock captured at post time.
        uiHandler.post(new FutureRightRealTimeTask(this, realTimePkt, stock));
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after super so the inflated children can be found.
        bindViews();
    }

    /** Writes the day's limit prices of a fields answer. */
    static class FutureRightFieldsTask implements Runnable {
        private final ColligateFutureDetailRightView view;
        private final StockQuote packet;
        private final Stock stock;

        FutureRightFieldsTask(ColligateFutureDetailRightView view, StockQuote packet, Stock stock) {
            this.view = view;
            this.packet = packet;
            this.stock = stock;
        }

        @Override
        public void run() {
            // select must return true for the stock's code; otherwise both limit prices keep their
            // previous text.
            if (stock == null || packet == null || !packet.select(stock.getCodeInfo())) {
                return;
            }
            // Limit texts are written as the packet gives them, with no color and no comparison
            // with the previous close.
            view.dailyLimitView.setText(packet.getLimitUpText());
            view.limitDownView.setText(packet.getLimitDownText());
        }
    }

    /**
     * Writes volumes, inside and outside volume, order rate, settlement, previous settlement and
     * open interest of a real-time answer, read through the snapshot getters ColligateHeadView
     * uses for the same labels.
     */
    static class FutureRightRealTimeTask implements Runnable {
        private final ColligateFutureDetailRightView view;
        private final RealtimeMessage packet;
        private final Stock stock;

        FutureRightRealTimeTask(ColligateFutureDetailRightView view, RealtimeMessage packet, Stock stock) {
            this.view = view;
            this.packet = packet;
            this.stock = stock;
        }

        @Override
        public void run() {
            // Returns early unless loadCode returns true for the stock's code, so a rejected
            // answer writes none of the nine values.
            if (stock == null || packet == null || !packet.loadCode(stock.getCodeInfo())) {
                return;
            }
            // Counts go through String.valueOf without dividing by a unit size, so they show the
            // packet's raw numbers.
            view.totalSellView.setText(String.valueOf(packet.getTotalVolume()));
            view.currentSellView.setText(String.valueOf(packet.getTradeAmount()));
            view.orderRateView.setText(packet.getNetFlowRatioText());
            view.outerPlateView.setText(String.valueOf(packet.getOpenInterest()));
            view.traysView.setText(String.valueOf(packet.getTotalCost()));
            view.settlementView.setText(packet.getWeightedSellPriceText());
            view.prevSettlementView.setText(packet.getWeightedBuyPriceText());
            view.totalHoldingView.setText(packet.getTradeNumText());
            view.dailyIncreaseView.setText(packet.getTradeNumDiff());
        }
    }
}
