/*
 * Bean for one stock's realtime quote, its order book and its leader lists; nearly every member is
 * a plain getter and setter pair. Identity is held two ways, as a Stock and as code plus code
 * type, and the accessors fill one from the other. getStock builds and caches a Stock from the
 * code fields, while getCode and getCodeType fall back to the stored Stock. Prices are floats,
 * volumes and dates longs, counts and status ints, and several valuations are kept as display
 * strings; list fields stay null until set.
 */
package com.wellebex.quotewidget.item;

import java.util.ArrayList;

/**
 * Realtime quote of one stock, filled by the data center from the quote server's fields or from
 * the cache. Prices are in yuan (already divided by the market's price unit).
 */
public class Realtime {
	/** One level of the bid or offer book. */
	public static class PriceVolumeItem {
		/**
		 * Public fields with no accessors. A new item has price 0, volume 0, count 0 and a null
		 * queue, so check the queue for null before iterating it.
		 */
		public float price;
		public long volume;
		public int entrustCount;
		/** Sizes of the first orders queued at this price (level-2 quotes). */
		public ArrayList<Integer> entrustQueue;
	}

	/**
	 * Cached Stock. Once set or built, getStock keeps returning it even if setCode or setCodeType
	 * change later, so change the stock through setStock as well.
	 */
	private Stock mStock;
	/**
	 * Code and code type may be null when a Stock was given instead; read them through getCode and
	 * getCodeType, which fall back to that Stock.
	 */
	private String mCode;
	private String mCodeType;
	/**
	 * Floats keep about seven significant digits. A price such as 12345.67 still rounds back
	 * correctly at two decimals, but a turnover near 1,234,567,890 keeps only about its first
	 * seven digits.
	 */
	private float m52WeekHighPrice;
	private float m52WeekLowPrice;
	private float mAmplitude;
	private float mAveragePrice;
	private float mBeforeAfterPrice;
	private float mClosePrice;
	private float mEntrustDiff;
	private float mEntrustRate;
	private float mExercisePrice;
	private float mFundValue;
	private float mFuturesPrevSettlement;
	private float mFuturesSettlement;
	private float mHighLimitPrice;
	private float mHighPrice;
	private float mIOPV;
	private float mIpoPrice;
	private float mLowLimitPrice;
	private float mLowPrice;
	private float mNewPrice;
	private float mOpenPrice;
	private float mOptionPrice;
	private float mPreClosePrice;
	/**
	 * Two separate money fields; neither setter updates the other.
	 */
	private float mPreciseTotalMoney;
	private float mTotalMoney;
	private float mTurnoverRatio;
	private float mVolumeRatio;
	private float mWeightingAveragePrice;
	/**
	 * Amounts and volumes are longs, so totals above the int limit of 2,147,483,647 fit.
	 */
	private long mFuturesAmount;
	private long mFuturesAmountDelta;
	private long mFuturesPrevAmount;
	private long mGammaIndex;
	private long mRealLeverage;
	private long mInside;
	private long mOutside;
	private long mTotalVolume;
	/**
	 * The timestamp and the option dates are raw longs stored as given. Nothing here converts or
	 * checks them, and an unset one reads 0.
	 */
	private long mTimestamp;
	private long mExerciseDate;
	private long mExpireDate;
	private long mIssueDate;
	private int mCurrent;
	private int mFallCount;
	private int mRiseCount;
	/**
	 * Int counts read 0 until set, so a caller cannot tell an unset count from a real zero.
	 */
	private int mHand;
	private int mTradeMinutes;
	private int mTradeNumber;
	/**
	 * Defaults to 0 until setTradeStatus is called, so isHalt reports false for a quote whose
	 * status was never filled.
	 */
	private int mTradeStatus;
	private int mTotalStocks;
	private String mCallPut;
	private String mChiSpellingGrp;
	private String mCirculationValue;
	private String mCurrency;
	private String mEPS;
	private String mIndustryCode;
	private String mMarketValue;
	private String mMin5Chgpct;
	private String mName;
	private String mNetAsset;
	private String mPBRate;
	private String mPE;
	/**
	 * Change and change percent are preformatted strings, not computed from mNewPrice and
	 * mPreClosePrice, so updating a price leaves them unchanged.
	 */
	private String mPriceChange;
	private String mPriceChangePrecent;
	private String mUnderlying;
	/**
	 * A separate FinancialItem. Its EPS, PE and similar strings are not kept in step with this
	 * class's own mEPS and mPE fields.
	 */
	private FinancialItem mFinancial;
	/**
	 * Nested Realtime lists, null until set; the setters keep the caller's list by reference.
	 */
	private ArrayList<Realtime> mRiseLeading;
	private ArrayList<Realtime> mFallLeading;
	/**
	 * Bid and offer books as PriceVolumeItem lists, stored by reference. Nothing here sorts them,
	 * so level order is the order in which the list was built.
	 */
	private ArrayList<PriceVolumeItem> mBuyPriceList;
	private ArrayList<PriceVolumeItem> mSellPriceList;

