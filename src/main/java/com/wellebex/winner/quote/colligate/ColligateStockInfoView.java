/*
 * Shows a security's summary statistics: high and low, limit prices, share counts, lots, amounts,
 * order ratio, and net asset or interest. onQuoteUpdated copies quote values into fields on the
 * calling thread, then posts a task that writes them. onTradeUpdated posts a task that fills the
 * trade fields and reuses those cached quote values, so it shows zeros and nulls until a quote
 * update has run. onStockChanged sets the price divisor and the label beside the net-asset field,
 * and must run before the updates that depend on them.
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

import java.util.List;

// Class to display detailed stock information including prices, volumes, and related statistics
public class ColligateStockInfoView extends LinearLayout implements QuoteUpdateListener {

	// UI elements for displaying stock information
	private TextView orderRateText, currentAmountText, highestPriceText, upperLimitText, lotsText, shareCapitalText,
			totalShareText, differenceText, volumeRateText, lowestPriceText, lowerLimitText, outerPlateText,
			floatShareText, netAssetText, navLabelText;
	
	// Values used during data processing
	private float upperLimitValue, lowerLimitValue, shareCapitalValue, totalShareValue, netAssetValue;
	/**
	 * Cached by the quote path and passed to getAvgAmountText by the trade path.
	 */
	private long totalVolume;
	/**
	 * Text taken straight from the quote. The trade path later overwrites the same two TextViews
	 * with snapshot text.
	 */
	private String highestPriceValue, lowestPriceValue;
	
	/**
	 * Bound to the looper of the constructing thread, so posted tasks run there in order.
	 */
	Handler handler = new Handler();
	/**
	 * Per-instance divisor for limit prices and fund net value. It stays 1000 until onStockChanged
	 * finds a SecurityDetail for the code type.
	 */
	private float contractMultiplier = 1000;

	// Constructor for XML inflation
	public ColligateStockInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// Constructor for programmatic instantiation
	public ColligateStockInfoView(Context context) {
		super(context);
		initView();
	}

	// Inflate the layout and initialize UI references
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_stockinfo_view, this);
		findViews();
	}

	// Find and bind UI elements by their ID
	private void findViews() {
		orderRateText = (TextView) findViewById(R.id.TV_order_rate_value);
		currentAmountText = (TextView) findViewById(R.id.TV_current_amount_value);
		highestPriceText = (TextView) findViewById(R.id.TV_highest_price_value);
		upperLimitText = (TextView) findViewById(R.id.TV_dailylimit_value);
		lotsText = (TextView) findViewById(R.id.TV_trays_value);
		shareCapitalText = (TextView) findViewById(R.id.TV_guben_value);
		totalShareText = (TextView) findViewById(R.id.TV_zonge_value);
		differenceText = (TextView) findViewById(R.id.TV_weicha_value);
		volumeRateText = (TextView) findViewById(R.id.TV_volume_rate_value);
		lowestPriceText = (TextView) findViewById(R.id.TV_lowest_price_value);
		lowerLimitText = (TextView) findViewById(R.id.TV_limitdown_value);
		outerPlateText = (TextView) findViewById(R.id.TV_outerplate_value);
		floatShareText = (TextView) findViewById(R.id.TV_liutong_value);
		netAssetText = (TextView) findViewById(R.id.TV_jingzi_value);
		navLabelText = (TextView) findViewById(R.id.jingzi_tv);
	}

	// Update UI with new quote data
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote quote) {
		// The fields are filled before the post. A second quote that arrives before the task runs
		// replaces them, and the task then shows the newer values.
		upperLimitValue = quote.getLimitUp();
		lowerLimitValue = quote.getLimitDown();
		// Share counts are multiplied by 10000 before display, so a reported 12 becomes 120000.
		shareCapitalValue = quote.getTotalShares() * 10000;

		// Handle special market types for share count
		if (stock.getCodeInfo().getKind() == 2) {
			// Kind 2 takes issued shares and every other kind takes circulating shares. The result
			// is shown in the float-share field.
			totalShareValue = quote.getIssuedShares() * 10000;
		} else {
			totalShareValue = quote.getCirculatingShares() * 10000;
		}

		totalVolume = quote.getTotalVolume();
		netAssetValue = quote.getNetAssets();
		highestPriceValue = quote.getHighestPriceText();
		lowestPriceValue = quote.getLowestPriceText();

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Apply formatting
				upperLimitText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(upperLimitValue / contractMultiplier));
				lowerLimitText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(lowerLimitValue / contractMultiplier));
				
				// Handle share capital display
				shareCapitalText.setText(WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(shareCapitalValue), 2));
				shareCapitalText.setTextColor(-859136);

				floatShareText.setText(WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(totalShareValue), 2));
				floatShareText.setTextColor(-859136);

				// Handle net asset value display
				if (!WinnerUtils.isShSzFundInfo(stock.getCodeInfo())) {
					netAssetText.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(netAssetValue));
					netAssetText.setTextColor(-859136);
				}

				highestPriceText.setText(highestPriceValue);
				lowestPriceText.setText(lowestPriceValue);
			}
		});
	}

	// Update UI with trade-specific data
	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot quote) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When loadCode rejects the snapshot, every field stays unchanged.
				if (quote.loadCode(stock.getCodeInfo())) {
					orderRateText.setText(quote.getNetFlowRatioText());
					orderRateText.setTextColor(QuoteColors.getStockColor(quote));

					differenceText.setText(BusiConfig.plainFormat.format(quote.getNetTotal()));
					differenceText.setTextColor(QuoteColors.getStockColor(quote));

					int lotSize = quote.getUnitSize();

					// Forces a divisor of 1 when the unit size is 1 or less, or the market is
					// 8192, so the amount is never divided by zero or a negative size. For
					// example, unit size 100 and trade amount 5000 show 50, while unit size 0
					// shows 5000.
					if (lotSize <= 1 || quote.getCodeInfo().getMarket() == 8192) {
						lotSize = 1;
					}
					
					currentAmountText.setText(WinnerUtils.formatPlainDecimal(BusiConfig.getFormat(quote.getCodeInfo()).format(quote.getTradeAmount() /lotSize), 2));
					currentAmountText.setTextColor(-256);

					volumeRateText.setText(quote.getAvgAmountText(totalVolume));
					volumeRateText.setTextColor(-256);

					highestPriceText.setText(quote.getOpenPriceText());
					// The color changes only when both prices are positive; otherwise the previous
					// color stays.
					if(quote.getOpenPrice() > 0 && stock.getPrevClosePrice() > 0)
						highestPriceText.setTextColor(QuoteColors.getRateColor(quote.getOpenPrice(), stock.getPrevClosePrice()));

					// The snapshot's getters are one field off, as ColligateHeadView reads them:
					// getOpenPrice is the high and getHighPrice the low.
					lowestPriceText.setText(quote.getHighPriceText());
					if(quote.getHighPrice() > 0 && stock.getPrevClosePrice() > 0)
						lowestPriceText.setTextColor(QuoteColors.getRateColor(quote.getHighPrice(), stock.getPrevClosePrice()));

					// Kind 3 shows no limit prices
					if (quote.getCodeInfo().getKind() == 3) {
						// Kind 3 replaces both limit prices with the no-data text, but the colors
						// below still apply.
						upperLimitText.setText(getResources().getString(R.string.no_data));
						lowerLimitText.setText(getResources().getString(R.string.no_data));
					} else {
						upperLimitText.setText(BusiConfig.getFormat(quote.getCodeInfo()).format(upperLimitValue / contractMultiplier));
						lowerLimitText.setText(BusiConfig.getFormat(quote.getCodeInfo()).format(lowerLimitValue / contractMultiplier));
					}
					upperLimitText.setTextColor(-959926);
					lowerLimitText.setTextColor(-15878263);

					// Kind 0 is shown without dividing by the lot size
					if (stock.getCodeInfo().getKind() == 0) {
						lotSize = 1;
					}

					// The float quotient becomes text by string concatenation before
					// formatPlainDecimal sees it. For example, open interest 2500 with a lot size
					// of 100 gives "25.0".
					outerPlateText.setText(WinnerUtils.formatPlainDecimal((float) quote.getOpenInterest() / lotSize + "", 2));
					outerPlateText.setTextColor(-959926);

					lotsText.setText(WinnerUtils.formatPlainDecimal((float) quote.getTotalCost() / lotSize + "", 2));
					lotsText.setTextColor(-15878263);

					// Format share capital and total shares
					String shareCapitalStr = WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(shareCapitalValue), 2);
					shareCapitalText.setText(shareCapitalStr);
					shareCapitalText.setTextColor(-859136);

					String totalShareStr = WinnerUtils.formatPlainDecimal(BusiConfig.plainFormat.format(totalShareValue), 2);
					floatShareText.setText(totalShareStr);
					floatShareText.setTextColor(-859136);

					totalShareText.setText(WinnerUtils.formatPlainDecimal(quote.getChangeRatioText(), 2));
					totalShareText.setTextColor(-859136);

					// Handle special asset types
					String netAssetStr;
					if (WinnerUtils.isShSzFundInfo(stock.getCodeInfo())) {
						// This literal replaces the label resource that onStockChanged set for
						// funds.
						navLabelText.setText("净值");
						// Fund net value comes from the trade count. With the default divisor,
						// 123400 / 100 = 1234, then / 1000 gives 1.234. A near-zero result falls
						// back to the net asset cached by the quote path.
						float netAssetValueCache = (quote.getTradeCount() / 100) / contractMultiplier;
						if(WinnerUtils.isNearZero(netAssetValueCache))
							netAssetValueCache = netAssetValue;
						netAssetStr = BusiConfig.getFormat(quote.getCodeInfo()).format(netAssetValueCache);
					} else if (WinnerUtils.isShSzBondInfo(stock.getCodeInfo())) {
						navLabelText.setText("利息");
						// Bond interest divides the trade count by 1000 in float, so 2500 gives
						// 2.5. It does not depend on contractMultiplier.
						float interest = quote.getTradeCount() / 1000f;
						netAssetStr = BusiConfig.getFormat(quote.getCodeInfo()).format(interest);
					} else {
						netAssetStr = BusiConfig.getFormat(quote.getCodeInfo()).format(netAssetValue);
					}
					netAssetText.setText(netAssetStr);
					netAssetText.setTextColor(-859136);

					// Requests one redraw of the whole view after all fields are written.
					invalidate();
				}
			}
		});
	}

	// Stub implementation - not used in this class
	@Override
	public void onTickUpdated(Stock stock, List<Byte> set) {}

	// Stub implementation - not used in this class
	@Override
	public void onBundleUpdated(Stock stock, Bundle bundle) {}

	// Display "no data" message in all TextViews
	@Override
	public void showNoData() {
		// Only text is replaced; colors and the net-asset label keep their last values.
		String noData = getResources().getString(R.string.no_data);
		orderRateText.setText(noData);
		currentAmountText.setText(noData);
		highestPriceText.setText(noData);
		upperLimitText.setText(noData);
		lotsText.setText(noData);
		shareCapitalText.setText(noData);
		totalShareText.setText(noData);
		differenceText.setText(noData);
		volumeRateText.setText(noData);
		lowestPriceText.setText(noData);
		lowerLimitText.setText(noData);
		outerPlateText.setText(noData);
		floatShareText.setText(noData);
		netAssetText.setText(noData);
	}

	// Stub implementation - not used in this class
	@Override
	public void onStateChanged(boolean state) {
	}

	// Handle stock change events and update asset label accordingly
	@Override
	public void onStockChanged(Stock stock) {
		// Without a code info there is no code type or asset kind to check, so the divisor and
		// label stay as they were.
		if (stock == null || stock.getCodeInfo() == null) {
			return;
		}

		SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(stock.getCodeInfo().getCodeType());
		if (detail != null) {
			// Tasks already posted read this field when they run, so they pick up the new divisor
			// too.
			contractMultiplier = detail.status;
		}
		TextView jingzi;
		
		// Looks up the same view that findViews bound to navLabelText.
		jingzi = (TextView)findViewById(R.id.jingzi_tv);
		// Update label based on asset type
		if (WinnerUtils.isShSzFundInfo(stock.getCodeInfo())) {
			// Funds, bonds and all other securities each get their own label resource.
			jingzi.setText(R.string.fund_nav_short_label);
		} else if (WinnerUtils.isShSzBondInfo(stock.getCodeInfo())) {
			jingzi.setText(R.string.bund_lixi_label);
		} else {
			jingzi.setText(R.string.jingzi_label);
		}
	}
}
