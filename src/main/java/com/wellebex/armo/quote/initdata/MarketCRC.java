package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.Serializable;

public class MarketCRC implements Serializable {

	private static final long serialVersionUID = 4484201522356869229L;
	
	public short m_nType;  // 市场类型
	public int m_lCRC;  // CRC 校验和
	
	/**
	 * 2-byte market type plus 4-byte CRC.
	 */
	public final static int LENGTH = 6;
	
	/**
	 * 构造函数
	 * @param type 市场类型
	 * @param crc  CRC校验和
	 */
	public MarketCRC(short type, int crc)
	{
		m_nType = type;
		m_lCRC = crc;
	 }

	/**
	 * 构造函数
	 * @param bytes byte数组数据
	 * @param offset 起始偏移
	 */
	public MarketCRC(byte[] bytes, int offset)
	{
	    // Reads the type and then the CRC, both low byte first, 6 bytes in all.
	    m_nType = BigEndian.readShortLittleEndian(bytes, offset);
	    offset += 2;
	    
		m_lCRC = BigEndian.readIntLittleEndian(bytes, offset);
	 }

	/**
	 * 获取市场类型
	 * @return 市场类型
	 */
	public short getMarketType()
	{
		return m_nType;
	}

	/**
	 * 获取CRC校验和
	 * @return CRC校验和
	 */
	public int getCRC()
	{
		return m_lCRC;
	}
	
	/**
	 * 将类对象属性转换成byte数组
	 * @return 类对象的byte数组
	 */
	public byte[] toBytes() {
		byte[] data = new byte[LENGTH];
		
		// The type is written with shortToBytes, and the CRC is written low byte first.
		System.arraycopy(BigEndian.shortToBytes(m_nType), 0, data, 0, 2);
		System.arraycopy(BigEndian.intToBytesLittleEndian(m_lCRC), 0, data, 2, 4);
		
		return data;
	}
}
