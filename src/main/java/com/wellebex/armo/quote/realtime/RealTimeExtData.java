package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

public class RealTimeExtData extends RealTimeData {

	public RealTimeExtData(){
	}
	
	/**
	 * 通过给定的buffer构造对象
	 *
	 * @param bytes
	 * @throws Exception 构造失败异常 1. 当数组长度小于需要的数据长度时 2. 其他情况下构造失败时
	 */
	public RealTimeExtData(byte[] bytes) throws Exception {
		this(bytes, 0);
	}

	/**
	 * 通过给点的buffer构造对象,同时指定起始索引
	 *
	 * @param buffer 字节流
	 * @param index  起始索引
	 * @throws Exception 构造失败异常 1. 当数组长度小于需要的数据长度时 2. 其他情况下构造失败时
	 */
	public RealTimeExtData(byte[] buffer, int index) throws Exception {
		// The parent's parsing constructor is not used, because this record has a 2-byte size and
		// a 2-byte version before the code info.
		int offset = index;
		size = LittleEndian.readShort(buffer, offset);offset = offset+2;
		version = LittleEndian.readShort(buffer, offset);offset = offset+2;
		CodeInfo codeInfo = new CodeInfo(buffer, offset);
		offset += 8;
		setCodeInfo(codeInfo);
		StockOtherData otherData = new StockOtherData(buffer, offset, false);
		offset += 24;
		setOtherData(otherData);
		QuoteData realTime = QuoteData.parse(codeInfo, buffer, offset,true);
		setRealTimeData(realTime);
		byte[] stream = new byte[getLength()];
		// The offset here has moved 4 + 8 + 24 = 36 bytes, so offset - 36 equals index.
		System.arraycopy(buffer, offset - 36, stream, 0, getLength());
		setStream(stream);
	}

	/**
	 * The record also holds the 4-byte size/version header in front of the parent's data.
	 */
	@Override
	public int getLength() {
		return super.getLength() + 4;
	}


	private short size;
	private short version;

	public short getSize() {
		return size;
	}

	public short getVersion() {
		return version;
	}

}
