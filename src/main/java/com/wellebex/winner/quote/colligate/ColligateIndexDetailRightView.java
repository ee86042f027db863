/*
 * Fills the right-hand detail column of an index quote: rise, flat and fall counts, volume,
 * amount, amplitude, order rate and order difference. Only onRealTimePacket does work. It posts a
 * RightRealTimePacketTask through the view's Handler, and that task reads the packet for the given
 * stock and writes all eight labels. The other listener callbacks are empty.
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
import com.wellebex.winner.tools.AmplitudeCalculator;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

public class ColligateIndexDetailRightView extends LinearLayout implements QuoteListener {

	public ColligateIndexDetailRightView(Context context) {
		super(context);
	}

	public ColligateIndexDetailRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	TextView risingCountView;// 上涨
	TextView flatCountView; // 平盘
	TextView fallingCountView; // 下跌
	TextView totalAmountView; // 总金额
	TextView amplitudeView; // 振幅
	TextView dealCountView;
	TextView orderRateView; // 委比
	TextView diffView; // 委差
	
	/**
	 * Built with the view, so posted tasks run on the looper of the constructing thread.
	 */
	Handler handler = new Handler();

	/**
	 * Called from onFinishInflate; a view built in code without inflation keeps null fields, and
	 * showNoData or the task would then throw.
	 */
	private void findViews() {
		risingCountView = (TextView) findViewById(R.id.TV_shangzhangjiashu_value);
		flatCountView = (TextView) findViewById(R.id.TV_pingpanjiashu_value);
		fallingCountView = (TextView) findViewById(R.id.TV_xiadiejiashu_value);
		dealCountView = (TextView) findViewById(R.id.TV_chengjiao_value);
		totalAmountView = (TextView) findViewById(R.id.TV_total_amount_value);
		amplitudeView = (TextView) findViewById(R.id.TV_zhenfu_value);
		orderRateView = (TextView) findViewById(R.id.TV_order_rate_value);
		diffView = (TextView) findViewById(R.id.TV_weicha_value);
	}

	@Override
	public void showNoData() {
		String empty = getResources().getString(R.string.no_data);
		risingCountView.setText(empty);
		flatCountView.setText(empty);
		fallingCountView.setText(empty);
		dealCountView.setText(empty);
		totalAmountView.setText(empty);
		amplitudeView.setText(empty);
		orderRateView.setText(empty);
		diffView.setText(empty);
	}

	//此方法不是在主线程中。。。。。。为啥呢
	@Override
	public void onRealTimePacket(final Stock stock,
			final RealtimeMessage realTimePacket) {
		// Posting moves the label writes onto the handler's looper. The stock is passed along
		// because the view keeps no stock field of its own.
		handler.post(new RightRealTimePacketTask(this, realTimePacket, stock));
		
		

	}

	@Override
	public void onStockChanged(Stock stock) {
	}

	@Override
	public void onStockExtra(Stock stock, Bundle extras) {

	}

	@Override
	public void onByteListPacket(Stock stock, List<Byte> has) {
	}

	@Override
	public void onFlagChanged(boolean loading) {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	/**
	 * Left empty: this view is driven only by real-time packets.
	 */
	@Override
	public void onFieldsPacket(Stock stock, StockQuote fieldsPacket) {
		
		
	}

	/**
	 * Writes a real-time answer of the index: rise, flat and fall counts, volume, amount,
	 * amplitude against the previous close, and order rate and difference of the buy and sell
	 * totals. The snapshot getters are the ones ColligateHeadView reads for the same labels
	 * (getTradeStatus rises, getTradeFlag falls, the flat count from getMarketStatus or else
	 * getSequenceNo less both, getChangeRatio the amount, getOpenPrice the high and getHighPrice
	 * the low).
	 */
	static class RightRealTimePacketTask implements Runnable {
		private final ColligateIndexDetailRightView view;
		private final RealtimeMessage packet;
		private final Stock stock;

		RightRealTimePacketTask(ColligateIndexDetailRightView view, RealtimeMessage packet, Stock stock) {
			this.view = view;
			this.packet = packet;
			this.stock = stock;
		}

		@Override
		public void run() {
			// The getters below are read only after loadCode accepts the stock's code; a null
			// stock or packet, or a rejected code, leaves every label unchanged.
			if (stock == null || packet == null || !packet.loadCode(stock.getCodeInfo())) {
				return;
			}
			int rise = packet.getTradeStatus();
			int fall = packet.getTradeFlag();
			// Flat is what remains of the total after rises and falls. Example: getMarketStatus 0
			// with rise 600 and fall 300 gives -900. With getSequenceNo 1000, the fallback then
			// yields 1000 - 900 = 100, and the fallback is clamped at 0.
			int flat = packet.getMarketStatus() - rise - fall;
			if (flat <= 0) {
				flat = Math.max(0, packet.getSequenceNo() - rise - fall);
			}
			view.risingCountView.setText(String.valueOf(rise));
			view.flatCountView.setText(String.valueOf(flat));
			view.fallingCountView.setText(String.valueOf(fall));
			// A unit size of zero or less is treated as 1, so the volume is never divided by zero.
			// With 250000 total volume and a unit of 100, the label gets 2500.0 formatted to two
			// places.
			int perHand = packet.getUnitSize() > 0 ? packet.getUnitSize() : 1;
			view.dealCountView.setText(WinnerUtils.formatPlainDecimal("" + (float) packet.getTotalVolume() / perHand, 2));
			view.totalAmountView.setText(WinnerUtils.formatWithUnit(packet.getChangeRatioText(), 2, true));
			float amplitude = AmplitudeCalculator.calculate(stock.getPrevClosePrice(), packet.getOpenPrice(),
					packet.getHighPrice());
			view.amplitudeView.setText(WinnerUtils.getTwoDecimalFormat().format(amplitude) + "%");
			view.orderRateView.setText(packet.getNetFlowRatioText());
			// The text color is chosen from the buy and sell totals, not from the rate text
			// itself.
			view.orderRateView.setTextColor(QuoteColors.getPriceColor(packet.getBuyTotal(), packet.getSellTotal()));
			view.diffView.setText(String.valueOf(packet.getNetTotal()));
		}
	}
}
