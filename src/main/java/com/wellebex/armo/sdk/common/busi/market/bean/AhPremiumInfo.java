/*
 * Decodes and encodes one fixed 152-byte record that pairs an A-share quote with an H-share quote
 * and adds three combined AH values. The constructor moves a cursor through the buffer. For each
 * side it reads an 8-byte CodeInfo, a 24-byte name and four 8-byte longs, which makes a 64-byte
 * block per side, and the three combined longs come after both blocks. toBytes writes the fields
 * into a new array at fixed positions that match this layout. getSize reports the same 152 that
 * AhPremiumList uses as the stride between records.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.io.UnsupportedEncodingException;

/** Ah池信息对象 */
public class AhPremiumInfo {
	private CodeInfo codeInfoA;
	private String codeNameA;
	/**
	 * Four raw long values per side. Nothing is scaled here, so callers get exactly the 64-bit
	 * numbers stored in the buffer.
	 */
	private long preClosePriceA,newPriceA,pxChangeRateA,turnoverRatioA;

	private CodeInfo codeInfoH;
	private String codeNameH;
	private long preClosePriceH,newPriceH,pxChangeRateH,turnoverRatioH;
	
	/**
	 * Read after both 64-byte side blocks, at bytes 128, 136 and 144 of the record.
	 */
	private long marketValueAH,premium,premiumRate;
	

	private static final String CHARSET = "UTF-8";

	/**
	 * At least 152 bytes must be available from offset, or a read runs past the array end and
	 * throws. With offset 0 the A name is at 8, the A longs at 32–63, the H CodeInfo at 64, the H
	 * name at 72, the H longs at 96–127 and the AH longs at 128–151.
	 */
	public AhPremiumInfo(byte[] b, int offset) {
		// A股信息
		int ls = offset;
		codeInfoA = new CodeInfo(b, ls);ls +=8;
		// All 24 bytes are decoded, so padding after a shorter name stays in the string as NUL
		// characters and is not trimmed. If the exception is caught, the name stays null.
		try{codeNameA = new String(b, ls, 24, CHARSET);}
		catch(UnsupportedEncodingException e){ System.out.println(e);}
		// The cursor advances outside the try, so the name slot is skipped whether or not decoding
		// succeeded and the later fields stay aligned.
		ls +=24;
		preClosePriceA = LittleEndian.readLong(b, ls);ls +=8;
		newPriceA = LittleEndian.readLong(b, ls);ls +=8;
		pxChangeRateA = LittleEndian.readLong(b, ls);ls +=8;
		turnoverRatioA = LittleEndian.readLong(b, ls);ls +=8;
		// H股信息
		codeInfoH = new CodeInfo(b, ls);ls +=8;
		try{codeNameH = new String(b, ls, 24, CHARSET);}
		catch(UnsupportedEncodingException e){ System.out.println(e);}
		ls +=24;
		preClosePriceH = LittleEndian.readLong(b,ls);ls +=8;
		newPriceH = LittleEndian.readLong(b,ls);ls +=8;
		pxChangeRateH = LittleEndian.readLong(b,ls);ls +=8;
		turnoverRatioH = LittleEndian.readLong(b,ls);ls +=8;
		// AH股信息
		marketValueAH = LittleEndian.readLong(b,ls);ls +=8;
		premium = LittleEndian.readLong(b,ls);ls +=8;
		premiumRate = LittleEndian.readLong(b,ls);ls +=8;
	}

	public byte[] toBytes(int offset) {
		 // The new array is zero-filled, so any byte not written below, such as the tail of a
		 // short name, stays 0.
		 byte[] barr = new byte[this.getSize()];
		 // Width of each name slot in bytes, the same 24 that the constructor reads.
		 int lunch = 24;
		 // A股信息
		 System.arraycopy(this.getCodeInfoA().toByteArray(), 0, barr,0,8);
		 byte[] codeNameAByte;
		// The name is written from byte 8 and cut to at most 24 bytes. For example, a 30-byte
		// encoding keeps its first 24 bytes, and a 10-byte one leaves bytes 18–31 at zero.
		try {codeNameAByte = this.getCodeNameA().getBytes("UTF-8");} 
		catch (UnsupportedEncodingException e) {codeNameAByte = new byte[lunch];}
		System.arraycopy(codeNameAByte, 0, barr,8, (codeNameAByte.length>lunch?lunch:codeNameAByte.length));
		// Each long goes into its fixed slot as the 8 bytes from BigEndian.longToBytes. The A-side
		// longs fill bytes 32–63.
		System.arraycopy(BigEndian.longToBytes(this.preClosePriceA), 0, barr,32,8);
		System.arraycopy(BigEndian.longToBytes(this.newPriceA), 0, barr,40,8);
		System.arraycopy(BigEndian.longToBytes(this.pxChangeRateA), 0, barr,48,8);
		System.arraycopy(BigEndian.longToBytes(this.turnoverRatioA), 0, barr,56,8);
		// H股信息
		System.arraycopy(this.getCodeInfoH().toByteArray(), 0, barr,64,8);
		byte[] codeNameHByte;
		try {codeNameHByte = this.getCodeNameH().getBytes("UTF-8");} 
		catch (UnsupportedEncodingException e) {codeNameHByte = new byte[lunch];}
		System.arraycopy(codeNameHByte, 0, barr,72, (codeNameHByte.length>lunch?lunch:codeNameHByte.length));
		System.arraycopy(BigEndian.longToBytes(this.preClosePriceH), 0, barr,96,8);
		System.arraycopy(BigEndian.longToBytes(this.newPriceH), 0, barr,104,8);
		System.arraycopy(BigEndian.longToBytes(this.pxChangeRateH), 0, barr,112,8);
		System.arraycopy(BigEndian.longToBytes(this.turnoverRatioH), 0, barr,120,8);
		// AH股数据
		System.arraycopy(BigEndian.longToBytes(this.marketValueAH), 0, barr,128,8);
		System.arraycopy(BigEndian.longToBytes(this.premium), 0, barr,136,8);
		System.arraycopy(BigEndian.longToBytes(this.premiumRate), 0, barr,144,8);
		return barr;
	}

