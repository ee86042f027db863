package com.wellebex.armo.quote;

/**
 * 数据包基类
 */
public class PacketBase {
	protected PacketHeader header;//数据包头
	protected byte[] rawData = null;//原始数据
	/**
	 * 构造方法
	 */
	public PacketBase()
	{
		
	}
	/**
	 * 构造方法
	 * 
	 * @param functionId functionId
	 */
	public PacketBase(int functionId) {
		this.header = new PacketHeader();
		this.header.setFunctionId(functionId);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param buf 字节（网络数据）
	 * @param offset 偏移量
	 */
	public PacketBase(byte[] buf, int offset) {
		if (buf != null && buf.length >= offset + PacketHeader.LENGTH) {
			this.header = new PacketHeader(buf,offset);
			this.rawData = buf;	
		}
	}
	
	/**
	 * 构造方法
	 * 
	 * @param buf 字节（网络数据）
	 */
	public PacketBase(byte[] buf) {
		this(buf, 0);
	}
	
	/**
	 * 返回包头
	 * 
	 * @return 返回包头
	 */
	public PacketHeader getHeader() {
		return header;
	}

	/**
	 * 设置包的包头
	 * 
	 * @param header 包头
	 */
	public void setHeader(PacketHeader header) {
		this.header = header;
	}
	
	/**
	 * 返回原始数据（走网络的数据）
	 * 
	 * @return 原始数据
	 */
	public byte[] getRawData() {
		return rawData;
	}
}
