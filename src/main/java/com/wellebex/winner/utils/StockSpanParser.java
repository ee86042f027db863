/*
 * Turns text containing <stock>JSON</stock> tags, as produced by StockImageGetter, into styled
 * text where each tag becomes its display string under a click span. A click opens a page with the
 * tag's stock passed in the Intent. parse builds a new result on every call and keeps it in a
 * field.
 */
package com.wellebex.winner.utils;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.Stock;
import com.wellebex.winner.navigation.PageRouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个股转换
 */
public class StockSpanParser {
	/**
	 * [^<>] stops a match at the first closing tag, so neighbouring tags match separately, and a
	 * body containing < or > does not match at all.
	 */
	private final Pattern stockPattern = Pattern.compile("<stock>[^<>]*</stock>");
	private SpannableStringBuilder result;
	private int linkColor;

	public StockSpanParser() {
		// The default link color comes from resources; setLinkColor must be called before parse to
		// affect its spans.
		linkColor = WinnerApplication.getInstance().getResources().getColor(R.color.font_color9);
	}

	public void setLinkColor(int color) {
		this.linkColor = color;
	}

	public SpannableStringBuilder parse(CharSequence source) {
		result = new SpannableStringBuilder();

		if (source != null) {
			Matcher m = stockPattern.matcher(source);
			int NextStartIndex = 0;
			while (m.find()) {
				int matchStartIndex = m.start();
				int matchEndIndex = m.end();
				// A body that fails to parse as JSON leaves span null, so that tag adds no text to
				// the result.
				ClickableSpan span = null;

				// Get info from stock-tag
				String stockTag = m.group().substring(7);
				// substring(7) drops the seven characters of "<stock>", and the replace drops the
				// closing tag, leaving the JSON body.
				stockTag = stockTag.replace("</stock>", "");
				try {
                    JSONObject json = new JSONObject(stockTag);
                    String stockCode = JsonUtils2.getString(json, "stock_code");
                    String marketType = JsonUtils2.getString(json, "market_type");
                    String stockName = JsonUtils2.getString(json, "name");
                    String codeType = JsonUtils2.getString(json, "code_type");

					StockClickSpan s = new StockClickSpan();
					s.setStockData(stockCode, marketType, stockName, codeType);
					s.setColor(linkColor);
					span = s;
				} catch (Exception e) {
				}

				// Text before the matched span
				result.append(source.subSequence(NextStartIndex, matchStartIndex));

				// Matched span
				if (span != null) {
					stockTag = ((StockClickSpan) span).getStockTag();
					result.append(((StockClickSpan) span).getStockTag());
					// The span covers exactly the display string just appended;
					// EXCLUSIVE_EXCLUSIVE keeps text inserted at its edges outside it.
					result.setSpan(span, result.length() - stockTag.length(), result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Update NextStartIndex
				NextStartIndex = matchEndIndex;
			}

			// Text after the last matched span
			if (NextStartIndex == 0) {
				// NextStartIndex stays 0 only when nothing matched, since every match is
				// non-empty, so the source is copied whole.
				result.append(source);
			} else {
				result.append(source.subSequence(NextStartIndex, source.length()));
			}
		}
		return result;
	}

	/**
	 * Holds the stock built from one tag and draws its text in the link color; clicking passes the
	 * stock on to the page router.
	 */
	class StockClickSpan extends ClickableSpan implements View.OnClickListener {
		private Stock stock;
		private int color;

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			// The stock travels as the "stock_key" extra to the page the router opens for "1-6".
			intent.putExtra("stock_key", stock);
			PageRouter.openPageWithIntent(view.getContext(), "1-6", intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Link color without the underline ClickableSpan draws by default.
			ds.setColor(color);
			ds.setUnderlineText(false);
		}

		public void setStockData(String stockCode, String marketType, String stockName, String stockTDCode) {
			stock = new Stock();
			// An unparsable market type becomes 0.
			stock.setCodeInfo(new CodeInfo(stockCode, WinnerUtils.parseIntOrDefault(marketType, 0)));
			stock.setStockName(stockName);
			stock.setTDCCodeType(stockTDCode);
		}

		public Stock getStock() {
			return stock;
		}

		public String getStockTag() {
			// Same format as StockImageGetter.insertStock, so a parsed tag reads exactly as it did
			// in the editor.
			String format = "\uffe5%s-%s\uffe5";
			return String.format(format, this.stock.getStockName(), this.stock.getCode());
		}

		public void setColor(int color) {
			this.color = color;
		}
	}
}
