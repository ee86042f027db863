/*
 * Sends a sell order priced from a quotation, keeping one formatted price per stock code.
 * checkSellPrice turns the quotation fields into strings, and updatePrice fills the cache only
 * when no price is held for that code. cachePrice rounds the chosen price with
 * WinnerUtils.formatPriceValue, and that cached value becomes the order price. A new code replaces
 * the cache, while repeated calls for the same code reuse the first price.
 */
package com.wellebex.winner.trade.bus.stock;

import com.wellebex.winner.tools.WinnerUtils;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;


/**
 * 卖入首先应做价格校验
 * 
 * 
 */
public class SellPolicyLinearLayout extends PolicyLinearLayout {

	public SellPolicyLinearLayout(Context context) {
		super(context);
	}

	public SellPolicyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SellPolicyLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * cachedCode and cachedPrice form a single-entry cache; getCachedPrice returns null for any
	 * other code.
	 */
	private String cachedCode;
	private String cachedPrice;

	private String getCachedPrice(String code) {
		if (cachedCode != null && cachedCode.equals(code)) {
			return cachedPrice;
		}
		return null;
	}

	private void cachePrice(String code, int marketNo, String price) {
		if (code == null)
			return;

		// If the price does not parse or formatting throws, the cache is left unchanged, because
		// both fields are set only after formatting succeeds.
		try {
			double p = Double.parseDouble(price);
			/* 根据价格等级修正价格 */
			CodeInfo codeInfo = new CodeInfo(code, marketNo);
			String formatted = WinnerUtils.formatPriceValue(codeInfo, p);
			this.cachedPrice = formatted;
			/* 同步缓存的代码 */
			this.cachedCode = code;
		} catch (Exception e) {
			return;
		}

	}

	private void updatePrice(String code, int marketNo, String lastPrice,
			String bidBuy, String askSell, String baseprice) {
		if (!WinnerUtils.isBlank((CharSequence) getCachedPrice(code)))
			return;

		// All four strings are parsed up front, so any one that fails to parse skips the whole
		// update, even when an earlier candidate is valid.
		try {
			float last = Float.parseFloat(lastPrice);
			float bid = Float.parseFloat(bidBuy);
			float ask = Float.parseFloat(askSell);
			float base = Float.parseFloat(baseprice);

			// Candidates are tried in the order last, bid, ask, base, and the first above 1e-5
			// wins; for example, last 0 and bid 10.2 caches 10.2.
			if (!WinnerUtils.isBlank((CharSequence) lastPrice) && last > 1e-5) {
				cachePrice(code, marketNo, lastPrice);
			} else if (!WinnerUtils.isBlank((CharSequence) bidBuy) && bid > 1e-5) {
				cachePrice(code, marketNo, bidBuy);
			} else if (!WinnerUtils.isBlank((CharSequence) askSell) && ask > 1e-5) {
				cachePrice(code, marketNo, askSell);
			} else if (!WinnerUtils.isBlank((CharSequence) baseprice) && base > 1e-5) {
				cachePrice(code, marketNo, baseprice);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	protected void checkSellPrice(StockQuotation quotation, String account, Handler handler) {
		String code = quotation.getCode();
		int marketNo = quotation.getMarketType();
		String lastPrice = "" + quotation.getLastPrice();
		String bidBuy = "" + quotation.getBidPrice();
		String askSell = "" + quotation.getAskPrice();
		String baseprice = "" + quotation.getBasePrice();

		this.updatePrice(code, marketNo, lastPrice, bidBuy, askSell, baseprice);

		String cachedPrice = this.getCachedPrice(code);
		if (WinnerUtils.isBlank((CharSequence) cachedPrice)) {
			return;
		}

		try {
			float price = Float.parseFloat(cachedPrice);
			// No order is sent when the cached price is below 1e-5.
			if (1e-5 > price) {
				return;
			}

			// The main stock account (position 0) of this market is looked up.
			String sessionId = WinnerApplication.getInstance().getDataManager()
					.getCurrentSession().getAccountOption(account, 0);

			TradeRequests.sendOrder(false, handler, code, sessionId, false,
					account,
					com.wellebex.winner.trade.utils.DataDictionary.EntrustBs.SELL.toString(), cachedPrice);
		} catch (Exception e) {
			return;
		}
	}

}
