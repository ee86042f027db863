/*
 * Fills the layout's value texts from a StockQuote in onQuoteUpdated, posting the writes to
 * mainHandler; onTradeUpdated, onTickUpdated, onBundleUpdated and onStateChanged do nothing.
 * onStockChanged sets unitDivisor, which the limit-up and limit-down prices are divided by, and
 * picks the jingzi_tv label, while showNoData resets every bound value text at once on the calling
 * thread.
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
import com.wellebex.winner.tools.WinnerUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 综合行情、个股详情页--股票相关信息View
 */
public class ColligateHKSHStockInfoView extends LinearLayout implements QuoteUpdateListener{

	private TextView orderRateText;
	private TextView currentAmountText;
	private TextView dailyLimitText;
	private float navValue;
	private float limitDownValue;
	private TextView limitDownText;
	/**
	 * Default divisor until onStockChanged finds a SecurityDetail; e.g. a raw limit of 12340
	 * becomes 12.34 before formatting.
	 */
	private float unitDivisor = 1000f;// 金字/基金净值的除数
	private TextView traysText;
	private TextView weichaText;
	private TextView zhenfuText;
	private TextView outerPlateText;

	private TextView volumeRateText;

	/**
	 * Bound to the looper of the thread that constructs the view; onQuoteUpdated posts all its
	 * view writes here.
	 */
	Handler mainHandler = new Handler();
	public ColligateHKSHStockInfoView(Context context){
		super(context);
		initView();
	}
	public ColligateHKSHStockInfoView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_hk_sh_stockinfo_view, this);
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
	 * Limits are stored in fields before posting, and the runnable reads them and unitDivisor when
	 * it runs, so a newer quote or stock change in between is what gets shown.
	 */
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote stockQuote) {
		navValue = stockQuote.getLimitUp();
		limitDownValue = stockQuote.getLimitDown();
		mainHandler.post(new Runnable() {
			public void run() {
				// A fresh "0.00" pattern per run gives two decimals with DecimalFormat's default
				// half-even rounding, e.g. 3.14159 shows 3.14 and 0.125 shows 0.12.
				DecimalFormat df = new DecimalFormat("0.00");
				orderRateText.setText(df.format(stockQuote.getCommissionRatio()));
				orderRateText.setTextColor(Color.YELLOW);
				weichaText.setText(df.format(stockQuote.getCommissionDiff()));
				weichaText.setTextColor(Color.YELLOW);
				currentAmountText.setText(df.format(stockQuote.getCurrentVolume()));
				currentAmountText.setTextColor(Color.YELLOW);
				volumeRateText.setText(df.format(stockQuote.getNetAssets()));
				volumeRateText.setTextColor(Color.YELLOW);
				zhenfuText.setText(df.format(stockQuote.getAmplitude()));
				zhenfuText.setTextColor(Color.YELLOW);
				traysText.setText(df.format(stockQuote.getSellVolume()));
				traysText.setTextColor(Color.YELLOW);
				outerPlateText.setText(df.format(stockQuote.getBuyVolume()));
				outerPlateText.setTextColor(Color.YELLOW);

				// Unlike the figures above, the limits are divided by unitDivisor and use the
				// code's own format from BusiConfig.
				dailyLimitText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(navValue / unitDivisor));
				limitDownText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(limitDownValue / unitDivisor));
				invalidate();
				
			}
		});
	}

	/**
	 * Left empty: this view takes all its figures from onQuoteUpdated.
	 */
	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot stockQuote) {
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
