/*
 * Shows a security's price limits, market value, float, turnover and trade-flow figures in an
 * inflated layout, fed through QuoteUpdateListener callbacks. onQuoteUpdated stores raw limit,
 * share and volume figures in fields and posts a redraw of the two limit texts. onTradeUpdated
 * later reads those fields while it fills the other views from a QuoteSnapshot, so its market
 * value, float and average-volume text depend on a quote update having arrived first.
 * onStockChanged sets unitDivisor, the divisor for both limit prices, and should run before a new
 * stock's quotes. Update callbacks post their view writes to mainHandler, while showNoData writes
 * directly.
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
 * 综合行情、个股详情页--文化信息View
 */
public class ColligateCulturalInfoView extends LinearLayout implements QuoteUpdateListener{

	/**
	 * Raw limit-up price from the last quote update, shown only after division by unitDivisor.
	 */
	private float navValue;
	private TextView dailyLimitText;
	private float limitDownValue;
	private TextView limitDownText;
	/**
	 * Replaced by SecurityDetail.status in onStockChanged when a detail is found; with the
	 * default, a raw limit of 12340 becomes 12.34 before formatting.
	 */
	private float unitDivisor = 1000f;// 金字/基金净值的除数
	
	private float turnoverValue;// 总股本
	private float floatShares;
	/**
	 * Previous close times turnoverValue, recomputed on each trade update.
	 */
	private float totalAssetsValue;
	private TextView orderRateText;
	private TextView currentAmountText;
	private TextView totalAssetsText;
	private TextView priceText;
	private TextView turnoverLabel; // 换手率/量比
	private TextView weichaText;
	private TextView zhenfuText;
	private TextView outerPlateText;
	/**
	 * Total volume from the last quote update, passed to getAvgAmountText on each trade update;
	 * zero before the first quote.
	 */
	private long volume;
	private float tradeValue;
	private TextView earningsRatioText;
	private TextView volumeRateText;
	private TextView liutongText;

	/**
	 * Bound to the looper of the thread that constructs this view; every update callback posts its
	 * view writes here.
	 */
	Handler mainHandler = new Handler();
	public ColligateCulturalInfoView(Context context){
		super(context);
		initView();
	}
	public ColligateCulturalInfoView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_culturalinfo_view, this);
		bindViews();
	}
	/**
	 * 绑定控件
	 */
	private void bindViews() {
		orderRateText = (TextView) findViewById(R.id.TV_order_rate_value);
		currentAmountText = (TextView) findViewById(R.id.TV_current_amount_value);
		totalAssetsText = (TextView) findViewById(R.id.TV_TotalAssets);
		turnoverLabel = (TextView) findViewById(R.id.TV_turnover_label);
		dailyLimitText = (TextView) findViewById(R.id.TV_dailylimit_value);
		earningsRatioText = (TextView) findViewById(R.id.TV_earnings_atio_value);
		weichaText = (TextView) findViewById(R.id.TV_weicha_value);
		volumeRateText = (TextView) findViewById(R.id.TV_volume_rate_value);
		zhenfuText = (TextView) findViewById(R.id.TV_zhenfu_value);
		limitDownText = (TextView) findViewById(R.id.TV_limitdown_value);
		outerPlateText = (TextView) findViewById(R.id.TV_outerplate_value);
		liutongText = (TextView) findViewById(R.id.TV_liutong_value);
	}
	/**
	 * Fields are set on the calling thread and read by the posted runnable when it runs, so a
	 * newer quote or a new unitDivisor set in between is what gets drawn.
	 */
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote stockQuote) {
		navValue = stockQuote.getLimitUp();
		limitDownValue = stockQuote.getLimitDown();
		// Total shares scaled by 10000, e.g. 2.5 becomes 25000; onTradeUpdated multiplies it by
		// the previous close for market value.
		turnoverValue = stockQuote.getTotalShares()* 10000;
		// Kind 2 takes floatShares from getIssueVolume() and every other kind from
		// getCirculatingShares(). Both are scaled by 10000.
		if(stock.getCodeInfo().getKind() == 2) {
			floatShares = stockQuote.getIssueVolume() * 10000;
		} else {
			floatShares = stockQuote.getCirculatingShares() * 10000;
		}
		
		volume = stockQuote.getTotalVolume();
		tradeValue = stockQuote.getNetAssets();
		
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
				
				Float preClose;
				String turnovers =  WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(turnoverValue), 2);
				if(stockQuote.loadCode(stock.getCodeInfo())){
					orderRateText.setText(stockQuote.getNetFlowRatioText());
					orderRateText.setTextColor(QuoteColors.getStockColor(stockQuote));
					
					preClose = stockQuote.getPreClosePrice();
					// E.g. a previous close of 10.5 and turnoverValue 25000 give 262500; a
					// near-zero product shows -- instead.
					totalAssetsValue = preClose*turnoverValue;
					if (WinnerUtils.isNearZero(totalAssetsValue)) {
						totalAssetsText.setText("--");
					}else{
						totalAssetsText.setText(WinnerUtils.formatPlainDecimal(totalAssetsValue+"", 2));
					}
					totalAssetsText.setTextColor(Color.YELLOW);
					String zhfw = WinnerUtils.formatPlainDecimal(stockQuote.getTurnoverRate()+"", 2);
					turnoverLabel.setText(zhfw);
					turnoverLabel.setTextColor(Color.YELLOW);
					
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
					// Kind 3 shows the no-data string for both limits, a near-zero limit-down
					// shows -- for both, and any other case redraws them as onQuoteUpdated does.
					if (stockQuote.getCodeInfo().getKind() == 3) {
						dailyLimitText.setText(getResources().getString(R.string.no_data));
						limitDownText.setText(getResources().getString(R.string.no_data));
					}else if (WinnerUtils.isNearZero(limitDownValue)) {
						dailyLimitText.setText("--");
						limitDownText.setText("--");
					} else {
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
					earningsRatioText.setText(WinnerUtils.formatPlainDecimal((float) stockQuote.getTotalCost()/unitSize+"", 2));
					earningsRatioText.setTextColor(0xFF0DB789);
					// A near-zero float share count shows --; otherwise it is formatted plainly to
					// two decimals.
					if (WinnerUtils.isNearZero(floatShares)) {
						liutongText.setText("--");
					}else{
						String liutongTex = WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(floatShares), 2);
						liutongText.setText(liutongTex);
					}
						
					liutongText.setTextColor(0xFFF2E400);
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
	 * thread; totalAssetsText, turnoverLabel and earningsRatioText keep their previous values.
	 */
	@Override
	public void showNoData() {
		String noData = getResources().getString(R.string.no_data);
		orderRateText.setText(noData);
		currentAmountText.setText(noData);
		dailyLimitText.setText(noData);
		// priceText is never assigned in this class, so this branch does not run here.
		if (priceText != null) {
			priceText.setText(noData);
		}
		weichaText.setText(noData);
		volumeRateText.setText(noData);
		zhenfuText.setText(noData);
		limitDownText.setText(noData);
		outerPlateText.setText(noData);
		liutongText.setText(noData);
	}

	@Override
	public void onStateChanged(boolean isOpening) {
		//do nothing
	}

	/**
	 * A null stock or code info changes nothing. Otherwise the code type's SecurityDetail.status
	 * becomes unitDivisor, kept as before when no detail exists, and jingzi_tv gets the fund-NAV
	 * label, the bond interest label or the default one, tested in that order. Limit texts already
	 * drawn keep the old divisor until the next update.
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
