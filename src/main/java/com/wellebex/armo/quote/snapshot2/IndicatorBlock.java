/*
 * Decodes a 64-byte block of eight floats followed by eight 32-bit ints, starting at a given
 * offset. SnapshotItem reads five of these blocks in a row. The getters only return the parsed
 * values, and nothing in this class changes the fields after construction.
 */
package com.wellebex.armo.quote.snapshot2;

import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 栏位详细内容
 *
 */
public class IndicatorBlock {
	/**
	 * 8 values * 4 bytes * 2 groups = 64, and callers advance by this amount after each block.
	 */
	public static final int SIZE = 8 * 4 * 2;
	
	float floatValue1;
	float floatValue2;
	float floatValue3;
	float floatValue4;
	float floatValue5;
	float floatValue6;
	float floatValue7;
	float floatValue8;
	
	// 32 Bytes
	public float getFloatValue1() {
		return floatValue1;
	}

	public float getFloatValue2() {
		return floatValue2;
	}

	public float getFloatValue3() {
		return floatValue3;
	}

	public float getFloatValue4() {
		return floatValue4;
	}

	public float getFloatValue5() {
		return floatValue5;
	}

	public float getFloatValue6() {
		return floatValue6;
	}

	public float getFloatValue7() {
		return floatValue7;
	}

	public float getFloatValue8() {
		return floatValue8;
	}

	int intValue1;
	int intValue2;
	int intValue3;
	int intValue4;
	int intValue5;
	int intValue6;
	int intValue7;
	int intValue8;
	
	// 32 Bytes
	public int getIntValue1() {
		return intValue1;
	}

	public int getIntValue2() {
		return intValue2;
	}

	public int getIntValue3() {
		return intValue3;
	}

	public int getIntValue4() {
		return intValue4;
	}

	public int getIntValue5() {
		return intValue5;
	}

	public int getIntValue6() {
		return intValue6;
	}

	public int getIntValue7() {
		return intValue7;
	}

	public int getIntValue8() {
		return intValue8;
	}
	
	/**
	 * buf must hold at least 64 bytes from offset on. The floats take offset to offset+31 and the
	 * ints take offset+32 to offset+63.
	 */
	public IndicatorBlock(byte[] buf, int offset) {
		// The floats are read with BigEndian.readFloat and the ints below with
		// readIntLittleEndian, so each half keeps its own reader.
		this.floatValue1 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue2 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue3 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue4 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue5 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue6 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue7 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		this.floatValue8 = BigEndian.readFloat(buf, offset);
		offset += 4;
		
		// The int group starts 32 bytes in, after the eight floats.
		this.intValue1 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue2 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue3 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue4 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue5 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue6 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue7 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
		
		this.intValue8 = BigEndian.readIntLittleEndian(buf, offset);
		offset += 4;
	}
}
