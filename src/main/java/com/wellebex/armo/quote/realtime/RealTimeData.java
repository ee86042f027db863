/*
 * Holds one quote entry laid out as an 8-byte CodeInfo, a 24-byte StockOtherData and a
 * variable-length QuoteData whose subtype QuoteData.parse picks using the CodeInfo. It also keeps
 * a copy of the entry's raw bytes. The no-argument constructor leaves every part null, for
 * subclasses or callers that fill the parts through the setters.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.packets.QuoteData;

/**
 * 实时行情数据对象
 * 即 CodeInfo与StockOtherData组合下的实时行情部分
 */

public class RealTimeData {

	/**
	 * 代码信息
	 */
	private CodeInfo codeInfo;

	/**
	 * 其他股票数据
	 */
	private StockOtherData otherData;
	/**
	 * 实时数据，具体的实时数据类型为其子类
	 */
	private QuoteData realTimeData;
	/**
	 * Raw copy of the entry, sized by getLength at construction; the part setters do not update
	 * it.
	 */
	private byte[] stream = null;
	
	public RealTimeData() {
		
	}
	
	/**
	 * 通过给定的buffer构造对象
	 * @param buffer 字节流
	 * @throws Exception 构造失败异常<br>
	 * 				1. 当数组长度小于需要的数据长度时<br>
	 * 				2. 其他情况下构造失败时
	 */
	public RealTimeData(byte[] buffer) throws Exception {
		this(buffer , 0);
	}
	
	/**
	 * 通过给点的buffer构造对象,同时指定起始索引
	 * @param buffer 字节流
	 * @param index 起始索引
	 * @throws Exception 构造失败异常<br>
	 * 				1. 当数组长度小于需要的数据长度时<br>
	 * 				2. 其他情况下构造失败时
	 */
	public RealTimeData(byte[] buffer , int index) throws Exception{
		// start keeps the entry's first byte, because index is moved past the header before the
		// copy.
		int start = index ;
		codeInfo = new CodeInfo(buffer , index ); index += 8;
		otherData = new StockOtherData(buffer , index, false); index += 24;
		// Parsing must come before the copy, since getLength needs realTimeData's length.
		realTimeData = QuoteData.parse(codeInfo ,buffer, index);
		stream=new byte[getLength()];
		System.arraycopy(buffer, start, stream, 0, getLength());

	}
	
	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public StockOtherData getOtherData() {
		return otherData;
	}

	public void setOtherData(StockOtherData other) {
		this.otherData = other;
	}

	public QuoteData getData() {
		return realTimeData;
	}

	public void setRealTimeData(QuoteData realTime) {
		this.realTimeData = realTime;
	}
	
	/**
	 * @return 代码信息、其他股票数据与实时数据的总长度
	 */
	public int getLength(){
		// 32 is the 8 CodeInfo bytes plus the 24 StockOtherData bytes, so an HSQHRealTimeData
		// payload gives 96 + 32 = 128. Throws NullPointerException while realTimeData is null, as
		// after the no-argument constructor.
		return realTimeData.getDataLength() + 32;
	}
	
	public byte[] getStream() {
		return stream;
	}

	public void setStream(byte[] stream) {
		this.stream = stream;
	}
}
