package com.wellebex.gmubase.network;

/**
 * 用来封装返回数据，并将消息发送出去
 * 
 */
public class MessageObj {

	private int mFuncID;			/* 请求ID */
	private Object mData;			/* 返回数据 */
	private Object mUserInfo;		/* 用户信息 */
	
	
	/**
	 * @return the mFuncID
	 */
	public int getmFuncID() {
		return mFuncID;
	}
	
	/**
	 * @param mFuncID the mFuncID to set
	 */
	public void setmFuncID(int mFuncID) {
		this.mFuncID = mFuncID;
	}
	
	/**
	 * @param user the user to set
	 */
	public void setUserInfo(Object user) {
		this.mUserInfo = user;
	}
	
	/**
	 * @return the mUserInfo
	 */
	public Object getUserInfo() {
		return mUserInfo;
	}
	
	/***
	 * 参数： 目标类型(参数T用于 决定/指定 方法内 使用类型,可通过动态类型转换的，一律不需要用)
	 * 例子： InfoBaseVO = getMessageData(new InfoBaseVO());
	 */
	public <T>T getMessageData(T typefinder) {
		// typefinder is never read and only fixes T. The cast is unchecked, so a wrong T fails at
		// the caller's assignment, not here.
		return (T)mData;
	}
	
	public void setMessageData(Object data) {
		this.mData = data;
	}
	
}
