/*
 * Turns one quote snapshot, held in the inherited mRealtime field, into display strings and
 * numbers for the quote widget. Each getter reads mRealtime on every call, so after reset() most
 * of them fall back to a placeholder such as "--", "0.00", "0.00%", 0 or null. Several volume
 * figures are converted into hands for some markets, using getPerHandAmount (which falls back to
 * 100) or getStocksPerHand. Financial values come from the snapshot's FinancialItem, and every
 * rise-leading value comes from element 0 of the snapshot's rise-leading list. The only state
 * besides the snapshot is the price precision, which is fixed in the constructor.
 */
package com.wellebex.quotewidget.viewmodel;

import android.text.TextUtils;

import com.wellebex.quotewidget.item.FinancialItem;
import com.wellebex.quotewidget.item.Realtime;
import com.wellebex.quotewidget.utils.QWFormatUtils;
import com.wellebex.quotewidget.utils.QWQuoteBase;

import java.util.ArrayList;

/**
 * 数据的简单处理，如无数据时的预置显示的处理等等
 */

public class RealtimeViewModel extends ViewModel {

	/**
	 * Plain display string kept through its setter and getter; nothing else in this class reads
	 * it.
	 */
	public String stockCodeTypeComplexShow;

	public void setStockCodeTypeComplexShow(String stockCodeTypeComplexShow) {
		this.stockCodeTypeComplexShow = stockCodeTypeComplexShow;
	}

	public String getStockCodeTypeComplexShow(){
		return stockCodeTypeComplexShow;
	}

	/**
	 * Set once at construction rather than per stock, and used only by getAmplitude.
	 */
	private int mPricePrecision;
	/**
	 * Both defaults are "--"; defaultNum is used by the rise, fall, flat and total count getters,
	 * and defaultTxt by the rest.
	 */
	private String defaultTxt = "--";
	private String defaultNum = "--";
	private float defaultValue = 0;
	private long defaultLValue = 0L;

	public RealtimeViewModel() {
		mPricePrecision = QWFormatUtils.getPricePrecision("");
	}

	@Override
	public Realtime getRealtime() {
		return mRealtime;
	}

	/**
	 * Clears the snapshot, so later null-checked getters return their placeholders until a new
	 * snapshot is set.
	 */
	public void reset() {
		mRealtime = null;
	}

	public float getHighPrice() {
		return mRealtime != null ? mRealtime.getHighPrice() : defaultValue;
	}

	public float getOpenPrice() {
		return mRealtime != null ? mRealtime.getOpenPrice() : defaultValue;
	}

	public float getLowPrice() {
		return mRealtime != null ? mRealtime.getLowPrice() : defaultValue;
	}

	public float getPreClosePrice() {
		return mRealtime != null ? mRealtime.getPreClosePrice() : defaultValue;
	}

	public float getNewPrice() {
		return mRealtime != null ? mRealtime.getNewPrice() : defaultValue;
	}

	public float getAveragePrice() {
		return mRealtime != null ? mRealtime.getAveragePrice() : defaultValue;
	}

	public float getWeightAveragedPrice() {
		return mRealtime != null ? mRealtime.getWeightingAveragePrice() : defaultValue;
	}

	/**
	 * A zero total volume keeps "--" in every branch, so an empty figure never shows as zero.
	 */
	public String getTotalVolumeStr() {
		String volumeStr = defaultTxt;
		if (mRealtime == null) {
			return volumeStr;
		}
		// Hong Kong volume is shown in shares with the 股 suffix, and futures volume with the 手
		// suffix, both without any per-hand division.
		if (QWQuoteBase.isHk(mRealtime.getStock())) {
			float totalVol = mRealtime.getTotalVolume();
			if (totalVol != 0) {
				volumeStr = QWFormatUtils.formatBigNumber(totalVol) + "股";
			}
		} else if (QWQuoteBase.isFuture(mRealtime.getStock())) {
            float totalVol = mRealtime.getTotalVolume();
            if (totalVol != 0) {
                volumeStr = QWFormatUtils.formatBigNumber(totalVol) + "手";
            }
        } else if (QWQuoteBase.isHS(mRealtime.getStock())
                || QWQuoteBase.isNeeqBlock(mRealtime.getStock())) {
			// With 100 stocks per hand, 12,000 shares become 120 before formatting.
			float stocksPerHand = getStocksPerHand();
			// 沪深及新三板板块按手显示
			float totalVol = mRealtime.getTotalVolume() / stocksPerHand;
			if (totalVol != 0) {
				volumeStr = QWFormatUtils.formatStockVolume(mRealtime.getStock(), totalVol);
			}
		} else {
			// Any other market formats the raw volume without converting it.
			if (mRealtime.getTotalVolume() != 0) {
				volumeStr = QWFormatUtils.formatStockVolume(mRealtime.getStock(), mRealtime.getTotalVolume());
			}
		}
		return volumeStr;
	}

