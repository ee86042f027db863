/*
 * Holds one market's block of initial data and converts it to and from bytes: a CRC entry, a
 * 20-byte name, a version, a reserved value and a list of security types. The version read from
 * the block is passed down to each SecuType as its flag, so it decides whether every security
 * record carries a flag byte. Objects parsed from bytes keep their version fixed, while objects
 * built by hand may set it before packing.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SecuMarketData implements Serializable {

	private static final long serialVersionUID = -9165657992144714526L;
	
	private MarketCRC mMarketCRC;  // 市场的CRC校验和信息
	private String mTypeName;  // 市场名称
	private short mVersion; // 行业列表版本号, 可以确定行业类型和行业信息的打包格式
	private short mReserved;   // 预留
	private List<SecuType> mSecuTypes;  // 行业信息列表
	/**
	 * True only for objects made by the byte-parsing constructor; it turns setVersion into a
	 * no-op.
	 */
	private boolean mIsUnPackObject = false;
	
	public SecuMarketData()
	{
	}

	/**
	 * 构造函数
	 * @param data 用于构造对象的数据
	 * @param offset
	 */
	public SecuMarketData(short exchangeCodePage, byte[] data, int offset)
	{
		mIsUnPackObject = true;
		mMarketCRC = new MarketCRC(data, offset);
		// The CRC entry takes 6 bytes: a 2-byte market type followed by a 4-byte checksum.
		offset += 6;
		String charset = CharsetCodes.getCharsetName(exchangeCodePage);
		try {
			mTypeName = new String(data, offset, 20, charset).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		offset += 20;
		mVersion = BigEndian.readShortLittleEndian(data, offset);
		offset += 2;
		mReserved = BigEndian.readShortLittleEndian(data, offset);
		offset += 2;
		int iTypeCount = BigEndian.readIntLittleEndian(data, offset);
		offset += 4;
		SecuType secuType = null;
		// Capacity is capped by the bytes left, so a corrupt count cannot force a huge allocation;
		// a negative count leaves the list empty.
		mSecuTypes = new ArrayList<SecuType>(Math.max(0, Math.min(iTypeCount, data.length - offset)));
		for (int i=0;i<iTypeCount;i++) {
			secuType = new SecuType(exchangeCodePage,mVersion, data, offset);
			mSecuTypes.add(secuType);
			// Each type's length depends on the version, because its security records gain one
			// byte when the version is nonzero.
			offset += secuType.getLength(mVersion);
		}
	}

	/**
	 * 将类对象属性转换成byte数组
	 * @return 类对象的byte数组
	 */
	public byte[] toBytes(short exchangeCodePage) {
		
		// Layout: CRC at 0, name at 6 cut to 20 bytes, version at 26, reserved at 28, type count
		// at 30 and types from 34; mMarketCRC must be set before packing.
		byte[] data = new byte[getLength()];
		
		byte[] tmp = mMarketCRC.toBytes();
		System.arraycopy(tmp, 0, data, 0, 6);
		
		// 市场名称
		if (null!=mTypeName) {
			try {
				tmp = mTypeName.getBytes(CharsetCodes.getCharsetName(exchangeCodePage));
				System.arraycopy(tmp, 0, data, 6, tmp.length>20?20:tmp.length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		System.arraycopy(BigEndian.shortToBytes(mVersion), 0, data, 26, 2);
		System.arraycopy(BigEndian.shortToBytes(mReserved), 0, data, 28, 2);
		
		// 行业信息
		int iCount = getCount();
		// The count written is the current list size, and the same value drives the loop below, so
		// the header and the body agree.
		System.arraycopy(BigEndian.intToBytesLittleEndian(iCount), 0, data, 30, 4);

		int offset = 34;

		for (int i=0;i<iCount;i++) {
			SecuType st = mSecuTypes.get(i);
			tmp = st.toBytes(exchangeCodePage,mVersion);
			System.arraycopy(tmp, 0, data, offset, tmp.length);
			offset += tmp.length;
		}
		
		return data;
	}
	
	/**
	 * 添加证券类型信息
	 * @param secuType 添加证券类型信息
	 */
	public void addSecuType(SecuType secuType) {
		
		if (this.mSecuTypes==null)
			this.mSecuTypes = new ArrayList<SecuType>();
		this.mSecuTypes.add(secuType);
	}
	
	/**
	 * 获取指定市场的行业信息
	 * @param marketType 市场代码
	 * @return 返回指定的证券类型信息，如果未找到，则返回空值 
	 */
	public SecuType getSecuType(short marketType)
	{
		SecuType item = null;
		if (mSecuTypes!=null) {
			Iterator<SecuType> iterator = mSecuTypes.iterator();
			while (iterator.hasNext()) {
				item = iterator.next();
				// Returns the first type with a matching code; if several types share a code, the
				// later ones cannot be reached this way.
				if (item.getMarketType()==marketType) 
					return item;
			}
		}
		item = null;
		return item;
	}

	/**
	 * 获取市场对应的CRC校验和
	 * @return 市场对应的CRC校验和
	 */
	public MarketCRC getMarketCRC() {
		return mMarketCRC;
	}

	/**
	 * 设置市场对应的CRC校验和
	 * @param marketCRC 市场对应的CRC校验和
	 */
	public void setMarketCRC(MarketCRC marketCRC) {
		this.mMarketCRC = marketCRC;
	}

	/**
	 * 获取市场名称
	 * @return 市场名称
	 */
	public String getMarketName() {
		return mTypeName;
	}

	/**
	 * 设置市场名称
	 * @param marketName 市场名称
	 */
	public void setMarketName(String marketName) {
		mTypeName = marketName;
	}

	/**
	 * 获取市场代码
	 * @return 市场代码
	 */
	public short getMarketType() {
		// Reads the type from the CRC entry, so mMarketCRC must be set first.
		return mMarketCRC.getMarketType();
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
		mReserved = reserved;
	}

	/**
	 * 获取本市场的证券类型个数
	 * @return 本市场的证券类型个数
	 */
	public int getCount() {
		return mSecuTypes != null ? mSecuTypes.size() : 0;
	}
	
	/**
	 * 获取市场信息数据的长度
	 * @return 市场信息数据的长度
	 */
	public int getLength() {
		// MarketCRC：6字节，市场文字描述：20字节，版本：2字节，保留：2字节，证券类型个数: 4字节
		int len = 34;
		// E.g. two types of 88 and 91 bytes give 34 + 179 = 213.
		if (mSecuTypes != null && mSecuTypes.size() > 0) {
			for (int i = 0; i < mSecuTypes.size(); ++i) {
				len += mSecuTypes.get(i).getLength(mVersion);
			}
		}
		
		return len;
	}
	
	/**
	 * 获取证券类型信息列表
	 * @return 证券类型信息列表
	 */
	public List<SecuType> getSecuTypes() {
		return mSecuTypes;
	}

	/**
	 * 设置证券类型信息列表
	 * @param secuTypes 证券类型信息列表
	 */
	public void setSecuTypes(List<SecuType> secuTypes) { 
		
		this.mSecuTypes = new ArrayList<SecuType>(secuTypes);
	}

	/**
	 * 返回当前证券行业信息的版本号
	 * @return 当前证券行业信息的版本号
	 */
	public short getVersion()
	{
		return mVersion;
	}
	
	/**
	 * 仅在手动打包时可以设置其版本信息，解包不支持
	 * @param version 版本信息
	 */
	public void setVersion(short version)
	{
		// Ignored on parsed objects, whose type records were already read with the version they
		// came with.
		if (!this.mIsUnPackObject)
			this.mVersion = version;
	}
}
