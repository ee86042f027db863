/*
 * Shows a stock header with its name, code, latest price, change percent and time, and swaps it
 * for a K-line or intraday detail panel when a chart sends focus data. setStock stores the stock
 * and calls requestQuote, which sends a request through ConnectionManager2 with handler as the
 * callback. A 1039 response that matches the stock goes to handleStockQuote, which sets hasQuote
 * and calls updatePriceView. After that first quote, pushed snapshots update the price only while
 * autoRefresh is on. handleQuoteMessage switches between the default and focus layouts and turns
 * autoRefresh off and on. setStock must run before any request, push or touch, because they all
 * use stock.
 */
package com.wellebex.winner.quote.stockdetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.busi.market.bean.StockQuote;
import com.wellebex.armo.sdk.common.busi.tools.QuoteTools;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.tools.HsHandler;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteObjectStockView extends AbstractQuoteObjectStockView {

	private View defaultLayout;
	private LinearLayout klineFocusLayout, fenshiFocusLayout;
	private TextView stockName, stockCode, newPrice, upDownPercent, time, timeLabel;
	/**
	 * K线
	 */
	private TextView klineOpen, klineHigh, klineLow, klineClose, klineUpDownPercent, klineTime;
	private TextView fenshiPrice, fenshiUpDownPercent, fenshiAmount, fenshiAveragePrice, fenshiTime;
	private Stock stock;
	/**
	 * -1 means no previous close has been received yet; updatePriceView draws nothing until it
	 * holds a real value.
	 */
	private float preClose = -1;
	private DecimalFormat priceFormat;

	private List<CodeInfo> codeInfos;

	/**
	 * Becomes true after the first requested quote is handled; pushed quotes are ignored until
	 * then.
	 */
	private boolean hasQuote = false;

	/**
	 * Turned off while the intraday focus panel is shown, so pushes do not redraw the header
	 * behind it.
	 */
	private boolean autoRefresh = true;

	/**
	 * The last time text shown, kept so that it can be put back when a focus panel closes.
	 */
	private String lastTimeText = "";

	/**
	 * Label text from the layout, shown again when trading resumes.
	 */
	private CharSequence defaultTimeLabelText;

	public QuoteObjectStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public QuoteObjectStockView(Context context) {
		super(context);
		initViews();
	}
	
	public void updateTime(final String timeText, final String status) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				// If either argument is null, both the time and its label are hidden instead.
				if (status != null && timeText != null) {
					// Status "6" hides the time and writes the fixed label. The time text is still
					// updated below. Other statuses show the time and the layout label again.
					if (status.equals("6")) {
						time.setVisibility(View.GONE);
						timeLabel.setText("停牌");
					} else {
						time.setVisibility(View.VISIBLE);
						timeLabel.setText(defaultTimeLabelText);
					}
					if (!TextUtils.isEmpty(timeText)) {
						time.setText(timeText);
					}
					// The time is saved even if this call left it unchanged, so it can be restored
					// after a focus panel closes.
					lastTimeText = time.getText().toString();
				} else {
					time.setVisibility(View.GONE);
					timeLabel.setVisibility(View.GONE);
				}
			}
		});

	}

	private void initViews() {
		codeInfos = new ArrayList<CodeInfo>();
		inflate(getContext(), R.layout.stock_object_view, this);

		defaultLayout = findViewById(R.id.default_layout);

		// An empty listener still makes the layout clickable, so a click on it is consumed by the
		// layout itself.
		defaultLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		klineFocusLayout = (LinearLayout) findViewById(R.id.kline_foucus_layout);

		stockName = (TextView) findViewById(R.id.stock_name);
		stockCode = (TextView) findViewById(R.id.stock_code);
		newPrice = (TextView) findViewById(R.id.new_price);
		upDownPercent = (TextView) findViewById(R.id.up_down_persent);
		time = (TextView) findViewById(com.wellebex.quotationbase.R.id.time);
		timeLabel = (TextView) findViewById(R.id.timetv);
		// Read once here so updateTime can put the layout's label back after the fixed status
		// label has been shown.
		defaultTimeLabelText = timeLabel.getText();

		Button close = (Button) findViewById(R.id.close);

		// K线脚标
		klineOpen = (TextView) findViewById(R.id.kline_open);
		klineHigh = (TextView) findViewById(R.id.kline_high);
		klineLow = (TextView) findViewById(R.id.kline_low);
		klineClose = (TextView) findViewById(R.id.kline_close);
		klineUpDownPercent = (TextView) findViewById(R.id.kline_up_down_persent);
		klineTime = (TextView) findViewById(R.id.kline_time);

		// 分时脚标
		fenshiFocusLayout = (LinearLayout) findViewById(R.id.fenshi_foucus_layout);
		fenshiPrice = (TextView) findViewById(R.id.fenshi_price);
		fenshiUpDownPercent = (TextView) findViewById(R.id.fenshi_up_down_persent);
		fenshiAmount = (TextView) findViewById(R.id.fenshi_amount);
		fenshiAveragePrice = (TextView) findViewById(R.id.fenshi_average_price);
		fenshiTime = (TextView) findViewById(R.id.fenshi_time);

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * This is a field initializer, so it runs in the constructor before initViews and the handler
	 * exists before any request or post.
	 */
	private Handler handler = new HsHandler() {

		@Override
		public void onRequestEnd() {
		}

		@Override
		public void onMessage(Message msg) {
			ResponseMessage responseMessage = (ResponseMessage) msg.obj;
			// Only responses with function id 1039 are handled; any other response is ignored.
			if (responseMessage.getFunctionId() == 1039) {

				StockQuote stockQuote = new StockQuote(responseMessage.getMessageBody());
				// A response can hold several codes, so select must match this stock's CodeInfo
				// before the quote is used.
				if (stockQuote != null && stockQuote.getPacket() != null && stockQuote.select(stock.getCodeInfo())) {
					handleStockQuote(stockQuote);
				}
			}
		}

	};

	@Override
	public void setStock(Stock stock) {
		this.stock = stock;
		stockCode.setText("(" + stock.getCode() + ")");

		// The price format comes from the stock's CodeInfo, so the number of decimals depends on
		// the code.
		priceFormat = BusiConfig.getFormat(stock.getCodeInfo());
		codeInfos.add(this.stock.getCodeInfo());
		if (WinnerUtils.isSpecialBoardType(stock.getCodeType())) {
			// 特殊板块，隐藏总金额字段
			findViewById(R.id.fenshi_amount_label).setVisibility(View.GONE);
			fenshiAmount.setVisibility(View.GONE);
		}

		TextView fenshiAveragePriceTv = (TextView) findViewById(R.id.fenshi_average_price_tv);

		// A composite index gets a different average-price label; tradable and special-board codes
		// hide the average-price label and value instead.
		if (WinnerUtils.isCompositeIndex(stock.getCodeInfo())) {
			//大盘
			((TextView) findViewById(R.id.fenshi_average_price_tv)).setText("领先");
		} else if (WinnerUtils.isTradableCode(stock.getCodeInfo().getCodeType()) || WinnerUtils.isSpecialBoardType(stock.getCodeInfo().getCodeType())) {
			fenshiAveragePriceTv.setVisibility(View.GONE);
			fenshiAveragePrice.setVisibility(View.GONE);
		}

		requestQuote();

	}

	private void requestQuote() {
		StockQuote stockQuote = new StockQuote();
		List<CodeInfo> codes = new ArrayList<CodeInfo>(1);
		codes.add(stock.getCodeInfo());
		stockQuote.setBytes(new byte[] { 0x01, 0x31, 0x02, 0x48 });
		stockQuote.setCodes(codes);
		ConnectionManager2.getInstance().sendRequest(stockQuote, handler);
	}

	private void handleStockQuote(StockQuote stockQuote) {
		// This local float shadows the newPrice TextView field, but only inside this method.
		float newPrice = stockQuote.getLastPrice();
		preClose = stockQuote.getPrevClose();
		stock.setNewPrice(newPrice);
		// When the stock shows "--" for the latest price, the previous close is used instead, so
		// the header shows a number and not a dash.
		if ("--".equals(stock.getNewPriceStr())) {
			stock.setNewPrice(preClose);
		}

		hasQuote = true;

		updatePriceView(stockQuote.getStockName(), stock.getNewPrice(), preClose);
	}

	public void onPushQuote(QuoteSnapshot quoteSnapshot) {

		// Both flags must be set: the first quote must have arrived, and no intraday focus panel
		// may be open.
		if (hasQuote && autoRefresh) {

			if (quoteSnapshot.loadCode(stock.getCodeInfo())) {
				float newPrice = quoteSnapshot.getPreClosePrice();
				stock.setNewPrice(newPrice);
				if ("--".equals(stock.getNewPriceStr())) {
					stock.setNewPrice(preClose);
				}

				updatePriceView(null, stock.getNewPrice(), preClose);
			}
		}

	}

	private void updatePriceView(final String name, final float price, final float preClose) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				// Uses the preClose argument, not the field; with -1 nothing is drawn.
				if (preClose != -1) {

					if (!TextUtils.isEmpty(name)) {
						// The name text is updated only when a name is given; pushes pass null and
						// keep the current name.
						stockName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WinnerUtils.fitTextSizeForLetters(18, 5, name));
						stockName.setText(name);
					}
					String newPriceStr = priceFormat.format(price);
					int color = QuoteColors.getRateColor(price, preClose);
					newPrice.setText(newPriceStr);
					newPrice.setTextColor(color);
					String upDownPercentStr;
					// A zero previous close or price gives "0.00%", which also avoids dividing by
					// zero.
					if (QuoteTools.isZero(preClose) || price == 0) {
						upDownPercentStr = "0.00%";
					} else {
						// Percent change is (price - preClose) * 100 / preClose: for price 10.5
						// and preClose 10 that is 0.5 * 100 / 10 = 5, shown as "+" then 5 in
						// percentFormat then "%". A falling price gets no "+", because the
						// formatted number carries its own minus sign.
						upDownPercentStr = (price - preClose > 0 ? "+" : "") + BusiConfig.percentFormat.format((price - preClose) * 100 / preClose) + "%";

					}
					upDownPercent.setText(upDownPercentStr);
					upDownPercent.setTextColor(color);
				}
			}
		});

	}

	private void fillKlineData(Bundle bundle) {

		klineOpen.setText(bundle.getString("openPrice"));
		klineOpen.setTextColor(bundle.getInt("openPriceColor"));
		klineHigh.setText(bundle.getString("maxPrice"));
		klineHigh.setTextColor(bundle.getInt("maxPriceColor"));
		klineLow.setText(bundle.getString("minPrice"));
		klineLow.setTextColor(bundle.getInt("minPriceColor"));
		klineClose.setText(bundle.getString("closePrice") + "");
		klineClose.setTextColor(bundle.getInt("closePriceColor"));
		klineUpDownPercent.setText(bundle.getString("range"));
		klineUpDownPercent.setTextColor(bundle.getInt("rangeColor"));
		String timeStr = bundle.getString("time");
		// An 8-character time is split 4-2-2 with dashes, for example "12345678" becomes
		// "1234-56-78"; any other length is shown as received.
		if (!TextUtils.isEmpty(timeStr) && timeStr.length() == 8) {
			// 格式化时间
			timeStr = timeStr.substring(0, 4) + "" + "-" + timeStr.substring(4, 6) + "" + "-" + timeStr.substring(6, 8);
		}
		klineTime.setText(timeStr);

		// Showing the K-line panel hides the default header; the 9998 message in
		// handleQuoteMessage brings it back.
		defaultLayout.setVisibility(View.GONE);
		klineFocusLayout.setVisibility(View.VISIBLE);
	}

	private void fillFenshiData(Bundle bundle) {

		fenshiPrice.setText(bundle.getString("fenshi_price"));
		fenshiPrice.setTextColor(bundle.getInt("fenshi_price_color"));
		fenshiUpDownPercent.setText(bundle.getString("fenshi_up_down_persent"));
		fenshiUpDownPercent.setTextColor(bundle.getInt("fenshi_up_down_persent_color"));
		fenshiAmount.setText(bundle.getString("fenshi_amount"));
		fenshiAveragePrice.setText(bundle.getString("fenshi_average_price"));
		fenshiAveragePrice.setTextColor(bundle.getInt("fenshi_average_price_color"));
		fenshiTime.setText(bundle.getString("fenshi_time"));
	}

	@Override
	public void handleQuoteMessage(Message msg) {
		// Code 987 opens the intraday panel and stops push refreshes. Code 9997 fills the K-line
		// panel and leaves autoRefresh as it is. Code 9998 and any other code close the K-line or
		// the intraday panel, turn refreshing back on, restore the saved time and request a fresh
		// quote.
		if (msg.what == 987) {
			autoRefresh = false;
			fenshiFocusLayout.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			fillFenshiData(msg.getData());
		} else if (msg.what == 9997) {
			fillKlineData(msg.getData());
		} else if (msg.what == 9998) {
			klineFocusLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			autoRefresh = true;

			if (!TextUtils.isEmpty(lastTimeText)) {
				time.setText(lastTimeText);
			}
			// A new quote is requested because pushes that came while refreshing was off were
			// dropped.
			requestQuote();
		} else {
			fenshiFocusLayout.setVisibility(View.GONE);
			defaultLayout.setVisibility(View.VISIBLE);
			autoRefresh = true;

			//如果保存的时间不为空则还原保存时间，否则不处理时间
			if (!TextUtils.isEmpty(lastTimeText)) {
				time.setText(lastTimeText);
			}
			requestQuote();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 进入个股页面
			Intent intent = new Intent();
			// Each ACTION_DOWN opens the stock page with this stock as an extra, and the event is
			// then still passed to the superclass.
			intent.putExtra("stock_key", stock);
			PageRouter.openPageWithIntent(getContext(), "1-6", intent);
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
