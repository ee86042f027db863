/*
 * Quote message for function 546 that decodes a TradeEntryListResponse into trade entries and lets
 * callers step through them. setIndex picks an entry, and refresh copies its snapshot, name data
 * and code into the current fields. refresh also reloads the session times for the code type and
 * applies the code's scale and number format. The getters read those current fields, so parse and
 * setIndex must run before they return entry data.
 */
package com.wellebex.armo.sdk.common.busi.quote.view;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.quote.trade.PriceSnapshot;
import com.wellebex.armo.quote.trade.TradeEntry;
import com.wellebex.armo.quote.trade.TradeEntryListResponse;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExtendedQuote extends QuoteMessage
{
	public static final int TYPE = 546;
	protected CodeInfo currentCode;
	protected StockOtherData currentSnapshot;
	private TradeEntry currentEntry;
	private PriceSnapshot currentStat;
	private List<TradeEntry> entries = new ArrayList<TradeEntry>();

	protected DecimalFormat format = BusiConfig.decimalFormat;
	/**
	 * Pairs of open and close times; initRequest replaces them with the configured times for the
	 * selected code type.
	 */
	protected short[] sessionTimes = { 570, 690, 780, 900 };

	public ExtendedQuote()
	{
		super(109, 546, 546);
	}

	protected ExtendedQuote(int initialSize, int requestType, int responseType)
	{
		super(initialSize, requestType, responseType);
	}

	public ExtendedQuote(byte[] bs)
	{
		super(bs);
		setFunctionId(546);
		// A failed parse leaves entries as the empty list, so getCount returns 0.
		parse(bs);
	}

	@Override
	public boolean parse(byte[] bs)
	{
		boolean parse = false;
		try {
			this.packet = new TradeEntryListResponse(bs);
			this.entries = ((TradeEntryListResponse)this.packet).getEntries();
			// refreshScale runs only after a successful decode; an exception skips it, records the
			// error text and returns false.
			refreshScale();
			parse = true;
		} catch (Exception e) {
			setErrorInfo("递延交收行情报文解包失败！");
			e.printStackTrace();
		}
		return parse;
	}

	@Override
	public int getCount()
	{
		return this.entries.size();
	}

	@Override
	public void setIndex(int index) {
		// An index at or past getCount is ignored, and the previous selection and current fields
		// are kept.
		if (index < getCount()) {
			this.index = index;
			refresh();
		}
	}

	public void addCodes(List<CodeInfo> codes) {
		if (codes != null) {
			// Unlike addCode, this sets only the request header for each code and never calls
			// setRequestCode.
			for (CodeInfo info : codes)
				setRequestHeader((ByteSerializable) info);
		}
	}

	public void addCode(CodeInfo code)
	{
		if (code != null) {
			setRequestHeader((ByteSerializable) code);
			setRequestCode(code);
		}
	}

	@Override
	public void refresh()
	{
		if ((this.entries != null) && (this.index < this.entries.size())) {
			this.currentEntry = this.entries.get(this.index);
			this.currentStat = this.currentEntry.getSnapshot();
			this.currentSnapshot = this.currentEntry.getName();
			this.currentCode = this.currentEntry.getCode();
			initRequest(this.currentCode.getCodeType());
			applyScale(this.currentCode);
			this.format = BusiConfig.getFormat(this.currentCode);
		}
	}

	protected void initRequest(int codeType) {
		if ((BusiConfig.getInstance() != null) && (codeType != 0)) {
			List<SecuTypeTime> secutype = BusiConfig.getInstance().getSecuTypeTimes(codeType);
			// An empty list keeps the current times. Otherwise the array gets two slots per entry
			// and is filled until the first open time of -1, so 3 entries with the second at -1
			// give {open0, close0, 0, 0, 0, 0}.
			if (secutype.size() > 0) {
				this.sessionTimes = new short[secutype.size() * 2];
				for (int k = 0; k < secutype.size()
						&& secutype.get(k).getOpenTime() != -1; k++)
				{
					this.sessionTimes[(k * 2)] = secutype.get(k).getOpenTime();
					this.sessionTimes[(k * 2 + 1)] = secutype.get(k).getCloseTime();
				}
			}
		}
	}

	public CodeInfo getCurrentCode() {
		// Falls back to currentCode when no entry has been selected.
		return this.currentEntry != null ? this.currentEntry.getCode() : this.currentCode;
	}

	public long getTotalVolume() {
		// Each statistic getter returns 0 until refresh has selected an entry with a snapshot.
		return this.currentStat == null ? 0L : this.currentStat.getOpen();
	}

	public String getTotalVolumeText() {
		return String.valueOf(getTotalVolume());
	}

	public long getTotalAmount() {
		return this.currentStat == null ? 0L : this.currentStat.getHigh();
	}

	public String getTotalAmountText() {
		return String.valueOf(getTotalAmount());
	}

	public long getStatCount() {
		return this.currentStat == null ? 0L : this.currentStat.getLow();
	}

	public String getStatCountText() {
		return String.valueOf(getStatCount());
	}

	public long getStatValue() {
		return this.currentStat == null ? 0L : this.currentStat.getClose();
	}

	public String getStatValueText() {
		return String.valueOf(getStatValue());
	}

	public float getAverage() {
		// Divides the snapshot volume by the inherited scale.
		return this.currentStat == null ? 0.0F : this.currentStat.getVolume() / this.scale;
	}

	public String getAverageText() {
		return String.valueOf(getAverage());
	}

	public byte getDataType() {
		// Needs a prior refresh, because currentSnapshot is null until then.
		return this.currentSnapshot.getFlag();
	}
}
