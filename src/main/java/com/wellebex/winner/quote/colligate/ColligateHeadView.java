/*
 * A LinearLayout header shows one stock's price, its change, the open and previous close, a pair
 * of cells, volume and turnover, and lets the user step through the stock holder's list. For fund
 * types the pair of cells holds a computed ratio and total assets; for other types it holds the
 * day's high and low. onQuoteUpdated only stores the share count and per-share figures.
 * onTradeUpdated, pushes (ReceiveAuto, then updateFromPush) and onBundleUpdated fill the views
 * from those stored figures. The first two also write their values into a static StockQuote cache,
 * and refreshData writes that cache back into the views. Views are bound in onFinishInflate, so
 * any method that touches a view needs the layout inflated first.
 */
package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.trade.TradeUnit;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.model.StockQuote;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.tools.autopush.AutoPushListener;
import com.wellebex.winner.tools.autopush.AutoPushManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ColligateHeadView extends LinearLayout implements QuoteUpdateListener, AutoPushListener {

	private ImageButton previousButton, nextButton;
	private TextView stockNameView;
	private View switchView;
	private View priceTableLayout;
	private TextView currentPriceView;
	private TextView upDownValueView;
	private TextView upDownPercentView;
	private TextView lastClosePriceView;
	private TextView openPriceView;
	/**
	 * These two label/value pairs are relabelled per stock: the fund label texts with a computed
	 * ratio and total assets, otherwise the highest and lowest price labels.
	 */
	private TextView earningsRatioLabel;
	private TextView totalAssetsLabel;
	private TextView earningsRatioValueView;
	private TextView totalAssetsValueView;
	private TextView turnoverView;
	private TextView totalAmountView;
	/**
	 * setDisplayMode shows exactly one of row3 and row4.
	 */
	private TableRow row3;
	private TableRow row4;
	/**
	 * These two views always get the same text as upDownValueView and upDownPercentView, and the
	 * same color.
	 */
	private TextView upDownValueLabelView;
	private TextView upDownPercentValueView;

	private OnStockSwitchListener switchListener;

	/**
	 * Set through onStateChanged; while false, ReceiveAuto drops every push.
	 */
	private boolean autoUpdateEnabled = true;

	//缓存的数据
	private Stock stock;
	/**
	 * Total or circulating share count scaled by 10000, set in onQuoteUpdated or restored from the
	 * cache. It is multiplied by the price for total assets and passed into the turnover text.
	 */
	private float shares;
	private float latestPrice;
	/**
	 * This and netAssetPerShare come from onQuoteUpdated; if either is near zero, the computed
	 * ratio stays 0 and shows as no data.
	 */
	private float earningsPerShare;
	private float netAssetPerShare;
	/**
	 * One instance shared by every header. Its setters are used for other slots than their names
	 * suggest: high holds the open price and market its color, low holds the high price and digits
	 * its color, open holds the low price and type its color, latest holds the ratio, preClose
	 * holds total assets, code holds the volume text, name holds the turnover text, and ratio
	 * holds the share count.
	 */
	private static StockQuote quoteCache = new StockQuote();

	//base里面view的预带padding
	int paddingTopValue, paddingBottomValue, paddingLeftValue, paddingRightValue;

	/**
	 * Neither constructor binds views; that happens only after inflation.
	 */
	public ColligateHeadView(Context context) {
		super(context);

	}

	public ColligateHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Returns the shared cache object itself, so callers read and change the same state the views
	 * write into.
	 */
	public static synchronized StockQuote getQuoteData() {
		return quoteCache;
	}

	public OnStockSwitchListener getSwitchListener() {
		return switchListener;
	}

	public void setSwitchListener(OnStockSwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child views exist only after inflation, so lookups cannot run in the constructors.
		initViews();

	}

	/**
	 * Finds the current stock's index by CodeInfo equality. If there is no current stock or no
	 * match, the index stays 0, so the wrap below selects the last stock.
	 */
	private void switchToPreviousStock() {
		int temp = 0;
		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();
		if (stocks != null && stock != null) {
			for (int i = 0; i < stocks.size(); i++) {
				if (stocks.get(i).getCodeInfo().equals(stock.getCodeInfo())) {
					temp = i;
					break;
				}
			}
		}

		if (stocks != null) {
			// Adding size keeps the dividend non-negative, because Java's % keeps the sign of the
			// left operand: with 5 stocks and index 0, (5 + 0 - 1) % 5 = 4.
			Stock previousStock = stocks.get((stocks.size() + temp - 1) % stocks.size());
			if (switchListener != null) {
				switchListener.onPreviousStock(previousStock);
			}
		}
	}

	/**
	 * Same lookup as switchToPreviousStock. An unmatched stock counts as index 0, so the next pick
	 * is index 1.
	 */
	protected void switchToNextStock() {
		int temp = 0;
		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();
		if (stocks != null && stock != null) {
			for (int i = 0; i < stocks.size(); i++) {
				if (stocks.get(i).getCodeInfo().equals(stock.getCodeInfo())) {
					temp = i;
					break;
				}
			}
		}
		if (stocks != null) {
			// Wraps from the end: index 4 of 5 gives (4 + 1) % 5 = 0.
			Stock nextStock = stocks.get((temp + 1) % stocks.size());
			if (switchListener != null) {
				switchListener.onNextStock(nextStock);
			}
		}

	}

	/**
	 * Mode 2 shows the switch arrows, cuts vertical padding to 1 px, hides the up/down block and
	 * row3, and shows row4. Any other mode restores the padding captured in initViews and shows
	 * row3 instead.
	 */
	public void setDisplayMode(int mode) {
		if (mode == 2) {
			switchView.setVisibility(View.VISIBLE);
			priceTableLayout.setPadding(paddingLeftValue, 1, paddingRightValue, 1);
			findViewById(R.id.Layout_up_down).setVisibility(View.GONE);
			row3.setVisibility(View.GONE);
			row4.setVisibility(View.VISIBLE);
		} else {
			switchView.setVisibility(View.GONE);
			priceTableLayout.setPadding(paddingLeftValue, paddingTopValue, paddingRightValue, paddingBottomValue);
			findViewById(R.id.Layout_up_down).setVisibility(View.VISIBLE);
			row4.setVisibility(View.GONE);
			row3.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Routes the two arrow buttons by view id; other ids do nothing.
	 */
	protected OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.previous_button:
				switchToPreviousStock();
				break;
			case R.id.next_button:
				switchToNextStock();
				break;
			default:
				break;
			}
		}
	};

	private void initViews() {
		previousButton = (ImageButton) findViewById(R.id.previous_button);
		nextButton = (ImageButton) findViewById(R.id.next_button);
		stockNameView = (TextView) findViewById(com.wellebex.quotationbase.R.id.name);
		previousButton.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
		switchView = findViewById(R.id.switch_view);

		priceTableLayout = findViewById(R.id.TableLayout_price_now);
		// The inflated padding is kept here because setDisplayMode overwrites it and needs these
		// values to restore it.
		paddingTopValue = priceTableLayout.getPaddingTop();
		paddingBottomValue = priceTableLayout.getPaddingBottom();
		paddingLeftValue = priceTableLayout.getPaddingLeft();
		paddingRightValue = priceTableLayout.getPaddingRight();
		currentPriceView = (TextView) findViewById(R.id.TV_price_current);
		upDownValueView = (TextView) findViewById(R.id.TV_up_down_value);
		upDownPercentView = (TextView) findViewById(R.id.TV_up_down_persent);
		lastClosePriceView = (TextView) findViewById(R.id.TV_last_close_value);
		openPriceView = (TextView) findViewById(R.id.TV_open_price_value);

		earningsRatioLabel = (TextView) findViewById(R.id.TV_earnings_atio);
		earningsRatioValueView = (TextView) findViewById(R.id.TV_earnings_atio_value);
		totalAssetsLabel = (TextView) findViewById(R.id.TV_total_assets);
		totalAssetsValueView = (TextView) findViewById(R.id.TV_total_assets_value);
		turnoverView = (TextView) findViewById(R.id.TV_huanshou_value);
		totalAmountView = (TextView) findViewById(R.id.TV_total_amount_value);
		row3 = (TableRow) findViewById(R.id.tableRow3);
		row4 = (TableRow) findViewById(R.id.tableRow4);
		upDownValueLabelView = (TextView) findViewById(R.id.TV_updown_value);
		upDownPercentValueView = (TextView) findViewById(R.id.TV_updown_persent_value);
	}

	/**
	 * Writes the cached values back into the views without new data. It uses the cached stock and
	 * price format without checking them, so call it only after onTradeUpdated has stored both.
	 * Colors come back as the ints the update paths cached.
	 */
	public void refreshData() {
		stock = quoteCache.getStock();
		updateQuoteViews(stock);
		DecimalFormat format = quoteCache.getPriceFormat();
		if (quoteCache != null) {
			// The slot named high holds the open price and market holds its color (see
			// quoteCache).
			openPriceView.setText(format.format(quoteCache.getHigh()));
			openPriceView.setTextColor(quoteCache.getMarket());
			lastClosePriceView.setText(stock.getPrevPriceStr());
			lastClosePriceView.setTextColor(Color.WHITE);

			// Fund types read the cached ratio and total assets; other types read the high and low
			// prices from the low and open slots.
			if (WinnerUtils.isShSzFundType(stock.getCodeType())) {
				earningsRatioLabel.setText(getResources().getString(R.string.earnings_atio_label));
				float lala = quoteCache.getLatest();
				if (WinnerUtils.isNearZero(lala)) {
					earningsRatioValueView.setText(getResources().getString(R.string.no_data));
				} else {
					earningsRatioValueView.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(lala));
				}
				earningsRatioValueView.setTextColor(0xFFF2E400);

				totalAssetsLabel.setText(getResources().getString(R.string.total_assets));
				float preClose = quoteCache.getPreClose();
				if (WinnerUtils.isNearZero(quoteCache.getPreClose())) {
					totalAssetsValueView.setText(getResources().getString(R.string.no_data));
				} else {
					// The float is turned into a string with Float.toString and then formatted to
					// 2 decimals.
					totalAssetsValueView.setText(WinnerUtils.formatPlainDecimal(preClose + "", 2));
				}
				totalAssetsValueView.setTextColor(0xFFF2E400);
			} else {
				// 最高最低价
				earningsRatioLabel.setText(getResources().getString(R.string.highest_price_label));
				earningsRatioValueView.setText(format.format(quoteCache.getLow()));
				earningsRatioValueView.setTextColor(quoteCache.getDigits());
				totalAssetsLabel.setText(getResources().getString(R.string.lowest_price_label));
				totalAssetsValueView.setText(format.format(quoteCache.getOpen()));
				totalAssetsValueView.setTextColor(quoteCache.getType());
			}

			// 成交量
			if (WinnerUtils.isShanghaiShenzhenType(stock.getCodeInfo().getCodeType())) {
				// The "手" unit suffix is added only for Shanghai/Shenzhen types. The cached text
				// never carries it, so it is added again on each display.
				totalAmountView.setText(quoteCache.getCode() + "手");
			} else {
				totalAmountView.setText(quoteCache.getCode());
			}

			totalAmountView.setTextColor(0xFFF2E400);

			turnoverView.setText(quoteCache.getName());
			turnoverView.setTextColor(0xFFF2E400);
			// Restores the share count so later push updates compute total assets and turnover
			// with it.
			shares = quoteCache.getRatio();
		}
	}

	@Override
	public void onQuoteUpdated(Stock stock, com.wellebex.armo.sdk.common.busi.market.bean.StockQuote result) {
		this.stock = stock;
		quoteCache.setStock(this.stock);
		if (stock.getCodeInfo().getKind() == 2) {
			shares = result.getTotalShares() * 10000f;
		} else {
			shares = result.getCirculatingShares() * 10000f;
		}
		quoteCache.setRatio(shares);
		earningsPerShare = result.getEarningsPerShare();
		netAssetPerShare = result.getNetAssetsPerShare();
	}

	/**
	 * A null stock changes nothing. A new price of exactly 0 puts no-data into all five price and
	 * change views.
	 */
	private void updateQuoteViews(Stock stock) {
		if (stock != null) {
			if (stock.getNewPrice() == 0) {
				currentPriceView.setText(R.string.no_data);
				upDownPercentView.setText(R.string.no_data);
				upDownValueView.setText(R.string.no_data);

				upDownValueLabelView.setText(R.string.no_data);
				upDownPercentValueView.setText(R.string.no_data);
			} else {
				currentPriceView.setText(stock.getNewPriceStr());
				// Prices of 7 or more characters, such as "1234.56", get the smaller larger-font
				// size so they fit.
				if (stock.getNewPriceStr().length() >= 7) {
					currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_larger));
				} else {
					currentPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_largest));
				}

				// The sign is removed first and added back only in the falling branch, so rises
				// and flat prices show no sign. For example "-1.23" becomes "1.23" and then
				// "-1.23".
				String upDownPercent = WinnerUtils.stripNegativeSign(stock.getAnyPersent());
				String upDownValue = WinnerUtils.stripNegativeSign(stock.getUpDownNum());

				int foregroundColor = QuoteColors.getRateColor(stock.getNewPrice(), stock.getPrevClosePrice());
				// One specific getRateColor value selects red and another selects green; any other
				// value falls through to gray.
				if (foregroundColor == -959926) {
					// 上涨

					currentPriceView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.red));
					upDownPercentView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.red));
					upDownValueView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.red));

					upDownPercentValueView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.red));
					upDownValueLabelView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.red));
				} else if (foregroundColor == -15878263) {
					// 下跌
					currentPriceView.setTextColor(getResources().getColor(R.color.green));
					upDownPercentView.setTextColor(getResources().getColor(R.color.green));
					upDownValueView.setTextColor(getResources().getColor(R.color.green));

					upDownPercentValueView.setTextColor(getResources().getColor(R.color.green));
					upDownValueLabelView.setTextColor(getResources().getColor(R.color.green));

					upDownPercent = "-" + upDownPercent;
					upDownValue = "-" + upDownValue;
				} else {
					currentPriceView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.gray));
					upDownPercentView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.gray));
					upDownValueView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.gray));

					upDownPercentValueView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.gray));
					upDownValueLabelView.setTextColor(getResources().getColor(com.wellebex.quotewidget.R.color.gray));
				}
				upDownPercentView.setText(upDownPercent);
				upDownValueView.setText(upDownValue);

				upDownPercentValueView.setText(upDownPercent);
				upDownValueLabelView.setText(upDownValue);
			}
		}
	}

	/**
	 * Posts to the view's UI thread. The runnable reads this.stock when it runs, not when it is
	 * posted. If loadCode fails for that stock's CodeInfo, nothing changes.
	 */
	public void updateFromPush(final PushQuote result) {
		ColligateHeadView.this.post(new Runnable() {
			@Override
			public void run() {
				if (result.loadCode(stock.getCodeInfo())) {
					stock.setNewPrice(result.getLastPrice());
					// The stored percent is cleared before redrawing with the pushed last price.
					stock.setAnyPersent(null);
					updateQuoteViews(stock);

					openPriceView.setText(result.getOpenPriceText());
					quoteCache.setHigh(result.getOpenPrice());

					// A color is applied only when both prices are positive; otherwise the view
					// and the cache keep their previous color. The high and low checks below
					// follow the same rule.
					if (result.getOpenPrice() > 0 && stock.getPrevClosePrice() > 0) {
						openPriceView.setTextColor(QuoteColors.getRateColor(result.getOpenPrice(), stock.getPrevClosePrice()));
						quoteCache.setMarket(QuoteColors.getRateColor(result.getOpenPrice(), stock.getPrevClosePrice()));
					}
					lastClosePriceView.setText(stock.getPrevPriceStr());
					lastClosePriceView.setTextColor(Color.WHITE);

					if (WinnerUtils.isShSzFundType(stock.getCodeType())) {
						earningsRatioLabel.setText(getResources().getString(R.string.earnings_atio_label));
						float lala = 0.0f;
						if (!WinnerUtils.isNearZero(earningsPerShare) && !WinnerUtils.isNearZero(netAssetPerShare)) {
							// Example: price 10, earningsPerShare 2, netAssetPerShare 4 gives 10 /
							// 2 * 4 / 4 = 5.
							lala = result.getLastPrice() / earningsPerShare * netAssetPerShare / 4.0f;
						}
						if (WinnerUtils.isNearZero(lala)) {
							earningsRatioValueView.setText(getResources().getString(R.string.no_data));
						} else {
							earningsRatioValueView.setText(BusiConfig.getFormat(stock.getCodeInfo()).format(lala));
						}
						quoteCache.setLatest(lala);
						earningsRatioValueView.setTextColor(0xFFF2E400);

						totalAssetsLabel.setText(getResources().getString(R.string.total_assets));
						// Example: price 10 with shares 15000 gives 150000, shown to 2 decimals.
						float totalAssets = result.getLastPrice() * shares;
						if (WinnerUtils.isNearZero(totalAssets)) {
							totalAssetsValueView.setText(getResources().getString(R.string.no_data));
						} else {
							totalAssetsValueView.setText(WinnerUtils.formatPlainDecimal(totalAssets + "", 2));
						}
						quoteCache.setPreClose(totalAssets);
						totalAssetsValueView.setTextColor(0xFFF2E400);

					} else {
						// 最高最低
						earningsRatioLabel.setText(getResources().getString(R.string.highest_price_label));
						earningsRatioValueView.setText(result.getHighPriceText());
						quoteCache.setLow(result.getHighPrice());

						if (result.getHighPrice() > 0 && stock.getPrevClosePrice() > 0) {
							earningsRatioValueView.setTextColor(QuoteColors.getRateColor(result.getHighPrice(), stock.getPrevClosePrice()));
							quoteCache.setDigits(QuoteColors.getRateColor(result.getHighPrice(), stock.getPrevClosePrice()));
						}
						totalAssetsLabel.setText(getResources().getString(R.string.lowest_price_label));
						totalAssetsValueView.setText(result.getLowPriceText());
						quoteCache.setOpen(result.getLowPrice());

						if (result.getLowPrice() > 0 && stock.getPrevClosePrice() > 0) {
							totalAssetsValueView.setTextColor(QuoteColors.getRateColor(result.getLowPrice(), stock.getPrevClosePrice()));
							quoteCache.setType(QuoteColors.getRateColor(result.getLowPrice(), stock.getPrevClosePrice()));
						}
					}

					// Stocks with code type 9729 or market 8192 use the push's unit size instead
					// of TradeUnit. A zero unit is forced to 1 so the division cannot fail.
					int unit = TradeUnit.getUnit(stock.getCodeInfo());
					if (stock.getCodeType() == 9729 || stock.getCodeInfo().getMarket() == 8192) {
						unit = result.getUnitSize();
					}
					if (unit == 0)
						unit = 1;

					// Integer division truncates: volume 12345 with unit 100 gives 123.
					long count = result.getTotalVolume() / unit;

					// 成交量
					if (WinnerUtils.isShanghaiShenzhenType(stock.getCodeType())) {
						totalAmountView.setText(WinnerUtils.formatPlainDecimal(count + "", 2) + "手");

					} else {
						totalAmountView.setText(WinnerUtils.formatPlainDecimal(count + "", 2));
					}
					quoteCache.setCode(WinnerUtils.formatPlainDecimal(count + "", 2));
					totalAmountView.setTextColor(0xFFF2E400);

					// The push object builds the turnover text from the stored share count, so a
					// zero share count from an earlier step feeds straight into it.
					turnoverView.setText(result.getTurnoverRateText(shares));
					quoteCache.setName(result.getTurnoverRateText(shares));
					turnoverView.setTextColor(0xFFF2E400);

					invalidate();
				}
			}
		});
	}

	/**
	 * A no-argument Handler is tied to the looper of the thread that constructs this view;
	 * onTradeUpdated posts its view work through it.
	 */
	Handler handler = new Handler();

	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot data) {
		this.stock = stock;
		quoteCache.setStock(this.stock);
		// 价格保留位数
		final DecimalFormat format = BusiConfig.getFormat(this.stock.getCodeInfo());
		quoteCache.setPriceFormat(format);
		latestPrice = data.getPreClosePrice();
		stock.setNewPrice(latestPrice);
		handler.post(new Runnable() {

			@Override
			public void run() {
				updateQuoteViews(ColligateHeadView.this.stock);

				// The snapshot's last price goes into the open-price view and the cache's high
				// slot.
				openPriceView.setText(format.format(data.getLastPrice()));
				quoteCache.setHigh(data.getLastPrice());

				if (data.getLastPrice() > 0 && stock.getPrevClosePrice() > 0) {
					openPriceView.setTextColor(QuoteColors.getRateColor(data.getLastPrice(), stock.getPrevClosePrice()));
					quoteCache.setMarket(QuoteColors.getRateColor(data.getLastPrice(), stock.getPrevClosePrice()));
				}

				lastClosePriceView.setText(stock.getPrevPriceStr());
				lastClosePriceView.setTextColor(Color.WHITE);

				if (WinnerUtils.isShSzFundType(stock.getCodeType())) {
					earningsRatioLabel.setText(getResources().getString(R.string.earnings_atio_label));
					float lala = 0.0f;
					if (!WinnerUtils.isNearZero(earningsPerShare) && !WinnerUtils.isNearZero(netAssetPerShare)) {
						// Same ratio formula as updateFromPush, but fed with the snapshot's
						// previous close price.
						lala = data.getPreClosePrice() / earningsPerShare * netAssetPerShare / 4.0f;
					}
					if (WinnerUtils.isNearZero(lala)) {
						earningsRatioValueView.setText(getResources().getString(R.string.no_data));
					} else {
						earningsRatioValueView.setText(BusiConfig.getFormat(ColligateHeadView.this.stock.getCodeInfo()).format(lala));
					}
					quoteCache.setLatest(lala);
					earningsRatioValueView.setTextColor(0xFFF2E400);

					totalAssetsLabel.setText(getResources().getString(R.string.total_assets));
					float totalAssets = data.getPreClosePrice() * shares;

					if (WinnerUtils.isNearZero(totalAssets)) {
						totalAssetsValueView.setText(getResources().getString(R.string.no_data));
					} else {
						totalAssetsValueView.setText(WinnerUtils.formatPlainDecimal(totalAssets + "", 2));
					}
					quoteCache.setPreClose(totalAssets);
					totalAssetsValueView.setTextColor(0xFFF2E400);

				} else {
					// 最高最低
					earningsRatioLabel.setText(getResources().getString(R.string.highest_price_label));
					earningsRatioValueView.setText(format.format(data.getHighPrice()));
					quoteCache.setLow(data.getHighPrice());

					if (data.getHighPrice() > 0 && stock.getPrevClosePrice() > 0) {
						earningsRatioValueView.setTextColor(QuoteColors.getRateColor(data.getHighPrice(), stock.getPrevClosePrice()));
						quoteCache.setDigits(QuoteColors.getRateColor(data.getHighPrice(), stock.getPrevClosePrice()));
					}
					totalAssetsLabel.setText(getResources().getString(R.string.lowest_price_label));
					totalAssetsValueView.setText(format.format(data.getLowPrice()));
					quoteCache.setOpen(data.getLowPrice());

					if (data.getLowPrice() > 0 && stock.getPrevClosePrice() > 0) {
						totalAssetsValueView.setTextColor(QuoteColors.getRateColor(data.getLowPrice(), stock.getPrevClosePrice()));
						quoteCache.setType(QuoteColors.getRateColor(data.getLowPrice(), stock.getPrevClosePrice()));
					}
				}

				int unit = TradeUnit.getUnit(data.getCodeInfo());
				// Code type 9729, market 8192 and warrant types take the snapshot's level count as
				// the unit; zero is again forced to 1.
				if (stock.getCodeType() == 9729 || stock.getCodeInfo().getMarket() == 8192) {
					unit = data.getLevelCount();
				} else if (WinnerUtils.isWarrantCategory(stock.getCodeType())) {
					unit = data.getLevelCount();
				}
				if (unit == 0)
					unit = 1;

				long count = data.getTotalVolume() / unit;

				// 成交量
				if (WinnerUtils.isShanghaiShenzhenType(ColligateHeadView.this.stock.getCodeType())) {
					totalAmountView.setText(WinnerUtils.formatPlainDecimal(count + "", 2) + "手");
				} else {
					totalAmountView.setText(WinnerUtils.formatPlainDecimal(count + "", 2));
				}
				quoteCache.setCode(WinnerUtils.formatPlainDecimal(count + "", 2));
				totalAmountView.setTextColor(0xFFF2E400);

				// Turnover text is built from the current shares value, so it depends on
				// onQuoteUpdated or refreshData having run first.
				turnoverView.setText(data.getTurnoverRateText(shares));
				quoteCache.setName(data.getTurnoverRateText(shares));
				turnoverView.setTextColor(0xFFF2E400);

				invalidate();
			}
		});
	}

	@Override
	public void onTickUpdated(Stock stock, List<Byte> fields) {
		fields.add((byte) 2);
		fields.add((byte) 3);
		fields.add((byte) 4);
		fields.add((byte) 5);
		fields.add((byte) 8);
		fields.add((byte) 41);
		fields.add((byte) 1);
		fields.add((byte) 77);
		// Kind 2 asks for 12 and other kinds ask for 14, mirroring the total/circulating choice in
		// onQuoteUpdated.
		if (stock.getCodeInfo().getKind() == 2) {
			fields.add((byte) 12);
		} else {
			fields.add((byte) 14);
		}
		// The extra ids are skipped only when market is 4096 and kind is 3 together. Otherwise a
		// near-zero code type adds 117, and any other code type adds 40 and 7.
		if (stock.getCodeInfo().getMarket() != 4096 || stock.getCodeInfo().getKind() != 3) {
			if (WinnerUtils.isNearZero(stock.getCodeInfo().getCodeType())) {
				fields.add((byte) 117);
			} else {
				fields.add((byte) 40);
				fields.add((byte) 7);
			}
		}
	}

	@Override
	public void onBundleUpdated(Stock stock, Bundle data) {
		// Float.valueOf throws NumberFormatException on non-numeric text and NullPointerException
		// when the key is missing.
		stock.setPrevClosePrice(Float.valueOf(data.getString("prevClosePrice")));
		// Bundle.getFloat returns 0 for a missing key, and a new price of 0 makes updateQuoteViews
		// show no data.
		stock.setNewPrice(data.getFloat("closePrice"));
		stock.setAnyPersent(null);
		updateQuoteViews(stock);

		openPriceView.setText(data.getString("openPrice"));
		openPriceView.setTextColor(data.getInt("openPriceColor"));
		lastClosePriceView.setText(stock.getPrevPriceStr());
		lastClosePriceView.setTextColor(Color.WHITE);
		// Runs after updateQuoteViews so the Bundle's range text and color replace the computed
		// percent.
		upDownPercentView.setText(data.getString("range"));
		upDownPercentView.setTextColor(data.getInt("rangeColor"));

		// Only the values are set here. The labels keep whatever text an earlier update or the
		// layout gave them.
		if (WinnerUtils.isShSzFundType(this.stock.getCodeType())) {
			float lala = 0.0f;

			if (!WinnerUtils.isNearZero(earningsPerShare) && !WinnerUtils.isNearZero(netAssetPerShare)) {
				lala = data.getFloat("closePrice") / earningsPerShare * netAssetPerShare / 4.0f;
			}
			if (WinnerUtils.isNearZero(lala)) {
				earningsRatioValueView.setText(getResources().getString(R.string.no_data));
			} else {
				earningsRatioValueView.setText(BusiConfig.getFormat(this.stock.getCodeInfo()).format(lala));
			}
			earningsRatioValueView.setTextColor(0xFFF2E400);

			float totalAssets = data.getFloat("closePrice") * shares;
			if (WinnerUtils.isNearZero(totalAssets)) {
				totalAssetsValueView.setText(getResources().getString(R.string.no_data));
			} else {
				totalAssetsValueView.setText(WinnerUtils.formatPlainDecimal(totalAssets + "", 2));
			}
			totalAssetsValueView.setTextColor(0xFFF2E400);

		} else {
			// 最高最低
			earningsRatioValueView.setText(data.getString("maxPrice"));
			earningsRatioValueView.setTextColor(data.getInt("maxPriceColor"));

			totalAssetsValueView.setText(data.getString("minPrice"));
			totalAssetsValueView.setTextColor(data.getInt("minPriceColor"));
		}

		// 成交量
		if (WinnerUtils.isShanghaiShenzhenType(this.stock.getCodeType())) {
			totalAmountView.setText(data.getString("amount") + "手");

		} else {
			totalAmountView.setText(data.getString("amount"));
		}
		totalAmountView.setTextColor(data.getInt("amountColor"));

		turnoverView.setText(data.getString("hand"));
		turnoverView.setTextColor(data.getInt("handColor"));

	}

	@Override
	public void showNoData() {
		String noDataStr = getResources().getString(R.string.no_data);
		stockNameView.setText(noDataStr);
		openPriceView.setText(noDataStr);
		lastClosePriceView.setText(noDataStr);
		upDownPercentView.setText(noDataStr);
		earningsRatioValueView.setText(noDataStr);
		totalAssetsValueView.setText(noDataStr);
		totalAmountView.setText(noDataStr);
		turnoverView.setText(noDataStr);

		currentPriceView.setText(noDataStr);
		upDownValueView.setText(noDataStr);

		upDownValueLabelView.setText(noDataStr);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == VISIBLE) {
			AutoPushManager.register(this);
		} else {
			AutoPushManager.removeSubscriber(this);
		}
	}

	@Override
	public void ReceiveAuto(PushQuote result) {
		if (stock == null) {
			return;
		}
		if (result.containsCode(stock.getCodeInfo())) {
			if (autoUpdateEnabled && quoteCache.getStock() != null && quoteCache.getStock().getCode().equals(stock.getCode())) {
				quoteCache.setStock(stock);
				updateFromPush(result);
			}
		}
	}

	@Override
	public List<CodeInfo> getCodeInfos() {
		List<CodeInfo> codes = null;
		if (stock != null) {
			codes = new ArrayList<CodeInfo>();
			codes.add(stock.getCodeInfo());
		}
		return codes;
	}

	@Override
	public void onStateChanged(boolean state) {
		this.autoUpdateEnabled = state;
	}

	public boolean isAutoUpdateEnabled() {
		return autoUpdateEnabled;
	}

	@Override
	public void onStockChanged(Stock mStock) {
		stock = mStock;

		List<Stock> stocks = WinnerApplication.getInstance().getStockHolder().getStocks();
		if (stocks != null && stocks.size() > 1 && stock != null) {
			previousButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);
			stockNameView.setText(stock.getStockName());
		} else if (stock != null) {
			previousButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);
			stockNameView.setText(stock.getStockName());
		}

		AutoPushManager.register(this);

	}

	/**
	 * The view passes the neighbouring stock to these callbacks and does not switch its own stock
	 * itself.
	 */
	public interface OnStockSwitchListener {
		public void onPreviousStock(Stock stock);

		public void onNextStock(Stock stock);
	}

}
