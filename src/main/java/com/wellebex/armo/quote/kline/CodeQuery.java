/*
 * Encodes a query record into 18 bytes: the 8-byte CodeInfo, a 16-bit status, then quantity and
 * price as 32-bit values written by intToBytesLittleEndian.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class CodeQuery implements ByteSerializable {
	/**
	 * 8 + 2 + 4 + 4 = 18: codeInfo at 0, status at 8, quantity at 10 and price at 14.
	 */
	public static final int SIZE = 8 + 2 + 4 + 4;
	
	private CodeInfo codeInfo;
	private short status;
	private int quantity;
	private int price;

	@Override
	public void check() {
    	if (codeInfo == null) {
    		throw new NullPointerException("CodeInfo not initialized");
    	}
	}

	@Override
	public int getLength() {
		return SIZE;
	}

	@Override
	public byte[] toByteArray() {
		// codeInfo must be set before this call, or the codeInfo.toByteArray() call throws
		// NullPointerException.
		byte[] buffer = new byte[SIZE];
		int offset = 0;
		
		// codeInfo
		System.arraycopy(this.codeInfo.toByteArray(), 0, buffer, offset, 8);
    	offset += 8;
		
		// status
    	System.arraycopy(BigEndian.shortToBytes(this.status), 0, buffer, offset, 2);
    	offset += 2;
		
		// quantity
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.quantity), 0, buffer, offset, 4);
    	offset += 4;

    	// price
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.price), 0, buffer, offset, 4);
    	// After the last increment, offset equals SIZE, so the four fields fill the buffer
    	// exactly.
    	offset += 4;
		
    	return buffer;
	}

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
