/*
 * Lets an EditText hold stock references as single image spans and turn them back into tagged
 * text. insertStock builds a display string for a stock, records the stock's JSON under that
 * string, and inserts it through Html.fromHtml, which calls getDrawable here to render the string
 * as a bitmap. getTextWithStockTags walks the image spans in text order and swaps each for
 * <stock>JSON</stock>, the form StockSpanParser turns back into clickable links.
 */
package com.wellebex.winner.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.WinnerCodeInfo;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class StockImageGetter implements Html.ImageGetter {
	private EditText editText;
	/**
	 * Keyed by the display string used as the image source; it is created on the first insert and
	 * filled only there.
	 */
	private Map<String, String> stockJsonMap;

	public StockImageGetter(EditText editText) {
		this.editText = editText;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Renders the source text itself, centered and in the editor's font, into a bitmap exactly
		// the size of its text bounds.
		Paint pa = new Paint(editText.getPaint());
		pa.setTextAlign(Paint.Align.CENTER);
		pa.setColor(editText.getResources().getColor(R.color.font_color9));
		Paint.FontMetricsInt fm = pa.getFontMetricsInt();

		Rect rect = new Rect();
		pa.getTextBounds(source, 0, source.length(), rect);
		Bitmap stockBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(stockBitmap);

		// Baseline that centers the font's line height in the bitmap: for height 30, top -28 and
		// bottom 7, (30 - 7 - 28) / 2 is -2 in integer division, so y = 30 + 2 - 7 = 25. x is half
		// the width because the paint aligns text at its center.
		int y = (rect.height() - (rect.height() - fm.bottom + fm.top) / 2) - fm.bottom;
		canvas.drawText(source, rect.width() / 2, y, pa);

		BitmapDrawable drawable = new BitmapDrawable(editText.getResources(), stockBitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public void insertStock(WinnerCodeInfo stock) {
		Editable editable = editText.getText();
		int pos = editText.getSelectionStart();
		// Stocks with the same name and code share one key, so a later insert's JSON replaces the
		// earlier one; a JSON failure below leaves no entry.
		String code = String.format("\uffe5%s-%s\uffe5", stock.getName(), stock.getCode());

		if (stockJsonMap == null) {
			stockJsonMap = new HashMap<String, String>();
		}

        try {
            JSONObject json = new JSONObject();
            json.put("market_type", String.valueOf(stock.getMarketType()));
            json.put("stock_code", stock.getCode());
            json.put("name", stock.getName());
            json.put("code_type", stock.getCodeType());
            stockJsonMap.put(code, json.toString());
        } catch (Exception e) {
        }

		String source = new StringBuffer()
			.append("<img src=\"")
			.append(code)
			.append("\" />")
			.toString();
		CharSequence span = Html.fromHtml(source, this, null);

		editable.insert(pos, span);
		// The image occupies one character of text, so the cursor moves just past it.
		editText.setSelection(pos + 1);
	}

	public String getTextWithStockTags() {
		final Editable e = this.editText.getText();

		int startIdx = 0;
		int srcStartIdx = 0;
		int srcEndIdx = 0;
		String sourceString = "";
		StringBuffer sb = new StringBuffer();
		ImageSpan[] spans = e.getSpans(0, e.length(), ImageSpan.class);
		// Sorted by start so the loop can copy the text between consecutive spans in reading
		// order.
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return e.getSpanStart(a) - e.getSpanStart(b);
			}
		});
		for (ImageSpan span : spans) {
			sourceString = span.getSource();

			// text span beteen the first span and span start
			srcStartIdx = startIdx;
			srcEndIdx = e.getSpanStart(span);
			sb.append(e.subSequence(srcStartIdx, srcEndIdx));

			// update start index
			startIdx = e.getSpanEnd(span);

			// The tag between two spans
			sb.append("<stock>");
			sb.append(stockJsonMap.get(sourceString));
			sb.append("</stock>");
		}

		// text span after the last span
		if (startIdx < e.length()) {
			sb.append(e.subSequence(startIdx, e.length()));
		}

		return sb.toString();
	}

	public void setText(final CharSequence text) {
		// post queues the change on the view's UI thread, so it applies later and can be called
		// from any thread.
		editText.post(new Runnable() {
			@Override
			public void run() {
				editText.setText(text);
			}
		});
	}
}
