/*
 * Shows a five-level buy/sell price table with an upper and a lower limit-price row, inflated from
 * a layout into this LinearLayout. Quote snapshots arrive through onTradeUpdated and are posted to
 * the view's Handler. The Handler reloads the snapshot for the stock's code, resets the price
 * cells, then fills prices, colours and volumes. Limit prices arrive separately through
 * updateLimitPrices or setLimitPriceTexts, which also post to the same Handler. A tap on a row
 * sends that row's price text and a side flag to the registered PriceClickListener. Every cell
 * field is looked up once in initViews, which both constructors run before any update can reach
 * the view.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.quote.colligate.QuoteUpdateListener;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Only onTradeUpdated of the QuoteUpdateListener callbacks changes the table; the other callbacks
 * have empty bodies.
 */
public class FivePriceInfoView extends LinearLayout implements
		QuoteUpdateListener {

	/**
	 * Side flags stored as view tags on the price cells and passed to onPriceClick: 2 for buy
	 * rows, 1 for sell rows. The limit rows use the string tag "0", which parses to flag 0.
	 */
	public static final int BUY_TAG = 2;
	public static final int SELL_TAG = 1;
	private TextView sellPrice1;
	private TextView sellPrice2;
	private TextView sellPrice3;
	private TextView sellPrice4;
	private TextView sellPrice5;
	private TextView buyPrice1;
	private TextView buyPrice2;
	private TextView buyPrice3;
	private TextView buyPrice4;
	private TextView buyPrice5;
	private TextView sellAmount1;
	private TextView sellAmount2;
	private TextView sellAmount3;
	private TextView sellAmount4;
	private TextView sellAmount5;
	private TextView buyAmount1;
	private TextView buyAmount2;
	private TextView buyAmount3;
	private TextView buyAmount4;
	private TextView buyAmount5;
	private Context context;
	private PriceClickListener clickListener;
	private LinearLayout upperLayout;
	private LinearLayout lowerLayout;
	private TextView upperPrice;
	private TextView lowerPrice;
	private TextView upperPriceWenzi;
	private TextView lowerPriceWenzi;
	/**
	 * Acts only on TableRow views with at least three children whose child at index 1 is a
	 * TextView. It treats that child as the price cell. The flag comes from Integer.parseInt on
	 * the tag's text, so the Integer tag 2 gives "2" and then 2. Blank price text or a missing
	 * listener makes the tap do nothing.
	 */
	private View.OnClickListener rowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof TableRow
					&& ((TableRow) v).getChildCount() >= 3
					&& ((TableRow) v).getChildAt(1) instanceof TextView) {
				TextView price = (TextView) ((TableRow) v).getChildAt(1);
				if (clickListener != null
						&& !WinnerUtils.isBlank(price.getText())) {
					clickListener.onPriceClick(price.getText().toString(),
							Integer.parseInt(price.getTag().toString()));
				}
			}
		}
	};
	private View limitSplit;
	
	/**
	 * Created with no arguments, so it is bound to the looper of the thread that constructs the
	 * view. Runnables posted from quote callbacks therefore touch the TextViews on that thread.
	 */
	Handler handler = new Handler();
	
	public FivePriceInfoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FivePriceInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * The layout must be inflated into this view before initViews, because every findViewById
	 * there searches the children that inflate just added.
	 */
	private void init(){
		inflate(getContext(), R.layout.trade_five_sellbuy_table, this);
		initViews();
	}
	
	/**
	 * Receives the tapped price exactly as displayed, already formatted, with flag BUY_TAG,
	 * SELL_TAG or 0 for a limit row.
	 */
	public interface PriceClickListener {
		public void onPriceClick(String price, int flag);
	}

	public void setClickListener(PriceClickListener priceListener) {
		this.clickListener = priceListener;
	}

	/**
	 * Returns the first sell level's displayed text, or null when the cell is missing or
	 * WinnerUtils.isBlank reports its text blank.
	 */
	public String getSellPrice1() {
		if (sellPrice1 != null && !WinnerUtils.isBlank(sellPrice1.getText())) {
			return sellPrice1.getText().toString();
		}
		return null;
	}

	public String getBuyPrice1() {
		if (buyPrice1 != null && !WinnerUtils.isBlank(buyPrice1.getText())) {
			return buyPrice1.getText().toString();
		}
		return null;
	}

	/**
	 * Covers all ten volume cells. It must run after initViews has assigned them, or it throws a
	 * NullPointerException.
	 */
	public void setAmountTextColor(int color) {
		this.buyAmount1.setTextColor(color);
		this.buyAmount2.setTextColor(color);
		this.buyAmount3.setTextColor(color);
		this.buyAmount4.setTextColor(color);
		this.buyAmount5.setTextColor(color);
		this.sellAmount1.setTextColor(color);
		this.sellAmount2.setTextColor(color);
		this.sellAmount3.setTextColor(color);
		this.sellAmount4.setTextColor(color);
		this.sellAmount5.setTextColor(color);
	}

	/**
	 * Wires the same rowClickListener to all ten level rows and both limit rows. It tags each
	 * price cell with its side and fills every price and volume cell with the "--" placeholder.
	 */
	private void initViews() {
		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(false);
		// 卖1-5，买1-5
		findViewById(R.id.sell5_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.sell4_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.sell3_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.sell2_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.sell1_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.buy1_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.buy2_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.buy3_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.buy4_tr).setOnClickListener(rowClickListener);
		findViewById(R.id.buy5_tr).setOnClickListener(rowClickListener);
		buyPrice1 = (TextView) findViewById(R.id.buy1_price_tv);
		// The tag is an Integer here, so rowClickListener's getTag().toString() yields "2" for
		// parsing.
		buyPrice1.setTag(BUY_TAG);
		buyPrice2 = (TextView) findViewById(R.id.buy2_price_tv);
		buyPrice2.setTag(BUY_TAG);
		buyPrice3 = (TextView) findViewById(R.id.buy3_price_tv);
		buyPrice3.setTag(BUY_TAG);
		buyPrice4 = (TextView) findViewById(R.id.buy4_price_tv);
		buyPrice4.setTag(BUY_TAG);
		buyPrice5 = (TextView) findViewById(R.id.buy5_price_tv);
		buyPrice5.setTag(BUY_TAG);
		buyPrice1.setText("--");
		buyPrice2.setText("--");
		buyPrice3.setText("--");
		buyPrice4.setText("--");
		buyPrice5.setText("--");

		sellPrice1 = (TextView) findViewById(R.id.sell1_price_tv);
		sellPrice1.setTag(SELL_TAG);
		sellPrice2 = (TextView) findViewById(R.id.sell2_price_tv);
		sellPrice2.setTag(SELL_TAG);
		sellPrice3 = (TextView) findViewById(R.id.sell3_price_tv);
		sellPrice3.setTag(SELL_TAG);
		sellPrice4 = (TextView) findViewById(R.id.sell4_price_tv);
		sellPrice4.setTag(SELL_TAG);
		sellPrice5 = (TextView) findViewById(R.id.sell5_price_tv);
		sellPrice5.setTag(SELL_TAG);
		sellPrice1.setText("--");
		sellPrice2.setText("--");
		sellPrice3.setText("--");
		sellPrice4.setText("--");
		sellPrice5.setText("--");

		buyAmount1 = (TextView) findViewById(R.id.buy1_amount_tv);
		buyAmount2 = (TextView) findViewById(R.id.buy2_amount_tv);
		buyAmount3 = (TextView) findViewById(R.id.buy3_amount_tv);
		buyAmount4 = (TextView) findViewById(R.id.buy4_amount_tv);
		buyAmount5 = (TextView) findViewById(R.id.buy5_amount_tv);
		buyAmount1.setText("--");
		buyAmount2.setText("--");
		buyAmount3.setText("--");
		buyAmount4.setText("--");
		buyAmount5.setText("--");

		sellAmount1 = (TextView) findViewById(R.id.sell1_amount_tv);
		sellAmount2 = (TextView) findViewById(R.id.sell2_amount_tv);
		sellAmount3 = (TextView) findViewById(R.id.sell3_amount_tv);
		sellAmount4 = (TextView) findViewById(R.id.sell4_amount_tv);
		sellAmount5 = (TextView) findViewById(R.id.sell5_amount_tv);
		sellAmount1.setText("--");
		sellAmount2.setText("--");
		sellAmount3.setText("--");
		sellAmount4.setText("--");
		sellAmount5.setText("--");

		this.upperLayout = (LinearLayout) findViewById(R.id.upper_tr);
		this.lowerLayout = (LinearLayout) findViewById(R.id.lowwer_tr);

		this.upperLayout.setOnClickListener(rowClickListener);
		this.lowerLayout.setOnClickListener(rowClickListener);

		this.upperPrice = (TextView) findViewById(R.id.upper_price_tv);
		this.lowerPrice = (TextView) findViewById(R.id.lowwer_price_tv);
		// String tag "0" makes a tap on a limit row report flag 0, which is neither BUY_TAG nor
		// SELL_TAG.
		this.upperPrice.setTag("0");
		this.lowerPrice.setTag("0");
		
		this.limitSplit = findViewById(R.id.limit_split);

		this.upperPriceWenzi = (TextView) findViewById(R.id.upper_price_wenzi_tv);
		this.lowerPriceWenzi = (TextView) findViewById(R.id.lowwer_price_wenzi_tv);
		
		// Gives the volume cells a fixed default colour. Callers can override it later through
		// setAmountTextColor.
		setAmountTextColor(QuoteColors.getColorById(R.color._333333));
	}

	/**
	 * Sets the caption text beside the two limit prices. Each caption is skipped if its view was
	 * not found in the layout.
	 */
	public void setPriceWenziText(String upper,String lower){
		if(upperPriceWenzi != null){
			upperPriceWenzi.setText(upper);
		}
		if(lowerPriceWenzi != null){
			lowerPriceWenzi.setText(lower);
		}
	}
	
	/**
	 * Hides only the two limit-price rows; the ten level rows stay visible.
	 */
	public void hideLayouts() {
		if (this.upperLayout != null)
			this.upperLayout.setVisibility(View.GONE);
		if (this.lowerLayout != null)
			this.lowerLayout.setVisibility(View.GONE);
	}

	/**
	 * Restores the placeholder in every price, volume and limit cell. Text colours are not reset,
	 * so cells keep the colour of the last update.
	 */
	public void resetPrices() {
		buyPrice1.setText("--");
		buyPrice2.setText("--");
		buyPrice3.setText("--");
		buyPrice4.setText("--");
		buyPrice5.setText("--");
		sellPrice1.setText("--");
		sellPrice2.setText("--");
		sellPrice3.setText("--");
		sellPrice4.setText("--");
		sellPrice5.setText("--");

		buyAmount1.setText("--");
		buyAmount2.setText("--");
		buyAmount3.setText("--");
		buyAmount4.setText("--");
		buyAmount5.setText("--");
		sellAmount1.setText("--");
		sellAmount2.setText("--");
		sellAmount3.setText("--");
		sellAmount4.setText("--");
		sellAmount5.setText("--");
		upperPrice.setText("--");
		lowerPrice.setText("--");
	}

	/**
	 * Does nothing if either argument is null. Raw limit values are divided by the code's price
	 * unit before formatting, so a raw 11000 with a price unit of 1000 becomes 11.0. The formatted
	 * pair is then passed to setLimitPriceTexts, which posts the update.
	 */
	public void updateLimitPrices(Stock stock, StockQuote quote) {
		if (stock != null && quote != null) {
			float pu = WinnerUtils.getPriceUnit(stock.getCodeInfo());
			setLimitPriceTexts(BusiConfig.getFormat(stock.getCodeInfo())
					.format(quote.getLimitUp() / pu), BusiConfig.getFormat(
					stock.getCodeInfo()).format(quote.getLimitDown() / pu));
		}
	}

	/**
	 * Tick data is ignored here; only onTradeUpdated redraws the table.
	 */
	@Override
	public void onTickUpdated(Stock stock, List<Byte> symbol) {
		
	}

	@Override
	public void onQuoteUpdated(Stock stock, StockQuote quote) {
		
	}
	
	/**
	 * Delegates to QuoteColors.getRateColor, which receives the level price first and the
	 * reference price second.
	 */
	private int getCompareColor(float compare, float price) {
		return QuoteColors.getRateColor(compare, price);
	}

	/**
	 * May be called from any thread, because all view work is posted to the Handler. Null stock or
	 * snapshot is ignored without posting anything.
	 */
	@Override
	public void onTradeUpdated(final Stock stock, final QuoteSnapshot snapshot) {
		if (stock != null && snapshot != null) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					// If the snapshot cannot load this stock's code, the runnable leaves every
					// cell as it was.
					if (snapshot.loadCode(stock.getCodeInfo())) {

						// Chooses the number of decimals from the code's precision: 0 gives "0", 1
						// gives "0.0", 2 gives "0.00" and 3 gives "0.000". Any other precision
						// keeps the "0.00" default. With precision 3, a price of 12.3456 displays
						// as "12.346".
						int prec = BusiConfig.getDecimalDigits(stock.getCodeInfo());
						DecimalFormat format = new DecimalFormat("0.00");
						if (prec == 2) {
							format = new DecimalFormat("0.00");
						} else if (prec == 3) {
							format = new DecimalFormat("0.000");
						} else if (prec == 0) {
							format = new DecimalFormat("0");
						} else if (prec == 1) {
							format = new DecimalFormat("0.0");
						}
						
						// All ten prices are cleared first so that levels the code below skips
						// keep "--" rather than values from an earlier snapshot.
						buyPrice1.setText("--");
						buyPrice2.setText("--");
						buyPrice3.setText("--");
						buyPrice4.setText("--");
						buyPrice5.setText("--");
						sellPrice1.setText("--");
						sellPrice2.setText("--");
						sellPrice3.setText("--");
						sellPrice4.setText("--");
						sellPrice5.setText("--");
						
						// Index 0 holds the level-one bid price and indexes 1 to 4 hold the values
						// read from getBuyAmount1 to getBuyAmount4. These indexes map to rows buy2
						// to buy5.
						float buyPs[] = new float[5];
						snapshot.loadCode(stock.getCodeInfo());
						buyPs[0] = snapshot.getBidPrice();
						buyPs[1] = snapshot.getBuyAmount1();
						buyPs[2] = snapshot.getBuyAmount2();
						buyPs[3] = snapshot.getBuyAmount3();
						buyPs[4] = snapshot.getBuyAmount4();

						// Same layout for the sell side: ask price first, then getSellAmount1 to
						// getSellAmount4 for rows sell2 to sell5.
						float sellPs[] = { snapshot.getAskPrice(),
								snapshot.getSellAmount1(),
								snapshot.getSellAmount2(),
								snapshot.getSellAmount3(),
								snapshot.getSellAmount4() };
						// The stock's previous price string is the reference for colouring each
						// level; it is parsed to a float below.
						String base = stock.getPrevPriceStr();

						// A zero value is shown as "--" rather than "0.00".
						if (buyPs[0] != 0)
							buyPrice1.setText(format.format(buyPs[0]));
						else
							buyPrice1.setText("--");
						if (sellPs[0] != 0)
							sellPrice1.setText(format.format(sellPs[0]));
						else
							sellPrice1.setText("--");

						// HK and primary-market codes show only level one. Their rows 2 to 5 keep
						// the "--" set at the start of the runnable.
						if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())
								|| WinnerUtils.isPrimaryMarketInfo(stock
										.getCodeInfo())) {

						} else {
							if (buyPs[1] != 0)
								buyPrice2.setText(format.format(buyPs[1]));
							else
								buyPrice2.setText("--");
							if (buyPs[2] != 0)
								buyPrice3.setText(format.format(buyPs[2]));
							else
								buyPrice3.setText("--");
							if (buyPs[3] != 0)
								buyPrice4.setText(format.format(buyPs[3]));
							else
								buyPrice4.setText("--");
							if (buyPs[4] != 0)
								buyPrice5.setText(format.format(buyPs[4]));
							else
								buyPrice5.setText("--");

							if (sellPs[1] != 0)
								sellPrice2.setText(format.format(sellPs[1]));
							else
								sellPrice2.setText("--");
							if (sellPs[2] != 0)
								sellPrice3.setText(format.format(sellPs[2]));
							else
								sellPrice3.setText("--");
							if (sellPs[3] != 0)
								sellPrice4.setText(format.format(sellPs[3]));
							else
								sellPrice4.setText("--");
							if (sellPs[4] != 0)
								sellPrice5.setText(format.format(sellPs[4]));
							else
								sellPrice5.setText("--");

						}

						// When there is no previous price string, no colours change, so cells keep
						// the colours from the previous update. Otherwise each non-zero price is
						// coloured by comparison with the previous price, and each zero price gets
						// the red colour resource. For HK and primary-market codes, levels 2 to 5
						// are still coloured from the array values even though they display "--".
						if (base != null) {
							float b = Float.valueOf(base);
							if (buyPs[0] != 0)
								buyPrice1.setTextColor(getCompareColor(
										buyPs[0], b));
							else
								buyPrice1.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
									
							if (buyPs[1] != 0)
								buyPrice2.setTextColor(getCompareColor(
										buyPs[1], b));
							else
								buyPrice2.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (buyPs[2] != 0)
								buyPrice3.setTextColor(getCompareColor(
										buyPs[2], b));
							else
								buyPrice3.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (buyPs[3] != 0)
								buyPrice4.setTextColor(getCompareColor(
										buyPs[3], b));
							else
								buyPrice4.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (buyPs[4] != 0)
								buyPrice5.setTextColor(getCompareColor(
										buyPs[4], b));
							else
								buyPrice5.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));

							if (sellPs[0] != 0)
								sellPrice1.setTextColor(getCompareColor(
										sellPs[0], b));
							else
								sellPrice1.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (sellPs[1] != 0)
								sellPrice2.setTextColor(getCompareColor(
										sellPs[1], b));
							else
								sellPrice2.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (sellPs[2] != 0)
								sellPrice3.setTextColor(getCompareColor(
										sellPs[2], b));
							else
								sellPrice3.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (sellPs[3] != 0)
								sellPrice4.setTextColor(getCompareColor(
										sellPs[3], b));
							else
								sellPrice4.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
							if (sellPs[4] != 0)
								sellPrice5.setTextColor(getCompareColor(
										sellPs[4], b));
							else
								sellPrice5.setTextColor(context.getResources()
										.getColor(
												com.wellebex.quotewidget.R.color.red));
							
						}

						// Only for stocks whose code type equals 9729, the limit rows are
						// overwritten with the snapshot's previous-close text and the stock's
						// previous price string. This write is posted again, so it runs after the
						// current runnable.
						if (stock.getCodeType() == 9729) {

							setLimitPriceTexts(snapshot.getPreClosePriceText(),
									stock.getPrevPriceStr());
						}

						// Volumes are shown only when positive and are passed through
						// NumberFormatter.formatLargeNumber. Zero or negative volumes show "--".
						if (snapshot.getBidVolume() > 0) {
							buyAmount1.setText(NumberFormatter
									.formatLargeNumber(snapshot.getBidVolume()));
						} else {
							buyAmount1.setText("--");
						}

						if (snapshot.getAskVolume() > 0) {
							sellAmount1.setText(NumberFormatter
									.formatLargeNumber(snapshot.getAskVolume()));
						} else
							sellAmount1.setText("--");

						// Amounts 2 to 5 are not reset at the start of this method. For HK and
						// primary-market codes they are set to "--" here.
						if (WinnerUtils.isHkMarketInfo(stock.getCodeInfo())
								|| WinnerUtils.isPrimaryMarketInfo(stock
										.getCodeInfo())) {
							buyAmount2.setText("--");
							buyAmount3.setText("--");
							buyAmount4.setText("--");
							buyAmount5.setText("--");
							sellAmount2.setText("--");
							sellAmount3.setText("--");
							sellAmount4.setText("--");
							sellAmount5.setText("--");
						} else {
							// Rows 2 to 5 take getBuyVolume1 to getBuyVolume4 and getSellVolume1
							// to getSellVolume4 in order, each with the same "positive or --" rule
							// as level one.
							if (snapshot.getBuyVolume1() > 0) {
								buyAmount2.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getBuyVolume1()));
							} else
								buyAmount2.setText("--");
							if (snapshot.getBuyVolume2() > 0) {
								buyAmount3.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getBuyVolume2()));
							} else
								buyAmount3.setText("--");
							if (snapshot.getBuyVolume3() > 0) {
								buyAmount4.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getBuyVolume3()));
							} else
								buyAmount4.setText("--");

							if (snapshot.getBuyVolume4() > 0) {
								buyAmount5.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getBuyVolume4()));
							} else
								buyAmount5.setText("--");
							if (snapshot.getSellVolume1() > 0) {
								sellAmount2.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getSellVolume1()));
							} else
								sellAmount2.setText("--");
							if (snapshot.getSellVolume2() > 0) {
								sellAmount3.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getSellVolume2()));
							} else
								sellAmount3.setText("--");
							if (snapshot.getSellVolume3() > 0) {
								sellAmount4.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getSellVolume3()));

							} else
								sellAmount4.setText("--");
							if (snapshot.getSellVolume4() > 0) {
								sellAmount5.setText(NumberFormatter
										.formatLargeNumber(snapshot
												.getSellVolume4()));
							} else
								sellAmount5.setText("--");
						}
					}
				}
			});
		}
	}

	/**
	 * Writes the upper and lower limit cells on the Handler's thread, so it can be called from any
	 * thread. The strings are displayed as given, with no formatting or null check.
	 */
	public void setLimitPriceTexts(final String s, final String x) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				upperPrice.setText(s);
				lowerPrice.setText(x);
			}
		});
	}

	/**
	 * Bundle, no-data, state and stock-change callbacks leave the table untouched. Callers that
	 * switch stocks can clear old values with resetPrices.
	 */
	@Override
	public void onBundleUpdated(Stock stock, Bundle data) {
		
	}

	@Override
	public void showNoData() {
		
	}

	@Override
	public void onStateChanged(boolean isFromButton) {
		
	}

	@Override
	public void onStockChanged(Stock newStock) {
		
	}
}
