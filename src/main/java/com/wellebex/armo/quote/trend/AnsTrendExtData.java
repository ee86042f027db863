/*
 * Parses an extended intraday trend answer in this order: a 16-byte packet header, a signed 16-bit
 * item count, two skipped bytes, and 24 bytes of other stock data. A quote block and then count
 * fixed-size price/volume items follow.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.quote.snapshot.PriceVolExtItem;
import com.wellebex.armo.quote.snapshot.SnapshotDetail;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;

/**
 * 扩展分时走势应答数据
 */
public class AnsTrendExtData extends SnapshotDetail{

	/**
	 * @param stream
	 * @throws Exception
	 */
	public AnsTrendExtData(byte[] stream) throws Exception{
		this(stream,0);
		this.rawData=stream;
	}

	/**
	 * @param stream
	 * @param offset
	 * @throws Exception
	 */
	public AnsTrendExtData(byte[] stream, int offset) throws Exception{
		int iOffset=offset;

		header=new PacketHeader(stream,iOffset);
		iOffset+=16;
		short size = LittleEndian.readShort(stream, iOffset);
		this.setCount(size);
		iOffset+=2;
		iOffset+=2;
		StockOtherData otherData=new StockOtherData(stream, iOffset, false);

		this.setHeader(otherData);
		iOffset+=24;
		info=QuoteData.parse(header.getCodeInfo(), stream, iOffset,true);
		// Advances by the maximum extended length rather than by the parsed block's own size, so
		// the items always begin at the same distance after the block start.
		iOffset += QuoteData.getMaxExtLength();
		// A count that reads as negative makes the ArrayList constructor throw
		// IllegalArgumentException.
		items=new ArrayList<>(size);
		for(int nIndex=0;nIndex<size;nIndex++){
			PriceVolExtItem priceVolExtItem=new PriceVolExtItem(stream, iOffset, false);
			items.add(priceVolExtItem);
			iOffset += PriceVolExtItem.SIZE;
		}
	}

}
