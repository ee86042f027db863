/*
 * Splits itself into two equal-width vertical columns: order-book levels on the left and ticks on
 * the right, each as plain text rows. setRealtime rebuilds the left column and stores the previous
 * close, which priceColor then uses for both columns. As a result, setZhubiData colours ticks
 * against the close from the latest setRealtime call. Colours keep fixed defaults until setTheme
 * replaces them, and tapping a tick row passes that tick to the listener set through
 * setTranscation.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.quotewidget.item.DealDetails;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.item.StockTickItem;
import com.wellebex.quotewidget.utils.QWFormatUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Portrait level-2 panel: the ten-level order book (offers 10..1 above bids 1..10) and the
 * trade-by-trade list. A tap on a trade is passed to the ITranscation listener.
 */
public class QiiLevel2PortraitWidget extends LinearLayout {
	public interface ITranscation {
		void onTranscationClick(StockTickItem item);
	}

	private final LinearLayout mBook;
	private final LinearLayout mDeals;
	private ITranscation mTranscation;
	private int mTextColor = 0xFF333333;
	private int mPriceColor = 0xFF333333;
	private int mRiseColor = 0xFFE53935;
	private int mFallColor = 0xFF2E9E43;
	/**
	 * Previous close from the last setRealtime; it stays 0 until then, so priceColor returns the
	 * neutral price colour.
	 */
	private float mPreClose;

	public QiiLevel2PortraitWidget(Context context) {
		this(context, null);
	}

	public QiiLevel2PortraitWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mBook = new LinearLayout(context);
		mBook.setOrientation(VERTICAL);
		mDeals = new LinearLayout(context);
		mDeals.setOrientation(VERTICAL);
		// Width 0 with weight 1 on both columns gives each one half of the width.
		addView(mBook, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mDeals, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTheme(int boardBgColor, int defaultTextColor, int textColorPrice, int textColorRise, int textColorFall,
			int textColorHighlight) {
		setBackgroundColor(boardBgColor);
		mTextColor = defaultTextColor;
		mPriceColor = textColorPrice;
		mRiseColor = textColorRise;
		mFallColor = textColorFall;
	}

	private TextView row(String text, int color) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(color);
		return view;
	}

	private int priceColor(float price) {
		// With no previous close, or a price equal to it, the neutral colour is used; with close
		// 10.00, 10.20 takes the rise colour and 9.80 the fall colour.
		if (mPreClose <= 0 || price == mPreClose) {
			return mPriceColor;
		}
		return price > mPreClose ? mRiseColor : mFallColor;
	}

	public void setRealtime(Realtime realtime) {
		// Old rows are dropped first, so a null snapshot leaves the book empty while mPreClose
		// keeps its last value.
		mBook.removeAllViews();
		if (realtime == null) {
			return;
		}
		mPreClose = realtime.getPreClosePrice();
		ArrayList<Realtime.PriceVolumeItem> sells = realtime.getSellPriceList();
		ArrayList<Realtime.PriceVolumeItem> buys = realtime.getBuyPriceList();
		// Sell levels are added from the highest index down, so with five levels the rows read
		// sell 5 to sell 1, followed by buy 1 to buy 5, with the best prices meeting in the
		// middle.
		for (int i = (sells == null ? 0 : sells.size()) - 1; i >= 0; i--) {
			addLevel("卖" + (i + 1), sells.get(i), realtime);
		}
		for (int i = 0; buys != null && i < buys.size(); i++) {
			addLevel("买" + (i + 1), buys.get(i), realtime);
		}
	}

	private void addLevel(String name, Realtime.PriceVolumeItem item, Realtime realtime) {
		// A zero price marks an empty level: it is shown as "--" and drawn in the default text
		// colour.
		String price = item.price == 0 ? "--" : QWFormatUtils.formatPrice(realtime.getStock(), item.price);
		TextView view = row(String.format(Locale.ENGLISH, "%s  %s  %s", name, price, QWFormatUtils.formatBigNumber(item.volume)), mTextColor);
		view.setTextColor(item.price == 0 ? mTextColor : priceColor(item.price));
		mBook.addView(view);
	}

	public void setZhubiData(DealDetails details) {
		// Rows are rebuilt on every call; a null details object or list just clears the column.
		mDeals.removeAllViews();
		ArrayList<StockTickItem> items = details == null ? null : details.getDealDetails();
		for (int i = 0; items != null && i < items.size(); i++) {
			// Final so the click listener below captures this row's tick.
			final StockTickItem item = items.get(i);
			// The raw time is divided by 100000, and the last four digits of the quotient are
			// shown as HH:mm; e.g. a quotient of 1305 gives 13:05.
			int time = item.getMinutes() / 100000;
			String text = String.format(Locale.ENGLISH, "%02d:%02d  %s  %s", time / 100 % 100, time % 100,
					QWFormatUtils.formatPrice(details.getStock(), item.getPrice()), QWFormatUtils.formatBigNumber(item.getTotalVolume()));
			// Coloured against mPreClose, so ticks are coloured correctly only after setRealtime
			// has run.
			TextView view = row(text, priceColor(item.getPrice()));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTranscation != null) {
						mTranscation.onTranscationClick(item);
					}
				}
			});
			mDeals.addView(view);
		}
	}

	public void setTranscation(ITranscation transcation) {
		mTranscation = transcation;
	}
}
