/*
 * Decodes a 136-byte extended stock quote made of a 2-byte size, a 2-byte version, a 112-byte
 * StockRealTimeData2 record and a 20-byte QuoteTail. It then mirrors the record's values into the
 * inherited QuoteData fields, so callers can read them through the common base type. Size and
 * version are stored but play no part in the layout, which stays fixed.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.quote.packets.QuoteTail;
import com.wellebex.armo.quote.packets.StockRealTimeData2;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class StockRealTimeExt extends QuoteData{

	public static final int LENGTH =136;

	private short size;// 结构大小
	private short version;// 结构版本

	private byte[] stockRealTimeStream; //股票最新价格信息流

	private StockRealTimeData2 stockRealTime; //股票最新价格信息

	private QuoteTail stockOther; //其他扩展字段

	public StockRealTimeExt(byte[] stream) throws Exception{
		this(stream,0);
	}

	public StockRealTimeExt(byte[] stream, int offset) throws Exception{
		int iOffset = offset;
		size = LittleEndian.readShort(stream, iOffset);
		iOffset+=2;
		version = LittleEndian.readShort(stream, iOffset);
		iOffset+=2;

		// Keeps a separate 112-byte copy of the record bytes; System.arraycopy throws
		// IndexOutOfBoundsException when fewer than 112 bytes remain after the 4-byte prefix.
		stockRealTimeStream = new byte[112];
		System.arraycopy(stream, iOffset, stockRealTimeStream, 0, 112);

		stockRealTime = new StockRealTimeData2(stream, iOffset);
		iOffset+=112;
		initData(stockRealTime);
		// The tail starts 116 bytes after offset and ends at 136.
		stockOther = new QuoteTail(stream, iOffset);
		iOffset += 20;
	}

	private void initData(StockRealTimeData2 stockRealTime) {
		this.totalVolume = stockRealTime.getRawData();
		this.lastPrice = stockRealTime.getLastPrice();
		this.status = stockRealTime.getStatus();
		this.openPrice = stockRealTime.getOpenPrice();
		this.highPrice = stockRealTime.getHighPrice();
		this.flag = stockRealTime.getFlag();
		this.lowPrice = stockRealTime.getLowPrice();
		this.preClosePrice = stockRealTime.getPreClosePrice();
		this.totalAmount = stockRealTime.getTotalAmount();
		this.tradeCount = stockRealTime.getHeader();
		this.totalPosition = stockRealTime.getTotalPosition();
		this.ratio = stockRealTime.getRatio();

	}

	public short getSize() {
		return size;
	}

	public short getVersion() {
		return version;
	}

	public StockRealTimeData2 getStockRealTime() {
		return stockRealTime;
	}

	public QuoteTail getStockOther() {
		return stockOther;
	}

	
	@Override
	public int getDataLength() {
		return LENGTH;
	}
}
