/*
 * Holds the fields of a business packet: system, subsystem and function numbers, an error text, a
 * name/value map and raw bytes, each behind a plain getter or setter. Here pack returns the stored
 * bytes and unpack only stores the given buffer and returns true, so packing gives back what was
 * last unpacked or passed to the byte-array constructor; TablePacket overrides both to encode and
 * decode a dataset.
 */
package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.business.IBizPacket;

import java.util.Map;

public class CommonBizPacket implements IBizPacket {
	
	/**错误信息*/
	private String mErrorInfo;
	
	/**系统编号，这个一般都是目前的总系统的编号*/
	private int mSystemNo;
	
	/**子系统编号*/
	private int mSubSystemNo;
	
	/**功能编号*/
	private int mFuncId;
	
	/**传递的参数*/
	private Map<String, String> mNVMap;
	
	/**原始返回内容*/
	private byte[] mContent;
	
	public CommonBizPacket() {
		mSystemNo = 0;
		mSubSystemNo = 0;
		mFuncId = 0;
		
		// No method in this class sets the map, so getNVMap returns null unless a subclass assigns
		// it.
		mNVMap = null;
	}

	/**
	 * Used by subclasses that build a request, for example new TablePacket(subSystemNo,
	 * functionId).
	 */
	protected CommonBizPacket(int subSystemNo, int functionId) {
		mSystemNo = 0;
		mSubSystemNo = subSystemNo;
		mFuncId = functionId;
		
		mNVMap = null;
	}
	
	/**
	 * 当传入返回报文的时候，用这个构造函数。
	 * @param content
	 */
	public CommonBizPacket(byte[] content) {
		//系统编号
		mSystemNo = 0;
		//子系统编号
		mSubSystemNo = 0;
		//功能编号
		mFuncId = 0;
		//参数列表，针对Key-Value值哪些报文的时候，使用
		mNVMap = null;
		//数据包
		mContent = content;
	}
	
	@Override
	public String getErrorInfo() {
		return mErrorInfo;
	}

	@Override
	public int getFunctionId() {
		return mFuncId;
	}

	@Override
	public Map<String, String> getNVMap() {
		return mNVMap;
	}

	@Override
	public byte[] getRawContent() {
		return mContent;
	}

	@Override
	public int getSubSystemNo() {
		return mSubSystemNo;
	}

	@Override
	public int getSystemNo() {
		return mSystemNo;
	}

	@Override
	public byte[] pack() {
		return mContent;
	}

	@Override
	public void setErrorInfo(String aErrorInfo) {
		mErrorInfo = aErrorInfo;
	}

	@Override
	public void setFunctionId(int aFuncId) {
		mFuncId = aFuncId;
	}

	@Override
	public void setSubSystemNo(int aSubSystemNo) {
		mSubSystemNo = aSubSystemNo;
	}

	/**
	 * 设置系统编号
	 */
	public void setSystemNo(int aSystemNo) {
		mSystemNo = aSystemNo;
	}

	@Override
	public boolean unpack(byte[] buf) {
		// Keeps the caller's array reference without copying and never reports failure.
		mContent = buf;
		return true;
	}

}
