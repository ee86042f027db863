/*
 * Shows trade-flow and price-limit figures for a security in an inflated layout. onQuoteUpdated
 * stores limit-up, limit-down and total volume in fields and posts a redraw of the limits.
 * onTradeUpdated fills every view from a QuoteSnapshot, reusing those stored fields, so its limits
 * and average-volume text depend on a quote update having come first. onStockChanged sets
 * unitDivisor, the divisor for both limits, and picks the jingzi_tv label. Update callbacks post
 * their view writes to mainHandler, while showNoData writes directly.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.List;

/**
 * 综合行情、个股详情页--股票相关信息View
 */
public class ColligateHKStockInfoView extends LinearLayout implements QuoteUpdateListener{

	private TextView orderRateText;
	private TextView currentAmountText;
	private TextView dailyLimitText;
	/**
	 * Raw limit-up price from the last quote update, shown only after division by unitDivisor.
	 */
	private float navValue;
	private float limitDownValue;
	private TextView limitDownText;
	private long volume;
	/**
	 * Replaced by SecurityDetail.status in onStockChanged when a detail is found; with the
	 * default, a raw limit of 12340 becomes 12.34 before formatting.
	 */
	private float unitDivisor = 1000f;// 金字/基金净值的除数
	private TextView traysText;
	private TextView weichaText;
	private TextView zhenfuText;
	private TextView outerPlateText;

	private TextView volumeRateText;