	/**
	 * Reads mRealtime without a null check, so a snapshot must be present before this is called.
	 */
	public long getTotalVolume() {
		float stocksPerHand = getStocksPerHand();
		// 换算成手数并四舍五入
		return (long) (mRealtime.getTotalVolume() / stocksPerHand + 0.5);
	}

	public String getTotalMoneyStr() {
		String moneyStr = defaultTxt;
		if (mRealtime == null) {
			return moneyStr;
		}
		// The precise total is preferred; only an exactly zero precise value falls back to the
		// plain total money.
		float preciseTotalMoney = mRealtime.getPreciseTotalMoney();
		if (preciseTotalMoney == 0) {
			moneyStr = QWFormatUtils.formatBigDouble(mRealtime.getTotalMoney());
		} else {
			moneyStr = QWFormatUtils.formatBigDouble(preciseTotalMoney);
		}
		return moneyStr;
	}

	public float getTotalMoney() {
		return mRealtime == null ? 0 : mRealtime.getTotalMoney();
	}

	public float getPreciseTotalMoney() {
		return mRealtime == null ? 0 : mRealtime.getPreciseTotalMoney();
	}

	public String getCurrent() {
		String currentStr = defaultTxt;
		if (mRealtime == null) {
			return currentStr;
		} else {
			// Unlike the volume string, a zero current volume is still formatted here rather than
			// shown as "--".
			long current = mRealtime.getCurrent();
			currentStr = QWFormatUtils.formatStockVolume(mRealtime.getStock(), current);
		}
		return currentStr;
	}

	public String getOutside() {
		String outside = defaultTxt;
		if (mRealtime == null) {
			return outside;
		} else {
			// Only Shanghai and Shenzhen stocks are converted to hands, so 25,000 with a hand of
			// 100 shows as 250; other markets format the raw figure.
			if (QWQuoteBase.isHS(mRealtime.getStock())) {
				outside = QWFormatUtils.formatBigNumber(mRealtime.getOutside() / (float) getPerHandAmount());
			} else {
				outside = QWFormatUtils.formatBigNumber(mRealtime.getOutside());
			}
		}
		return outside;
	}


	public String getInside() {
		String inside = defaultTxt;
		if (mRealtime == null) {
			return inside;
		} else {
			if (QWQuoteBase.isHS(mRealtime.getStock())) {
				inside = QWFormatUtils.formatBigNumber(mRealtime.getInside() / (float) getPerHandAmount());
			} else {
				inside = QWFormatUtils.formatBigNumber(mRealtime.getInside());
			}

		}
		return inside;
	}

	/**
	 * Falls back to 100 when there is no snapshot or its hand size is 0. This keeps the divisors
	 * in the inside, outside, entrust-difference and futures getters from being zero.
	 */
	public int getPerHandAmount() {
		int amount = 0;
		if (mRealtime != null) {
			amount = mRealtime.getHand();
		}
		if (amount == 0) {
			amount = 100;
		}
		return amount;
	}

	public ArrayList<Realtime.PriceVolumeItem> getBuyPriceList() {
		return mRealtime == null ? null : mRealtime.getBuyPriceList();
	}

	public ArrayList<Realtime.PriceVolumeItem> getSellPriceList() {
		return mRealtime == null ? null : mRealtime.getSellPriceList();
	}

	public float getUpperLimitPrice() {
		return mRealtime == null ? 0 : mRealtime.getHighLimitPrice();
	}

	public float getLowerLimitPrice() {
		return mRealtime == null ? 0 : mRealtime.getLowLimitPrice();
	}

	public int getTradeMinute() {
		return mRealtime == null ? 0 : mRealtime.getTradeMinutes();
	}

	/**
	 * No snapshot yields "0.00" without a percent sign, while a "--" value from the snapshot is
	 * replaced by "0.00%".
	 */
	public String getPriceChangePercent() {
		return mRealtime == null ? "0.00"
				: "--".equals(mRealtime.getPriceChangePrecent()) ? "0.00%" : mRealtime.getPriceChangePrecent();
	}

	public String getPriceChange() {
		return mRealtime == null ? "0.00" : "--".equals(mRealtime.getPriceChange()) ? "0.00" : mRealtime.getPriceChange();
	}

