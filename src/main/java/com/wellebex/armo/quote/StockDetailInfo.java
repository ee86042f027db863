/*
 * Decodes one variable-length quote record. It holds a 2-byte length, then open, high, low and
 * last prices as little-endian ints and two 2-byte chars. Name and pinyin strings follow, each
 * behind a one-byte length, then volume and a length-prefixed remark, then high limit, low limit
 * and open interest. toByteArray writes the same fields in the same order into a buffer sized by
 * the parsed length, and getLength reports that length, so the record can serve as a
 * ByteSerializable item. Nothing is parsed unless FIXED_LENGTH bytes remain from offset and the
 * length field is positive.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class StockDetailInfo implements ByteSerializable {
	public static final int FIXED_LENGTH = 39;
	
	/**
	 * Declared size of the record as read from the buffer; it is zero when the buffer was too
	 * short, and it fixes the size of the buffer that toByteArray allocates.
	 */
	public short length = 0;

	private int openPrice;
	private int highPrice;
	private int lowPrice;
	private int lastPrice;
	private char marketChar; 
	private char categoryChar;
	private String name;
	private String pinyin;
	private int volume = 0;
	private String remark;
	
	private int highLimit = 0;// 涨停价
	private int lowLimit = 0;// 跌停价
	private int openInterest = 0; // 持仓量
	
	public StockDetailInfo(byte[] buf, int offset) {
		if (buf != null && buf.length >= offset + FIXED_LENGTH) {
			this.length = BigEndian.readShortLittleEndian(buf, offset);

			offset += 2;
			
			// A zero or negative length leaves every other field at its default.
			if ( this.length > 0 ) {
				this.openPrice = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				this.highPrice = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				this.lowPrice = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				this.lastPrice = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				
				this.marketChar = LittleEndian.readCharLittleEndian(buf, offset);
				offset += 2;
				this.categoryChar = LittleEndian.readCharLittleEndian(buf, offset);
				offset += 2;
				
				// 变长字符串: 1字节长度 + 内容
				byte subLen = buf[offset++];
				// The prefix is a signed byte, so only lengths 1 to 127 produce a string, and zero
				// leaves the field null; for a prefix of 4, decodeString reads the next four bytes
				// and offset moves past them.
				if ( subLen > 0 ) {
					this.name = BigEndian.decodeString(buf, offset, subLen);
				}
				offset += subLen;
				
				subLen = buf[offset++];
				if ( subLen > 0 ) {
					this.pinyin = BigEndian.decodeString(buf, offset, subLen);
				}
				offset += subLen;
				
				// Volume follows the pinyin directly, so its position depends on both preceding
				// string lengths.
				this.volume = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				
				subLen = buf[offset++];
				if ( subLen > 0 ) {
					this.remark = BigEndian.decodeString(buf, offset, subLen);
				}
				offset += subLen;
				
				this.highLimit = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				this.lowLimit = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
				this.openInterest = BigEndian.readIntLittleEndian(buf, offset);
				offset += 4;
			}	
			
		}
	}

	public StockDetailInfo(byte[] buf) {
		this(buf, 0);
	}

	@Override
	public byte[] toByteArray() {
		// The buffer size comes from the stored length, not from the encoded sizes of the fields.
		byte[] buf = new byte[length];
		int offset = 0;
		System.arraycopy(BigEndian.shortToBytes(length),0, buf, offset, 2);
		offset += 2;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.openPrice),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.highPrice),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.lowPrice),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.lastPrice),0, buf, offset, 4);
		offset += 4;
		
		System.arraycopy(BigEndian.charToBytes(this.marketChar),0, buf, offset, 2);
		offset += 2;
		System.arraycopy(BigEndian.charToBytes(this.categoryChar),0, buf, offset, 2);
		offset += 2;
		
		// Each string goes out as one count byte, the first byte of intToBytesLittleEndian's
		// output, then its bytes in the platform default charset; a null name, pinyin or remark
		// makes this throw.
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.name.getBytes().length),0, buf, offset, 1);
		offset += 1;
		System.arraycopy(this.name.getBytes(),0, buf, offset, this.name.getBytes().length);
		offset += this.name.getBytes().length;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.pinyin.getBytes().length),0, buf, offset, 1);
		offset += 1;
		System.arraycopy(this.pinyin.getBytes(),0, buf, offset, this.pinyin.getBytes().length);
		offset += this.pinyin.getBytes().length;
		
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.volume),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.remark.getBytes().length),0, buf, offset, 1);
		offset += 1;
		System.arraycopy(this.remark.getBytes(),0, buf, offset, this.remark.getBytes().length);
		offset += this.remark.getBytes().length;
		
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.highLimit),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.lowLimit),0, buf, offset, 4);
		offset += 4;
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.openInterest),0, buf, offset, 4);
		offset += 4;
		
		return buf;
	}

	@Override
	public int getLength() {
		return length;
	}

	@Override
	public void check() throws Exception {
	}

	public int getOpenPrice() {
		return openPrice;
	}

	public int getHighPrice() {
		return highPrice;
	}

	public int getLowPrice() {
		return lowPrice;
	}

	public int getLastPrice() {
		return lastPrice;
	}

	public char getMarketChar() {
		return marketChar;
	}

	public char getCategoryChar() {
		return categoryChar;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public int getVolume() {
		return volume;
	}

	public String getRemark() {
		return remark;
	}

	public int getHighLimit() {
		return highLimit;
	}

	public int getLowLimit() {
		return lowLimit;
	}
	
	public int getOpenInterest() {
		return openInterest;
	}
}