	public float get52WeekHighPrice() {
		return m52WeekHighPrice;
	}

	public void set52WeekHighPrice(float value) {
		m52WeekHighPrice = value;
	}

	public float get52WeekLowPrice() {
		return m52WeekLowPrice;
	}

	public void set52WeekLowPrice(float value) {
		m52WeekLowPrice = value;
	}

	public float getAmplitude() {
		return mAmplitude;
	}

	public void setAmplitude(float value) {
		mAmplitude = value;
	}

	public float getAveragePrice() {
		return mAveragePrice;
	}

	public void setAveragePrice(float value) {
		mAveragePrice = value;
	}

	public float getBeforeAfterPrice() {
		return mBeforeAfterPrice;
	}

	public void setBeforeAfterPrice(float value) {
		mBeforeAfterPrice = value;
	}

	public float getClosePrice() {
		return mClosePrice;
	}

	public void setClosePrice(float value) {
		mClosePrice = value;
	}

	public float getEntrustDiff() {
		return mEntrustDiff;
	}

	public void setEntrustDiff(float value) {
		mEntrustDiff = value;
	}

	public float getEntrustRate() {
		return mEntrustRate;
	}

	public void setEntrustRate(float value) {
		mEntrustRate = value;
	}

	public float getExercisePrice() {
		return mExercisePrice;
	}

	public void setExercisePrice(float value) {
		mExercisePrice = value;
	}

	public float getFundValue() {
		return mFundValue;
	}

	public void setFundValue(float value) {
		mFundValue = value;
	}

	public float getFuturesPrevSettlement() {
		return mFuturesPrevSettlement;
	}

	public void setFuturesPrevSettlement(float value) {
		mFuturesPrevSettlement = value;
	}

	public float getFuturesSettlement() {
		return mFuturesSettlement;
	}

	public void setFuturesSettlement(float value) {
		mFuturesSettlement = value;
	}

	public float getHighLimitPrice() {
		return mHighLimitPrice;
	}

	public void setHighLimitPrice(float value) {
		mHighLimitPrice = value;
	}

	public float getHighPrice() {
		return mHighPrice;
	}

	public void setHighPrice(float value) {
		mHighPrice = value;
	}

	public float getIOPV() {
		return mIOPV;
	}

	public void setIOPV(float value) {
		mIOPV = value;
	}

	public float getIpoPrice() {
		return mIpoPrice;
	}

	public void setIpoPrice(float value) {
		mIpoPrice = value;
	}

	public float getLowLimitPrice() {
		return mLowLimitPrice;
	}

	public void setLowLimitPrice(float value) {
		mLowLimitPrice = value;
	}

	public float getLowPrice() {
		return mLowPrice;
	}

	public void setLowPrice(float value) {
		mLowPrice = value;
	}

	public float getNewPrice() {
		return mNewPrice;
	}

	public void setNewPrice(float value) {
		mNewPrice = value;
	}

	public float getOpenPrice() {
		return mOpenPrice;
	}

	public void setOpenPrice(float value) {
		mOpenPrice = value;
	}

	public float getOptionPrice() {
		return mOptionPrice;
	}