	public int getEntrustBuy() {
		int result = 0;
		if (mRealtime != null) {
			// Sums the volume of every buy level. The loop expects getBuyPriceList to return a
			// list whenever a snapshot is present.
			for (Realtime.PriceVolumeItem item : mRealtime.getBuyPriceList()) {
				result += item.volume;
			}
		}
		return result;
	}

	public int getEntrustSell() {
		int result = 0;
		if (mRealtime != null) {
			for (Realtime.PriceVolumeItem item : mRealtime.getSellPriceList()) {
				result += item.volume;
			}
		}
		return result;
	}

	public String getEntrustRatio() {
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatPercent(mRealtime.getEntrustRate());
	}

	public String getEntrustDifference() {
		String entrustDifference = defaultTxt;
		if (mRealtime != null) {
			// 每手多少股
			int amount = getPerHandAmount();
			// 换算成手数，不保留小数
			entrustDifference = QWFormatUtils.format(0, mRealtime.getEntrustDiff() / amount);
		}
		return entrustDifference;
	}

	public String getVolumeRatio() {
		return mRealtime == null ? defaultTxt : QWFormatUtils.format(2, mRealtime.getVolumeRatio());
	}

	/**
	 * Always returns the placeholder, whatever the snapshot holds.
	 */
	public String getLiangBi() {
		return defaultTxt;
	}

	public String getChangedHandRatio() {

		String changeHandRatio = defaultTxt;
		// A zero latest price means there is no real trade to relate turnover to, so the
		// placeholder is kept.
		if (mRealtime == null || mRealtime.getNewPrice() == 0) {
			// 如果没有真实价格，则显示"--"
		} else {
			// 如果换手率数据是0
			float rate = mRealtime.getTurnoverRatio();
			if (rate != 0) {
				changeHandRatio = QWFormatUtils.formatPercent(rate);
			} else {
				// A zero rate shows "--" for trade status 7 or 8 and "0.00%" for any other status.
				if (mRealtime.getTradeStatus() == 8 || mRealtime.getTradeStatus() == 7) {
					changeHandRatio = defaultTxt;
				} else {
					changeHandRatio = "0.00%";
				}
			}
		}
		return changeHandRatio;
	}

