/*
 * Holds one minute-trend point, a price and a total, each decoded from 4 bytes as an unsigned
 * little-endian 32-bit value, so both range from 0 to 4294967295.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 分钟走势数据详细信息
 *
 */
public class PriceVolItem {

	public static final int LENGTH=8;

	private long newPrice;// 现价
	private long total;// 总量

	public PriceVolItem(byte[] stream) throws Exception{
		this(stream,0);
	}

	public PriceVolItem(byte[] stream, int offset) throws Exception{
		// Needs 8 bytes from offset and throws before reading otherwise.
		if(stream.length<offset+LENGTH)
			throw new Exception("Can't Constructs PriceVolItem Object");
		int iOffset=offset;
		newPrice=LittleEndian.readUnsignedInt(stream, iOffset);
		iOffset+=4;
		total=LittleEndian.readUnsignedInt(stream, iOffset);
		iOffset+=4;
	}

	/**
	 * Leaves both values zero; PriceVolExtItem calls it implicitly and then fills them through the
	 * setters.
	 */
	public PriceVolItem() {

	}

	public long getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(long newPrice) {
		this.newPrice = newPrice;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "price: "+newPrice+"; volume: "+total;
	}

}