	public void setOptionPrice(float value) {
		mOptionPrice = value;
	}

	public float getPreClosePrice() {
		return mPreClosePrice;
	}

	public void setPreClosePrice(float value) {
		mPreClosePrice = value;
	}

	public float getPreciseTotalMoney() {
		return mPreciseTotalMoney;
	}

	public void setPreciseTotalMoney(float value) {
		mPreciseTotalMoney = value;
	}

	public float getTotalMoney() {
		return mTotalMoney;
	}

	public void setTotalMoney(float value) {
		mTotalMoney = value;
	}

	public float getTurnoverRatio() {
		return mTurnoverRatio;
	}

	public void setTurnoverRatio(float value) {
		mTurnoverRatio = value;
	}

	public float getVolumeRatio() {
		return mVolumeRatio;
	}

	public void setVolumeRatio(float value) {
		mVolumeRatio = value;
	}

	public float getWeightingAveragePrice() {
		return mWeightingAveragePrice;
	}

	public void setWeightingAveragePrice(float value) {
		mWeightingAveragePrice = value;
	}

	public long getFuturesAmount() {
		return mFuturesAmount;
	}

	public void setFuturesAmount(long value) {
		mFuturesAmount = value;
	}

	public long getFuturesAmountDelta() {
		return mFuturesAmountDelta;
	}

	public void setFuturesAmountDelta(long value) {
		mFuturesAmountDelta = value;
	}

	public long getFuturesPrevAmount() {
		return mFuturesPrevAmount;
	}

	public void setFuturesPrevAmount(long value) {
		mFuturesPrevAmount = value;
	}

	public long getGammaIndex() {
		return mGammaIndex;
	}

	public void setGammaIndex(long value) {
		mGammaIndex = value;
	}

	public long getRealLeverage() {
		return mRealLeverage;
	}

	public void setRealLeverage(long value) {
		mRealLeverage = value;
	}

	public long getInside() {
		return mInside;
	}

	public void setInside(long value) {
		mInside = value;
	}

	public long getOutside() {
		return mOutside;
	}

	public void setOutside(long value) {
		mOutside = value;
	}

	public long getTotalVolume() {
		return mTotalVolume;
	}

	public void setTotalVolume(long value) {
		mTotalVolume = value;
	}

	public long getTimestamp() {
		return mTimestamp;
	}

	public void setTimestamp(long value) {
		mTimestamp = value;
	}

	public long getExerciseDate() {
		return mExerciseDate;
	}

	public void setExerciseDate(long value) {
		mExerciseDate = value;
	}

	public long getExpireDate() {
		return mExpireDate;
	}

	public void setExpireDate(long value) {
		mExpireDate = value;
	}

	public long getIssueDate() {
		return mIssueDate;
	}

	public void setIssueDate(long value) {
		mIssueDate = value;
	}

	public int getCurrent() {
		return mCurrent;
	}

	public void setCurrent(int value) {
		mCurrent = value;
	}

	public int getFallCount() {
		return mFallCount;
	}

	public void setFallCount(int value) {
		mFallCount = value;
	}

	public int getRiseCount() {
		return mRiseCount;
	}

	public void setRiseCount(int value) {
		mRiseCount = value;
	}

	public int getHand() {
		return mHand;
	}

	public void setHand(int value) {
		mHand = value;
	}

	public int getTradeMinutes() {
		return mTradeMinutes;
	}

	public void setTradeMinutes(int value) {
		mTradeMinutes = value;
	}

	public int getTradeNumber() {
		return mTradeNumber;
	}

	public void setTradeNumber(int value) {
		mTradeNumber = value;
	}

	public int getTradeStatus() {
		return mTradeStatus;
	}

	public void setTradeStatus(int value) {
		mTradeStatus = value;
	}

	public int getTotalStocks() {
		return mTotalStocks;
	}

	public void setTotalStocks(int value) {
		mTotalStocks = value;
	}

	public String getCallPut() {
		return mCallPut;
	}

	public void setCallPut(String value) {
		mCallPut = value;
	}

