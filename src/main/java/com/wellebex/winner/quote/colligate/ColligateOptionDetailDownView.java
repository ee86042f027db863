package com.wellebex.winner.quote.colligate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.StockDetailInfo;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.codequery.reply.SecurityDetail;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.tools.QuoteColors;

import java.text.DecimalFormat;
import java.util.List;

// Displays detailed information for option contracts
public class ColligateOptionDetailDownView extends LinearLayout implements QuoteUpdateListener {

	// Value fields
	private TextView nameText, codeText, contractUnitText, priceText, startDateText, endDateText;
	private Stock stock;
	/**
	 * Bound to the Looper of the thread that builds the view, so posted runnables run on that
	 * thread rather than on the caller's thread.
	 */
	Handler handler = new Handler();
	/**
	 * Static, so a divisor set by any instance applies to every instance of this class. It stays
	 * 1000 until a SecurityDetail is found.
	 */
	static int contractMultiplier = 1000;

	// Constructor for XML layout inflation
	public ColligateOptionDetailDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	// Default constructor
	public ColligateOptionDetailDownView(Context context) {
		super(context);
		initView();
	}

	// Inflate layout and initialize UI references
	private void initView() {
		inflate(getContext(), R.layout.quote_colligate_option_detail_down_view, this);
		findViews();
	}

	// Bind TextView references from layout
	private void findViews() {
		nameText = ((TextView) findViewById(R.id.TV_name_value));
		codeText = ((TextView) findViewById(R.id.TV_code_value));
		contractUnitText = ((TextView) findViewById(R.id.TV_contract_unit_value));
		priceText = ((TextView) findViewById(R.id.TV_price_value));
		startDateText = ((TextView) findViewById(R.id.TV_startdate_value));
		endDateText = ((TextView) findViewById(R.id.TV_enddate_value));
	}

	// Required implementation of QuoteUpdateListener (not used here)
	@Override
	public void onTickUpdated(Stock stock, List<Byte> set) {}

	// Update displayed quote data when market updates
	@Override
	public void onQuoteUpdated(final Stock stock, final StockQuote quote) {
		// Stored before posting. The runnable reads this field when it runs, so if a later update
		// arrives first, it uses the newer stock.
		this.stock = stock;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Fields change only when the quote selects this stock's code info; otherwise the
				// previous text stays.
				if (quote.select(ColligateOptionDetailDownView.this.stock.getCodeInfo())) {
					// Price divisor for this code type, if one is configured
					SecurityDetail detail = BusiConfig.getInstance().getSecurityDetail(stock.getCodeInfo().getCodeType());
					// With no detail for the code type, the divisor keeps its last value.
					if (detail != null) {
						contractMultiplier = detail.status;
					}
					// Format values for display
					DecimalFormat priceFormat = BusiConfig.getFormat(ColligateOptionDetailDownView.this.stock.getCodeInfo());
					StockDetailInfo info = quote.getStockInfo();

					// Apply colors and format values
					nameText.setText(info.getName());
					nameText.setTextColor(-859136);
					codeText.setText(info.getPinyin());
					codeText.setTextColor(-859136);
					contractUnitText.setText(String.valueOf(info.getHighLimit()));
					contractUnitText.setTextColor(-859136);
					priceText.setText(priceFormat.format(info.getVolume() / contractMultiplier));
					priceText.setTextColor(QuoteColors.getRateColor(info.getVolume(), ColligateOptionDetailDownView.this.stock.getPrevClosePrice()));
					startDateText.setText(String.valueOf(info.getOpenPrice()));
					startDateText.setTextColor(-859136);
					endDateText.setText(String.valueOf(info.getHighPrice()));
					endDateText.setTextColor(-859136);
				}
			}
		});
	}

	// Not used in this implementation
	@Override
	public void onTradeUpdated(Stock stock, QuoteSnapshot snapshot) {}

	// Not used in this implementation
	@Override
	public void onBundleUpdated(Stock stock, Bundle bundle) {}

	// Show the no-data placeholder in every field
	@Override
	public void showNoData() {
		// Sets text directly rather than through the handler, so callers must already be on the UI
		// thread.
		String s = getResources().getString(R.string.no_data);
		nameText.setText(s);
		codeText.setText(s); 
		contractUnitText.setText(s);
		priceText.setText(s);
		startDateText.setText(s);
		endDateText.setText(s);
	}

	// Not used in this implementation
	@Override
	public void onStateChanged(boolean state) {}

	// Not used in this implementation
	@Override
	public void onStockChanged(Stock stock) {}
}
