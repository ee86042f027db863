/*
 * Serializes a code header followed by a list of integer pairs: the parent's bytes come first,
 * then a four-byte pair count, then each pair's own bytes in array order.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.codec.BigEndian;

public class CodeHeaderWithPairs extends CodeHeader {	
	private int count2;
	private IntPair[] items;
	
	public CodeHeaderWithPairs() {}
	
	public CodeHeaderWithPairs(int count, IntPair[] items) {
		this.count2 = count;
		this.items = items;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count) {
		this.count2 = count;
	}

	public IntPair[] getItems() {
		return items;
	}

	public void setItems(IntPair[] items) {
		this.items = items;
	}

	@Override
	public byte[] toByteArray() {
		byte[] buffer = super.toByteArray();
		
		// Sized for the parent bytes, the count field and count2 pairs. items must hold at least
		// count2 elements, because the loop reads items[0] through items[count2 - 1].
		byte[] result = new byte[buffer.length + 4 + this.count2 * IntPair.SIZE];
		System.arraycopy(buffer, 0, result, 0, buffer.length);

		int offset = buffer.length;

		// count2
    	System.arraycopy(BigEndian.intToBytesLittleEndian(this.count2), 0, result, offset, 4);
    	offset += 4;
    	
    	for (int i = 0; i < this.count2; i++) {
        	System.arraycopy(this.items[i].toBytes(), 0, result, offset, IntPair.SIZE);
        	offset += IntPair.SIZE;
		}
		
		return result;
	}

	@Override
	public int getLength() {
		// A fixed 24 plus 8 per pair, e.g. count2 = 3 gives 48.
		return 24 + this.count2 * 8;
	}
}
