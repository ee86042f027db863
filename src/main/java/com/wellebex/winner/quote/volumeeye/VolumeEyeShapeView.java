/*
 * Draws a candlestick-style price chart from a DepthBoardPacket whose items are read through a
 * shared cursor, where every read is a setIndex call followed by getCurrent. setQuoteData stores a
 * non-empty packet and resets the scroll start, and onDraw hands the whole view to drawChart.
 * drawChart lays out the frame, scales the y axis from the items' high and low fields, writes the
 * axis labels and then draws one bar per visible item. drawInfoBox writes one item's date, open,
 * high, low and close values into a translucent box. Both drawing methods move the packet's
 * cursor, so any later reader must set its own index first.
 */
package com.wellebex.winner.quote.volumeeye;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.DepthBoardPacket;
import com.wellebex.armo.sdk.common.busi.market.bean.PriceLevel;
import com.wellebex.winner.tools.QuoteColors;
import com.wellebex.winner.tools.WinnerUtils;

import java.text.DecimalFormat;

public class VolumeEyeShapeView extends View {
	private DepthBoardPacket quoteData;
	private Paint paint = new Paint();
	/**
	 * When true, no left margin is reserved and the price labels are left-aligned just inside the
	 * chart frame.
	 */
	private boolean mirrored = false;
	/**
	 * Index of the first item drawn; -1 means the next draw recomputes it so that the newest items
	 * fill the screen.
	 */
	private int startIndex = 0;
	private int anchor = 0;
	private Context context;

	public VolumeEyeShapeView(Context context) {
		super(context);
		this.context = context;
	}

