package com.wellebex.armo.quote;

public interface ByteSerializable {
	/**
	 * 获得字节对象
	 * @return 字节对象
	 */
	public byte[] toByteArray();
	
	/**
	 * 返回字节长度
	 * @return 字节长度
	 */
	public int getLength();
	
	/**
	 * 查看是否已经初始化完毕,组包前调用
	 * @throws Exception 异常
	 */
	public void check() throws Exception;
}
