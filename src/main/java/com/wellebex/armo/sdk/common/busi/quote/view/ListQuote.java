/*
 * Quote message for function 545 that decodes a TradeRecordListResponse into trade records.
 * setIndex picks one record, and the getters read its time, code, type and amount.
 */
package com.wellebex.armo.sdk.common.busi.quote.view;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trade.TradeRecord;
import com.wellebex.armo.quote.trade.TradeRecordListResponse;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.QuoteMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ListQuote extends QuoteMessage
{
	public static final int TYPE = 545;
	private TradeRecord current;
	protected DecimalFormat format = BusiConfig.decimalFormat;

	private List<TradeRecord> entries = new ArrayList<TradeRecord>();

	public ListQuote()
	{
		super(109, 545, 545);
	}

	protected ListQuote(int initialSize, int requestType, int responseType) {
		super(initialSize, requestType, responseType);
	}

	public ListQuote(byte[] bs) {
		super(bs);
		setFunctionId(545);
		parse(bs);
	}

	@Override
	public boolean parse(byte[] bs)
	{
		boolean parse = false;
		try {
			this.packet = new TradeRecordListResponse(bs);
			// On failure, the error text is blank and entries keep their previous value, which
			// starts empty.
			this.entries = ((TradeRecordListResponse)this.packet).getRecords();
			parse = true;
		} catch (Exception e) {
			setErrorInfo("");
			e.printStackTrace();
		}
		return parse;
	}

	public void addCode(CodeInfo code) {
		if (code != null) {
			setRequestHeader((ByteSerializable) code);
			setRequestCode(code);
		}
	}

	@Override
	public int getCount()
	{
		return this.entries.size();
	}

	@Override
	public void setIndex(int index) {
		// The index must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
		this.current = this.entries.get(index);
	}

	public long getTimestamp() {
		// These getters need setIndex first, since current is null until then.
		return this.current.getTime();
	}

	public CodeInfo getCodeInfo() {
		return this.current.getCode();
	}

	public byte getType() {
		return this.current.getType();
	}

	public long getTotal() {
		return this.current.getAmount();
	}
}