	public VolumeEyeShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Null or empty packets are ignored, so the previous data stays on screen; postInvalidate lets
	 * this be called off the UI thread.
	 */
	public void setQuoteData(DepthBoardPacket quoteData) {
		if (quoteData != null && quoteData.getCount() > 0) {
			this.quoteData = quoteData;
			startIndex = -1;
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (quoteData != null) {
			drawChart(0, 0, getWidth(), getHeight(), canvas, paint);
		}
	}

	private void drawChart(int x, final int y, int w, int h,
			Canvas canvas, Paint paint) {
		if (canvas == null || quoteData == null) {
			return;
		}

		// reserve room on the left for the price labels
		int yLabelWidth = 0;
		// The margin is the width of a sample price plus 2 px; the chart origin moves right by
		// that amount and the width shrinks by the same amount.
		if (!mirrored) {
			final float descWidth = paint.measureText("00000.00");
			yLabelWidth = (int) (descWidth + 2);
			x += yLabelWidth;
			w -= yLabelWidth;
		}
		final int spaceForDashedLines = 4;
		final Paint.FontMetrics fm = paint.getFontMetrics();
		// Leaves one text line (descent minus top) plus 2 px under the frame for the start and end
		// labels drawn below the chart.
		h -= (int) (Math.abs(fm.descent - fm.top)) + spaceForDashedLines / 2;

		int chartY = y;
		paint.setColor(QuoteColors.colorDarkGrayAlt);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
		canvas.drawRect(x, chartY, x + w - 1, chartY + h - 1, paint);

		paint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 1));
		// Three dashed guides at quarter heights, e.g. h = 200 gives lines at 50, 100 and 150 px
		// below the top.
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(x, chartY + h * i / 4, x + w, chartY + h * i / 4,
					paint);
		}
		paint.setPathEffect(null);

		if (quoteData.getCount() <= 0)
			return;

		DecimalFormat priceFormat = BusiConfig.getFormat(quoteData.getPacketCode());
		float dataFactor = BusiConfig.getInstance()
				.getSecurityDetail(quoteData.getPacketCode().getCodeType()).status;

		// The items' version value serves as the bar width. When it exceeds a fifteenth of the
		// view width it drops by 2 and is stored back, so it keeps shrinking across draws, e.g.
		// width 300 and version 24 give 22, then 20, then no change.
		int nEachWidth = quoteData.getItems().getVersion();
		if (quoteData.getItems().getVersion() > this.getWidth() / 15) {
			nEachWidth = (byte) (quoteData.getItems().getVersion() - 2);
			quoteData.getItems().setVersion((byte) nEachWidth);
		}
		int barWidth = quoteData.getItems().getVersion();
		int spaceWidth = 1;

		// Each bar takes barWidth + 1 px; with w = 200 and barWidth 3, 50 bars fit, and 100 items
		// give a startIndex of 50.
		int klinesWithinScreen = w / (barWidth + spaceWidth);
		if (startIndex < 0) {
			startIndex = Math.max(0, quoteData.getCount() - klinesWithinScreen);
		}

		quoteData.setIndex(startIndex);
		// Seeds the range from the first drawn item. The loop then widens it with the bid price as
		// the high and the bid volume as the low, over every item from startIndex to the end,
		// including items past the visible window.
		float maxAxisY = quoteData.getCurrent().getBidPrice() / dataFactor;
		float minAxisY = quoteData.getCurrent().getBidVolume() / dataFactor;
		for (int i = startIndex; i < quoteData.getCount(); i++) {
			quoteData.setIndex(i);
			maxAxisY = quoteData.getCurrent().getBidPrice() / dataFactor > maxAxisY ? quoteData
					.getCurrent().getBidPrice() / dataFactor : maxAxisY;
			minAxisY = minAxisY > quoteData.getCurrent().getBidVolume()
					/ dataFactor ? quoteData.getCurrent().getBidVolume()
					/ dataFactor : minAxisY;
		}

		Rect rcText = new Rect();
		paint.getTextBounds("1234", 0, 4, rcText);
		int textHeight = rcText.height();

		if (priceFormat != null) {
			paint.setColor(QuoteColors.colorSolidBlack);
			paint.setAntiAlias(true);

			int descX = 0;
			if (mirrored) {
				descX = x + 1;
				paint.setTextAlign(Paint.Align.LEFT);
			} else {
				descX = x - 1;
				paint.setTextAlign(Paint.Align.RIGHT);
			}

			canvas.drawText(priceFormat.format(maxAxisY), descX, chartY
					+ textHeight, paint);
			// The middle label is only drawn when the chart is more than three text lines tall, so
			// it cannot overlap the top and bottom labels.
			if (h > textHeight * 3) {
				canvas.drawText(priceFormat
						.format((maxAxisY - minAxisY) / 2 + minAxisY), descX,
						chartY + h / 2 + textHeight / 2, paint);
			}
			canvas.drawText(priceFormat.format(minAxisY), descX, chartY + h,
					paint);
		}

		final long stepValue = 100000000;
		quoteData.setIndex(startIndex);
		// Taking the trade price modulo 100000000 keeps its last eight digits as the date label.
		String xStartDesc = String.valueOf(quoteData.getCurrent()
				.getTradePrice() % stepValue);
		String xEndDesc;
		// The end label comes from the item at startIndex + klinesWithinScreen when it exists,
		// otherwise from the last item.
		if (startIndex + klinesWithinScreen < quoteData.getCount()) {
			quoteData.setIndex(startIndex + klinesWithinScreen);
			xEndDesc = String.valueOf(quoteData.getCurrent().getTradePrice()
					% stepValue);
		} else {
			quoteData.setIndex(quoteData.getCount() - 1);
			xEndDesc = String.valueOf(quoteData.getCurrent().getTradePrice()
					% stepValue);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(xStartDesc, x, chartY + h + textHeight, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(xEndDesc, x + w, chartY + h + textHeight, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setAntiAlias(false);
		for (int i = startIndex; i < startIndex + klinesWithinScreen
				&& i < quoteData.getCount(); i++) {
			quoteData.setIndex(i);
			PriceLevel data = quoteData.getCurrent();

			// The trade volume serves as the open and the ask price as the close, matching the
			// labels in drawInfoBox.
			float tradePrice = data.getTradeVolume() / dataFactor;
			float bidPrice = data.getAskPrice() / dataFactor;

			float quotedPrice = data.getBidPrice() / dataFactor;
			float quotedVolume = data.getBidVolume() / dataFactor;

			// Centre of the bar's slot; e.g. barWidth 5 gives 6 px slots, so the third visible bar
			// is centred at x + 12 + 3.
			int xPos = x + ((i - startIndex) * (barWidth + spaceWidth))
					+ (barWidth + spaceWidth) / 2;

			int yTradePriceValue = 0;
			int yTradePrice = 0;
			if (bidPrice > tradePrice) {
				// Body height is the open/close gap scaled to pixels by h / (maxAxisY - minAxisY),
				// whichever value is larger.
				yTradePriceValue = (int) (h * (bidPrice - tradePrice) / (maxAxisY - minAxisY));
			} else {
				yTradePriceValue = (int) (h * (tradePrice - bidPrice) / (maxAxisY - minAxisY));
			}
			if (bidPrice > tradePrice) {
				// Body top is the higher of open and close. Values map as y + h * (max - v) / (max
				// - min), so max 12, min 8, h 200 and v 11 give 50 px below the top.
				yTradePrice = (int) (y + h * (maxAxisY - bidPrice) / (maxAxisY - minAxisY));
			} else {
				yTradePrice = (int) (y + h * (maxAxisY - tradePrice) / (maxAxisY - minAxisY));
			}

			int yQuotedPrice = 0;
			int yQuotedVolume = 0;
			yQuotedPrice = (int) (y + (maxAxisY - quotedPrice) * h
					/ (maxAxisY - minAxisY));
			yQuotedVolume = (int) (y + (maxAxisY - quotedVolume) * h
					/ (maxAxisY - minAxisY));

			// Left edge of the body, e.g. barWidth 5 puts it 2 px left of the centre line.
			int drawItemX = (xPos - (barWidth - spaceWidth) / 2);
			// OR-ing in 0xFF000000 forces full opacity on the RGB value stored in countC.
			paint.setColor(0xFF000000 | data.getCountC());

			// Wicks run from the high down to the body top and from the body bottom down to the
			// low, with the body filled between them.
			if (bidPrice > tradePrice) {
				canvas.drawLine(xPos, yQuotedPrice, xPos, yTradePrice, paint);
				canvas.drawLine(xPos, yTradePrice + yTradePriceValue, xPos,
						yQuotedVolume, paint);
				canvas.drawRect(drawItemX, yTradePrice, drawItemX + barWidth,
						yTradePrice + yTradePriceValue, paint);
			} else if (WinnerUtils.isNearZero(bidPrice - tradePrice)) {
				canvas.drawLine(xPos, yQuotedPrice, xPos, yQuotedVolume, paint);
				canvas.drawLine(drawItemX, yTradePrice, drawItemX + barWidth,
						yTradePrice, paint);

			} else {
				canvas.drawLine(xPos, yQuotedPrice, xPos, yTradePrice, paint);
				canvas.drawLine(xPos, yTradePrice + yTradePriceValue, xPos,
						yQuotedVolume, paint);
				canvas.drawRect(drawItemX, yTradePrice, drawItemX + barWidth,
						yTradePrice + yTradePriceValue, paint);
			}

			// signal marker: 1 = ball, 2 = filled bar
			paint.setColor(0xFF000000 | data.getCountB());
			if (data.getFlagB() == 1) {
				// The ball is centred on the body's midpoint with a radius of 2.5 bar widths.
				canvas.drawCircle(xPos, yTradePriceValue / 2 + yTradePrice,
						barWidth * 2.5f, paint);
			} else if (data.getFlagB() == 2) {
				canvas.drawRect(drawItemX, yTradePrice, drawItemX + barWidth,
						yTradePrice + yTradePriceValue, paint);
			}

		}

	}

	private void drawInfoBox(final int x, final int y, int w, int h,
			Canvas canvas, Paint paint, int dataIndex) {

		// Out-of-range indexes draw nothing, so callers may pass a raw hit-test result.
		if (dataIndex < 0 || dataIndex >= quoteData.getCount()) {
			return;
		}

		final int lineSpace = 2;
		final int lines = 5;

		// Line height is descent minus top; the box is wide enough for a label plus an eight-digit
		// date, with 4 px of padding.
		final int descHeight = paint.getFontMetricsInt().descent
				- paint.getFontMetricsInt().top;
		final int descWidth = (int) paint
				.measureText("日期:" + "20120910");
		paint.setAntiAlias(false);
		paint.setColor(QuoteColors.colorTranslucentBlack);
		paint.setStyle(Paint.Style.FILL);
		// The box holds five lines plus 8 px; it is filled translucent first and then outlined in
		// a separator colour.
		canvas.drawRect(x, y, x + descWidth + 4, y + descHeight * lines
				+ 4 + 4, paint);
		paint.setColor(QuoteColors.colorLightSeparator);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + descWidth + 4, y + descHeight * lines
				+ 4 + 4, paint);

		String desc[] = new String[] { "日期:", "开盘:", "最高:", "最低:", "收盘:" };
		paint.setColor(QuoteColors.colorSeparator);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < desc.length; i++) {
			canvas.drawText(desc[i], x + lineSpace, y + lineSpace + descHeight
					+ descHeight * i, paint);
		}

		DecimalFormat priceFormat = BusiConfig.getFormat(quoteData.getPacketCode());
		float dataFactor = BusiConfig.getInstance()
				.getSecurityDetail(quoteData.getPacketCode().getCodeType()).status;

		quoteData.setIndex(dataIndex);
		PriceLevel data = quoteData.getCurrent();

		final int descColumnWidth = (int) paint.measureText("日期:");
		// Values follow the label order and start one label width to the right of the labels' left
		// edge.
		String numbers[] = new String[] {
				"" + data.getTradePrice() % 100000000L,
				priceFormat.format(data.getTradeVolume() / dataFactor),
				priceFormat.format(data.getBidPrice() / dataFactor),
				priceFormat.format(data.getBidVolume() / dataFactor),
				priceFormat.format(data.getAskPrice() / dataFactor) };
		for (int i = 0; i < numbers.length; i++) {
			canvas.drawText(numbers[i], x + lineSpace + descColumnWidth, y
					+ lineSpace + descHeight + descHeight * i, paint);
		}
	}

}