	/**
	 * Constant whatever the field contents, because every slot, names included, has a fixed width.
	 */
	public int getSize() {
		return 152;
	}

	public CodeInfo getCodeInfoA() {
		return codeInfoA;
	}

	public void setCodeInfoA(CodeInfo codeInfoA) {
		this.codeInfoA = codeInfoA;
	}

	public String getCodeNameA() {
		return codeNameA;
	}

	public void setCodeNameA(String codeNameA) {
		this.codeNameA = codeNameA;
	}

	public long getPreClosePriceA() {
		return preClosePriceA;
	}

	public void setPreClosePriceA(long preClosePriceA) {
		this.preClosePriceA = preClosePriceA;
	}

	public long getNewPriceA() {
		return newPriceA;
	}

	public void setNewPriceA(long newPriceA) {
		this.newPriceA = newPriceA;
	}

	public long getPxChangeRateA() {
		return pxChangeRateA;
	}

	public void setPxChangeRateA(long pxChangeRateA) {
		this.pxChangeRateA = pxChangeRateA;
	}

	public long getTurnoverRatioA() {
		return turnoverRatioA;
	}

	public void setTurnoverRatioA(long turnoverRatioA) {
		this.turnoverRatioA = turnoverRatioA;
	}

	public CodeInfo getCodeInfoH() {
		return codeInfoH;
	}

	public void setCodeInfoH(CodeInfo codeInfoH) {
		this.codeInfoH = codeInfoH;
	}

	public String getCodeNameH() {
		return codeNameH;
	}

	public void setCodeNameH(String codeNameH) {
		this.codeNameH = codeNameH;
	}

	public long getPreClosePriceH() {
		return preClosePriceH;
	}

	public void setPreClosePriceH(long preClosePriceH) {
		this.preClosePriceH = preClosePriceH;
	}

	public long getNewPriceH() {
		return newPriceH;
	}

	public void setNewPriceH(long newPriceH) {
		this.newPriceH = newPriceH;
	}

	public long getPxChangeRateH() {
		return pxChangeRateH;
	}

	public void setPxChangeRateH(long pxChangeRateH) {
		this.pxChangeRateH = pxChangeRateH;
	}

	public long getTurnoverRatioH() {
		return turnoverRatioH;
	}

	public void setTurnoverRatioH(long turnoverRatioH) {
		this.turnoverRatioH = turnoverRatioH;
	}

	public long getMarketValueAH() {
		return marketValueAH;
	}

	public void setMarketValueAH(long marketValueAH) {
		this.marketValueAH = marketValueAH;
	}

	public long getPremium() {
		return premium;
	}

	public void setPremium(long premium) {
		this.premium = premium;
	}

	public long getPremiumRate() {
		return premiumRate;
	}

	public void setPremiumRate(long premiumRate) {
		this.premiumRate = premiumRate;
	}
	
	@Override
	public String toString() {
		// Lists all fifteen fields in declaration order; CodeInfo values are shown through their
		// own toString.
		return "AHBean [codeInfoA=" + codeInfoA + ", codeNameA=" + codeNameA + ", preClosePriceA=" + preClosePriceA + ", newPriceA="
				+ newPriceA + ", pxChangeRateA=" + pxChangeRateA + ", turnoverRatioA=" + turnoverRatioA + ", codeInfoH=" + codeInfoH
				+ ", codeNameH=" + codeNameH + ", preClosePriceH=" + preClosePriceH + ", newPriceH=" + newPriceH + ", pxChangeRateH="
				+ pxChangeRateH + ", turnoverRatioH=" + turnoverRatioH + ", marketValueAH=" + marketValueAH + ", premium=" + premium
				+ ", premiumRate=" + premiumRate + "]";
	}
}
