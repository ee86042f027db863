package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;

/**
 * 扩展分时走势应答数据
 */
public class AnsTrendExtData extends AnsTrendData{

	/**
	 * @param stream
	 * @throws Exception
	 */
	public AnsTrendExtData(byte[] stream) throws Exception{
		this(stream,0);
		// Only this constructor keeps the raw stream.
		this.stream=stream;
	}

	/**
	 * @param stream
	 * @param offset
	 * @throws Exception
	 */
	public AnsTrendExtData(byte[] stream, int offset) throws Exception{
		int iOffset=offset;

		dataHead=new DataHead(stream,iOffset);
		iOffset+=16;
		short size = LittleEndian.readShort(stream, iOffset);
		this.setSize(size);
		iOffset+=2;
		// The two bytes after the item count are skipped.
		iOffset+=2;
		StockOtherData otherData=new StockOtherData(stream, iOffset);

		this.setOtherData(otherData);
		iOffset+=24;
		realTime=AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), stream, iOffset,true);
		// The quote block always takes the maximum extended length, whatever its actual type.
		// Items therefore start at offset+44 plus that length.
		iOffset += AbstractRealTimeData.getMaxExtLength();
		// A negative count makes this constructor throw IllegalArgumentException.
		priceVolItems=new ArrayList<>(size);
		for(int nIndex=0;nIndex<size;nIndex++){
			PriceVolExtItem priceVolExtItem=new PriceVolExtItem(stream, iOffset);
			priceVolItems.add(priceVolExtItem);
			iOffset += PriceVolExtItem.LENGTH;
		}
	}

}