	/**
	 * Bound to the looper of the thread that constructs the view; both update callbacks post their
	 * view writes here.
	 */
	Handler mainHandler = new Handler();
	public ColligateHKStockInfoView(Context context){
		super(context);
		initView();
	}
	public ColligateHKStockInfoView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_hk_stockinfo_view, this);
		bindViews();
	}
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		orderRateText = (TextView) findViewById(R.id.TV_order_rate_value);
		currentAmountText = (TextView) findViewById(R.id.TV_current_amount_value);
		dailyLimitText = (TextView) findViewById(R.id.TV_dailylimit_value);
		traysText = (TextView) findViewById(R.id.TV_trays_value);
		weichaText = (TextView) findViewById(R.id.TV_weicha_value);
		volumeRateText = (TextView) findViewById(R.id.TV_volume_rate_value);
		zhenfuText = (TextView) findViewById(R.id.TV_zhenfu_value);
		limitDownText = (TextView) findViewById(R.id.TV_limitdown_value);
		outerPlateText = (TextView) findViewById(R.id.TV_outerplate_value);

	}
	/**
	 * Fields are set on the calling thread and read when the posted runnable runs, so a newer
	 * quote or divisor set in between is what gets drawn.
	 */
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote stockQuote) {
		navValue = stockQuote.getLimitUp();
		limitDownValue = stockQuote.getLimitDown();
		// Kept for onTradeUpdated, which passes it to getAvgAmountText() for volumeRateText. It stays zero until
		// the first quote update.
		volume = stockQuote.getTotalVolume();
		mainHandler.post(new Runnable() {
			public void run() {

				dailyLimitText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(navValue / unitDivisor));
				limitDownText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(limitDownValue / unitDivisor));
				
			}
		});
	}

	/**
	 * All work runs in the posted runnable; when loadCode returns false for the stock's code info,
	 * no view changes.
	 */
	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot stockQuote) {
		mainHandler.post(new Runnable() {
			public void run() {
				
				if(stockQuote.loadCode(stock.getCodeInfo())){
					orderRateText.setText(stockQuote.getNetFlowRatioText());
					orderRateText.setTextColor(QuoteColors.getStockColor(stockQuote));

					weichaText.setText(BusiConfig.plainFormat.format(stockQuote.getNetTotal()));
					weichaText.setTextColor(QuoteColors.getStockColor(stockQuote));
					// 最小单位成交量为1
					int unitSize = stockQuote.getUnitSize();
					// A lot size of 0 or 1, or market 8192, becomes 1, so the division never
					// divides by zero; e.g. an amount of 5000 with size 100 shows 50.
					if (unitSize <= 1 || stockQuote.getCodeInfo().getMarket() == 8192) {
						unitSize = 1;
					}
					currentAmountText.setText(WinnerUtils.formatPlainDecimal(BusiConfig.getFormat(stockQuote.getCodeInfo()).format(stockQuote.getTradeAmount()/unitSize), 2));
					currentAmountText.setTextColor(Color.YELLOW);
					
					volumeRateText.setText(stockQuote.getAvgAmountText(volume));				
					volumeRateText.setTextColor(Color.YELLOW);
					// Formats getRatioText against the Stock's previous close to two decimals and
					// appends a percent sign.
					zhenfuText.setText(WinnerUtils.formatPlainDecimal((stockQuote.getRatioText(stock.getPrevClosePrice())),2)+"%");
					zhenfuText.setTextColor(0xFFF15A4A);
					// Kind 3 shows the no-data string for both limits; every other kind redraws
					// them from the stored values, with no separate case for a zero limit.
					if (stockQuote.getCodeInfo().getKind() == 3) {
						dailyLimitText.setText(getResources().getString(R.string.no_data));
						limitDownText.setText(getResources().getString(R.string.no_data));
					}else {
						dailyLimitText.setText(BusiConfig.getFormat(stockQuote.getCodeInfo()).format(navValue / unitDivisor));

						limitDownText.setText(BusiConfig.getFormat(stockQuote.getCodeInfo()).format(limitDownValue / unitDivisor));
					}
					dailyLimitText.setTextColor(0xFFF15A4A);
					limitDownText.setTextColor(0xFF0DB789);
					// For kind 0 the lot size resets to 1, so open interest and total cost below
					// are shown undivided; other kinds keep the size chosen above.
					if (stock.getCodeInfo().getKind() == 0) {
						unitSize = 1;
					}
					outerPlateText.setText(WinnerUtils.formatPlainDecimal((float) stockQuote.
							getOpenInterest()/unitSize+"", 2));
					outerPlateText.setTextColor(0xFFF15A4A);
					traysText.setText(WinnerUtils.formatPlainDecimal((float) stockQuote.getTotalCost()/unitSize+"", 2));
					traysText.setTextColor(0xFF0DB789);
					
					invalidate();
				}
				
			}
		});
	}

	@Override
	public void onTickUpdated(Stock stock, List<Byte> tickBuffer) {
		//do nothing
	}

	@Override
	public void onBundleUpdated(Stock stock, Bundle bundle) {
		//do nothing
	}

	/**
	 * Writes directly rather than through mainHandler, so it must be called on the view's own
	 * thread; it covers every text bound in bindViews.
	 */
	@Override
	public void showNoData() {
		String noData = getResources().getString(R.string.no_data);
		orderRateText.setText(noData);
		currentAmountText.setText(noData);
		dailyLimitText.setText(noData);
		traysText.setText(noData);
		weichaText.setText(noData);
		volumeRateText.setText(noData);
		zhenfuText.setText(noData);
		limitDownText.setText(noData);
		outerPlateText.setText(noData);
	}

	@Override
	public void onStateChanged(boolean isOpening) {
		//do nothing
	}

	/**
	 * A null stock or code info changes nothing; otherwise SecurityDetail.status, when found,
	 * becomes unitDivisor for later limit texts, and jingzi_tv gets the fund-NAV, bond interest or
	 * default label, tested in that order.
	 */
	@Override
	public void onStockChanged(Stock stock) {
		if (stock != null && stock.getCodeInfo() != null) {
			SecurityDetail selectedDetail = BusiConfig.getInstance().getSecurityDetail(stock.getCodeInfo().getCodeType());
			if (selectedDetail != null) {
				unitDivisor = selectedDetail.status;
			}
			TextView jingziLabel = (TextView) findViewById(R.id.jingzi_tv);
			if (WinnerUtils.isShSzFundInfo(stock.getCodeInfo())) {
				jingziLabel.setText(R.string.fund_nav_short_label);
			} else if (WinnerUtils.isShSzBondInfo(stock.getCodeInfo())) {
				jingziLabel.setText(R.string.bund_lixi_label);
			} else {
				jingziLabel.setText(R.string.jingzi_label);
			}
		}
	}

}
