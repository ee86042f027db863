/*
 * Shows the right block of a cultural-index quote: new price, change and change percent sharing
 * one direction color, total volume in hands, amount, amplitude and volume ratio. Order rate,
 * order difference and rise speed are fixed at "--". Real-time packets set the stock, refresh the
 * auto-push subscription and post a redraw; pushed records are posted through View.post and drawn
 * against the stock held at run time. Fields packets only store the volume base for the volume
 * ratio, so that base is 0 until a fields packet arrives. Views are bound in onFinishInflate, and
 * updateQuote and showNoData both need them.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.RealtimeMessage;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.tools.QuoteTools;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.AmplitudeCalculator;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合-文化指数 行情详细中的右侧部分
 */
public class ColligateCulturalIndexDetailRightView extends LinearLayout implements
        QuoteListener, AutoPushListener {

    /**
     * Set by onRealTimePacket. It stays null until the first packet arrives, and getCodeInfos
     * depends on it.
     */
    Stock stock;
    private TextView newPriceView;
    private TextView changeView;
    private TextView changePercentView;
    private TextView totalAmountView;
    private TextView turnoverView;
    private TextView orderRateView;
    private TextView weichaView;
    private TextView amplitudeView;
    private TextView volumeRateView;
    private TextView riseSpeedView;
    
    /**
     * 五日总量, 计算量比
     */
    private long fiveDayVolume;

    /**
     * Built with the no-argument Handler constructor, so posts go to the looper of the thread that
     * constructed the view.
     */
    Handler uiHandler = new Handler();

    public ColligateCulturalIndexDetailRightView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void bindViews() {

    	newPriceView = (TextView) findViewById(R.id.TV_colligate_detail_new_price);
    	changeView = (TextView) findViewById(R.id.TV_colligate_detail_zhangdie);
    	changePercentView = (TextView) findViewById(R.id.TV_colligate_detail_zhangdiefu);
        totalAmountView = (TextView) findViewById(R.id.TV_colligate_detail_total_amount);
        turnoverView = (TextView) findViewById(R.id.TV_colligate_detail_turnover);
        orderRateView = (TextView) findViewById(R.id.TV_colligate_detail_order_rate);
        weichaView = (TextView) findViewById(R.id.TV_colligate_detail_weicha);
        amplitudeView = (TextView) findViewById(R.id.TV_colligate_detail_zhenfu);
        volumeRateView = (TextView) findViewById(R.id.TV_colligate_detail_volume_rate);
        riseSpeedView = (TextView) findViewById(R.id.TV_colligate_detail_rise_speed);
    	
    }

    /**
     * Draws nothing unless both arguments are non-null and loadCode returns true for the stock's
     * code.
     */
    final void updateQuote(Stock stock, RealtimeMessage packet) {
        if (stock != null && packet != null
                && packet.loadCode(stock.getCodeInfo())) {
        	// The snapshot's price getters are named one field off, as ColligateHeadView reads them:
        	// getPreClosePrice is the new price, getOpenPrice the high and getHighPrice the low.
        	newPriceView.setText(packet.getPreClosePriceText());//最新价
        	// This one color is reused for change and change percent, so all three views follow
        	// the new price against the previous close.
        	int priceColor = QuoteColors.getPriceColor(packet.getPreClosePrice(), 
        			stock.getPrevClosePrice());
        	newPriceView.setTextColor(priceColor);
        	
        	// Change and percent are read from the Stock, not from this packet, so they show
        	// whatever the Stock object holds when the task runs.
        	changeView.setText(stock.getUpDownNum());//涨跌
        	changeView.setTextColor(priceColor);
        	
        	changePercentView.setText(stock.getAnyPersent());//涨跌幅
        	changePercentView.setTextColor(priceColor);
        	
        	// The unit size comes from the code info, and a value of 0 or below falls back to 1,
        	// so the total is shown in raw units instead of dividing by zero. Example: a total of
        	// 250000 with a unit of 100 gives 2500.0, which is then formatted to two decimals.
        	int perHand = QuoteTools.getUnitSize(packet.getCodeInfo());
        	if(perHand <= 0){
        		perHand = 1;
        	}
        	String totalDealAmount = "" + (float)packet.getTotalVolume()/perHand;
        	totalAmountView.setText(WinnerUtils.formatPlainDecimal(totalDealAmount, 2));//总量
        	totalAmountView.setTextColor(0xFFF2E400);
        	
        	String totalMoney = packet.getChangeRatioText();
        	turnoverView.setText(WinnerUtils.formatWithUnit(totalMoney, 2, true));//金额
        	turnoverView.setTextColor(0xFFF2E400);
        	
        	// Order rate, order difference and rise speed are not computed here; after a
        	// successful update they show "--" in white.
        	orderRateView.setText("--");//委比
        	orderRateView.setTextColor(0xffffffff);
        	
        	weichaView.setText("--");//委差
        	weichaView.setTextColor(0xffffffff);
        	
        	// Amplitude is based on the previous close, the high and the low. It is shown with
        	// two decimals and "%" appended.
        	float amplitude = AmplitudeCalculator.calculate(
					stock.getPrevClosePrice(), packet.getOpenPrice(), packet.getHighPrice());
        	amplitudeView.setText(WinnerUtils.getTwoDecimalFormat().format(amplitude) + "%");//振幅
        	amplitudeView.setTextColor(0xFFF2E400);
        	
        	// fiveDayVolume is 0 until onFieldsPacket has run, and the text shown in that case is
        	// whatever getAvgAmountText returns for 0.
        	String volumeRate = packet.getAvgAmountText(fiveDayVolume);
        	volumeRateView.setText(volumeRate);//量比
        	volumeRateView.setTextColor(0xffffffff);
        	
        	riseSpeedView.setText("--");//涨速
        	riseSpeedView.setTextColor(0xffffffff);
        }
    }
    
    

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Builds a new list on each call; it is empty while stock is null.
        ArrayList<CodeInfo> list = new ArrayList<CodeInfo>();
        if (stock != null) {
            list.add(stock.getCodeInfo());
        }
        return list;
    }

    @Override
    public void showNoData() {
        // Replaces the text of all ten views; their colors keep their last values.
        String noData = getResources().getString(R.string.no_data);
        newPriceView.setText(noData);
        changeView.setText(noData);
        changePercentView.setText(noData);
        totalAmountView.setText(noData);
        turnoverView.setText(noData);
        orderRateView.setText(noData);
        weichaView.setText(noData);
        amplitudeView.setText(noData);
        volumeRateView.setText(noData);
        riseSpeedView.setText(noData);
    }

    @Override
    public void ReceiveAuto(PushQuote autoPacket) {
        // Runs on the UI thread through View.post. The task reads the stock field at run time, so
        // a record posted before the first real-time packet fails updateQuote's null check.
        post(new RightRtdUpdateTask(this, autoPacket));
    }

    /**
     * Stock changes, extras, byte lists and flag changes are ignored; only real-time, pushed and
     * fields packets affect this view.
     */
    @Override
    public void onStockChanged(Stock stock) {
       
    }
    
    @Override
    public void onStockExtra(Stock stock, Bundle bundle) {
       
    }

    @Override
    public void onRealTimePacket(final Stock stock, final RealtimeMessage realTimePkt) {
        // Stored before refresh so the manager sees the new code in getCodeInfos.
        this.stock = stock;
        AutoPushManager.updateSubscriber(this);
        uiHandler.post(new RightRealTimeUpdateTask(this, stock, realTimePkt));
    }

    @Override
    public void onFieldsPacket(final Stock stock, final StockQuote fieldsPkt) {
    	// Runs on the calling thread, not through uiHandler, and shows at the next redraw.
    	// Example: a volume rate of 1.5 with a scale of 1000 gives 1500 after rounding.
    	fiveDayVolume = Math.round(fieldsPkt.getVolumeRate() * fieldsPkt.getScale());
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
        // Bound after super so the inflated children can be found.
        bindViews();
    }


    public ColligateCulturalIndexDetailRightView(Context context) {
        super(context);
    }

    /** Draws a pushed real-time record of the current stock on the UI thread. */
    static class RightRtdUpdateTask implements Runnable {
        private final ColligateCulturalIndexDetailRightView view;
        private final PushQuote packet;

        RightRtdUpdateTask(ColligateCulturalIndexDetailRightView view, PushQuote packet) {
            this.view = view;
            this.packet = packet;
        }

        @Override
        public void run() {
            // Reads view.stock when run, so the record is checked against the newest stock.
            view.updateQuote(view.stock, packet);
        }
    }

    /** Draws a requested real-time packet for the stock it was answered for. */
    static class RightRealTimeUpdateTask implements Runnable {
        private final ColligateCulturalIndexDetailRightView view;
        private final Stock stock;
        private final RealtimeMessage packet;

        RightRealTimeUpdateTask(ColligateCulturalIndexDetailRightView view, Stock stock, RealtimeMessage packet) {
            this.view = view;
            this.stock = stock;
            this.packet = packet;
        }

        @Override
        public void run() {
            // Uses the stock captured when the packet was answered.
            view.updateQuote(stock, packet);
        }
    }
}
