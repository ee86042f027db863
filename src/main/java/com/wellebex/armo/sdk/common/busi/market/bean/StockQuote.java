/*
 * Wraps one quote request and its response for function 1039, or 5135 when the app's market type
 * is 64. Built with no arguments, it assembles a request: codes and extra bytes go into a CodeList
 * header, and each change rewrites the request's item count or extra flag to match. Built from
 * bytes, it parses the response into a list of field records, and setIndex or select then picks
 * one current record for the getters to read. Most getters return 0, "" or null when no record is
 * current. Prices are divided by the inherited scale, several volume and amount getters by the
 * hand unit, and the price text getters use the number format fetched when the record was picked.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockDetailInfo;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.busi.codequery.FieldRecord;
import com.wellebex.armo.sdk.common.busi.codequery.QuoteListResponse;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;

import java.text.NumberFormat;
import java.util.List;

public class StockQuote 
		extends QuoteMessage
		implements ExtendedQuote,
					IndexQuote,
					FloatQuoteInfo,
					VolumeInfo,
					StockInfoProvider {
	
	/** 行情功能号. */
	public static final int FUNCTION_ID = 1039;
	/** Empty bytes. */
	public static final byte[] EMPTY_BYTES = new byte[0];
	
	/**
	 * Code last passed to select. getCodeInfo falls back to it while no record is current, and
	 * select stores it even when the lookup fails.
	 */
	protected CodeInfo codeInfo;
	/**
	 * Parsed response kept from the last parse that got this far. select searches it, so select
	 * needs a parse first.
	 */
	private QuoteListResponse dataSet = null;
	/**
	 * Request header, built only by the no-argument constructor. In an instance built from bytes
	 * it stays null, so addCode, setCodes and the byte methods do nothing there.
	 */
	private CodeList codeList = null;
	/**
	 * Items of the parsed response in response order. setIndex picks from this list by position,
	 * and getPacket returns it.
	 */
	private List<FieldRecord> records = null;
	/**
	 * Record read by nearly all getters, set by setIndex or select. parse leaves it unchanged, so
	 * after a new parse it still points at the old item until one of them is called again.
	 */
	private FieldRecord currentRecord = null;
	/**
	 * Number format for the current record's code, fetched whenever a record is picked. The price
	 * and value text getters format through it.
	 */
	private NumberFormat format = null;
	
	
	/**
	 * 由响应数据构造.
	 * @param bytes 响应数据
	 */
	public StockQuote(final byte[] bytes) {
		super(bytes);
		setFunctionId(FUNCTION_ID);
		// parse runs here, after the field initializers, so the dataSet and records it stores are
		// not reset to null by them. Its boolean result is dropped, so a failed parse leaves
		// records null.
		this.parse(bytes);
	}
	
	public StockQuote() {
		// Request built from scratch, with the function id and request type both starting as
		// FUNCTION_ID.
		super(109, FUNCTION_ID, FUNCTION_ID);
		
		// When the app's market type is 64, both the function id and the request type are switched
		// to 5135 before the header is attached.
		if (AppContext.getInstance().getMarketType() == 64) {
			setFunctionId(5135);
			setRequestType(5135);
		}
		
		// codeList becomes the request header. The add and set methods below keep the request
		// item count equal to its code count and its extra flag equal to its extra length.
		codeList = new CodeList();
		setRequestHeader(codeList);
		
		// Two fixed bytes start the header's extra data. Going through addByte keeps the extra
		// flag in step with the extra length after each byte.
		addByte((byte)1);
		addByte((byte)0x48);
	}
	
	/**
	 * Adds one code to the header, updates the item count, and makes this code the request code,
	 * so after several calls the request code is the last one added. Null codes are ignored, as
	 * are all calls on instances built from bytes. The count is cast to short, so a count above
	 * 32767 would wrap to a negative value.
	 */
	public void addCode(final CodeInfo codeInfo) {
		if (codeInfo != null && codeList != null) {
			codeList.addCode(codeInfo);
			request.setItemCount((short)codeList.getCodeCount());
			this.setRequestCode(codeInfo);
		}
	}
	
	/**
	 * Replaces the whole code list and its item count in one step. Unlike addCode, it does not set
	 * the request code.
	 */
	public void setCodes(List<CodeInfo> codes) {
		if (codes != null && codeList != null) {
			codeList.setCodes(codes);
			request.setItemCount((short)codeList.getCodeCount());
		}
	}
	
	/**
	 * Appends one byte to the extra data and rewrites the extra flag with the new extra length, so
	 * the flag holds a length here, not a yes/no mark.
	 */
	public void addByte(final byte b) {
		if (codeList != null) {
			codeList.appendByte(b);
			request.setExtraFlag((short)codeList.getExtraLength());
		}
	}
	
	/**
	 * Works like addByte for a whole array, appended after any extra bytes already present. A null
	 * array is ignored.
	 */
	public void appendBytes(final byte[] bytes) {
		if (bytes != null && codeList != null) {
			codeList.appendExtra(bytes);
			request.setExtraFlag((short)codeList.getExtraLength());
		}
	}
	
	/**
	 * Replaces the extra data rather than appending to it, then sets the extra flag to the new
	 * length.
	 */
	public void setBytes(final byte[] bytes) {
		if (bytes != null && codeList != null) {
			codeList.setExtra(bytes);
			request.setExtraFlag((short)codeList.getExtraLength());
		}
	}
	
	@Override
	public int getCount() {
		// Number of parsed records, the same bound that setIndex checks.
		return records.size();
	}
	
	/**
	 * Picks the record at a position in the parsed list. A null list, or an index outside 0 to
	 * size-1, is ignored and leaves the current record and format as they were. A null entry
	 * becomes the current record, so getters return defaults, but the previous format is kept.
	 */
	@Override
	public void setIndex(final int index) {
		if (records != null && index >= 0 && index < records.size()) {
			currentRecord = records.get(index);
			if (currentRecord != null) {
				format = BusiConfig.getFormat(currentRecord.getCodeInfo());
			}
		}
	}
	
	@Override
	public boolean parse(final byte[] bytes) {
		boolean ok = false;
		if (bytes != null) {
			try {
				dataSet = new QuoteListResponse(bytes);
				packet = dataSet;
				
				refreshScale();
				records = dataSet.getItems();
				ok = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ok;
	}
	
	/**
	 * Looks a code up in the parsed response rather than by position. The code is stored and
	 * applyScale runs before the lookup, so both take effect even when no record matches. On a
	 * miss, the previous record and format stay and false is returned.
	 */
	public boolean select(final CodeInfo code) {
		this.codeInfo = code;
		
		applyScale(code);
		
		boolean ok = false;
		FieldRecord record = dataSet.findItem(code);
		if (record != null) {
			currentRecord = record;
			format = BusiConfig.getFormat(currentRecord.getCodeInfo());
			ok = true;
		}
		return ok;
	}

	/**
	 * Prefers the current record's own code. The code passed to select is used only while no
	 * record is current.
	 */
	@Override
	public CodeInfo getCodeInfo() {
		return currentRecord != null ? currentRecord.getCodeInfo() : this.codeInfo;
	}

	/** Trade exchange type of the selected code: "1" Shanghai, "2" Shenzhen, otherwise null. */
	public String getExchangeType() {
		CodeInfo code = getCodeInfo();
		// A null code gives market 0, which matches neither case, so the result is null.
		int market = code == null ? 0 : CodeTypeBits.getHighByte(code.getCodeType());
		return market == 0x1100 ? "1" : (market == 0x1200 ? "2" : null);
	}

	@Override
	public float getLastPrice() {
		// The record's value is divided by scale: with a scale of 1000, a stored 12345 reads as
		// 12.345. With no record, 0 is returned without dividing.
		return currentRecord == null ? 0 : currentRecord.getLastPrice() / scale;
	}

	@Override
	public String getLastPriceText() {
		// Needs a record picked by setIndex or select, since that is where format is set.
		return format.format(getLastPrice());
	}

	@Override
	public float getHighestPrice() {
		return currentRecord == null ? 0 : currentRecord.getHighestPrice() / scale;
	}

	@Override
	public String getHighestPriceText() {
		return format.format(getHighestPrice());
	}

	@Override
	public float getLowestPrice() {
		return currentRecord == null ? 0 : currentRecord.getLowestPrice() / scale;
	}

	@Override
	public String getLowestPriceText() {
		return format.format(getLowestPrice());
	}

	@Override
	public float getStartPrice() {
		return currentRecord == null ? 0 : currentRecord.getStartPrice() / scale;
	}

	@Override
	public String getStartPriceText() {
		return format.format(getStartPrice());
	}

	@Override
	public float getReferencePrice() {
		float value = 0;
		// Uses the selected record's code, or the code passed to select when no record is selected.
		CodeInfo code = getCodeInfo();
		// For a null code, mask and highByte fall back to 0, which matches none of the three cases
		// below.
		int mask = code == null ? 0 : CodeTypeBits.getMarketMask(code.getCodeType());
		int highByte = code == null ? 0 : CodeTypeBits.getHighByte(code.getCodeType());
		
		// 这几类代码在 getIopv() 非零时直接取其值
		if ((mask == 0x4000
				|| highByte == 0x5300 
				|| highByte == 0x5400)
				&& this.getIopv() != 0) {
			// getIopv is already divided by scale, so it is not divided again. For a code with
			// high byte 0x5300 and an IOPV of 1.234, the result is 1.234 whatever the record's
			// reference price. With an IOPV of 0, it falls back to the reference price over scale.
			value = this.getIopv();
		} else {
			value = currentRecord == null ? 0 : currentRecord.getReferencePrice() / scale;
		}
		
		return value;
	}

	@Override
	public String getReferencePriceText() {
		return format.format(getReferencePrice());
	}

	@Override
	public String getStockName() {
		return currentRecord == null ? "" : currentRecord.getStockName();
	}

	/**
	 * The ratio and count fields are returned as stored, without dividing by scale. Only the
	 * getters that divide explicitly are scaled.
	 */
	@Override
	public float getChangeRatio() {
		return currentRecord == null ? 0 : currentRecord.getChangeRatio();
	}

	@Override
	public long getTotalVolume() {
		return currentRecord == null ? 0 : currentRecord.getTotalVolume();
	}

	@Override
	public float getTotalAmount() {
		return currentRecord == null ? 0 : currentRecord.getTotalAmount();
	}

	@Override
	public float getTurnoverRate() {
		return currentRecord == null ? 0 : currentRecord.getTurnoverRate();
	}

	@Override
	public long getCurrentVolume() {
		return currentRecord == null ? 0 : currentRecord.getCurrentVolume();
	}

	@Override
	public int getHandUnit() {
		// When the record gives a hand unit of 0, codes with market 0x1000 use 100 and all others
		// use 1. With no record the unit is 1, so the result is never 0 and the dividing getters
		// below always have a nonzero divisor.
		int value = 1;
		if (currentRecord != null) {
			int base = currentRecord.getHandUnit();
			if (base == 0) {
				value = currentRecord.getCodeInfo().getMarket() == 0x1000 ? 100 : 1;
			} else {
				value = base;
			}
		}
		
		return value;
	}
	
	@Override
	public Object getPacket() {
		// 返回记录列表而非响应对象
		return this.records;
	}

	@Override
	public StockDetailInfo getStockInfo() {
		return currentRecord.getStockInfo();
	}
	
	@Override
	public float getPeRatio() {
		return currentRecord == null ? 0 : currentRecord.getPeRatio();
	}
	
	@Override
	public float getPbRatio() {
		return currentRecord == null ? 0 : currentRecord.getPbRatio();
	}
	
	@Override
	public float getTotalShares() {
		return currentRecord == null ? 0 : currentRecord.getTotalShares();
	}
	
	@Override
	public float getCirculatingShares() {
		return currentRecord == null ? 0 : currentRecord.getCirculatingShares();
	}
	
	@Override
	public float getTotalMarketValue() {
		return currentRecord == null ? 0 : currentRecord.getTotalMarketValue();
	}
	
	/** Share count of the second class (tag 12), read for kind 2 codes instead of the circulating shares. */
	public float getIssuedShares() {
		return currentRecord == null ? 0 : currentRecord.getIssuedShares();
	}
	
	public float getChange() {
		// The price change is scaled like the prices, unlike getChangeRatio, which is returned as
		// stored.
		return currentRecord == null ? 0 : currentRecord.getChange() / scale;
	}
	
	@Override
	public float getCirculatingMarketValue() {
		return currentRecord == null ? 0 : currentRecord.getCirculatingMarketValue();
	}
	
	@Override
	public float getEarningsPerShare() {
		return currentRecord == null ? 0 : currentRecord.getEarningsPerShare();
	}
	
	@Override
	public float getNetAssetsPerShare() {
		return currentRecord == null ? 0 : currentRecord.getNetAssetsPerShare();
	}
	
	@Override
	public float getAmplitude() {
		return currentRecord == null ? 0 : currentRecord.getAmplitude();
	}
	
	@Override
	public float getCommissionRatio() {
		return currentRecord == null ? 0 : currentRecord.getCommissionRatio();
	}
	
	@Override
	public float getCommissionDiff() {
		return currentRecord == null ? 0 : currentRecord.getCommissionDiff();
	}
	
	@Override
	public float getRiseSpeed() {
		return currentRecord == null ? 0 : currentRecord.getRiseSpeed();
	}
	
	@Override
	public float getDynamicPeRatio() {
		return currentRecord == null ? 0 : currentRecord.getDynamicPeRatio();
	}
	
	@Override
	public float getStaticPeRatio() {
		return currentRecord == null ? 0 : currentRecord.getStaticPeRatio();
	}
	
	@Override
	public float getDividendYield() {
		return currentRecord == null ? 0 : currentRecord.getDividendYield();
	}
	
	@Override
	public float getReturnOnEquity() {
		return currentRecord == null ? 0 : currentRecord.getReturnOnEquity();
	}
	
	@Override
	public float getGrossMargin() {
		return currentRecord == null ? 0 : currentRecord.getGrossMargin();
	}
	
	@Override
	public float getNetMargin() {
		return currentRecord == null ? 0 : currentRecord.getNetMargin();
	}
	
	@Override
	public float getDebtRatio() {
		return currentRecord == null ? 0 : currentRecord.getDebtRatio();
	}
	
	@Override
	public float getCurrentRatio() {
		return currentRecord == null ? 0 : currentRecord.getCurrentRatio();
	}
	
	@Override
	public float getQuickRatio() {
		return currentRecord == null ? 0 : currentRecord.getQuickRatio();
	}
	
	@Override
	public float getRevenueGrowth() {
		return currentRecord == null ? 0 : currentRecord.getRevenueGrowth();
	}
	
	@Override
	public float getProfitGrowth() {
		return currentRecord == null ? 0 : currentRecord.getProfitGrowth();
	}
	
	@Override
	public float getOperatingRevenue() {
		return currentRecord == null ? 0 : currentRecord.getOperatingRevenue();
	}
	
	@Override
	public float getNetProfit() {
		return currentRecord == null ? 0 : currentRecord.getNetProfit();
	}
	
	@Override
	public float getTotalAssets() {
		return currentRecord == null ? 0 : currentRecord.getTotalAssets();
	}
	
	@Override
	public float getNetAssets() {
		return currentRecord == null ? 0 : currentRecord.getNetAssets();
	}
	
	@Override
	public float getCashFlowPerShare() {
		return currentRecord == null ? 0 : currentRecord.getCashFlowPerShare();
	}
	
	@Override
	public float getUndistributedProfitPerShare() {
		return currentRecord == null ? 0 : currentRecord.getUndistributedProfitPerShare();
	}
	
	@Override
	public float getCapitalReservePerShare() {
		return currentRecord == null ? 0 : currentRecord.getCapitalReservePerShare();
	}
	
	@Override
	public float getFiveMinuteChange() {
		return currentRecord == null ? 0 : currentRecord.getFiveMinuteChange();
	}
	
	@Override
	public float getSixtyDayChange() {
		return currentRecord == null ? 0 : currentRecord.getSixtyDayChange();
	}
	
	@Override
	public float getYearToDateChange() {
		return currentRecord == null ? 0 : currentRecord.getYearToDateChange();
	}
	
	@Override
	public float getTwentyDayChange() {
		return currentRecord == null ? 0 : currentRecord.getTwentyDayChange();
	}
	
	@Override
	public float getTenDayChange() {
		return currentRecord == null ? 0 : currentRecord.getTenDayChange();
	}

	@Override
	public float getRatio() {
		return currentRecord == null ? 0 : currentRecord.getRatio();
	}
	
	@Override
	public float getThreeDayChange() {
		return currentRecord == null ? 0 : currentRecord.getThreeDayChange();
	}
	
	@Override
	public float getIopv() {
		// IOPV is divided by scale here, which is why getReferencePrice uses it without dividing
		// again.
		return currentRecord == null ? 0 : currentRecord.getIopv() / scale;
	}

	@Override
	public float getWeightedPrice() {
		return currentRecord == null ? 0 : currentRecord.getWeightedPrice() / scale;
	}
	
	@Override
	public String getWeightedPriceText() {
		return format.format(getWeightedPrice());
	}

	@Override
	public float getPrevSettle() {
		return currentRecord == null ? 0 : currentRecord.getPrevSettle() / scale;
	}
	
	@Override
	public float getFairPrice() {
		return currentRecord == null ? 0 : currentRecord.getFairPrice() / scale;
	}
	
	public float getPrevIopv() {
		return currentRecord == null ? 0 : currentRecord.getPrevIopv() / scale;
	}
	
	@Override
	public int getRiseCount() {
		return currentRecord == null ? 0 : currentRecord.getRiseCount();
	}

	@Override
	public int getFallCount() {
		return currentRecord == null ? 0 : currentRecord.getFallCount();
	}

	@Override
	public int getFlatCount() {
		return currentRecord == null ? 0 : currentRecord.getFlatCount();
	}

	@Override
	public int getTotalCount() {
		return currentRecord == null ? 0 : currentRecord.getTotalCount();
	}
	
	@Override
	public float getNetValue() {
		return currentRecord == null ? 0 : currentRecord.getNetValue() / scale;
	}
	
	@Override
	public String getNetValueText() {
	    // Unlike the other text getters, returns the literal "0" when no record is current instead
	    // of formatting.
	    return currentRecord == null ? "0" : format.format(currentRecord.getNetValue() / scale);
	}
	
	@Override
	public int getRiseLimitCount() {
		return currentRecord == null ? 0 : currentRecord.getRiseLimitCount();
	}
	
	@Override
	public int getFallLimitCount() {
		return currentRecord == null ? 0 : currentRecord.getFallLimitCount();
	}
	
	@Override
	public int getSellLevelCount() {
		return currentRecord == null ? 0 : currentRecord.getSellLevelCount();
	}
	
	@Override
	public int getBuyLevelCount() {
		return currentRecord == null ? 0 : currentRecord.getBuyLevelCount();
	}
	
	@Override
	public int getTradeCount() {
		return currentRecord == null ? 0 : currentRecord.getTradeCount();
	}
	
	@Override
	public long getRawBuyVolume() {
		// Raw buy volume, not divided by the hand unit as getBuyVolume is. A stored 25000 with a
		// unit of 100 gives 25000 here and 250 there.
		return currentRecord == null ? 0 : currentRecord.getBuyVolume();
	}
	
	@Override
	public long getRawSellAmount() {
		// Likewise the undivided sell amount, which getSellAmount divides by the hand unit.
		return currentRecord == null ? 0 : currentRecord.getSellAmount();
	}
	
	public int getTradeStatus() {
		return currentRecord == null ? 0 : currentRecord.getTradeStatus();
	}
	
	public float getVolumeRate() {
		// Volume rate is divided by scale, like a price.
		return currentRecord == null ? 0 : currentRecord.getVolumeRate() / scale;
	}
	
	/**
	 * Each as method returns this same object typed as one of its interfaces, so callers see only
	 * that view. No copy is made.
	 */
	public ValueIndicators asValueIndicators() {
		return this;
	}
	
	public VolumeInfo asVolumeInfo() {
		return this;
	}
	
	public FloatQuoteInfo asFloatQuoteInfo() {
		return this;
	}
	
	public IndexQuote asIndexQuote() {
		return this;
	}
	
	public ExtendedQuote asExtendedQuote() {
		return this;
	}

	public String getVolumeRateText() {
		return format.format(getVolumeRate());
	}
	
	public float getOpenInterest() {
		return currentRecord == null ? 0 : currentRecord.getOpenInterest() / scale;
	}
	
	public String getOpenInterestText() {
		return format.format(getOpenInterest());
	}
	
	public float getHighPrice() {
		// Same value as getHighestPrice under another name. getLowPrice and getOpenPrice likewise
		// mirror getLowestPrice and getStartPrice.
		return currentRecord == null ? 0 : currentRecord.getHighestPrice() / scale;
	}
	
	public String getHighPriceText() {
		return format.format(getHighPrice());
	}
	
	public float getLowPrice() {
		return currentRecord == null ? 0 : currentRecord.getLowestPrice() / scale;
	}

	public String getLowPriceText() {
		return format.format(getLowPrice());
	}

	public float getOpenPrice() {
		return currentRecord == null ? 0 : currentRecord.getStartPrice() / scale;
	}

	public String getOpenPriceText() {
		return format.format(getOpenPrice());
	}

	public float getPrevClose() {
		// Always the record's reference price over scale, without the IOPV substitution that
		// getReferencePrice applies.
		return currentRecord == null ? 0 : currentRecord.getReferencePrice() / scale;
	}

	public String getPrevCloseText() {
		return format.format(getPrevClose());
	}

	public float getAvgPrice() {
		return currentRecord == null ? 0 : currentRecord.getAvgPrice() / scale;
	}

	public String getAvgPriceText() {
		return format.format(getAvgPrice());
	}
	
	public float getLimitUp() {
		return currentRecord == null ? 0 : currentRecord.getLimitUp() / scale;
	}
	
	public String getLimitUpText() {
		return format.format(getLimitUp());
	}
	
	public float getLimitDown() {
		return currentRecord == null ? 0 : currentRecord.getLimitDown() / scale;
	}
	
	public String getLimitDownText() {
		return format.format(getLimitDown());
	}
	
	public float getSettle() {
		return currentRecord == null ? 0 : currentRecord.getSettle() / scale;
	}
	
	public String getSettleText() {
		return format.format(getSettle());
	}
	
	public long getBuyVolume() {
		// Divides by getHandUnit with long division, so remainders are dropped: a stored 25050
		// with a unit of 100 gives 250. The buy and sell order count, amount, big volume and mid
		// volume getters below use the same rule.
		return currentRecord == null ? 0 : currentRecord.getBuyVolume() / getHandUnit();
	}
	
	public long getSellVolume() {
		return currentRecord == null ? 0 : currentRecord.getSellVolume() / getHandUnit();
	}
	
	public long getBuyOrderCount() {
		return currentRecord == null ? 0 : currentRecord.getBuyOrderCount() / getHandUnit();
	}
	
	public long getSellOrderCount() {
		return currentRecord == null ? 0 : currentRecord.getSellOrderCount() / getHandUnit();
	}
	
	public long getBuyAmount() {
		return currentRecord == null ? 0 : currentRecord.getBuyAmount() / getHandUnit();
	}
	
	public long getSellAmount() {
		return currentRecord == null ? 0 : currentRecord.getSellAmount() / getHandUnit();
	}
	
	public long getBigBuyVolume() {
		return currentRecord == null ? 0 : currentRecord.getBigBuyVolume() / getHandUnit();
	}
	
	public long getBigSellVolume() {
		return currentRecord == null ? 0 : currentRecord.getBigSellVolume() / getHandUnit();
	}
	
	public long getMidBuyVolume() {
		return currentRecord == null ? 0 : currentRecord.getMidBuyVolume() / getHandUnit();
	}
	
	public long getMidSellVolume() {
		return currentRecord == null ? 0 : currentRecord.getMidSellVolume() / getHandUnit();
	}
	
	public short getSpecialMark() {
		return currentRecord == null ? 0 : currentRecord.getSpecialMark();
	}
	
	public int getPriceDigits() {
		return currentRecord == null ? 0 : currentRecord.getPriceDigits();
	}
	
	public float getIssuePrice() {
		// Issue price is returned as stored, not divided by scale like the other prices.
		return currentRecord == null ? 0 : currentRecord.getIssuePrice();
	}
	
	public long getIssueVolume() {
		return currentRecord == null ? 0 : currentRecord.getIssueVolume();
	}
	
	public long getListingDate() {
		return currentRecord == null ? 0 : currentRecord.getListingDate();
	}
	
	public int getBuyQueueCount() {
		return currentRecord == null ? 0 : currentRecord.getBuyQueueCount();
	}
	
	public int getSellQueueCount() {
		return currentRecord == null ? 0 : currentRecord.getSellQueueCount();
	}
	
	public int getTradingDay() {
		return currentRecord == null ? 0 : currentRecord.getTradingDay();
	}
	
	public long getTotalBuyVolume() {
		// These totals are returned as stored, not divided by the hand unit as getBuyVolume is.
		return currentRecord == null ? 0 : currentRecord.getTotalBuyVolume();
	}
	
	public long getTotalSellVolume() {
		return currentRecord == null ? 0 : currentRecord.getTotalSellVolume();
	}
	
	public long getTotalBuyAmount() {
		return currentRecord == null ? 0 : currentRecord.getTotalBuyAmount();
	}
	
	public long getTotalSellAmount() {
		return currentRecord == null ? 0 : currentRecord.getTotalSellAmount();
	}
	
	public String getStatusText() {
		// Status text comes straight from the record, not through format, so it does not depend on
		// a picked format.
		return currentRecord == null ? "" : currentRecord.getStatusText();
	}
	
	public float getAuctionPrice() {
		// Auction price is scaled, while the auction volumes below are returned as stored.
		return currentRecord == null ? 0 : currentRecord.getAuctionPrice() / scale;
	}
	
	public long getAuctionVolume() {
		return currentRecord == null ? 0 : currentRecord.getAuctionVolume();
	}
	
	public long getBuyAuctionVolume() {
		return currentRecord == null ? 0 : currentRecord.getBuyAuctionVolume();
	}
	
	public long getSellAuctionVolume() {
		return currentRecord == null ? 0 : currentRecord.getSellAuctionVolume();
	}
	
	public int getAuctionDirection() {
		return currentRecord == null ? 0 : currentRecord.getAuctionDirection();
	}
	
	public byte getTradeFlag() {
		return currentRecord == null ? 0 : currentRecord.getTradeFlag();
	}
	
	public float getBuyRatio() {
		return currentRecord == null ? 0 : currentRecord.getBuyRatio();
	}
	
	public float getSellRatio() {
		return currentRecord == null ? 0 : currentRecord.getSellRatio();
	}
	
	public String getSubTypeName() {
		// Returns null, not an empty string, when no record is current, unlike getStockName.
		return currentRecord == null ? null : currentRecord.getSubTypeName();
	}
	
	public float getPremiumRate() {
		// Premium rate is returned as stored, not divided by scale.
		return currentRecord == null ? 0 : currentRecord.getPremiumRate();
	}
}
