/*
 * Carries a caller's user info and a result payload from a data center to a Handler, with an
 * optional function id.
 */
package com.wellebex.quotationbase.datacenter;

public class QiiDataCenterMessage {
	private int mFuncID;
	private Object mUserInfo;
	private Object mData;
	
	public int getmFuncID() {
		return mFuncID;
	}

	public void setmFuncID(int mFuncID) {
		this.mFuncID = mFuncID;
	}

	public void setUserInfo(Object userInfo){
		mUserInfo = userInfo;
	}
	
	public Object getUserInfo(){
		if(mUserInfo != null){
			return mUserInfo;
		}else{
			return null;
		}
	}
	 /**
	  * The argument only fixes T, and the cast is unchecked, so a wrong T surfaces as a
	  * ClassCastException at the caller.
	  */
	 public<T>  T getMessageData(T temp) {
		 return (T)mData;
	}
	
	public void setMessageData(Object data){
		mData = data;
	}
}
