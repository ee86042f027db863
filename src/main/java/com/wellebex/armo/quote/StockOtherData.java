/*
 * Decodes one fixed-layout binary market record into an object with plain getters and setters. The
 * constructor reads fields in order from a start offset: two 2-byte values, then open interest,
 * turnover and volume, then trade count and order count of 4 bytes each. The three middle values
 * take 8 bytes each when fix is true and 4 bytes otherwise, giving a record of 36 or 24 bytes,
 * matching EXT_SIZE and MIN_SIZE. getSize chooses between those two sizes from the AppContext
 * market type.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 市场其他数据
 */
public class StockOtherData {

    /**
     * 没有扩展字段的大小
     */
	public static final int MIN_SIZE = 24;
	
	/**
	 * 有扩展字段的大小
	 */
	public static final int EXT_SIZE = 36;
	// 市场类型
	private int marketType;
	// 分类
	private short category;
	// 持仓量
	private long openInterest;
	// 成交金额
	private long totalTurnover;
	// 成交数量
	private long totalVolume;
	//扩展字段
	private byte flag;
	// 成交笔数
	private int tradeCount;
	// 订单数
	private int orderCount;
	public StockOtherData() {
		;
	}

	/**
	 * Parses from the start of the array.
	 */
	public StockOtherData(byte[] data, boolean fix) throws Exception {
		this(data, 0, fix);
	}

	public StockOtherData(byte[] data, int offset, boolean fix) throws Exception {
		
		// Fewer than 24 bytes (36 with fix) after offset throw before anything is read. A null data throws
		// NullPointerException on data.length.
		if (data.length < offset + (fix ? EXT_SIZE : MIN_SIZE))
			throw new Exception("Can't Construct StockOtherData Object");
		// Each read is followed by advancing offset by that field's width, so the order of these
		// statements defines the byte layout.
		marketType = BigEndian.readShortLittleEndian(data, offset);
		offset = offset + 2;
		category = BigEndian.readShortLittleEndian(data, offset);
		offset = offset + 2;
		// Example: with fix false the three values start at offsets 4, 8 and 12, and trade count
		// at 16; with fix true they start at 4, 12 and 20, and trade count at 28.
		if (fix) {
			openInterest = LittleEndian.readLong(data, offset);
			offset = offset + 8;
		} else {
			openInterest = BigEndian.readIntLittleEndian(data, offset);
			offset = offset + 4;
		}		
		if (fix) {
			totalTurnover = LittleEndian.readLong(data, offset);
			offset = offset + 8;
		} else {
			totalTurnover = BigEndian.readIntLittleEndian(data, offset);
			offset = offset + 4;
		}
		if (fix) {
			totalVolume = LittleEndian.readLong(data, offset);
			offset = offset + 8;
		} else {
			totalVolume = BigEndian.readIntLittleEndian(data, offset);
			offset = offset + 4;
		}
		//拓展字段
		flag = data[offset];
		// 成交笔数与扩展字段从同一位置读取
		tradeCount = BigEndian.readIntLittleEndian(data, offset);
		offset = offset + 4;
		// Order count ends exactly 24 or 36 bytes past the start offset, which is the span the
		// length check requires.
		orderCount = BigEndian.readIntLittleEndian(data, offset);
	}

	public int getMarketType() {
		return marketType;
	}

	public long getOpenInterest() {
		return openInterest;
	}

	public long getTotalTurnover() {
		return totalTurnover;
	}

	public long getTotalVolume() {
		return totalVolume;
	}

	public int getTradeCount() {
		return tradeCount;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	/**
	 * The int parameter widens into the long field, so these setters cannot store values beyond
	 * the int range that fix-mode parsing can produce.
	 */
	public void setOpenInterest(int openInterest) {
		this.openInterest = openInterest;
	}

	public void setTotalTurnover(int totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public void setTotalVolume(int totalVolume) {
		this.totalVolume = totalVolume;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public short getCategory() {
		return category;
	}

	public void setCategory(short category) {
		this.category = category;
	}
	
	// 数据位宽为64时使用扩展大小
	public static int getSize() {
		// The result depends only on AppContext, not on the fix flag any instance was built with.
		if (AppContext.getInstance().getMarketType() == 64) {
			return EXT_SIZE;
		} else {
			return MIN_SIZE;
		}		
	}

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}
}
