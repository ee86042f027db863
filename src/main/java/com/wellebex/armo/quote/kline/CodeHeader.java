/*
 * Packs an instrument header into a fixed 20-byte array: two 16-bit fields, a 32-bit sequence
 * number, two more 16-bit fields and the 8-byte CodeInfo encoding. Setters fill the fields,
 * toByteArray validates through check and writes each field at a fixed offset, and getLength
 * always reports the same 20 bytes.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class CodeHeader implements ByteSerializable {
    private short index;

	public short getIndex() {
		return index;
	}

	public void setIndex(short index) {
		this.index = index;
	}

	public short getCount() {
		return count;
	}

	public void setCount(short count) {
		this.count = count;
	}

	public long getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public short getStat1() {
		return stat1;
	}

	public void setStat1(short stat1) {
		this.stat1 = stat1;
	}

	public short getStat2() {
		return stat2;
	}

	public void setStat2(short stat2) {
		this.stat2 = stat2;
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	private short count;
	private int seqNo;

    private short stat1;
    private short stat2;
	private CodeInfo codeInfo;
	
    @Override
    public void check() {
    	if (this.codeInfo == null) {
    		throw new NullPointerException("CodeInfo not initialized");
    	}
    }

	/**
	 * 2 + 2 + 4 + 2 + 2 + 8 = 20: index at 0, count at 2, seqNo at 4, stat1 at 8, stat2 at 10 and
	 * codeInfo at 12.
	 */
	public static final int SIZE = 2 + 2 + 4 + 2 + 2 + 8;

	@Override
	public int getLength() {
		return SIZE;
	}

	@Override
	public byte[] toByteArray() {
		// If codeInfo was never set, this throws NullPointerException before any bytes are built.
		this.check();

		byte[] buffer = new byte[SIZE];

    	// index
    	buffer[0] = (byte) (this.index & 0x00FF);
    	// Each 16-bit field is written low byte first, so index 0x0102 gives the bytes 0x02, 0x01.
    	buffer[1] = (byte) ((this.index >> 8) & 0x00FF);

    	// count
    	buffer[2] = (byte) (this.count & 0x00FF);
    	buffer[3] = (byte) ((this.count >> 8) & 0x00FF);

		// seqno
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.seqNo), 0, buffer, 4, 4);

    	// stats 1
    	buffer[8] = (byte) (this.stat1 & 0x00FF);
    	buffer[9] = (byte) ((this.stat1 >> 8) & 0x00FF);

    	// stat2
    	buffer[10] = (byte) (this.stat2 & 0x00FF);
    	buffer[11] = (byte) ((this.stat2 >> 8) & 0x00FF);
    	
		// code
    	System.arraycopy(this.codeInfo.toByteArray(), 0, buffer, 12, 8);
		
    	return buffer;
	}
}
