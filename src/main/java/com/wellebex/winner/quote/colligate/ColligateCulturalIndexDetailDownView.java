/*
 * Shows the lower block of a cultural-index quote: the previous close, three prices colored
 * against it, and two volumes converted to hands. Data arrives two ways. onRealTimePacket stores
 * the stock, refreshes the auto-push subscription and posts a RealTimeUpdateTask, while
 * ReceiveAuto posts an RtdUpdateTask for pushed records; both tasks end in updateQuote on the UI
 * thread. The TextViews are looked up in onFinishInflate, so the view must come from a layout
 * holding these ids before any packet or showNoData call arrives. Subscription follows window
 * visibility.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lower part of the cultural-index quote detail: previous close, open, high, low, and inside and
 * outside volume shown in hands. It implements AutoPushListener so AutoPushManager can
 * ask which code to subscribe to.
 */
public class ColligateCulturalIndexDetailDownView extends TableLayout implements
        QuoteListener, AutoPushListener {

    /**
     * Stock of the last real-time packet. It is null until then, which keeps getCodeInfos empty
     * and makes updateQuote drop pushed records.
     */
    Stock stock;

    /**
     * Built with the no-argument Handler constructor, so posts go to the looper of the thread that
     * constructed the view.
     */
    Handler uiHandler = new Handler();
    private TextView lowestPriceView;
    private TextView openPriceView;
    private TextView highestPriceView;
    private TextView lastClosePriceView;
    private TextView traysView;
    private TextView outerPlateView;

    public ColligateCulturalIndexDetailDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void bindViews() {
    	lastClosePriceView = (TextView) findViewById(R.id.TV_colligate_detail_last_close_price);
    	openPriceView = (TextView) findViewById(R.id.TV_colligate_detail_open_price);
    	highestPriceView = (TextView) findViewById(R.id.TV_colligate_detail_highest_price);
    	lowestPriceView = (TextView) findViewById(R.id.TV_colligate_detail_lowest_price);
    	traysView = (TextView) findViewById(R.id.TV_colligate_detail_trays);
    	outerPlateView = (TextView) findViewById(R.id.TV_colligate_detail_outerplate);
    	
    }
    
    
    
    /**
     * Draws nothing unless both arguments are non-null and loadCode returns true for the stock's
     * code.
     */
    final void updateQuote(Stock  stock, RealtimeMessage packet) {
        if (stock != null && packet != null
                && packet.loadCode(stock.getCodeInfo())) {
        	lastClosePriceView.setText(stock.getPrevPriceStr());
        	lastClosePriceView.setTextColor(Color.WHITE);
        	
        	// The snapshot's price getters are named one field off, as ColligateHeadView reads them:
        	// getLastPrice is the open, getOpenPrice the high and getHighPrice the low.
        	openPriceView.setText(packet.getLastPriceText());
        	int color = QuoteColors.getPriceColor(packet.getLastPrice(), stock.getPrevClosePrice());
        	openPriceView.setTextColor(color);
        	
        	highestPriceView.setText(packet.getOpenPriceText());
        	int color_high = QuoteColors.getPriceColor(packet.getOpenPrice(), stock.getPrevClosePrice());
        	highestPriceView.setTextColor(color_high);
        	
        	lowestPriceView.setText(packet.getHighPriceText());
        	int color_low = QuoteColors.getPriceColor(packet.getHighPrice(), stock.getPrevClosePrice());
        	lowestPriceView.setTextColor(color_low);
        	
        	// The cast to float keeps the fraction of the share-to-hand conversion.
        	int perHand = packet.getUnitSize();
        	// Example: a total of 12345 with a unit size of 100 gives 123.45. A unit size of 0
        	// raises no exception, because the division is done in float; the text becomes
        	// Infinity or NaN before formatting.
        	String inside = "" + (float)packet.getTotalCost()/perHand;
        	traysView.setText(WinnerUtils.formatPlainDecimal(inside, 2));
        	// Both volume colors are fixed constants, unlike the price colors, which depend on the
        	// comparison with the previous close.
        	traysView.setTextColor(0xFF29AE1B);
        	
        	String outside = "" + (float)packet.getOpenInterest()/perHand;
        	outerPlateView.setText(WinnerUtils.formatPlainDecimal(outside, 2));
        	outerPlateView.setTextColor(0xFFE84B4B);
        }
    }
    

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Builds a new list on each call; it is empty until the first real-time packet sets the
        // stock.
        ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
        if (stock != null) {
            list.add(stock.getCodeInfo());
        }
        return list;
    }

    @Override
    public void showNoData() {
        // Overwrites all six values with the no-data string but leaves their colors as last set.
        String noData = getResources().getString(R.string.no_data);
        lastClosePriceView.setText(noData);
        openPriceView.setText(noData);
        highestPriceView.setText(noData);
        lowestPriceView.setText(noData);
        traysView.setText(noData);
        outerPlateView.setText(noData);
    }

    @Override
    public void ReceiveAuto(PushQuote autoPacket) {
        // View.post runs the task on the UI thread; the task reads the stock field when it runs,
        // not when it is posted.
        post(new RtdUpdateTask(this, autoPacket));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            AutoPushManager.register(this);
        } else {
            AutoPushManager.removeSubscriber(this);
        }
    }

    /**
     * Stock changes, extras, fields packets, byte lists and flag changes are ignored here; only
     * real-time and pushed packets redraw this view.
     */
    @Override
    public void onStockChanged(Stock stock) {
       
    }
    
    @Override
    public void onStockExtra(Stock stock, Bundle bundle) {
       
    }

    @Override
    public void onRealTimePacket(final Stock stock, final RealtimeMessage realTimePkt) {
        // The stock must be stored before refresh, so that getCodeInfos already reports the new
        // code when the manager asks.
        this.stock = stock;
        AutoPushManager.updateSubscriber(this);
        uiHandler.post(new RealTimeUpdateTask(this, stock, realTimePkt));
    }

    @Override
    public void onFieldsPacket(final Stock stock, final StockQuote fieldsPkt) {
    }

    @Override
    public void onByteListPacket(Stock stock, List<Byte> values) {
        
    }
    
    @Override
    public void onFlagChanged(boolean isUpDownFlag) {
        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews runs after super so the inflated children exist to be found.
        bindViews();
    }



    public ColligateCulturalIndexDetailDownView(Context context) {
        super(context);
    }

    /** Draws a pushed real-time record of the current stock on the UI thread. */
    static class RtdUpdateTask implements Runnable {
        private final ColligateCulturalIndexDetailDownView view;
        private final PushQuote packet;

        RtdUpdateTask(ColligateCulturalIndexDetailDownView view, PushQuote packet) {
            this.view = view;
            this.packet = packet;
        }

        @Override
        public void run() {
            // Reads view.stock at run time, so a pushed record is checked against the newest stock
            // even if a real-time packet replaced it after posting.
            view.updateQuote(view.stock, packet);
        }
    }

    /** Draws a requested real-time packet for the stock it was answered for. */
    static class RealTimeUpdateTask implements Runnable {
        private final ColligateCulturalIndexDetailDownView view;
        private final Stock stock;
        private final RealtimeMessage packet;

        RealTimeUpdateTask(ColligateCulturalIndexDetailDownView view, Stock stock, RealtimeMessage packet) {
            this.view = view;
            this.stock = stock;
            this.packet = packet;
        }

        @Override
        public void run() {
            // Uses the stock captured when the packet was answered, not the current field.
            view.updateQuote(stock, packet);
        }
    }
}