	public String getTotalShares() {
		String totalShares = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				// Returned as the FinancialItem gives it, with no substitution for an empty value,
				// unlike getTotalMarketValue.
				totalShares = item.getTotalShares();
			}
		}
		return totalShares;
	}

	public String getCirculationShares() {
		String shares = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				shares = item.getCirculationShares();
			}
		}
		return shares;
	}

	public String getNetAsset() {
		String netAsset = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				// String.valueOf renders the numeric value directly, with no precision formatting.
				netAsset = String.valueOf(item.getNetAsset());
			}
		}
		return netAsset;
	}

	public String getROE() {
		String roe = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				roe = String.valueOf(item.getROE());
			}
		}
		return roe;
	}

	public String getPE() {
		String pe = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				pe = String.valueOf(item.getPE());
			}
		}
		return pe;
	}

	public String getEPS() {
		String eps = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				eps = String.valueOf(item.getEPS());
			}
		}
		return eps;
	}

	public String getStockHolders() {
		String stockHolders = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				stockHolders = String.valueOf(item.getStockHolders());
			}
		}
		return stockHolders;
	}

	public String getTotalMarketValue() {
		String totalMarketValue = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				totalMarketValue = item.getMarketValue();
				// An empty or null market value from the FinancialItem is replaced by "--".
				if (TextUtils.isEmpty(totalMarketValue))
					totalMarketValue = defaultTxt;
			}
		}
		return totalMarketValue;
	}

	public long getTotalMarketLongValue() {
		long totalMarketValue = defaultLValue;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				// Parses the market value text through the formatting utility. Without a snapshot
				// or FinancialItem the result stays 0.
				totalMarketValue = QWFormatUtils.stringAmountReturnLNumberValue(item.getMarketValue());
			}
		}
		return totalMarketValue;
	}

	public String getCirculationMarketValue() {
		String value = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				value = item.getCirculationValue();
			}
		}
		return value;
	}

	/**
	 * Amplitude is (high - low) / preClose * 100, formatted at the precision fixed in the
	 * constructor. High 10.5, low 9.9 and preClose 10 give 6.0, shown as "6.00%" at precision 2. A
	 * zero high, low or preClose shows "--".
	 */
	public String getAmplitude() {
		float high = getHighPrice();
		float low = getLowPrice();
		float preClose = getPreClosePrice();
		String amplitude;
		// The zero checks come before the division, so a zero previous close never reaches it.
		if (high == 0 || low == 0 || preClose == 0) {
			amplitude = defaultTxt;
		} else {
			amplitude = QWFormatUtils.format(mPricePrecision, (high - low) / preClose * 100);
			// Catches a result that rounds to zero at any precision from 0 to 3 decimals. For
			// example, equal high and low give "0.00" at precision 2, which is shown as "--"
			// instead of "0.00%".
			if (amplitude.equals("0.000") || amplitude.equals("0.00") || amplitude.equals("0.0")
					|| amplitude.equals("0")) {
				amplitude = "--";
			} else {
				amplitude = amplitude + '%';
			}
		}
		return amplitude;
	}

	public int getTradeStatus() {
		// Returns 19 as the status when no snapshot is held.
		return mRealtime == null ? 19 : mRealtime.getTradeStatus();
	}

	public ArrayList<Realtime> getRiseLeadingStocks() {
		return mRealtime == null ? null : mRealtime.getRiseLeading();
	}

	public String getRiseLeadingStockCode() {
		Realtime riseLeading;
		String stockCode = defaultTxt;
		if (mRealtime != null) {
			ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
			// Only element 0 is used. A null or empty list, or a null first element, keeps the
			// placeholder.
			if (riseLeadingList != null && riseLeadingList.size() > 0) {
				riseLeading = riseLeadingList.get(0);
				if (riseLeading != null)
					stockCode = riseLeading.getCode();
			}

		}
		return stockCode;
	}

	public String getRiseLeadingStockName() {
		String name = defaultTxt;
		// Any exception while reading the first rise-leading entry also yields "--".
		try {
			if (mRealtime != null) {
				ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
				if (riseLeadingList != null && riseLeadingList.size() > 0) {
					Realtime riseLeading = riseLeadingList.get(0);
					if (riseLeading != null)
						name = riseLeading.getName();
				}

			}
		} catch (Exception e) {
			return defaultTxt;
		}
		return name;
	}

	public String getRiseLeadingStockPriceChange() {
		// The fallback here is "0.00" rather than "--", matching getPriceChange.
		String priceChange = "0.00";
		if (mRealtime != null) {
			ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
			if (riseLeadingList != null && riseLeadingList.size() > 0) {
				Realtime riseLeading = riseLeadingList.get(0);
				if (riseLeading != null)
					priceChange = riseLeading.getPriceChange();
			}
		}
		return priceChange;
	}

	public String getRiseLeadingDisplayCode() {
		String riseLeadingDisplayCode = defaultTxt;
		// Wrapped in the same catch-all as the name getter, so a failure in getDisplayCode also
		// yields "--".
		try {
			if (mRealtime != null) {
				ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
				if (riseLeadingList != null && riseLeadingList.size() > 0) {
					Realtime riseLeading = riseLeadingList.get(0);
					if (riseLeading != null)
						riseLeadingDisplayCode = QWQuoteBase.getDisplayCode(riseLeading.getStock());
				}

			}
		} catch (Exception e) {
			return defaultTxt;
		}
		return riseLeadingDisplayCode;
	}

	public String getRiseLeadingStockPriceChangePercent() {
		String priceChangePercent = "0.00%";
		if (mRealtime != null) {
			ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
			if (riseLeadingList != null && riseLeadingList.size() > 0) {
				Realtime riseLeading = riseLeadingList.get(0);
				if (riseLeading != null)
					priceChangePercent = riseLeading.getPriceChangePrecent();
			}
		}
		return priceChangePercent;
	}

	public float getRiseLeadingStockNewPrice() {
		float newPrice = 0;
		if (mRealtime != null) {
			ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
			if (riseLeadingList != null && riseLeadingList.size() > 0) {
				Realtime riseLeading = riseLeadingList.get(0);
				if (riseLeading != null)
					newPrice = riseLeading.getNewPrice();
			}
		}
		return newPrice;
	}

	public float getRiseLeadingStockPreclose() {
		float preclose = 0;
		if (mRealtime != null) {
			ArrayList<Realtime> riseLeadingList = mRealtime.getRiseLeading();
			if (riseLeadingList != null && riseLeadingList.size() > 0) {
				Realtime riseLeading = riseLeadingList.get(0);
				if (riseLeading != null) {
					preclose = riseLeading.getPreClosePrice();
				}
			}
		}
		return preclose;
	}

	public String getFuturesAmount() {
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmount());
	}

	public String getFuturesPrevAmount() {
		// Only the previous amount is divided by the per-hand amount; the current amount and its
		// delta are formatted as they are.
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatBigNumber(mRealtime.getFuturesPrevAmount() / (float) getPerHandAmount());
	}

	public String getFuturesAmountDelta() {
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatBigNumber(mRealtime.getFuturesAmountDelta());
	}

	public float getFuturesPrevSettlement() {
		return mRealtime == null ? 0 : mRealtime.getFuturesPrevSettlement();
	}

	public float getFuturesSettlement() {
		return mRealtime == null ? 0 : mRealtime.getFuturesSettlement();
	}

	public String getRiseCount() {
		String riseCount = defaultNum;
		if (mRealtime != null) {
			riseCount = QWFormatUtils.formatBigNumber(mRealtime.getRiseCount());
			if (TextUtils.isEmpty(riseCount) || "--".equals(riseCount)) {
				riseCount = defaultNum;
			}
		}
		return riseCount;
	}

	public String getStockTotalCount() {
		String stockTotalCount = defaultNum;
		if (mRealtime != null) {
			// Formatted counts that come back empty or as "--" are normalized to defaultNum, the
			// same as the rise and fall counts.
			stockTotalCount = QWFormatUtils.formatBigNumber(mRealtime.getTotalStocks());
			if (TextUtils.isEmpty(stockTotalCount) || "--".equals(stockTotalCount)) {
				stockTotalCount = defaultNum;
			}
		}

		return stockTotalCount;
	}

	public String getFlatCount() {
		String flatCount = defaultNum;
		if (mRealtime != null) {
			// Flat stocks are whatever is neither rising nor falling: 1,000 total minus 400
			// falling minus 550 rising gives 50.
			flatCount = QWFormatUtils.formatBigNumber(
					mRealtime.getTotalStocks() - mRealtime.getFallCount() - mRealtime.getRiseCount());
			if (TextUtils.isEmpty(flatCount) || "--".equals(flatCount)) {
				flatCount = defaultNum;
			}
		}

		return flatCount;
	}

	public String getFallCount() {
		String fallCount = defaultNum;
		if (mRealtime != null) {
			fallCount = QWFormatUtils.formatBigNumber(mRealtime.getFallCount());
			if (TextUtils.isEmpty(fallCount) || "--".equals(fallCount)) {
				fallCount = defaultNum;
			}
		}
		return fallCount;
	}

	/**
	 * This and the two getters below read mRealtime directly, so they need a snapshot to be
	 * present.
	 */
	public float get52WeekHighPrice() {
		return mRealtime.get52WeekHighPrice();
	}

	public float get52WeekLowPrice() {
		return mRealtime.get52WeekLowPrice();
	}

	public float getBeforeAfterPrice() {
		return mRealtime.getBeforeAfterPrice();
	}

	public String getPBRate() {
		String pbRate = defaultTxt;
		if (mRealtime != null) {
			FinancialItem item = mRealtime.getFinancial();
			if (item != null) {
				pbRate = String.valueOf(item.getPBRate());
			}
		}
		return pbRate;
	}

	public String getFundValue() {
		// Formats the value with the price rules of the snapshot's stock, the same as getIOPV.
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatPrice(mRealtime.getStock(), mRealtime.getFundValue());
	}

	public String getIOPV() {
		return mRealtime == null ? defaultTxt : QWFormatUtils.formatPrice(mRealtime.getStock(), mRealtime.getIOPV());
	}

	public String getPremium() {
		String str = "0.00";
		if (mRealtime != null) {
			// An exactly zero premium returns "0.00" directly. Any other premium is formatted by
			// code type instead of by stock.
			float premium = mRealtime.getNewPrice() - mRealtime.getIOPV();
			if (premium == 0) {
				str = "0.00";
			} else {
				str = QWFormatUtils.formatPrice(mRealtime.getCodeType(), premium);
			}
		}
		return str;
	}

	public String getDEBTPremium() {
		// Uses raw String.valueOf with no formatting, so 101.5 minus 100.0 gives "1.5".
		return mRealtime == null ? "0.00" : String.valueOf(mRealtime.getNewPrice() - mRealtime.getFundValue());
	}

	public String getPremiumRate() {
		// The zero-IOPV check guards the division. A latest price of 1.05 over an IOPV of 1.00
		// passes the fraction 0.05 to formatPercent.
		return mRealtime != null && mRealtime.getIOPV() != 0
				? QWFormatUtils.formatPercent((mRealtime.getNewPrice() - mRealtime.getIOPV()) / mRealtime.getIOPV()) : "0.00%";
	}

	public String getDEBTPremiumRate() {
		// Same calculation as getPremiumRate, with the fund value as the base, and "0.00%" when it
		// is zero or there is no snapshot.
		return mRealtime != null && mRealtime.getFundValue() != 0
				? QWFormatUtils.formatPercent((mRealtime.getNewPrice() - mRealtime.getFundValue()) / mRealtime.getFundValue()) : "0.00%";
	}
}
