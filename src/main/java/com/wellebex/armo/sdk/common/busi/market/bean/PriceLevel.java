/*
 * Decodes one depth entry from a buffer and holds it as plain mutable fields. The constructor
 * reads eight long values, then four groups of a one-byte flag and a little-endian int count. The
 * record length is not computed here. level stays 0 until a caller such as PriceBookList sets it
 * through setLevel, and that list then uses getLevel as the distance to the next entry.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 同价位一组的深度盘口信息。
 * 
 */
public class PriceLevel {

	/**
	 * Byte constants 0x01 and 0x02 declared next to the flag fields. The constructor stores the
	 * raw flag bytes without comparing them to these constants.
	 */
	public static final byte FLAG_A = (byte) 0x01;
	public static final byte FLAG_B = (byte) 0x02;
	/**
	 * Record length in bytes, not a price level number; it is set only through setLevel.
	 */
	private int level;
	private long tradePrice;
	private long tradeVolume;
	private long bidPrice;
	private long bidVolume;
	private long askPrice;
	private long askVolume;
	private long highPrice;
	private long lowPrice;
	private byte flagA;
	private int countA;
	private byte flagB;
	private int countB;
	private byte flagC;
	private int countC;
	private byte flagD;
	private int countD;
	
	/**
	 * Positions start at offset and step by 4 after each long read, then by 1 after each flag and
	 * by 4 after each count. The final count therefore ends at offset + 52, and the buffer must
	 * hold that many bytes. From offset 0 the flags sit at 32, 37, 42 and 47.
	 */
	public PriceLevel(byte[] b, int offset) throws Exception {
		int ls = offset;
		tradePrice = LittleEndian.readLong(b, ls);
		ls += 4;
		tradeVolume = LittleEndian.readLong(b, ls);
		ls += 4;
		bidPrice = LittleEndian.readLong(b, ls);
		ls += 4;
		bidVolume = LittleEndian.readLong(b, ls);
		ls += 4;
		askPrice = LittleEndian.readLong(b, ls);
		ls += 4;
		askVolume = LittleEndian.readLong(b, ls);
		ls += 4;
		highPrice = LittleEndian.readLong(b, ls);
		ls += 4;
		lowPrice = LittleEndian.readLong(b, ls);
		ls += 4;
		
		// Each flag is a raw Java byte, which is signed, so a stored 0x80 or above reads back as
		// negative.
		flagA = b[ls];
		ls += 1;
		// Each count is decoded as a little-endian int through BigEndian.readIntLittleEndian.
		countA = BigEndian.readIntLittleEndian(b, ls);
		ls += 4;
		
		flagB = b[ls];
		ls += 1;
		countB = BigEndian.readIntLittleEndian(b, ls);
		ls += 4;
		
		flagC = b[ls];
		ls += 1;
		countC = BigEndian.readIntLittleEndian(b, ls);
		ls += 4;
		
		flagD = b[ls];
		ls += 1;
		countD = BigEndian.readIntLittleEndian(b, ls);
		ls += 4;
		
	}
	
	


	/**
	 * 获取每条记录的长度。
	 * 
	 * @return 每条记录的长度。
	 */
	public int getLevel() {
		// Returns whatever setLevel stored, or 0 for a freshly parsed entry.
		return level;
	}

	public void setLevel(int size) {
		this.level = size;
	}

	public long getTradePrice() {
		return tradePrice;
	}


	public void setTradePrice(long tradePrice) {
		this.tradePrice = tradePrice;
	}


	public long getTradeVolume() {
		return tradeVolume;
	}


	public void setTradeVolume(long tradeVolume) {
		this.tradeVolume = tradeVolume;
	}


	public long getBidPrice() {
		return bidPrice;
	}


	public void setBidPrice(long bidPrice) {
		this.bidPrice = bidPrice;
	}


	public long getBidVolume() {
		return bidVolume;
	}


	public void setBidVolume(long bidVolume) {
		this.bidVolume = bidVolume;
	}


	public long getAskPrice() {
		return askPrice;
	}


	public void setAskPrice(long askPrice) {
		this.askPrice = askPrice;
	}


	public long getAskVolume() {
		return askVolume;
	}


	public void setAskVolume(long askVolume) {
		this.askVolume = askVolume;
	}


	public long getHighPrice() {
		return highPrice;
	}


	public void setHighPrice(long highPrice) {
		this.highPrice = highPrice;
	}


	public long getLowPrice() {
		return lowPrice;
	}


	public void setLowPrice(long lowPrice) {
		this.lowPrice = lowPrice;
	}


	public byte getFlagA() {
		return flagA;
	}


	public void setFlagA(byte flagA) {
		this.flagA = flagA;
	}


	public int getCountA() {
		return countA;
	}


	public void setCountA(int countA) {
		this.countA = countA;
	}


	public byte getFlagB() {
		return flagB;
	}


	public void setFlagB(byte flagB) {
		this.flagB = flagB;
	}


	public int getCountB() {
		return countB;
	}


	public void setCountB(int countB) {
		this.countB = countB;
	}


	public byte getFlagC() {
		return flagC;
	}


	public void setFlagC(byte flagC) {
		this.flagC = flagC;
	}


	public int getCountC() {
		return countC;
	}


	public void setCountC(int countC) {
		this.countC = countC;
	}


	public byte getFlagD() {
		return flagD;
	}


	public void setFlagD(byte flagD) {
		this.flagD = flagD;
	}


	public int getCountD() {
		return countD;
	}


	public void setCountD(int countD) {
		this.countD = countD;
	}

}
