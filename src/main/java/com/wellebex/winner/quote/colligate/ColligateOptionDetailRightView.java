/*
 * Shows an option contract's limit prices, settlement, previous settlement, total lots, total
 * money and average price. Quote updates fill the limit and settlement fields, and trade updates
 * fill the volume, money, average and previous-settlement fields. Both post their work to a
 * Handler, so the TextViews change on the thread that built the view. The limit-price divisor is a
 * static field, so every instance of this class shares the value last read from BusiConfig.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ColligateOptionDetailRightView extends LinearLayout implements QuoteUpdateListener {
	private TextView volumeText, averagePriceText, upperLimitText, lowerLimitText, settlementText, prevSettlementText, totalMoneyText, unusedTextA, unusedTextB;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the view, and posted tasks run there in order.
	 */
	Handler handler = new Handler();
	/**
	 * Starts at 1000 and is used to divide the raw limit prices. A quote update that finds a
	 * SecurityDetail for the code type overwrites it for all instances.
	 */
	static int contractMultiplier = 1000;

	// Constructor with XML inflation support
	public ColligateOptionDetailRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// Default constructor
	public ColligateOptionDetailRightView(Context context) {
		super(context);
		initView();
	}

	// Inflate layout and initialize view
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_option_detail_right_view, this);
		findViews();
	}

	// Find TextView references from the layout
	private void findViews() {
		volumeText = ((TextView) findViewById(R.id.TV_zong_shou_value));
		averagePriceText = ((TextView) findViewById(R.id.TV_average_price_value));
		upperLimitText = ((TextView) findViewById(R.id.TV_dailylimit_value));
		lowerLimitText = ((TextView) findViewById(R.id.TV_limitdown_value));
		settlementText = ((TextView) findViewById(R.id.TV_jie_suan_value));
		prevSettlementText = ((TextView) findViewById(R.id.TV_zuo_jie_value));
		totalMoneyText = ((TextView) findViewById(R.id.TV_total_money_value));
	}

	// Required stub implementation: not used here
	@Override
	public void onTickUpdated(Stock stock, List<Byte> set) {}

	// Update UI when real-time quote data is received
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote quote) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Both the null check and select must pass. Otherwise the posted task changes
				// nothing and the fields keep their last text.
				if (quote != null && quote.select(stock.getCodeInfo())) {
					// Price divisor for this code type, if one is configured
					SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(stock.getCodeInfo().getCodeType());
					// With no detail for the code type, the previous divisor stays in use, even if
					// another instance set it.
					if (detail != null) {
						contractMultiplier = detail.status;
					}
					DecimalFormat format = BusiConfig.getFormat(stock.getCodeInfo());
					quote.getStockInfo();
					upperLimitText.setText(format.format(quote.getLimitUp() / contractMultiplier));
					lowerLimitText.setText(format.format(quote.getLimitDown() / contractMultiplier));
					settlementText.setText(String.valueOf(quote.getSettle())); //结算
					settlementText.setTextColor(-1);
				}
			}
		});
	}

	// Update trade-related fields (volume, total amount, etc.)
	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot quote) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Same gate as the quote path: a null snapshot or a failed loadCode leaves every
				// trade field as it was.
				if (quote != null && quote.loadCode(stock.getCodeInfo())) {
					DecimalFormat format = BusiConfig.getFormat(stock.getCodeInfo());
					totalMoneyText.setText(WinnerUtils.formatAmount((long) quote.getChangeRatio(), 0L)); 
					totalMoneyText.setTextColor(-859136);
					volumeText.setText(WinnerUtils.formatPlainDecimal(quote.getTotalVolumeText(), 2)); // 总手
					volumeText.setTextColor(-859136);
					int priceScale = quote.getPriceScale();
					float averagePrice = quote.getChangeRatio() / quote.getTotalVolume() / priceScale; // 均价
					// The average is the value shown as total money, divided by total volume and
					// then by the price scale. For example, 500000 / 1000 / 100 gives 5. It is
					// formatted only when volume is positive and the result is not near zero;
					// otherwise the field shows "--".
					if ((WinnerUtils.isNearZero(averagePrice)) || (quote.getTotalVolume() <= 0L)) {
						averagePriceText.setText("--");
						averagePriceText.setTextColor(-1);
					} else {
						averagePriceText.setText(format.format(averagePrice));
						averagePriceText.setTextColor(QuoteColors.getRateColor(averagePrice, stock.getPrevClosePrice()));
					}
					prevSettlementText.setText(String.valueOf(quote.getWeightedBuyPrice())); //昨结
					prevSettlementText.setTextColor(-1);
				}
			}
		});
	}

	// Not used in this view
	@Override
	public void onBundleUpdated(Stock stock, Bundle bundle) {}

	// Show "no data" message for TextViews
	@Override
	public void showNoData() {
		// Replaces only the text, so colors set by earlier updates stay.
		String s = getResources().getString(R.string.no_data);
		volumeText.setText(s);
		averagePriceText.setText(s);
		upperLimitText.setText(s);
		lowerLimitText.setText(s);
		settlementText.setText(s);
		prevSettlementText.setText(s);
		totalMoneyText.setText(s);
	}

	// Not used in this view
	@Override
	public void onStateChanged(boolean state) {}

	// Stock change listener (not implemented)
	@Override
	public void onStockChanged(Stock stock) {}
}