	public String getChiSpellingGrp() {
		return mChiSpellingGrp;
	}

	public void setChiSpellingGrp(String value) {
		mChiSpellingGrp = value;
	}

	public String getCirculationValue() {
		return mCirculationValue;
	}

	public void setCirculationValue(String value) {
		mCirculationValue = value;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String value) {
		mCurrency = value;
	}

	public String getEPS() {
		return mEPS;
	}

	public void setEPS(String value) {
		mEPS = value;
	}

	public String getIndustryCode() {
		return mIndustryCode;
	}

	public void setIndustryCode(String value) {
		mIndustryCode = value;
	}

	public String getMarketValue() {
		return mMarketValue;
	}

	public void setMarketValue(String value) {
		mMarketValue = value;
	}

	public String getMin5Chgpct() {
		return mMin5Chgpct;
	}

	public void setMin5Chgpct(String value) {
		mMin5Chgpct = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public String getNetAsset() {
		return mNetAsset;
	}

	public void setNetAsset(String value) {
		mNetAsset = value;
	}

	public String getPBRate() {
		return mPBRate;
	}

	public void setPBRate(String value) {
		mPBRate = value;
	}

	public String getPE() {
		return mPE;
	}

	public void setPE(String value) {
		mPE = value;
	}

	public String getPriceChange() {
		return mPriceChange;
	}

	public void setPriceChange(String value) {
		mPriceChange = value;
	}

	public String getPriceChangePrecent() {
		return mPriceChangePrecent;
	}

	public void setPriceChangePrecent(String value) {
		mPriceChangePrecent = value;
	}

	public String getUnderlying() {
		return mUnderlying;
	}

	public void setUnderlying(String value) {
		mUnderlying = value;
	}

	public FinancialItem getFinancial() {
		return mFinancial;
	}

	public void setFinancial(FinancialItem value) {
		mFinancial = value;
	}

	public ArrayList<Realtime> getRiseLeading() {
		return mRiseLeading;
	}

	public void setRiseLeading(ArrayList<Realtime> value) {
		mRiseLeading = value;
	}

	public ArrayList<Realtime> getFallLeading() {
		return mFallLeading;
	}

	public void setFallLeading(ArrayList<Realtime> value) {
		mFallLeading = value;
	}

	public ArrayList<PriceVolumeItem> getBuyPriceList() {
		return mBuyPriceList;
	}

	public void setBuyPriceList(ArrayList<PriceVolumeItem> value) {
		mBuyPriceList = value;
	}

	public ArrayList<PriceVolumeItem> getSellPriceList() {
		return mSellPriceList;
	}

	public void setSellPriceList(ArrayList<PriceVolumeItem> value) {
		mSellPriceList = value;
	}

	/** The stock set with setStock, else one made from the code and code type. */
	public Stock getStock() {
		// Builds a Stock only when none is stored and a code exists, copying the current name into
		// it. With a null code and no Stock, the result is null. Calling setName after the build
		// does not reach the cached Stock.
		if (mStock == null && mCode != null) {
			mStock = new Stock(mCode, mCodeType);
			mStock.setStockName(mName);
		}
		return mStock;
	}

	/**
	 * Replaces the cached Stock but leaves mCode and mCodeType. When those are set, they still win
	 * in getCode and getCodeType even if they disagree with the new Stock.
	 */
	public void setStock(Stock stock) {
		mStock = stock;
	}

	public String getCode() {
		// The own code wins, and only a null mCode falls back to the Stock. For example,
		// setStock(new Stock("600000", t)) with no setCode makes this return "600000".
		return mCode == null && mStock != null ? mStock.getStockCode() : mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getCodeType() {
		// Same fallback as getCode but checked on its own, so the code can come from the fields
		// while the type comes from the Stock.
		return mCodeType == null && mStock != null ? mStock.getCodeType() : mCodeType;
	}

	public void setCodeType(String codeType) {
		mCodeType = codeType;
	}

	/** Trade status 7 and 21 are the halted states. */
	public boolean isHalt() {
		return mTradeStatus == 7 || mTradeStatus == 21;
	}
}
