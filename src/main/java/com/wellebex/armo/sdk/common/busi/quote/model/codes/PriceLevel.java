/*
 * Reads a 20-byte price record: a little-endian int time, then open, high, low and close floats.
 */
package com.wellebex.armo.sdk.common.busi.quote.model.codes;

import com.wellebex.armo.t2sdk.codec.BigEndian;

public class PriceLevel
{
	public static final int SIZE = 20;
	public int time;
	public float open;
	public float high;
	public float low;
	public float close;

	public PriceLevel(byte[] bs)
	{
		this(bs, 0);
	}

	public PriceLevel(byte[] bs, int off) {
		// With fewer than 20 bytes from off, every field stays 0, but getSize still reports 20, so
		// callers still step past it.
		if ((bs != null) && (off <= bs.length) && (off + 20 <= bs.length)) {
			this.time = BigEndian.readIntLittleEndian(bs, off);
			off += 4;
			this.open = BigEndian.readFloat(bs, off);
			off += 4;
			this.high = BigEndian.readFloat(bs, off);
			off += 4;
			this.low = BigEndian.readFloat(bs, off);
			off += 4;
			this.close = BigEndian.readFloat(bs, off);
			off += 4;
		}
	}

	public int getSize() {
		return 20;
	}
}
