/*
 * Shows the lower block of a futures quote: best ask and bid prices colored against the previous
 * close, their volumes as plain numbers, and the average price. Fields packets and real-time
 * packets each post their own task to uiHandler. The fields task writes only the average price and
 * the real-time task writes the other four values, so the block fills in as both answers arrive.
 * Each task keeps the stock it was posted with and draws nothing when the packet does not accept
 * that stock's code. Views are bound in onFinishInflate.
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
 * Lower part of the futures quote detail: sell and buy price, sell and buy volume, and average
 * price. It keeps no stock and is not an AutoPushListener.
 */
public class ColligateFutureDetailDownView extends LinearLayout implements QuoteListener {

    /**
     * Built with the no-argument Handler constructor, so posts go to the looper of the thread that
     * constructed the view.
     */
    Handler uiHandler = new Handler();
    TextView sellPriceView;
    TextView buyPriceView;
    TextView sellVolumeView;
    TextView buyVolumeView;
    TextView averagePriceView;

    public ColligateFutureDetailDownView(Context context) {
        super(context);
    }
    
    public ColligateFutureDetailDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void bindViews() {
        sellPriceView = (TextView) findViewById(R.id.TV_sell_price_value);
        buyPriceView = (TextView) findViewById(R.id.TV_buy_price_value);
        sellVolumeView = (TextView) findViewById(R.id.TV_sell_volumn_value);
        buyVolumeView = (TextView) findViewById(R.id.TV_buy_volumn_value);
        averagePriceView = (TextView) findViewById(R.id.TV_average_price_value);
    }
    
    @Override
    public void showNoData() {
        // Replaces all five texts; colors stay as last set.
        String noData = getResources().getString(R.string.no_data);
        sellPriceView.setText(noData);
        buyPriceView.setText(noData);
        sellVolumeView.setText(noData);
        buyVolumeView.setText(noData);
        averagePriceView.setText(noData);
    }
    
    /**
     * Stock changes, extras, flags and byte lists are ignored; only fields and real-time packets
     * redraw this view.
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
        uiHandler.post(new FutureFieldsTask(this, fieldsPkt, stock));
    }
    
    @Override
    public void onRealTimePacket(final Stock stock, final RealtimeMessage realTimePkt) {
        uiHandler.post(new FutureRealTimeTask(this, realTimePkt, stock));
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /** Writes the average price of a fields answer. */
    static class FutureFieldsTask implements Runnable {
        private final ColligateFutureDetailDownView view;
        private final StockQuote packet;
        private final Stock stock;

        FutureFieldsTask(ColligateFutureDetailDownView view, StockQuote packet, Stock stock) {
            this.view = view;
            this.packet = packet;
            this.stock = stock;
        }

        @Override
        public void run() {
            // select must return true for the stock's code; otherwise the average price keeps its
            // previous text.
            if (stock == null || packet == null || !packet.select(stock.getCodeInfo())) {
                return;
            }
            view.averagePriceView.setText(packet.getAvgPriceText());
            view.averagePriceView.setTextColor(QuoteColors.getPriceColor(packet.getAvgPrice(), stock.getPrevClosePrice()));
        }
    }

    /** Writes the best bid and ask of a real-time answer. */
    static class FutureRealTimeTask implements Runnable {
        private final ColligateFutureDetailDownView view;
        private final RealtimeMessage packet;
        private final Stock stock;

        FutureRealTimeTask(ColligateFutureDetailDownView view, RealtimeMessage packet, Stock stock) {
            this.view = view;
            this.packet = packet;
            this.stock = stock;
        }

        @Override
        public void run() {
            // Returns early unless loadCode returns true for the stock's code, leaving all four
            // values unchanged.
            if (stock == null || packet == null || !packet.loadCode(stock.getCodeInfo())) {
                return;
            }
            view.sellPriceView.setText(packet.getAskPriceText());
            view.sellPriceView.setTextColor(QuoteColors.getPriceColor(packet.getAskPrice(), stock.getPrevClosePrice()));
            view.buyPriceView.setText(packet.getBidPriceText());
            view.buyPriceView.setTextColor(QuoteColors.getPriceColor(packet.getBidPrice(), stock.getPrevClosePrice()));
            // Volumes are written with String.valueOf as raw numbers, with no unit conversion and
            // no color change.
            view.sellVolumeView.setText(String.valueOf(packet.getAskVolume()));
            view.buyVolumeView.setText(String.valueOf(packet.getBidVolume()));
        }
    }
}
