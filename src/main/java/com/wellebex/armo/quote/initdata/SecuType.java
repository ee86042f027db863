/*
 * Parses and rebuilds one security-type block of the quote init data: a fixed header, a list of
 * trading-time entries and a list of SecuInfo records. The parsing constructor reads the header,
 * then a count of 4-byte SecuTypeTime entries, then a count of securities whose record width is
 * the header's code and name lengths plus one flag byte when the caller's flag is nonzero. toBytes
 * writes the same layout into an array sized by getLength, so the parser, toBytes and getLength
 * must keep the same layout. The code page and flag passed in are handed on to each SecuInfo.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SecuType implements Serializable {

	private static final long serialVersionUID = 472307375075290524L;
	
	private String mTypeName;  // 类型名称
	private short mStockType;  // 证券类型
	private short mTotal;  // 证券总数
	private short mOffset;  // 偏移
	private short mPriceUnit; // 价格单位
	private short mTotalTime;  // 总的开盘时间
	/**
	 * Unsigned byte widths from the header, shared by every SecuInfo in this type.
	 */
	private int codeLength;
	private int nameLength;
	private short mReserved;    // 预留字段
	
	private List<SecuTypeTime> mTypeTimeList;  // 其余开盘时间信息
	private List<SecuInfo> mSecuInfoList;  // 证券信息列表
	
	public SecuType() {
	}
	
	/**
	 * 构造函数
	 * @param bytes 用于构造对象的数据
	 * @param offset 起始偏移
	 */
	public SecuType(short exchangeCodePage,short flag, byte[] bytes, int offset) {
		// 类型名称
		try {
			String charset = CharsetCodes.getCharsetName(exchangeCodePage);
			// The type name is a fixed 20-byte field.
			mTypeName = new String(bytes, offset, 20, charset).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset += 20;
		
		// Header shorts are read little-endian: type, total, offset, price unit and total open
		// time at block offsets 20, 22, 24, 26 and 28.
		mStockType = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		mTotal = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		mOffset = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		mPriceUnit = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		mTotalTime = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		// Masked with 0xFF so widths of 128 to 255 stay positive.
		codeLength =  bytes[offset] & 0xFF;
		offset += 1;
		
		nameLength =  bytes[offset] & 0XFF;
		 
		offset += 1;
		
		mReserved = BigEndian.readShortLittleEndian(bytes, offset);
		offset += 2;
		
		// Count of trading-time entries; each SecuTypeTime takes 4 bytes.
		short shortValue = BigEndian.readShortLittleEndian(bytes, offset);
		mTypeTimeList = new ArrayList<SecuTypeTime>();
		offset += 2;
		for (int i = 0; i < shortValue; i++) {
			mTypeTimeList.add(new SecuTypeTime(bytes, offset));
			offset += 4;
		}
		
		shortValue = BigEndian.readShortLittleEndian(bytes, offset);
		// A negative count only prints diagnostics; the loop below then runs zero times.
		if (shortValue<0) {
			System.err.println("----------------------");
			System.err.println(shortValue);
			System.err.println("offset:"+offset+" "+Integer.toHexString(0xFF&bytes[offset])+" "+Integer.toHexString(0xFF&bytes[offset+1]));
			System.err.println("----------------------");
		}
		offset += 2;
		
		mSecuInfoList = new ArrayList<SecuInfo>();
		SecuInfo info = null;
		for (int i=0;i<shortValue;i++) {
			info = new SecuInfo(exchangeCodePage,flag,codeLength,nameLength,bytes, offset);
			// Setting the type after construction lets standard-code conversion use this block's
			// type.
			info.setCodeType(mStockType);
			mSecuInfoList.add(info);
			// Advances by the width SecuInfo read, e.g. 6 + 8 + 1 = 15 bytes per record with a
			// flag.
			offset += codeLength + nameLength;
			// 有标志时每条证券信息多一个标志字节
			if (flag != 0)
				offset += 1;
		}
	}
	
	/**
	 * 将类对象属性转换成byte数组
	 * @return 类对象的byte数组
	 */
	public byte[] toBytes(short exchangeCodePage,short flag) {
		
		// Zero-filled, so unwritten fields stay 0 and a short type name is padded with zero bytes.
		byte[] data = new byte[getLength(flag)];
		
		// 类型名称
		if (null!=mTypeName) {
			try {
				byte[] tmp = mTypeName.getBytes(CharsetCodes.getCharsetName(exchangeCodePage));
				System.arraycopy(tmp, 0, data, 0, tmp.length>20?20:tmp.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		System.arraycopy(BigEndian.shortToBytes(mStockType), 0, data, 20, 2);
		System.arraycopy(BigEndian.shortToBytes(mTotal), 0, data, 22, 2);
		System.arraycopy(BigEndian.shortToBytes(mOffset), 0, data, 24, 2);
		System.arraycopy(BigEndian.shortToBytes(mPriceUnit), 0, data, 26, 2);
		System.arraycopy(BigEndian.shortToBytes(mTotalTime), 0, data, 28, 2);
		// Lengths go back as single bytes at offsets 30 and 31, then the reserved short at 32 ends
		// the 34-byte header.
		data[30] = getCodeLength();
		data[31] = getNameLength();
		System.arraycopy(BigEndian.shortToBytes(mReserved), 0, data, 32, 2);
		
		int offset = 34;
		
		if (mTypeTimeList!=null) {
			// Only the low 16 bits of the list size are written.
			System.arraycopy(BigEndian.shortToBytes((short)mTypeTimeList.size()), 0, data, offset, 2);
			offset += 2;
			for (int i = 0; i < mTypeTimeList.size(); ++i) {
				System.arraycopy(mTypeTimeList.get(i).toBytes(), 0, data, offset, 4);
				offset += 4;
			}
		} else {
			// 开盘时间个数字段保留为0
			offset += 2;
		}
		
		if (mSecuInfoList!=null) {
			
			// When mSecuInfoList is null this count stays 0, since getLength still reserves its 2
			// bytes.
			System.arraycopy(BigEndian.shortToBytes((short)mSecuInfoList.size()), 0, data, offset, 2);
			offset += 2;
			byte[] tmp = null;
			// Masked back to 0 to 255 because getCodeLength and getNameLength return signed bytes.
			int iLen = (getCodeLength()&0xFF)+(getNameLength()&0xFF);
			if(flag!=0)
			   iLen += 1;

			for (int i=0;i<mSecuInfoList.size();i++) {
				SecuInfo mSecuInfo = mSecuInfoList.get(i);
				//得到SecuInfo对象依次加入
				tmp = mSecuInfo.toBytes(exchangeCodePage,flag);
				// Exactly iLen bytes of each SecuInfo record fill its slot, keeping records at the
				// stride the parser steps by.
				System.arraycopy(tmp, 0, data, offset, iLen);
				offset += iLen;
			}
		}
		
		return data;
	}
	
	/**
	 * 获取证券类型本地化后对应的名称
	 * @return 证券类型本地化后对应的名称
	 */
	public String getTypeName() {
		return mTypeName;
	}

	/**
	 * 设置证券类型本地化后对应的名称
	 * @param typeName 证券类型本地化后对应的名称
	 */
	public void setTypeName(String typeName) {
		this.mTypeName = typeName;
	}

	/**
	 * 获取证券类型代号
	 * @return 证券类型代号
	 */
	public short getMarketType() {
		return mStockType;
	}

	/**
	 * 设置证券类型代号
	 * @param marketType 证券类型代号
	 */
	public void setMarketType(short marketType) {
		this.mStockType = marketType;
	}

	/**
	 * 获取证券总数
	 * @return 证券总数
	 */
	public short getTotalCount() {
		return mTotal;
	}

	/**
	 * 设置证券总数
	 * @param totalCount 证券总数
	 */
	public void setTotalCount(short totalCount) {
		this.mTotal = totalCount;
	}

	/**
	 * 获取偏移
	 * @return 偏移
	 */
	public short getOffset() {
		return mOffset;
	}

	/**
	 * 设置偏移
	 * @param offset 偏移
	 */
	public void setOffset(short offset) {
		this.mOffset = offset;
	}

	/**
	 * 获取价格的单位
	 * @return 价格的单位
	 */
	public short getPriceUnit() {
		return mPriceUnit;
	}

	/**
	 * 设置价格的单位
	 * @param priceUnit 价格的单位
	 */
	public void setPriceUnit(short priceUnit) {
		this.mPriceUnit = priceUnit;
	}

	/**
	 * 获取交易时间长度
	 * @return 交易时间长度
	 */
	public short getTotalOpenTime() {
		return mTotalTime;
	}

	/**
	 * 设置交易时间长度
	 * @param totalOpenTime 交易时间长度
	 */
	public void setTotalOpenTime(short totalOpenTime) {
		this.mTotalTime = totalOpenTime;
	}

	/**
	 * 获取本证券类型下的证券代码长度
	 * @return 本证券类型下的证券代码长度
	 */
	public byte getCodeLength() {
		// Narrowed to byte; widths above 127 come back negative.
		return (byte)codeLength;
	}

	/**
	 * 获取证券名称长度
	 * @return 证券名称长度
	 */
	public byte getNameLength() {
		return (byte)nameLength;
	}

	/**
	 * 获取保留字段
	 * @return 保留字段
	 */
	public short getReserved() {
		return mReserved;
	}

	/**
	 * 设置保留字段
	 * @param reserved 保留字段
	 */
	public void setReserved(short reserved) {
		this.mReserved = reserved;
	}

	/**
	 * 获取证券类型开盘的具体时间列表
	 * @return 证券类型开盘的具体时间列表
	 */
	public List<SecuTypeTime> getTypeTimeList() {
		return mTypeTimeList;
	}

	/**
	 * 设置证券类型开盘的时间列表
	 * @param typeTimeList 证券类型开盘的时间列表
	 */
	public void setTypeTimeList(List<SecuTypeTime> typeTimeList) {
		// Copies the list, so later changes to the caller's list are not seen here.
		this.mTypeTimeList = new ArrayList<SecuTypeTime>(typeTimeList);
	}
	
	public void addTimeType(SecuTypeTime timeType) {
		// The list is created on first add.
		if (null == this.mTypeTimeList)
			this.mTypeTimeList = new ArrayList<SecuTypeTime>();
		this.mTypeTimeList.add(timeType);
	}

	/**
	 * 获取本证券类型下的证券信息列表
	 * @return 本证券类型下的证券信息列表
	 */
	public List<SecuInfo> getSecuInfoList() {
		return mSecuInfoList;
	}

	/**
	 * 设置本证券类型下的证券信息列表
	 * @param secuInfoList 本证券类型下的证券信息列表
	 */
	public void setSecuInfoList(List<SecuInfo> secuInfoList) {
		this.mSecuInfoList = new ArrayList<SecuInfo>(secuInfoList);
	}
	
	public void addSecuInfo(SecuInfo secuInfo) {
		
		if (null == this.mSecuInfoList)
			this.mSecuInfoList = new ArrayList<SecuInfo>();
		this.mSecuInfoList.add(secuInfo);
	}
	
	public short getNumberDecimal(){
		// Always 0, whatever mPriceUnit holds.
		return 0;
	}
	
	public int getLength(short flag){
		
		// 36 is the 34-byte header plus the 2-byte time count; e.g. 2 times and 3 securities with
		// widths 6 and 8 and a flag give 36 + 8 + 2 + 45 = 91.
		int ilen = 36 ;
		if(null != mTypeTimeList){  
			ilen += 4*mTypeTimeList.size();
		}		
		// Count field for the security list, reserved even when the list is null.
		ilen += 2;
		if(null !=mSecuInfoList){
			if (flag!=0)
				ilen +=  (getCodeLength()+getNameLength()+1)*mSecuInfoList.size();
			else
				 ilen +=  (getCodeLength()+getNameLength())*mSecuInfoList.size();
		}
		return ilen;
	}
}
