/*
 * Builds and parses a 16-byte little-endian packet header: a 2-byte function id, a version byte, a
 * flags byte, a 4-byte request id and the 8-byte CodeInfo record. The byte-array constructor reads
 * these fields in order, and toByteArray writes them back at the same offsets, so the two must
 * change together. The setters only hold values for the next toByteArray call.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.codec.BigEndian;

public class PacketHeader implements ByteSerializable {

	public static final int LENGTH = 16;
	private int functionId;
	private byte version = 0;
	private byte flags;
	private int requestId;
	private CodeInfo codeInfo;
	
	/**
	 * 构造方法
	 * @param version 版本号
	 */
	public PacketHeader(int version) {
		this.version = (byte) version;
	}
	
	/**
	 * 构造方法
	 * 
	 * @param buf 字节
	 * @param offset 偏移量
	 */
	public PacketHeader(byte[] buf, int offset) {
		// A buffer shorter than offset plus 16 leaves every field at its default: function id,
		// version, flags and request id zero, and codeInfo null.
		if ( buf != null && buf.length >= offset + PacketHeader.LENGTH ) {
			this.functionId = BigEndian.readUnsignedShortLittleEndian(buf, offset);
			offset += 2;
			this.version = buf[offset++];
			this.flags = buf[offset++];
			this.requestId = BigEndian.readIntLittleEndian(buf, offset);
			offset += 4;
			// The CodeInfo constructor reads the last 8 bytes, starting at the original offset
			// plus 8.
			this.codeInfo = new CodeInfo(buf, offset);
		}	
	}
	
	/**
	 * 构造方法
	 */
	public PacketHeader() {
		// Version 0 and flags 0, with no CodeInfo until setCodeInfo is called.
		this(0);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param buf 字节
	 */
	public PacketHeader(byte[] buf) {	    	
		this(buf, 0);
	}
	
	/**
	 * 返回功能号ID
	 * @return 功能号ID
	 */
	public int getFunctionId() {
		return functionId;
	}
	
	/**
	 * 设置功能号ID
	 * @param functionId 功能号ID
	 */
	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}
	
	/**
	 * 获得版本号
	 * @return 版本号
	 */
	public byte getVersion() {
		return version;
	}

	/**
	 * 设置版本号
	 * @param version 版本号
	 */
	public void setVersion(byte version) {
		this.version = version;
	}
	
	/**
	 * 返回标记
	 * @return 标记
	 */
	public byte getFlags() {
		return flags;
	}
	
	/**
	 * 设置标记
	 * @param flags 标记
	 */
	public void setFlags(byte flags) {
		this.flags = flags;
	}
	
	/**
	 * 返回请求ID
	 * @return 请求ID
	 */
	public int getRequestId() {
		return requestId;
	}
	
	/**
	 * 设置请求ID
	 * @param requestId 请求ID
	 */
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
	
	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	/**
	 * 获得字节对象
	 */
	@Override
	public byte[] toByteArray() {
		byte[] buf = new byte[LENGTH];
		
		// Only the low 16 bits of functionId are written, so 0x12345 goes out as bytes 0x45,0x23
		// and is read back as 0x2345.
		buf[0] = (byte) (functionId & 0xff);
		buf[1] = (byte) ((functionId >> 8) & 0xff);
		buf[2] = version;
		buf[3] = flags;
		byte[] bs = BigEndian.intToBytesLittleEndian(requestId);
		System.arraycopy(bs, 0, buf, 4, 4);
		
		// Without a CodeInfo, bytes 8 to 15 stay zero.
		if ( codeInfo != null ) {
			byte[] codeBytes = codeInfo.toByteArray();
			// Copies exactly 8 bytes, the size of the CodeInfo record.
			System.arraycopy(codeBytes, 0, buf, 8, 8);
		}
		
		return buf;
	}
	
	/**
	 * 获得字节长度
	 */
	@Override
	public int getLength() {
		return LENGTH;
	}
	
	/**
	 * 查看是否已经初始化完毕,组包前调用
	 */
	@Override
	public void check() {
	}
	
	
}
