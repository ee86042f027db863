/*
 * Decodes a 20-byte extended minute-trend item made of a 2-byte size, a 2-byte version, an
 * embedded 8-byte PriceVolItem and two unsigned 32-bit values. The embedded item's price and total
 * are copied into the inherited fields, so getNewPrice and getTotal on this object return the
 * nested item's values.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class PriceVolExtItem extends PriceVolItem{

	public static final int LENGTH=20;

	private short size;// 结构大小
	private short version;// 结构版本
	private PriceVolItem priceVolItem; //分钟走势数据详细信息
	private long ext1;// 预留的数, 无意义
	private long stopFlag;// 0: N, 1:T

	public PriceVolExtItem(byte[] stream) throws Exception{
		this(stream,0);
	}

	public PriceVolExtItem(byte[] stream, int offset) throws Exception{
		// Rejects input before any read when fewer than 20 bytes remain from offset; a 30-byte
		// stream, for example, accepts offsets 0 through 10.
		if(stream.length<offset+LENGTH)
			throw new Exception("Can't Constructs PriceVolExtItem Object");
		int iOffset = offset;
		size = LittleEndian.readShort(stream, iOffset);
		iOffset+=2;
		version = LittleEndian.readShort(stream, iOffset);
		iOffset+=2;
		priceVolItem=new PriceVolItem(stream, iOffset);
		iOffset+=PriceVolItem.LENGTH;
		initPriceVolItem(priceVolItem);
		ext1 = LittleEndian.readUnsignedInt(stream, iOffset);
		iOffset+=4;
		stopFlag = LittleEndian.readUnsignedInt(stream, iOffset);
		iOffset+=4;
	}

	/**
	 * 用分钟走势数据设置现价和总量
	 * @param priceVolItem
	 */
	public void initPriceVolItem(PriceVolItem priceVolItem) {
		// A null argument leaves the inherited price and total as they were.
		if(priceVolItem!=null) {
			this.setNewPrice(priceVolItem.getNewPrice());
			this.setTotal(priceVolItem.getTotal());
		}
		
	}

	public short getSize() {
		return size;
	}

	public short getVersion() {
		return version;
	}

	public long getExt1() {
		return ext1;
	}

	public long getStopFlag() {
		return stopFlag;
	}

	
	@Override
	public String toString() {
		return "size:"+size+"; version:"+version+"; price: "+getNewPrice()+"; volume: "+getTotal()+"; ext1: "+ext1+"; stopFlag: "+stopFlag;
	}

}
