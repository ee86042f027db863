/*
 * Holds two ints and turns them into 8 bytes, first at offset 0 and second at offset 4, each
 * through intToBytesLittleEndian. CodeHeaderWithPairs writes these records back to back.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.codec.BigEndian;

public class IntPair {
	public static final int SIZE = 4 * 2;
	
	private int first;

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	private int second;
	
	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
	
	public byte[] toBytes() {
		byte[] buffer = new byte[SIZE];

		System.arraycopy(BigEndian.intToBytesLittleEndian(this.first), 0, buffer, 0, 4);
		System.arraycopy(BigEndian.intToBytesLittleEndian(this.second), 0, buffer, 4, 4);
		
    	return buffer;
	}
}
