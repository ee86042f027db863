/*
 * Decodes one 358-byte snapshot record: an 8-byte CodeInfo, four 32-bit prices, a 16-bit status, a
 * float change ratio, 32-bit volume and amount, then five 64-byte IndicatorBlock records. The
 * constructor moves one offset forward field by field, matching the byte offsets in the field
 * comments. SnapshotList uses SIZE to find where the next record starts.
 */
package com.wellebex.armo.quote.snapshot2;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 快照
 *
 */
public class SnapshotItem {
	/**
	 * 8 + 7*4 + 2 + 5*64 = 358. The seven 4-byte fields are the four prices, ratio, volume and
	 * amount.
	 */
	public static final int SIZE = 8 + 4 * 7 + 2 + 5 * IndicatorBlock.SIZE;
	
	// 股票代码对象
	// 0
	CodeInfo codeInfo;

	// 昨收
	// 8
	int prevClose;
	
	// 今日开盘价
	// 12
	int open;

	// 最高
	// 16
	int high;
	
	// 最低
	// 20
	int low;
	
	// 状态
	// 24
	char status;

	// 涨跌幅
	// 26
	float ratio;

	// 成交量
	// 30
	int volume;

	// 成交额
	// 34
	int amount;
	
	/**
	 * The five blocks end at byte 358, which matches SIZE.
	 */
	IndicatorBlock indicator1;
	IndicatorBlock indicator2;
	IndicatorBlock indicator3;
	IndicatorBlock indicator4;
	IndicatorBlock indicator5;
	
	public SnapshotItem(byte[] buf, int offset) throws Exception {
		// 股票代码对象
		// 0
		this.codeInfo = new CodeInfo(buf, offset);

		// 昨收
		// 8
		offset += 8;
		this.prevClose = BigEndian.readIntLittleEndian(buf, offset);

		// 今日开盘价
		// 12
		offset += 4;
		this.open = BigEndian.readIntLittleEndian(buf, offset);

		// 最高
		// 16
		offset += 4;
		this.high = BigEndian.readIntLittleEndian(buf, offset);
		
		// 最低
		// 20
		offset += 4;
		this.low = BigEndian.readIntLittleEndian(buf, offset);

		// 状态
		// 24
		offset += 4;
		// A negative 16-bit value becomes its unsigned char value, so -1 gives 65535.
		this.status = (char) BigEndian.readShortLittleEndian(buf, offset);

		// 涨跌幅
		// 26
		offset += 2;
		this.ratio = BigEndian.readFloat(buf, offset);

		// 成交量
		// 30
		offset += 4;
		this.volume = BigEndian.readIntLittleEndian(buf, offset);

		// 成交额
		// 34
		offset += 4;
		this.amount = BigEndian.readIntLittleEndian(buf, offset);

		// The indicator blocks start at byte 38 and follow one another every 64 bytes: 38, 102,
		// 166, 230 and 294.
		offset += 4;
		this.indicator1 = new IndicatorBlock(buf, offset);

		offset += IndicatorBlock.SIZE;
		this.indicator2 = new IndicatorBlock(buf, offset);

		offset += IndicatorBlock.SIZE;
		this.indicator3 = new IndicatorBlock(buf, offset);

		offset += IndicatorBlock.SIZE;
		this.indicator4 = new IndicatorBlock(buf, offset);

		offset += IndicatorBlock.SIZE;
		this.indicator5 = new IndicatorBlock(buf, offset);
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public int getPrevClose() {
		return prevClose;
	}

	public int getOpen() {
		return open;
	}

	public int getHigh() {
		return high;
	}

	public int getLow() {
		return low;
	}

	public char getStatus() {
		return status;
	}

	public float getRatio() {
		return ratio;
	}

	public int getVolume() {
		return volume;
	}

	public int getAmount() {
		return amount;
	}

	public IndicatorBlock getIndicator1() {
		return indicator1;
	}

	public IndicatorBlock getIndicator2() {
		return indicator2;
	}

	public IndicatorBlock getIndicator3() {
		return indicator3;
	}

	public IndicatorBlock getIndicator4() {
		return indicator4;
	}

	public IndicatorBlock getIndicator5() {
		return indicator5;
	}
}
